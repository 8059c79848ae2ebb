package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Holds the fragment and root view so that CollageTemplate41Fragment.layoutGridOf can run later
 * from a queue such as View.post.
 */
class SecondOwnerLayoutRunnable implements Runnable {
    final CollageTemplate41Fragment owner;
    final View view;

    SecondOwnerLayoutRunnable(CollageTemplate41Fragment fragment, View rootView) {
        this.owner = fragment;
        this.view = rootView;
    }

    public void run() {
        CollageTemplate41Fragment.layoutGridOf(owner, view);
    }
}
