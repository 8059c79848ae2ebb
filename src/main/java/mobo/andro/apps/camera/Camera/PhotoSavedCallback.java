/*
 * Handles the captured bitmap. A non-null bitmap is saved, recycled and reported as a success,
 * with a scan broadcast for the saved file; a null bitmap only shows the failure message on the
 * countdown's activity.
 */
package mobo.andro.apps.camera.Camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.wysaid.view.CameraGLSurfaceView;

import app.common.util.BitmapSaver;

class PhotoSavedCallback implements CameraGLSurfaceView.g {

    final PhotoCountdownTimer countdown;

    PhotoSavedCallback(PhotoCountdownTimer p) {
        countdown = p;
    }

    @Override
    public void a(Bitmap bmp) {
        if (bmp != null) {

            String fname = BitmapSaver.save(bmp);
            // After recycle the bitmap's pixels are gone, so any later use must rely on the saved
            // file.
            bmp.recycle();
            CameraDemoActivity.showMessage(countdown.activity, "拍照成功!");
            // let the media scanner pick up the saved photo
            countdown.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fname)));
        } else
            CameraDemoActivity.showMessage(countdown.activity, "拍照失败!");
    }
}
