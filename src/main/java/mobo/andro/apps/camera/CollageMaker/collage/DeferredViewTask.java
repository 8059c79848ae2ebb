/*
 * When posted, runs CollageTemplate40Fragment's static layoutPanesOf for the stored fragment and
 * view, deferring that pane layout until the current work finishes.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class DeferredViewTask implements Runnable {
    final CollageTemplate40Fragment owner;
    final View view;

    DeferredViewTask(CollageTemplate40Fragment fragment, View view) {
        this.owner = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        CollageTemplate40Fragment.layoutPanesOf(owner, view);
    }
}
