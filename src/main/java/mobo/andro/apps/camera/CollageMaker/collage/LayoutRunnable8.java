/*
 * Keeps a CollageFragment and a view so that fragment.applyLayout(view) can run later as a plain
 * Runnable.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class LayoutRunnable8 implements Runnable {
    final CollageFragment fragment;
    final View view;

    LayoutRunnable8(CollageFragment collageFragment, View view) {
        this.fragment = collageFragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.applyLayout(view);
    }
}
