/*
 * On click, creates the LEVELS_FILTER_MIN effect through EffectFactory, passes it to the
 * activity's applyEffect and requests a fresh render of the image view.
 */
package mobo.andro.apps.camera.editormodule;

import android.view.View;

class LevelsFilterMinEffectClickListener implements View.OnClickListener {
   final EffectsActivity activity;

   LevelsFilterMinEffectClickListener(EffectsActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.applyEffect(EffectFactory.create(this.activity, EffectFactory.EffectType.LEVELS_FILTER_MIN));
      this.activity.imageView.requestRender();
   }
}
