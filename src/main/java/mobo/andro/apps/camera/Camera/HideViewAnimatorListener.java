/*
 * Makes the activity's overlay view invisible when a listened-to animation stops, whether it ends
 * normally or is cancelled, so the overlay never stays visible after either outcome; start and
 * repeat events do nothing.
 */
package mobo.andro.apps.camera.Camera;

import android.animation.Animator;
import android.view.View;

class HideViewAnimatorListener implements Animator.AnimatorListener {

    final CameraDemoActivity activity;

    HideViewAnimatorListener(CameraDemoActivity a) {
        activity = a;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.overlayView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        activity.overlayView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
