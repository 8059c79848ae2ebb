/*
 * Runnable that, when run, passes its captured view to its CollageFragment21 owner's layoutPanels,
 * deferring panel layout until it runs.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class Fragment21LayoutRunnable implements Runnable {
    final CollageFragment21 owner;
    final View view;

    Fragment21LayoutRunnable(CollageFragment21 owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        owner.layoutPanels(view);
    }
}
