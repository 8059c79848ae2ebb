package mobo.andro.apps.camera.Camera;

import android.view.animation.Animation;

class HideLabelListener implements Animation.AnimationListener {
    final CameraDemoActivity activity;

    HideLabelListener(CameraDemoActivity cameraDemoActivity) {
        this.activity = cameraDemoActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 8 is View.GONE, so the hidden label also gives up its layout space.
        this.activity.infoTextView.setVisibility(8);
    }
}
