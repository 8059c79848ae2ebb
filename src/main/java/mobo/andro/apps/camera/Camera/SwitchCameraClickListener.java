/*
 * Click handler that forwards every click to the f() method of the activity's cameraView.
 */
package mobo.andro.apps.camera.Camera;

import android.view.View;

class SwitchCameraClickListener implements View.OnClickListener {
    final CameraDemoActivity activity;

    SwitchCameraClickListener(CameraDemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cameraView.f();
    }
}
