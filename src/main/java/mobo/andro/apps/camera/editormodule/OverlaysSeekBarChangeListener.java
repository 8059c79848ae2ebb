/*
 * Reblends the selected overlay over the original image whenever the seek bar moves, using the
 * progress as alpha, and shows the new bitmap.
 */
package mobo.andro.apps.camera.editormodule;

import android.widget.SeekBar;

class OverlaysSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
   final OverlaysActivity activity;

   OverlaysSeekBarChangeListener(OverlaysActivity activity) {
      this.activity = activity;
   }

   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Stored as defaultAlpha so overlays picked afterwards blend at this level; fromUser is
      // ignored, so programmatic progress changes reblend too.
      this.activity.defaultAlpha = progress;
      this.activity.currentBitmap = this.activity.blendOverlay(this.activity.originalBitmap, this.activity.selectedOverlay, this.activity.defaultAlpha);
      this.activity.imageView.setImageBitmap(this.activity.currentBitmap);
   }

   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
