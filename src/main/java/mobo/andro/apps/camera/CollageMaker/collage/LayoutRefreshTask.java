/*
 * Runnable that calls layoutCollage on the given CollageFragment11 with the stored view whenever
 * it is posted and run.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class LayoutRefreshTask implements Runnable {
    final CollageFragment11 owner;
    final View view;

    LayoutRefreshTask(CollageFragment11 owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        owner.layoutCollage(view);
    }
}
