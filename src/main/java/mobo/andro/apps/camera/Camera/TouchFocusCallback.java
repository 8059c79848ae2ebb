/*
 * Handles the focus result for one tap from TouchFocusListener, keeping the normalised tap
 * position for logging.
 */
package mobo.andro.apps.camera.Camera;

import android.hardware.Camera;
import android.util.Log;

class TouchFocusCallback implements Camera.AutoFocusCallback {
    final TouchFocusListener owner;
    final float x;
    final float y;

    TouchFocusCallback(TouchFocusListener owner, float x, float y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            Log.e("libCGE_java", String.format("Focus OK, pos: %g, %g", x, y));
        } else {
            Log.e("libCGE_java", String.format("Focus failed, pos: %g, %g", x, y));
            // On failure it also passes FOCUS_MODE_CONTINUOUS_VIDEO to cameraView.b().a; on
            // success it only logs.
            owner.activity.cameraView.b().a(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
    }
}
