package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Runnable that later calls CollageFragment30.layoutCollage with the view captured at construction.
 */
class DelayedViewTaskB implements Runnable {
    final CollageFragment30 fragment;
    final View view;

    DelayedViewTaskB(CollageFragment30 fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.layoutCollage(view);
    }
}
