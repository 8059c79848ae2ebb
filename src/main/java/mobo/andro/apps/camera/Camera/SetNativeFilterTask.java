/*
 * Creates a custom native filter for the activity's customFilterIndex at intensity 1.0 and passes
 * the returned native address to the camera view's recorder.
 */
package mobo.andro.apps.camera.Camera;

import org.wysaid.nativePort.CGENativeLibrary;

class SetNativeFilterTask implements Runnable {

    final CameraDemoActivity activity;

    SetNativeFilterTask(CameraDemoActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        long nativeAddr = CGENativeLibrary.cgeCreateCustomNativeFilter(activity.customFilterIndex, 1.0f, true);
        activity.cameraView.getRecorder().setNativeFilter(nativeAddr);
    }
}
