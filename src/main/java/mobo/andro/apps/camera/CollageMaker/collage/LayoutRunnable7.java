/*
 * Runnable that, when run, calls applyLayout on its CollageFragment36 owner with the view it was
 * given.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class LayoutRunnable7 implements Runnable {
    final CollageFragment36 owner;
    final View view;

    LayoutRunnable7(CollageFragment36 owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        owner.applyLayout(view);
    }
}
