package mobo.andro.apps.camera.Camera.Gallery;

import android.view.View;

/**
 * Holds the position from bind time. The name is looked up at click time, so that index must still
 * exist.
 */
class FolderClickListener implements View.OnClickListener {
    final FolderAdapter adapter;
    final int position;

    FolderClickListener(FolderAdapter folderAdapter, int i) {
        this.adapter = folderAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        FolderAdapter folderAdapter = this.adapter;
        // clickListener must have been set through setOnItemClickListner before the first click.
        folderAdapter.clickListener.onFolderClick(this.position, folderAdapter.folderNames.get(this.position));
    }
}
