/*
 * Click listener bound to each date group's select-all view, keeping the DateGroupAdapter that
 * created it.
 */
package mobo.andro.apps.camera.Camera.CameraGallery.adapter;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
    final DateGroupAdapter adapter;

    AlbumClickListener(DateGroupAdapter dateGroupAdapter) {
        adapter = dateGroupAdapter;
    }

    @Override
    public void onClick(View view) {}
}
