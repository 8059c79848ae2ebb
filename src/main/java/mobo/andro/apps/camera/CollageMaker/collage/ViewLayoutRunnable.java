package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Runs CollageFragment4's layout once posted on its root view, after the view is attached.
 */
class ViewLayoutRunnable implements Runnable {
    final CollageFragment4 fragment;
    final View view;

    ViewLayoutRunnable(CollageFragment4 fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        CollageFragment4.layoutCollageOf(fragment, view);
    }
}
