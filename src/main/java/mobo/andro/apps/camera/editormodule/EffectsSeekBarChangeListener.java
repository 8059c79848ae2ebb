/*
 * Feeds seek bar progress into the activity's active effect and asks the image view to render
 * again on every change.
 */
package mobo.andro.apps.camera.editormodule;

import android.widget.SeekBar;

class EffectsSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
   final EffectsActivity activity;

   EffectsSeekBarChangeListener(EffectsActivity activity) {
      this.activity = activity;
   }

   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // With no effect chosen yet, the progress is dropped, but a render is still requested.
      if(this.activity.activeEffect != null) {
         this.activity.activeEffect.setValue(progress);
      }

      this.activity.imageView.requestRender();
   }

   /**
    * Touch start and stop need no work, because every progress change already updates the effect.
    */
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
