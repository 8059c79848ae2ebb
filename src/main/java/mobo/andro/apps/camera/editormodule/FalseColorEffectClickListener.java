/*
 * On click, creates the false-color effect through EffectFactory, hands it to the activity's
 * applyEffect and requests a fresh render of the image view.
 */
package mobo.andro.apps.camera.editormodule;

import android.view.View;

class FalseColorEffectClickListener implements View.OnClickListener {
   final EffectsActivity activity;

   FalseColorEffectClickListener(EffectsActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.applyEffect(EffectFactory.create(this.activity, EffectFactory.EffectType.FALSE_COLOR));
      this.activity.imageView.requestRender();
   }
}
