/*
 * Click handler that forwards every click on its view to the e() method of the shared activity's
 * cameraView.
 */
package mobo.andro.apps.camera.Camera;

import android.view.View;

class CameraToggleClickListener implements View.OnClickListener {
    final CameraDemoActivity activity;

    CameraToggleClickListener(CameraDemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cameraView.e();
    }
}
