/*
 * Holds a CollageFragment35 and a view so that owner.applyLayout(view) can be posted and run
 * later.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class SecondaryArrangeRunnable implements Runnable {
    final CollageFragment35 owner;
    final View view;
    SecondaryArrangeRunnable(CollageFragment35 owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        owner.applyLayout(view);
    }
}
