/*
 * On click, creates the vignette effect through EffectFactory, hands it to the activity's
 * applyEffect and requests a fresh render of the image view.
 */
package mobo.andro.apps.camera.editormodule;

import android.view.View;

class VignetteEffectClickListener implements View.OnClickListener {
   final EffectsActivity activity;

   VignetteEffectClickListener(EffectsActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.applyEffect(EffectFactory.create(this.activity, EffectFactory.EffectType.VIGNETTE));
      this.activity.imageView.requestRender();
   }
}
