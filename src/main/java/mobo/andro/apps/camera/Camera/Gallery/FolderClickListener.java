/*
 * Click handler for one adapter row that passes its stored position and that row's folder name to
 * the adapter's click listener, which is read at click time.
 */
package mobo.andro.apps.camera.Camera.Gallery;

import android.view.View;

class FolderClickListener implements View.OnClickListener {
    final FolderAdapter adapter;
    final int position;

    FolderClickListener(FolderAdapter folderAdapter, int position) {
        this.adapter = folderAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.clickListener.onFolderClick(this.position, this.adapter.folderNames.get(this.position));
    }
}
