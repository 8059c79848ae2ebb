/*
 * A deferred task that calls layoutPanels on the given CollageTemplate51Fragment with the stored
 * view when the posted runnable runs.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class OwnerLayoutRunnable2 implements Runnable {

  final  View view;
final CollageTemplate51Fragment owner;

    OwnerLayoutRunnable2(CollageTemplate51Fragment fragment, View view) {
        this.owner = fragment;
        this.view = view;
    }
    @Override
    public void run() {
        owner.layoutPanels(view);
    }
}
