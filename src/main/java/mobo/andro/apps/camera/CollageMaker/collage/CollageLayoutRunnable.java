package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

/**
 * Runs CollageLayoutFragment2's layout once posted on its root view, after the view is attached.
 */
class CollageLayoutRunnable implements Runnable {
    final CollageLayoutFragment2 fragment;
    final View view;

    CollageLayoutRunnable(CollageLayoutFragment2 fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.layoutCollage(view);
    }
}
