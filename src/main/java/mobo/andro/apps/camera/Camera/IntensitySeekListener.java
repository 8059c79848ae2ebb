/*
 * Maps seek bar progress to filter intensity on the camera view; start and stop of tracking are
 * ignored.
 */
package mobo.andro.apps.camera.Camera;

import android.widget.SeekBar;

class IntensitySeekListener implements SeekBar.OnSeekBarChangeListener {
    final CameraDemoActivity activity;

    IntensitySeekListener(CameraDemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Divides by 100 in float, so progress 80 gives 0.8, the value the filter handlers reset
        // to.
        activity.cameraView.setFilterIntensity(progress / 100.0f);
    }
}
