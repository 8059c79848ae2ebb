/*
 * Listener attached to the mode-switch cover fade in ModeSwitchTask; its end callback does nothing
 * beyond the adapter's default.
 */
package mobo.andro.apps.camera.Camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimatorEndListener extends AnimatorListenerAdapter {

    final ModeSwitchTask task;

    AnimatorEndListener(ModeSwitchTask t) {
        task = t;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
