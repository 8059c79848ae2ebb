/*
 * Toggles cameraView's fit-full-view flag on each click. The flag starts at false, so the first
 * click passes true.
 */
package mobo.andro.apps.camera.Camera;

import android.view.View;

class FitFullViewToggleListener implements View.OnClickListener {
    final CameraDemoActivity activity;
    boolean fitFullView;

    FitFullViewToggleListener(CameraDemoActivity activity) {
        this.activity = activity;
        fitFullView = false;
    }

    @Override
    public void onClick(View v) {
        fitFullView = !fitFullView;
        activity.cameraView.setFitFullView(fitFullView);
    }
}
