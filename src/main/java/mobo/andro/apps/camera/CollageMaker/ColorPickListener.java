/*
 * Applies a color chosen in the color picker dialog as the collage background, removing any filter
 * bitmap; cancelling the dialog changes nothing.
 */
package mobo.andro.apps.camera.CollageMaker;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickListener
    implements AmbilWarnaDialog.OnAmbilWarnaListener {
  final FreeCollageActivity activity;

  ColorPickListener(FreeCollageActivity freecollageactivity) {
    activity = freecollageactivity;
  }

  @Override
  public void onCancel(AmbilWarnaDialog dialog) {
  }

  @Override
  public void onOk(AmbilWarnaDialog dialog, int i) {
    // Detaching the listener first stops slider moves from reaching the activity while a plain
    // color is shown.
    activity.seekBar.setOnSeekBarChangeListener(null);
    activity.backgroundView.setImageBitmap(null);
    activity.backgroundColor = i;
    activity.backgroundView.setBackgroundColor(i);
    activity.filterAdapter.setSelectedFilter(500);
  }
}
