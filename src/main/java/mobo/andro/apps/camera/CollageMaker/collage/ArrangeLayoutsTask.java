package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Runs CollageFragment2's layout once posted on its root view, after the view is attached.
 */
class ArrangeLayoutsTask implements Runnable {
    final CollageFragment2 fragment;
    final View view;

    ArrangeLayoutsTask(CollageFragment2 fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        CollageFragment2.arrangeLayoutsOf(fragment, view);
    }
}
