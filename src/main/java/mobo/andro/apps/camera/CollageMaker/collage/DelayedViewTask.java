package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Runnable that later calls CollageFragment29.layoutPanels with the view captured at construction.
 */
class DelayedViewTask implements Runnable {
    final CollageFragment29 fragment;
    final View view;

    DelayedViewTask(CollageFragment29 fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.layoutPanels(view);
    }
}
