package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Calls CollageFragment14.layoutGrid with the stored view when this runnable runs.
 */
class LayoutAlignRunnable implements Runnable {
    final CollageFragment14 fragment;
    final View view;

    LayoutAlignRunnable(CollageFragment14 fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.layoutGrid(view);
    }
}
