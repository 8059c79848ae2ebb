/*
 * Applies one of three camera modes off the UI thread, then fades out the activity's mode-switch
 * cover on the UI thread. Modes 0 and 1 both pass 1920 by 1440 to the view's a method and differ
 * only in whether fit-full-view is on; mode 2 passes 1088 by 1088 with fit-full-view off. Any
 * other mode value changes nothing on the camera but still runs the fade, because onPostExecute
 * ignores the null result.
 */
package mobo.andro.apps.camera.Camera;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.AsyncTask;

class ModeSwitchTask extends AsyncTask<Void,Void,String> {

    final CameraDemoActivity activity;
    final int mode;

    ModeSwitchTask(CameraDemoActivity a, int m) {
        activity = a;
        mode = m;
    }

    @Override
    protected String doInBackground(Void... params) {
        // set the picture size and fit mode for the chosen mode, then restart the camera
        int viewportWidth;
        int viewportHeight;
        if (mode == 0) {
            viewportWidth = 1920;
            viewportHeight = 1440;
            activity.cameraView.a(viewportWidth,viewportHeight,false);
            activity.cameraView.setFitFullView(true);
            activity.cameraView.onPause();
            activity.cameraView.onResume();
        }
        if (mode == 1) {
            viewportWidth = 1920;
            viewportHeight = 1440;
            activity.cameraView.a(viewportWidth, viewportHeight, false);
            activity.cameraView.setFitFullView(false);
            activity.cameraView.onPause();
            activity.cameraView.onResume();
        }
        if (mode == 2) {
            viewportWidth = 1088;
            viewportHeight = 1088;
            activity.cameraView.a(viewportWidth,viewportHeight,false);
            activity.cameraView.setFitFullView(false);
            activity.cameraView.onPause();
            activity.cameraView.onResume();
        }


        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        // Alpha runs from fully opaque to transparent over 1000 ms, so the cover should already be
        // showing when the task starts; afterwards it stays in place at zero alpha, since the
        // attached listener changes nothing on end.
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(activity.modeSwitchCover, "alpha", 1.0f, 0.0f);
        animator.setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.addListener(new AnimatorEndListener(this));

        animatorSet.start();
    }

}
