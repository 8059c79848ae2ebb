/*
 * Click handler that asks EffectFactory for a bulge distortion effect, hands it to the effects
 * screen, and then requests a redraw so the image view shows it.
 */
package mobo.andro.apps.camera.editormodule;

import android.view.View;

class BulgeDistortionEffectListener implements View.OnClickListener{
    final EffectsActivity activity;

    BulgeDistortionEffectListener(EffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.applyEffect(EffectFactory.create(activity, EffectFactory.EffectType.BULGE_DISTORTION));
        activity.imageView.requestRender();
    }
}
