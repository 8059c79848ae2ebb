/*
 * A deferred task that calls layoutPanels on the given CollageTemplate32Fragment with the stored
 * view when the posted runnable runs.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class ViewDeferredRunnable implements Runnable {
    final View view;
final CollageTemplate32Fragment owner;
    ViewDeferredRunnable(CollageTemplate32Fragment fragment, View view) {
        this.owner = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        owner.layoutPanels(view);
    }
}
