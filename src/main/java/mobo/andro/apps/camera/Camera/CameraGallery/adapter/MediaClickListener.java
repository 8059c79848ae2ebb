/*
 * Opens a tapped thumbnail: files whose extension marks them as video go to PlayVideo, and all
 * others go to ShowImage. The position is captured when the thumbnail is bound and is looked up in
 * the adapter's items at click time.
 */
package mobo.andro.apps.camera.Camera.CameraGallery.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import mobo.andro.apps.camera.Camera.CameraGallery.PlayVideo;
import mobo.andro.apps.camera.Camera.CameraGallery.ShowImage;

class MediaClickListener implements View.OnClickListener {
    final ThumbnailAdapter adapter;
    final int position;

    MediaClickListener(ThumbnailAdapter thumbnailAdapter, int position) {
        adapter = thumbnailAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (ThumbnailAdapter.isVideo(adapter.items.get(position).getPath())) {
            // The path is handed over in a static field of the target activity, set before
            // startActivity; no Intent extra carries it.
            PlayVideo.videoPath = adapter.items.get(position).getPath();
            Intent intent = new Intent(adapter.context, PlayVideo.class);
            adapter.context.startActivity(intent);
            Log.e("selected_image", " : " + adapter.items.get(position).getPath());
        } else {
            ShowImage.imagePath = adapter.items.get(position).getPath();
            Intent intent = new Intent(adapter.context, ShowImage.class);
            adapter.context.startActivity(intent);
            Log.e("selected_image", " : " + adapter.items.get(position).getPath());
        }
    }
}
