/*
 * On click, creates the swirl effect through EffectFactory, hands it to the activity's applyEffect
 * and requests a fresh render of the image view.
 */
package mobo.andro.apps.camera.editormodule;

import android.view.View;

class SwirlEffectClickListener implements View.OnClickListener {
   final EffectsActivity activity;

   SwirlEffectClickListener(EffectsActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.applyEffect(EffectFactory.create(this.activity, EffectFactory.EffectType.SWIRL));
      this.activity.imageView.requestRender();
   }
}
