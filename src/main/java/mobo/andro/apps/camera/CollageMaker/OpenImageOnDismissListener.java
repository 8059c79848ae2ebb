/*
 * When the dialog closes for any reason, it hands the saved collage path to the image viewer and
 * starts that screen.
 */
package mobo.andro.apps.camera.CollageMaker;

import android.content.DialogInterface;
import android.content.Intent;

import mobo.andro.apps.camera.Camera.CameraGallery.ShowImage;

class OpenImageOnDismissListener
    implements android.content.DialogInterface.OnDismissListener {
  final FreeCollageActivity activity;

  OpenImageOnDismissListener(FreeCollageActivity freecollageactivity) {
    activity = freecollageactivity;
  }

  @Override
  public void onDismiss(DialogInterface dialoginterface) {
    // The path travels in a static field rather than an intent extra, so it is set before the
    // launch.
    ShowImage.imagePath = activity.savedImagePath;
    android.content.Intent intent = new android.content.Intent(activity, ShowImage.class);
    activity.startActivity(intent);
  }
}
