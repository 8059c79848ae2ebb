package mobo.andro.apps.camera.Camera;

import mobo.andro.apps.camera.CollageMaker.MainActivity;

class ApplyFilterTask implements Runnable {

    final CameraDemoActivity activity;

    ApplyFilterTask(CameraDemoActivity a) {
        activity = a;
    }
    @Override
    public void run() {
        try {
            // The flag picks which config array is indexed, and filterIndex must be in range for
            // that array.
            if (!activity.usePrimaryFilters) {
                activity.cameraView.setFilterWithConfig(MainActivity.secondaryFilterConfigs[CameraDemoActivity.filterIndex]);
            } else {
                activity.cameraView.setFilterWithConfig(MainActivity.filterConfigs[CameraDemoActivity.filterIndex]);
            }
            // Intensity is reset to 0.8 after every config change.
            activity.cameraView.setFilterIntensity(0.8f);
        } catch(Exception e) {
            // filter errors are ignored
        }
    }
}
