/*
 * Runnable that passes its stored view to the host fragment's layoutCollage when run, so that this
 * layout step can be posted for later.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class ViewRefreshTask implements Runnable {

    final View view;
    final CollageFragment24 host;

    ViewRefreshTask(CollageFragment24 fragment, View view) {
        host = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        host.layoutCollage(view);

    }
}
