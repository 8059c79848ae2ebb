/*
 * A deferred task that calls layoutMainView on a CollageFragment32, passing the root view it was
 * posted from.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class ViewRelayRunnable implements Runnable {
    final CollageFragment32 outer;
    final View view;

    ViewRelayRunnable(CollageFragment32 collageFragment, View view) {
        outer = collageFragment;
        this.view = view;
    }

    @Override
    public void run() {
        outer.layoutMainView(view);
    }
}
