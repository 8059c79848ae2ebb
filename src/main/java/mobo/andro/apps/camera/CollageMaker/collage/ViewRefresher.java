/*
 * Runnable that, when run, asks the owning fragment to refresh the view captured at construction.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class ViewRefresher implements Runnable {

    final CollageFragmentA owner;
    final View view;


    ViewRefresher(CollageFragmentA collageFragment, View view) {
        this.owner = collageFragment;
        this.view = view;
    }

    public void run() {
        owner.refreshView(view);
    }
}
