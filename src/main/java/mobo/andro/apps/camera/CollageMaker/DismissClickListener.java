/*
 * Click handler that closes the given dialog and does nothing else; the gallery activity reference
 * is kept but not used.
 */
package mobo.andro.apps.camera.CollageMaker;

import android.app.Dialog;
import android.view.View;

class DismissClickListener
    implements android.view.View.OnClickListener {
  final GalleryActivity activity;
  final Dialog dialog;

  DismissClickListener(GalleryActivity galleryactivity, Dialog dialog) {
    activity = galleryactivity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
