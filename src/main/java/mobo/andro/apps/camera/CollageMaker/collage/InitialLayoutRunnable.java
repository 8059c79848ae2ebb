package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Runs CollageFragment34's layout once posted on its root view, after the view is attached.
 */
class InitialLayoutRunnable implements Runnable {
    final CollageFragment34 fragment;
    final View view;

    InitialLayoutRunnable(CollageFragment34 fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.arrangeLayout(view);
    }
}
