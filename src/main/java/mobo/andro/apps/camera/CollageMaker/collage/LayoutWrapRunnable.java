package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Calls CollageFragment15.layoutViews with the stored view when this runnable runs.
 */
class LayoutWrapRunnable implements Runnable {
    final CollageFragment15 fragment;
    final View view;

    LayoutWrapRunnable(CollageFragment15 fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.layoutViews(view);
    }
}
