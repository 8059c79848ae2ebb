package mobo.andro.apps.camera.Camera;

import android.view.View;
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
        // GONE rather than INVISIBLE, so the hidden label also gives up its layout space.
        this.activity.infoTextView.setVisibility(View.GONE);
    }
}
