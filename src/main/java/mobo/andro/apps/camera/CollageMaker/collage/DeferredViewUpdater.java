/*
 * Holds a fragment and a view so that the fragment's layoutPanels call on that view can be handed
 * off as a Runnable and run later.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class DeferredViewUpdater implements Runnable {
    final CollageFragment13 owner;
    final View view;

    DeferredViewUpdater(CollageFragment13 collageFragment13, View view) {
        this.owner = collageFragment13;
        this.view = view;
    }

    @Override
    public void run() {
        this.owner.layoutPanels(this.view);
    }
}
