package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Runs CollageFragment19's layout once posted on its root view, after the view is attached.
 */
class ApplyLayoutRunnable implements Runnable {
    final CollageFragment19 fragment;
    final View view;

    ApplyLayoutRunnable(CollageFragment19 fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        CollageFragment19.layoutPanels(fragment, view);
    }
}
