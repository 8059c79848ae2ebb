package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Holds the fragment and root view so that CollageFragment10.layoutPanels can run later from a
 * queue such as View.post.
 */
class ThirdOwnerLayoutRunnable implements Runnable {
    final CollageFragment10 owner;
    final View view;

    ThirdOwnerLayoutRunnable(CollageFragment10 fragment, View rootView) {
        this.owner = fragment;
        this.view = rootView;
    }

    public void run() {
        owner.layoutPanels(view);
    }
}
