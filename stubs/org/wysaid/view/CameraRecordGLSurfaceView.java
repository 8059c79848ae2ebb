// Plain stand-in of the recording camera view of android-gpuimage-plus (org.wysaid), which no
// registry serves: no encoder behind it.
package org.wysaid.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import org.wysaid.nativePort.CGEFrameRecorder;

import java.io.FileWriter;
import java.io.IOException;

/**
 * The camera view that also records. A recording is a file: startRecording creates it, and
 * endRecording writes what was recorded (size, length, filter) into it on the render thread, then
 * tells the callback.
 */
public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {

    /** Told when the recording is written (EndRecordingCallback). */
    public interface b {
        void a();
    }

    private final CGEFrameRecorder recorder = new CGEFrameRecorder();
    private volatile String recordingFile;
    private long recordingStart;

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CGEFrameRecorder getRecorder() {
        return recorder;
    }

    /** Starts recording into the file; false when the camera is closed, already recording or the file cannot be made. */
    public synchronized boolean startRecording(String filename) {
        if (!cameraOpen || recordingFile != null) {
            return false;
        }
        try {
            new FileWriter(filename).close();
        } catch (IOException e) {
            return false;
        }
        recordingFile = filename;
        recordingStart = SystemClock.uptimeMillis();
        return true;
    }

    public synchronized void endRecording(final b callback) {
        final String filename = recordingFile;
        final long length = SystemClock.uptimeMillis() - recordingStart;
        recordingFile = null;
        queueEvent(() -> {
            if (filename != null) {
                try (FileWriter out = new FileWriter(filename)) {
                    out.write("recording " + getWidth() + "x" + getHeight() + ", " + length + " ms, filter " + getFilterConfig() + "\n");
                } catch (IOException e) {
                    // the callback is told all the same, as after a failed encode
                }
            }
            if (callback != null) {
                callback.a();
            }
        });
    }

    public boolean isRecording() {
        return recordingFile != null;
    }
}
