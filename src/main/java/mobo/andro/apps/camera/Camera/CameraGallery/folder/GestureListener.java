/*
 * Turns raw touches on a RecyclerView into item gestures for
 * VideoGalleryFragment.RecyclerClickListener: taps are marked as handled, and long presses are
 * mapped to the row under the finger and passed on.
 */
package mobo.andro.apps.camera.Camera.CameraGallery.folder;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final VideoGalleryFragment.RecyclerClickListener touchListener;
    final RecyclerView recyclerView;
    final VideoGalleryFragment.OnItemClickListener listener;

    GestureListener(VideoGalleryFragment.RecyclerClickListener touchListener, RecyclerView recyclerView, VideoGalleryFragment.OnItemClickListener onItemClickListener) {
        this.touchListener = touchListener;
        this.recyclerView = recyclerView;
        this.listener = onItemClickListener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes the detector report the tap's up event as handled, which
        // RecyclerClickListener turns into onItemClick.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View child = this.recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && this.listener != null) {
            this.listener.onItemLongClick(child, this.recyclerView.getChildPosition(child));
        }
    }
}
