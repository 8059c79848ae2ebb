/*
 * Callback for cameraView that only logs under the libCGE_java tag; it ignores the succeed flag
 * passed to a.
 */
package mobo.andro.apps.camera.Camera;

import android.util.Log;

import org.wysaid.view.CameraGLSurfaceView;

class SurfaceCreatedListener implements CameraGLSurfaceView.e {
    final CameraDemoActivity activity;

    SurfaceCreatedListener(CameraDemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(boolean succeed) {
        Log.i("libCGE_java", "view onCreate");
    }
}
