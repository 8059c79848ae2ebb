/*
 * Runnable that calls layoutPanels on the given CollageTemplate50Fragment with the stored view, so
 * that it can be posted to run later.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class StripLayoutRefreshTask implements Runnable {
    final CollageTemplate50Fragment owner;
    final View view;

    StripLayoutRefreshTask(CollageTemplate50Fragment fragment, View view) {
        this.owner = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        owner.layoutPanels(this.view);
    }
}
