/*
 * Applies the filter config carried by a clicked MyButtons view and records it in the static
 * currentFilter, which TakePictureClickListener passes along when capturing.
 */
package mobo.andro.apps.camera.Camera;

import android.view.View;

class FilterButtonClickListener implements View.OnClickListener {
    final CameraDemoActivity activity;

    FilterButtonClickListener(CameraDemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a MyButtons, or this cast throws ClassCastException.
        CameraDemoActivity.MyButtons btn = (CameraDemoActivity.MyButtons) v;
        activity.cameraView.setFilterWithConfig((btn).filterConfig);
        CameraDemoActivity.currentFilter = btn.filterConfig;
    }
}
