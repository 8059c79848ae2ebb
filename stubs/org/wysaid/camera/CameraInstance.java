// Plain stand-in of the camera device of android-gpuimage-plus (org.wysaid), which no registry
// serves; there is no real camera behind it.
package org.wysaid.camera;

/**
 * The open camera's settings as the camera view hands them on: the focus mode, set with a(mode).
 */
public class CameraInstance {

    private String focusMode = "auto";

    /** Sets the focus mode (one of Camera.Parameters' FOCUS_MODE_* values). */
    public void a(String mode) {
        focusMode = mode;
    }
}
