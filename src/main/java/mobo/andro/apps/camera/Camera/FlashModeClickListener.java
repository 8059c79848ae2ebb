/*
 * Cycles through five Camera.Parameters flash mode strings, passing one to cameraView.a on each
 * click.
 */
package mobo.andro.apps.camera.Camera;

import android.hardware.Camera;
import android.view.View;

class FlashModeClickListener implements View.OnClickListener {
    final CameraDemoActivity activity;
    String[] modes;
    int modeIndex;

    FlashModeClickListener(CameraDemoActivity activity) {
        this.activity = activity;
        modeIndex = 0;
        modes = new String[]{
                Camera.Parameters.FLASH_MODE_AUTO,
                Camera.Parameters.FLASH_MODE_ON,
                Camera.Parameters.FLASH_MODE_OFF,
                Camera.Parameters.FLASH_MODE_TORCH,
                Camera.Parameters.FLASH_MODE_RED_EYE
        };
    }

    @Override
    public void onClick(View v) {
        // The current entry is sent before the index advances, so the first click uses auto. After
        // red-eye at index 4, 5 % 5 wraps the index back to 0.
        activity.cameraView.a(modes[modeIndex]);
        ++modeIndex;
        modeIndex %= modes.length;
    }
}
