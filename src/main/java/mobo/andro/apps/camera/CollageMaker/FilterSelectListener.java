/*
 * Reacts to filter picks: it clears any plain background color, marks the filter selected, stores
 * its index, renders a filtered bitmap into the background view and then reattaches the activity
 * as seek bar listener.
 */
package mobo.andro.apps.camera.CollageMaker;

import android.graphics.Bitmap;
import android.widget.ImageView;

import mobo.andro.apps.camera.CollageMaker.adapters.FilterAdapter;
import mobo.andro.apps.camera.CollageMaker.collage.Dimens;

class FilterSelectListener
    implements FilterAdapter.FilterListener {
  final FreeCollageActivity activity;

  FilterSelectListener(FreeCollageActivity freecollageactivity) {
    activity = freecollageactivity;
  }

  @Override
  public void onFilterScrolled(int i, int n) {
  }

  @Override
  public void onFilterSelected(int k, int l) {
    // Color 0 is fully transparent, so a color picked earlier no longer shows behind the bitmap.
    activity.backgroundView.setBackgroundColor(0);
    activity.filterAdapter.setSelectedFilter(k);
    activity.filterIndex = l;
    android.widget.ImageView imageview = activity.backgroundView;
    // The square bitmap is Dimens.fullSize per side, built from the chosen filter and the
    // current seek bar value.
    Bitmap bitmap = BitmapUtils.createBitmap(
        activity,
        activity.filterIndex,
        Dimens.fullSize,
        Dimens.fullSize,
        activity.seekBar.getProgress());
    imageview.setImageBitmap(bitmap);
    // Reattaching here undoes the detach done when a plain color is picked, so slider moves reach
    // the activity again.
    activity.seekBar.setOnSeekBarChangeListener(activity);
  }
}
