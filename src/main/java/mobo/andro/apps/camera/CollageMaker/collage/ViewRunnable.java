/*
 * When run, hands the stored view to the owning CollageTemplate36Fragment's arrangeLayout, so that
 * layout pass can be deferred by posting it.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class ViewRunnable implements Runnable {
    final View view;
    final CollageTemplate36Fragment owner;

    ViewRunnable(CollageTemplate36Fragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        this.owner.arrangeLayout(this.view);
    }
}
