package mobo.andro.apps.camera.Camera;

class ApplyFilterTask implements Runnable {

    final CameraDemoActivity activity;

    ApplyFilterTask(CameraDemoActivity a) {
        activity = a;
    }
    @Override
    public void run() {
        try {
            // The flag picks which config array is indexed, and curFilterType must be in range for
            // that array.
            if (activity.useAlternateFilters) {
                activity.mCameraView.setFilterWithConfig(MainActivity.alternateFilterConfigs[CameraDemoActivity.curFilterType]);
            } else {
                activity.mCameraView.setFilterWithConfig(MainActivity.filterConfigs[CameraDemoActivity.curFilterType]);
            }
            // Intensity is reset to 0.8 after every config change.
            activity.mCameraView.setFilterIntensity(0.8f);
        } catch(Exception e) {
            // filter errors are ignored
        }
    }
}
