package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Defers CollageHost.layoutCollageOf on the captured owner and view until run.
 */
class ViewDetachRunnable implements Runnable {
    final CollageHost owner;
    final View view;

    ViewDetachRunnable(CollageHost collageHost, View view) {
        this.owner = collageHost;
        this.view = view;
    }

    @Override
    public void run() {
        CollageHost.layoutCollageOf(owner, view);
    }
}
