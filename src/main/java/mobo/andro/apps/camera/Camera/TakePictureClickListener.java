/*
 * Starts a capture on click. It first shows a message naming the static currentFilter, then passes
 * a new PictureCallbackHandler and that filter to cameraView.a.
 */
package mobo.andro.apps.camera.Camera;

import android.view.View;

class TakePictureClickListener implements View.OnClickListener {
    final CameraDemoActivity activity;

    TakePictureClickListener(CameraDemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showText("Taking Picture..."+CameraDemoActivity.currentFilter);
        activity.cameraView.a(new PictureCallbackHandler(this), null, CameraDemoActivity.currentFilter, 1.0f, true);
    }
}
