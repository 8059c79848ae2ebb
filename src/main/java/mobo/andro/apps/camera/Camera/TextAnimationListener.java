/*
 * Shows the activity's info label when an animation starts, then chains a second animation on that
 * label when the first one ends. A literal text takes priority over the resource id.
 */
package mobo.andro.apps.camera.Camera;

import android.view.View;
import android.view.animation.Animation;

class TextAnimationListener implements Animation.AnimationListener {
    final Animation animation;
    final CameraDemoActivity activity;
    final String text;
    final int textResId;

    TextAnimationListener(CameraDemoActivity cameraDemoActivity, Animation animation, String text, int textResId) {
        this.activity = cameraDemoActivity;
        this.animation = animation;
        this.text = text;
        this.textResId = textResId;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.activity.infoTextView.setVisibility(View.VISIBLE);
        // A null text means the label is set from textResId instead.
        if (this.text == null) {
            this.activity.infoTextView.setText(StringResolver.getString(this.textResId));
        } else {
            this.activity.infoTextView.setText(this.text);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs the stored follow-up animation, so two animations play back to back on the same
        // label.
        this.activity.infoTextView.startAnimation(this.animation);
    }
}
