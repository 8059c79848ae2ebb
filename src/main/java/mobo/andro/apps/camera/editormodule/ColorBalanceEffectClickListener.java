/*
 * Turns a click into a color-balance effect: it builds the effect through EffectFactory, passes it
 * to the activity's applyEffect, then asks the image view to render again.
 */
package mobo.andro.apps.camera.editormodule;

import android.view.View;

class ColorBalanceEffectClickListener implements View.OnClickListener {
   final EffectsActivity activity;

   ColorBalanceEffectClickListener(EffectsActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.applyEffect(EffectFactory.create(this.activity, EffectFactory.EffectType.COLOR_BALANCE));
      this.activity.imageView.requestRender();
   }
}
