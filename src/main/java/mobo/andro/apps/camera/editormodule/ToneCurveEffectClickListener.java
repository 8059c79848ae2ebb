/*
 * On click, creates the tone-curve effect through EffectFactory, hands it to the activity's
 * applyEffect and requests a fresh render of the image view.
 */
package mobo.andro.apps.camera.editormodule;

import android.view.View;

class ToneCurveEffectClickListener implements View.OnClickListener {
   final EffectsActivity activity;

   ToneCurveEffectClickListener(EffectsActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.applyEffect(EffectFactory.create(this.activity, EffectFactory.EffectType.TONE_CURVE));
      this.activity.imageView.requestRender();
   }
}
