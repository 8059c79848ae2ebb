/*
 * Steps through the filter list in response to gestures from CameraGestureListener. previousFilter
 * and nextFilter each reset the intensity, move the static filterIndex with wraparound, and apply
 * the config from the primary or secondary table according to usePrimaryFilters. They then sync
 * the seek bar, the list selection and the static currentFilter. The list scroll is posted to
 * filterRecyclerView, so it runs after notifyDataSetChanged has been issued.
 */
package mobo.andro.apps.camera.Camera;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import mobo.andro.apps.camera.CollageMaker.MainActivity;

class FilterGestureListener extends CameraGestureListener {
    final CameraDemoActivity activity;

    FilterGestureListener(CameraDemoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void previousFilter() {
        try {

            // The intensity is reset before switching, so each newly chosen filter starts at 0.8,
            // matching the 80 shown on the 0 to 100 seek bar.
            activity.cameraView.setFilterIntensity(0.8f);
            activity.intensitySeekBar.setProgress(80);

            // Wraps backwards: with 10 filters, index 0 becomes 9 and 5 becomes 4, and an index at
            // or past the length is reset to 0.
            if (CameraDemoActivity.filterIndex <= 0) {
                CameraDemoActivity.filterIndex = MainActivity.filterConfigs.length - 1;
            } else if (CameraDemoActivity.filterIndex >= MainActivity.filterConfigs.length) {
                CameraDemoActivity.filterIndex = 0;
            } else {
                --CameraDemoActivity.filterIndex;
            }

            if (activity.usePrimaryFilters) {
                activity.cameraView.setFilterWithConfig(MainActivity.filterConfigs[CameraDemoActivity.filterIndex]);
            } else {
                activity.cameraView.setFilterWithConfig(MainActivity.secondaryFilterConfigs[CameraDemoActivity.filterIndex]);
            }
            // Index 0 hides the seek bar; any other index shows it.
            if (CameraDemoActivity.filterIndex == 0) {
                activity.intensitySeekBar.setVisibility(View.INVISIBLE);
            } else {
                activity.intensitySeekBar.setVisibility(View.VISIBLE);
            }
            activity.updateFilterSelection(CameraDemoActivity.filterIndex, null);
            activity.filterAdapter.notifyDataSetChanged();
            // The scroll is posted rather than done inline, so it runs on a later pass of the
            // view's message queue.
            activity.filterRecyclerView.post(new ScrollAfterPreviousRunnable());
            // currentFilter is set last, from the same table just applied, so a capture uses the
            // filter the preview shows.
            CameraDemoActivity.currentFilter = activity.usePrimaryFilters
                    ? MainActivity.filterConfigs[CameraDemoActivity.filterIndex]
                    : MainActivity.secondaryFilterConfigs[CameraDemoActivity.filterIndex];
        } catch (Exception e) {
        }
    }

    @Override
    public void nextFilter() {
        try {
            activity.cameraView.setFilterIntensity(0.8f);
            activity.intensitySeekBar.setProgress(80);

            // Wraps forwards: with 10 filters, index 9 or anything above becomes 0, a negative
            // index becomes 0, and 4 becomes 5.
            if (CameraDemoActivity.filterIndex < 0) {
                CameraDemoActivity.filterIndex = 0;
            } else if (CameraDemoActivity.filterIndex >= MainActivity.filterConfigs.length - 1) {
                CameraDemoActivity.filterIndex = 0;
            } else {
                ++CameraDemoActivity.filterIndex;
            }

            if (activity.usePrimaryFilters) {
                activity.cameraView.setFilterWithConfig(MainActivity.filterConfigs[CameraDemoActivity.filterIndex]);
            } else {
                activity.cameraView.setFilterWithConfig(MainActivity.secondaryFilterConfigs[CameraDemoActivity.filterIndex]);
            }

            if (CameraDemoActivity.filterIndex == 0) {
                activity.intensitySeekBar.setVisibility(View.INVISIBLE);
            } else {
                activity.intensitySeekBar.setVisibility(View.VISIBLE);
            }
            activity.updateFilterSelection(CameraDemoActivity.filterIndex, null);
            activity.filterAdapter.notifyDataSetChanged();
            activity.filterRecyclerView.post(new ScrollAfterNextRunnable());
            CameraDemoActivity.currentFilter = activity.usePrimaryFilters
                    ? MainActivity.filterConfigs[CameraDemoActivity.filterIndex]
                    : MainActivity.secondaryFilterConfigs[CameraDemoActivity.filterIndex];
        } catch (Exception e) {
        }
    }

    /**
     * The gesture lifecycle hooks are left empty; only the previous and next callbacks act.
     */
    @Override
    public void onGestureBegin() {
    }

    @Override
    public void onGestureTouch(MotionEvent ev) {
    }

    @Override
    public void onGestureScale(ScaleGestureDetector detector) {
    }

    @Override
    public void onGestureEnd() {
    }

    /**
     * Both scroll runnables do the same thing: each reads filterIndex when it runs, scrolls the
     * list to that index and marks it selected in the adapter.
     */
    class ScrollAfterNextRunnable implements Runnable {
        @Override
        public void run() {
            activity.filterRecyclerView.smoothScrollToPosition(CameraDemoActivity.filterIndex);
            activity.filterAdapter.setSelectedPosition(CameraDemoActivity.filterIndex);
        }
    }

    class ScrollAfterPreviousRunnable implements Runnable {
        @Override
        public void run() {
            activity.filterRecyclerView.smoothScrollToPosition(CameraDemoActivity.filterIndex);
            activity.filterAdapter.setSelectedPosition(CameraDemoActivity.filterIndex);
        }
    }
}
