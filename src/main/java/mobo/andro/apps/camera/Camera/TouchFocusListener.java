/*
 * Turns a tap on the camera view into a focus request at that point.
 */
package mobo.andro.apps.camera.Camera;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class TouchFocusListener implements View.OnTouchListener {
    final CameraDemoActivity activity;

    TouchFocusListener(CameraDemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Log.i("libCGE_java", String.format("Tap to focus: %g, %g", event.getX(), event.getY()));
            // The position is normalised to the view size, so a tap at x 540 on a 1080-wide view
            // gives 0.5.
            float focusX = event.getX() / activity.cameraView.getWidth();
            float focusY = event.getY() / activity.cameraView.getHeight();
            activity.cameraView.a(focusX, focusY, new TouchFocusCallback(this, focusX, focusY));
        }
        // Returns true for every event, so the listener consumes moves and lifts too, though only
        // ACTION_DOWN requests focus.
        return true;
    }
}
