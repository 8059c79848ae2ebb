/*
 * Confirm button of a gallery delete dialog: it tries to delete the image at the stored URI and,
 * on success, drops it from the adapter and updates the no-pictures message; on failure it shows
 * an error toast.
 */
package mobo.andro.apps.camera.CollageMaker;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.xtsq.qiyou.R;

class DeleteClickListener
    implements android.view.View.OnClickListener {
  final GalleryActivity activity;
  final Dialog dialog;
  final Uri uri;

  DeleteClickListener(GalleryActivity galleryactivity, Uri uri, Dialog dialog) {
    activity = galleryactivity;
    this.uri = uri;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    if (GalleryActivity.deleteImage(activity, uri)) {
      // The adapter is updated only after the delete succeeded, so a failed delete leaves the grid
      // unchanged.
      activity.imageAdapter.remove(uri);
      activity.imageAdapter.notifyDataSetChanged();
      // The empty message shows only when no URIs remain.
      if (activity.imageUris.size() == 0) {
        activity.findViewById(R.id.txt_nopics).setVisibility(View.VISIBLE);
      } else {
        activity.findViewById(R.id.txt_nopics).setVisibility(View.GONE);
      }
    } else {
      String s = activity.getResources().getString(R.string.del_error_toast);
      Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
    }
    // Reached on both outcomes, so the dialog always closes.
    dialog.dismiss();
  }
}
