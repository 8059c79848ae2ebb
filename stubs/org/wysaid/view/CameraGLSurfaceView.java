// Plain stand-in of the camera view of android-gpuimage-plus (org.wysaid), which no registry
// serves: no GL, no camera and no native filters behind it.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.wysaid.camera.CameraInstance;

/**
 * The camera preview with a live filter. It keeps what it is given (filter config and intensity,
 * flash mode, fit, picture size, facing) and answers on its own render thread, as the real view
 * does: a picture or a shot is a Bitmap of the preview's size, or null while the camera is closed
 * (between onPause and onResume). The obfuscated names are those its callers use.
 */
public class CameraGLSurfaceView extends SurfaceView {

    /** Told when the camera and the surface are ready (OnCreateCallback). */
    public interface e {
        void a(boolean success);
    }

    /** Gets a captured picture, null on failure (TakePictureCallback). */
    public interface g {
        void a(Bitmap bmp);
    }

    private final HandlerThread renderThread = new HandlerThread("GLThread");
    private final Handler renderHandler;
    private final CameraInstance cameraInstance = new CameraInstance();
    protected volatile boolean cameraOpen;
    private volatile boolean previewing;
    private volatile boolean backFacing = true;
    private volatile String filterConfig = "";
    private volatile float filterIntensity = 1.0f;
    private volatile String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private volatile boolean fitFullView;
    private volatile int pictureWidth = 1920;
    private volatile int pictureHeight = 1440;
    private e onCreateCallback;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderThread.start();
        renderHandler = new Handler(renderThread.getLooper());
    }

    /** Runs the task on the render thread. */
    public void queueEvent(Runnable task) {
        renderHandler.post(task);
    }

    public void setOnCreateCallback(e callback) {
        onCreateCallback = callback;
    }

    /** Opens the camera and starts the preview; then tells the create callback. */
    public void onResume() {
        cameraOpen = true;
        previewing = true;
        final e callback = onCreateCallback;
        if (callback != null) {
            queueEvent(() -> callback.a(true));
        }
    }

    /** Closes the camera. */
    public void onPause() {
        cameraOpen = false;
        previewing = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        renderThread.quitSafely();
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config == null ? "" : config;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public void setFitFullView(boolean fit) {
        fitFullView = fit;
    }

    /** Sets the flash mode; false when the camera is closed or has no flash (the front one). */
    public boolean a(String mode) {
        if (!cameraOpen || !backFacing) {
            return false;
        }
        flashMode = mode;
        return true;
    }

    /** Focuses at (x, y), each 0..1 of the view; the focus fails outside the preview. */
    public void a(final float x, final float y, final Camera.AutoFocusCallback callback) {
        queueEvent(() -> callback.onAutoFocus(cameraOpen && x >= 0 && x <= 1 && y >= 0 && y <= 1, null));
    }

    public CameraInstance b() {
        return cameraInstance;
    }

    /** The picture size; the device takes it as it is. */
    public void a(int width, int height, boolean bigger) {
        pictureWidth = width;
        pictureHeight = height;
    }

    /** Switches between the back and the front camera; the other camera starts with flash off. */
    public void f() {
        backFacing = !backFacing;
        flashMode = Camera.Parameters.FLASH_MODE_OFF;
    }

    /** Stops the preview. */
    public void d() {
        previewing = false;
    }

    /** Resumes the preview, when the camera is open. */
    public void e() {
        previewing = cameraOpen;
    }

    /** A shot of the preview as it is shown. */
    public void a(final g callback) {
        queueEvent(() -> callback.a(cameraOpen ? frame() : null));
    }

    /** A picture through the given filter; the shutter callback is told first. */
    public void a(final g callback, final Camera.ShutterCallback shutter, String config, float intensity, boolean mirror) {
        queueEvent(() -> {
            if (!cameraOpen) {
                callback.a(null);
                return;
            }
            if (shutter != null) {
                shutter.onShutter();
            }
            callback.a(frame());
        });
    }

    /** A frame of the preview's size (the picture size before layout): plain grey, darker from the back camera. */
    private Bitmap frame() {
        int width = getWidth() > 0 ? getWidth() : pictureWidth;
        int height = getHeight() > 0 ? getHeight() : pictureHeight;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(backFacing ? Color.DKGRAY : Color.GRAY);
        return bitmap;
    }

    public String getFilterConfig() {
        return filterConfig;
    }

    public float getFilterIntensity() {
        return filterIntensity;
    }

    public String getFlashMode() {
        return flashMode;
    }

    public boolean isCameraBackForward() {
        return backFacing;
    }

    public boolean isPreviewing() {
        return previewing;
    }
}
