/*
 * Recording callback: when invoked it logs that recording ended and sets the activity's
 * recordingFinished flag to true.
 */
package mobo.andro.apps.camera.Camera;

import android.util.Log;

import org.wysaid.view.CameraRecordGLSurfaceView;

class RecordingListener implements CameraRecordGLSurfaceView.b {

    final CameraDemoActivity activity;

    RecordingListener(CameraDemoActivity a) {
        activity = a;
    }

    @Override
    public void a() {
        Log.i("libCGE_java", "End recording OK");
        activity.recordingFinished = true;
    }
}
