package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Holds the owner and view so owner.layoutPanels(view) can be posted and run later.
 */
class ArrangeRunnable implements Runnable {
    final CollageTemplate45Fragment owner;
    final View view;
    ArrangeRunnable(CollageTemplate45Fragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }



    @Override
    public void run() {
        owner.layoutPanels(view);
    }
}
