package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Runnable that later calls CollageFragment28.setupLayout with the view captured at construction.
 */
class DelayedLayoutTask implements Runnable {
    final CollageFragment28 fragment;
    final View view;

    DelayedLayoutTask(CollageFragment28 fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.setupLayout(view);
    }
}
