/*
 * Opens the share screen for one gallery image, passing its file path and a flag marking the
 * gallery as the source, then closes the dialog.
 */
package mobo.andro.apps.camera.CollageMaker;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ShareClickListener
    implements android.view.View.OnClickListener {
  final GalleryActivity activity;
  final Dialog dialog;
  final Uri uri;

  ShareClickListener(GalleryActivity galleryactivity, Uri uri, Dialog dialog) {
    activity = galleryactivity;
    this.uri = uri;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(activity, ShareImageActivity.class);
    // Only the path part of the URI is sent, not the full URI string.
    intent.putExtra("uri", uri.getPath());
    intent.putExtra("fromGallery", true);
    activity.startActivity(intent);
    dialog.dismiss();
  }
}
