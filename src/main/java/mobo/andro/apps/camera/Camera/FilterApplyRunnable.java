/*
 * Applies one filter from the shared config tables to the camera view; FilterItemClickListener
 * posts it onto cameraView.
 */
package mobo.andro.apps.camera.Camera;

import mobo.andro.apps.camera.CollageMaker.MainActivity;

class FilterApplyRunnable implements Runnable {
    final int position;
    final FilterItemClickListener owner;

    FilterApplyRunnable(FilterItemClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            // usePrimaryFilters is read when this runs, not when it was posted, so a table switch
            // in between changes which config is used. Any exception, such as an out-of-range
            // position, is dropped.
            if (owner.activity.usePrimaryFilters) {
                owner.activity.cameraView.setFilterWithConfig(MainActivity.filterConfigs[position]);
            } else {
                owner.activity.cameraView.setFilterWithConfig(MainActivity.secondaryFilterConfigs[position]);
            }
            owner.activity.cameraView.setFilterIntensity(0.8f);
        } catch (Exception e) {
        }
    }
}
