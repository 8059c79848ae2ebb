/*
 * On click, creates the white-balance effect through EffectFactory, passes it to the activity's
 * applyEffect and requests a fresh render of the image view.
 */
package mobo.andro.apps.camera.editormodule;

import android.view.View;

class WhiteBalanceEffectClickListener implements View.OnClickListener {
   final EffectsActivity activity;

   WhiteBalanceEffectClickListener(EffectsActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.applyEffect(EffectFactory.create(this.activity, EffectFactory.EffectType.WHITE_BALANCE));
      this.activity.imageView.requestRender();
   }
}
