/*
 * Delays a photo: each tick shows the whole seconds left through the activity, and on finish sets
 * the normal-photo flag (true only for mode 0) and requests a capture with the current filter.
 */
package mobo.andro.apps.camera.Camera;

import android.os.CountDownTimer;

class PhotoCountdownTimer extends CountDownTimer {

    final CameraDemoActivity activity;
    final int mode;

    PhotoCountdownTimer(CameraDemoActivity a, long time, long ticks, int m) {
        super(time, ticks);
        activity = a;
        mode = m;
    }

    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2500 ms left shows "2".
        activity.updateCountdown(0, (millisUntilFinished / 1000) + "");

    }

    @Override
    public void onFinish() {
        if (mode == 0) activity.normalPhotoMode = true;
        else activity.normalPhotoMode = false;
        CameraDemoActivity.showMessage(activity, "拍照中...");
        activity.cameraView.a(new PhotoSavedCallback(this), null, CameraDemoActivity.currentFilter, 1.0f, true);
    }
}
