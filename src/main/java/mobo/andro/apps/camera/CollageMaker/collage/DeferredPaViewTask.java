/*
 * When posted, runs CollageFragment12.layoutPanes on the stored view, so the pane layout happens
 * after the current work.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class DeferredPaViewTask implements Runnable {
    final CollageFragment12 owner;
    final View view;

    DeferredPaViewTask(CollageFragment12 fragment, View view) {
        this.owner = fragment;
        this.view = view;
    }


    @Override
    public void run() {
        owner.layoutPanes(view);
    }
}
