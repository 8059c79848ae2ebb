/*
 * Runs the owner's layoutViews on the stored view, so that layout work happens only when the
 * runnable is executed.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class LayoutRunnable4 implements Runnable {
    final CollageLayoutFragment owner;
    final View view;

    LayoutRunnable4(CollageLayoutFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        owner.layoutViews(view);
    }
}
