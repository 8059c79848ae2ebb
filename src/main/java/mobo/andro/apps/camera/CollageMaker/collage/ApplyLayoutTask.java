package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Runs CollageFragment20's layout once posted on its root view, after the view is attached.
 */
class ApplyLayoutTask implements Runnable {
    final CollageFragment20 fragment;
    final View view;

    ApplyLayoutTask(CollageFragment20 fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.applyLayout(view);
    }
}
