package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Runnable that hands the stored view to CollageFragment7.layoutGrid when run.
 */
class LayoutRunnable2 implements Runnable {
    final CollageFragment7 owner;
    final View view;

    LayoutRunnable2(CollageFragment7 owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        owner.layoutGrid(view);
    }
}
