package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Runs CollageFragment5's layout once posted on its root view, after the view is attached.
 */
class LayoutRunnable1 implements Runnable {
    final CollageFragment5 fragment;
    final View view;

    LayoutRunnable1(CollageFragment5 fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        CollageFragment5.resizeLayoutsOf(fragment, view);
    }
}
