/*
 * Holds a CollageFragment26 and a view so that the fragment's layoutCollage runs on that view
 * whenever this runnable is executed.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class LayoutRunnable5 implements Runnable {
    final CollageFragment26 fragment;
    final View view;

    LayoutRunnable5(CollageFragment26 collageFragment7, View view2) {
        this.fragment = collageFragment7;
        this.view = view2;
    }

    @Override
    public void run() {
        this.fragment.layoutCollage(this.view);
    }
}
