/*
 * Background job that writes the finished collage bitmap as a PNG into the save directory and then
 * closes the progress dialog. It frees the source bitmap, creates the directory if needed, names
 * the file by the current time, compresses the result, recycles it and asks the media scanner to
 * index the new file. The chosen path is stored on the activity so later steps can open it.
 */
package mobo.andro.apps.camera.CollageMaker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import app.util.storage.StoragePaths;

import com.xtsq.qiyou.R;

import java.io.File;
import java.io.FileOutputStream;

class SaveBitmapTask
  implements Runnable
{
  final FreeCollageActivity activity;
  final ProgressDialog progressDialog;

  SaveBitmapTask(FreeCollageActivity freecollageactivity, ProgressDialog progressdialog)
  {
    activity = freecollageactivity;
    progressDialog = progressdialog;
  }

  @Override
  public void run()
  {
    try
    {
      // The result bitmap is read from a static field, so it must be set before this task runs.
      Bitmap bitmap = FreeCollageActivity.resultBitmap;
      activity.sourceBitmap.recycle();
      File file = new File(StoragePaths.getSaveDirPath());
      if (!file.exists() && !file.mkdirs())
      {
        Log.d("", "Can't create directory to save image.");
        // The task runs on a worker thread, so the toast goes to the UI thread.
        activity.runOnUiThread(() -> Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.create_dir_err), Toast.LENGTH_LONG).show());
        progressDialog.dismiss();
      } else
      {
        // For a current time of 1700000000000 ms the file becomes Photo_1700000000000.png inside
        // the save directory.
        activity.savedImagePath = file.getPath() + File.separator + "Photo_" + System.currentTimeMillis() + ".png";
        File file1 = new File(activity.savedImagePath);
        try
        {
          if (!file1.exists())
          {
            file1.createNewFile();
          }
          FileOutputStream fileoutputstream = new FileOutputStream(file1);
          try
          {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fileoutputstream);
            fileoutputstream.flush();
          }
          finally
          {
            fileoutputstream.close();
          }
          bitmap.recycle();
          // The scan broadcast makes the new file visible to gallery apps.
          activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file1)));
        }
        catch (Exception exception1)
        {
          exception1.printStackTrace();
        }
        // Also reached after a failed write; if the directory cannot be made, the dialog is
        // dismissed in that branch instead.
        Thread.sleep(1000L);
        progressDialog.dismiss();
      }
    }
    catch (Exception exception) { }
  }
}
