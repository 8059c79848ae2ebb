/*
 * On click, creates the monochrome effect through EffectFactory, hands it to the activity's
 * applyEffect and requests a fresh render of the image view.
 */
package mobo.andro.apps.camera.editormodule;

import android.view.View;

class MonochromeEffectClickListener implements View.OnClickListener {
   final EffectsActivity activity;

   MonochromeEffectClickListener(EffectsActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.applyEffect(EffectFactory.create(this.activity, EffectFactory.EffectType.MONOCHROME));
      this.activity.imageView.requestRender();
   }
}
