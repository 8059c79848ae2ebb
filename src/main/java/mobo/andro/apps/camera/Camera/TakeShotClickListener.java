/*
 * Shows a message, then passes a new ShotCallbackHandler to the one-argument cameraView.a, which
 * hands the result to that handler.
 */
package mobo.andro.apps.camera.Camera;

import android.view.View;

class TakeShotClickListener implements View.OnClickListener {
    final CameraDemoActivity activity;

    TakeShotClickListener(CameraDemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showText("Taking Shot...");
        activity.cameraView.a(new ShotCallbackHandler(this));
    }
}
