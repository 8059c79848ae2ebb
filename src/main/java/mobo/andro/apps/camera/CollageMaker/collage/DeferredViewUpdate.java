/*
 * Defers panel layout: running this Runnable passes the stored view to the owner fragment's
 * layoutPanels.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class DeferredViewUpdate implements Runnable {
    final View view;
    final CollageFragment16 owner;

    DeferredViewUpdate(CollageFragment16 owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        this.owner.layoutPanels(this.view);
    }
}
