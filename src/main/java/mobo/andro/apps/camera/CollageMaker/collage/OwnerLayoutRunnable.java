package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Holds the fragment and its root view so that CollageFragment9.layoutGrid can run later from a
 * queue such as View.post.
 */
class OwnerLayoutRunnable implements Runnable {
    final CollageFragment9 owner;
    final View view;

    OwnerLayoutRunnable(CollageFragment9 fragment, View rootView) {
        this.owner = fragment;
        this.view = rootView;
    }

    public void run() {
        owner.layoutGrid(view);
    }
}
