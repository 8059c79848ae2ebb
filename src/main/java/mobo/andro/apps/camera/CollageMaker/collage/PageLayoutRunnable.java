/*
 * A deferred task that calls layoutPanels on the given CollageFragment31 with the stored view when
 * the posted runnable runs.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class PageLayoutRunnable implements Runnable {
    final View view;

    final CollageFragment31 owner;

    PageLayoutRunnable(CollageFragment31 fragment, View view) {
        this.owner = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        owner.layoutPanels(view);
    }
}
