/*
 * Runnable that, when run, passes its captured view to its CollageFragment22 owner's
 * arrangeLayout, deferring panel layout until it runs.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class Fragment22LayoutRunnable implements Runnable {
    final CollageFragment22 owner;
    final View view;

    Fragment22LayoutRunnable(CollageFragment22 owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        owner.arrangeLayout(view);
    }
}
