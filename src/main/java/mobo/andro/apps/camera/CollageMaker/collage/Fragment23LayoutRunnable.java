/*
 * Runnable that, when run, passes its captured view to its CollageFragment23 owner's
 * arrangeLayout, deferring panel layout until it runs.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class Fragment23LayoutRunnable implements Runnable {
    final CollageFragment23 owner;
    final View view;

    Fragment23LayoutRunnable(CollageFragment23 owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        owner.arrangeLayout(view);
    }
}
