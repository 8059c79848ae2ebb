package mobo.andro.apps.camera.CollageMaker.collage;

import android.view.View;

class LayoutRunnable implements Runnable {

    final CollageFragment6 host;

    final View view;

    /**
     * Holds the fragment and view so that host.layoutPanels can run later, when this runnable is run.
     */
    LayoutRunnable(CollageFragment6 fragment, View view) {
        host = fragment;
        this.view =view;
    }

    public void run() {
        host.layoutPanels(view);
    }
}
