/*
 * Gesture callbacks for FolderFragment's album list: a single tap is reported as handled so the
 * touch listener can fire a click, and a long press goes out as onItemLongClick for the row under
 * the finger.
 */
package mobo.andro.apps.camera.Camera.CameraGallery.folder;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    final FolderFragment.FolderTouchListener touchListener;

    final RecyclerView recyclerView;

    final FolderFragment.FolderItemCallback callback;

    TapGestureListener(FolderFragment.FolderTouchListener folderTouchListener, RecyclerView recyclerView, FolderFragment.FolderItemCallback folderItemCallback) {
        touchListener = folderTouchListener;
        this.recyclerView = recyclerView;
        callback = folderItemCallback;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes the detector's onTouchEvent return true for the tap-up, the signal
        // FolderTouchListener waits for.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View guideLineView = recyclerView.findChildViewUnder(e.getX(), e.getY());

        if (guideLineView != null && callback != null) {
            callback.onItemLongClick(guideLineView, recyclerView.getChildPosition(guideLineView));
        }
    }
}
