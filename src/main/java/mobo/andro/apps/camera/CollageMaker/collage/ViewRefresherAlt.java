/*
 * Runnable that defers a call to the owning fragment's initLayout, passing the view captured at
 * construction, until it is run.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class ViewRefresherAlt implements Runnable {

    final CollageFragment27 owner;
    final View view;


    ViewRefresherAlt(CollageFragment27 collageFragment, View view) {
        this.owner = collageFragment;
        this.view = view;
    }

    public void run() {
        owner.initLayout(view);
    }
}
