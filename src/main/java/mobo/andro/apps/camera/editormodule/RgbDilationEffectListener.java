/*
 * Click handler that asks EffectFactory for an RGB dilation effect, applies it on the effects
 * screen, and then requests a redraw so the image view shows it.
 */
package mobo.andro.apps.camera.editormodule;

import android.view.View;

class RgbDilationEffectListener implements View.OnClickListener{

    final EffectsActivity activity;

    RgbDilationEffectListener(EffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.applyEffect(EffectFactory.create(activity, EffectFactory.EffectType.RGB_DILATION));
        activity.imageView.requestRender();
    }
}
