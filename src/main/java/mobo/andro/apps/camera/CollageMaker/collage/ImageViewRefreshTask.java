/*
 * Runnable that passes its stored view to the host fragment's resizeLayouts when run, so that the
 * resize can be posted for later.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class ImageViewRefreshTask implements Runnable {

    final View view;
    final CollageFragment25 host;

    ImageViewRefreshTask(CollageFragment25 collage25, View view) {
        host = collage25;
        this.view = view;
    }

    @Override
    public void run() {
        host.resizeLayouts(view);
    }
}
