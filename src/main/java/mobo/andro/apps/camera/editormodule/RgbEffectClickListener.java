/*
 * On click, creates the RGB effect through EffectFactory, hands it to the activity's applyEffect
 * and requests a fresh render of the image view.
 */
package mobo.andro.apps.camera.editormodule;

import android.view.View;

class RgbEffectClickListener implements View.OnClickListener {
   final EffectsActivity activity;

   RgbEffectClickListener(EffectsActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.applyEffect(EffectFactory.create(this.activity, EffectFactory.EffectType.RGB));
      this.activity.imageView.requestRender();
   }
}
