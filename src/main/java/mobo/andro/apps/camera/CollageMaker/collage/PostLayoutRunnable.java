package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Runs CollageFragment18's layout once posted on its root view, after the view is attached.
 */
class PostLayoutRunnable implements Runnable {
    final CollageFragment18 fragment;
    final View view;

    PostLayoutRunnable(CollageFragment18 fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        CollageFragment18.applyLayoutSizesOf(fragment, view);
    }
}
