package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Runnable that hands the stored view to CollageFragment8.layoutPanelsOf when run.
 */
class LayoutRunnable3  implements Runnable {
    final CollageFragment8 owner;
    final View view;

    LayoutRunnable3(CollageFragment8 owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        CollageFragment8.layoutPanelsOf(owner, view);
    }
}
