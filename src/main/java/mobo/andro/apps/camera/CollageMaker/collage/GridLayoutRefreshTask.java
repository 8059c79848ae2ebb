/*
 * Runnable that calls applyLayoutSizes on the given CollageFragment17 with the stored view, so
 * that it can be posted to run later.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class GridLayoutRefreshTask implements Runnable {
    final CollageFragment17 owner;
    final View view;

    GridLayoutRefreshTask(CollageFragment17 collageFragment17, View view) {
        this.owner = collageFragment17;
        this.view = view;
    }

    @Override
    public void run() {
        owner.applyLayoutSizes(this.view);
    }
}
