/*
 * Handles a tap on a filter list row. The index, currentFilter, selection and seek bar are updated
 * at once, while applying the filter to the camera view is posted to cameraView as a
 * FilterApplyRunnable.
 */
package mobo.andro.apps.camera.Camera;

import android.view.View;

import mobo.andro.apps.camera.CollageMaker.MainActivity;
import mobo.andro.apps.camera.textmodule.adapter.FilterAdapter;

class FilterItemClickListener implements FilterAdapter.OnItemClickListener {
    final CameraDemoActivity activity;

    FilterItemClickListener(CameraDemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(View view, int position) {
        CameraDemoActivity.filterIndex = position;
        CameraDemoActivity.currentFilter = activity.usePrimaryFilters
                ? MainActivity.filterConfigs[position]
                : MainActivity.secondaryFilterConfigs[position];

        activity.updateFilterSelection(CameraDemoActivity.filterIndex, null);
        try {
            // A non-zero filter shows the seek bar reset to 80, matching the 0.8 intensity that
            // FilterApplyRunnable sets; filter 0 hides the seek bar.
            if (CameraDemoActivity.filterIndex != 0) {
                activity.intensitySeekBar.setVisibility(View.VISIBLE);
                activity.intensitySeekBar.setProgress(80);
            } else {
                activity.intensitySeekBar.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
        try {
            activity.cameraView.post(new FilterApplyRunnable(this, position));
        } catch (Exception e) {
        }
    }
}
