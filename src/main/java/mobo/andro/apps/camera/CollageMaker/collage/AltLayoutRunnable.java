/*
 * Keeps a CollageTemplate46Fragment and a view so that fragment.applyAltLayout(view) can run later
 * as a plain Runnable.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class AltLayoutRunnable implements Runnable {
    final CollageTemplate46Fragment fragment;
    final View view;

    AltLayoutRunnable(CollageTemplate46Fragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.applyAltLayout(view);
    }
}
