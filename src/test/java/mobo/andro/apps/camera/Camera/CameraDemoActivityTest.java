package mobo.andro.apps.camera.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.xtsq.qiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.storage.StoragePaths;
import mobo.andro.apps.camera.Camera.CameraGallery.CameraGalleryActivity;
import mobo.andro.apps.camera.Camera.CameraGallery.GalleryTest;
import mobo.andro.apps.camera.CollageMaker.MainActivity;

/**
 * The camera's jobs, each from the main screen's camera entry.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraDemoActivityTest {

    /** Launches the main screen, clicks its camera entry and opens the activity it starts. */
    static CameraDemoActivity openCamera() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_camera).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraDemoActivity.class.getName(), next.getComponent().getClassName());
        CameraDemoActivity camera = Robolectric.buildActivity(CameraDemoActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return camera;
    }

    /** Runs the main looper (background threads go on) until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        fail("timed out");
    }

    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    /** The picture the app saved: the scanner was told its file, a PNG in the app's pictures folder. */
    static File savedPicture(CameraDemoActivity camera) throws InterruptedException {
        // The scanner is told after the toast is posted, on the renderer's thread.
        waitFor(() -> !shadowOf(camera.getApplication()).getBroadcastIntents().isEmpty());
        List<Intent> broadcasts = shadowOf(camera.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File file = new File(scan.getData().getPath());
        assertEquals(new File(StoragePaths.getSaveDirPath()), file.getParentFile());
        assertTrue(file.getName().endsWith(".png"));
        assertTrue(file.length() > 0);
        return file;
    }

    @Test
    public void opensCameraWithLivePreview() {
        CameraDemoActivity camera = openCamera();
        assertTrue(camera.cameraView.isPreviewing());
        assertTrue(camera.cameraView.isCameraBackForward());
        assertEquals("", camera.cameraView.getFilterConfig());
        assertEquals(View.VISIBLE, camera.controlsLayout.getVisibility());
        assertEquals(View.GONE, camera.ratioMenu.getVisibility());
        assertEquals(View.INVISIBLE, camera.intensitySeekBar.getVisibility());
    }

    @Test
    public void albumButtonOpensTheAlbum() {
        Robolectric.setupContentProvider(GalleryTest.MediaProvider.class, MediaStore.AUTHORITY);
        CameraDemoActivity camera = openCamera();
        camera.albumButton.performClick();
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(CameraGalleryActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(CameraGalleryActivity.class, next).setup();
    }

    @Test
    public void ratioRestylesControlsAndRestartsCamera() throws Exception {
        CameraDemoActivity camera = openCamera();
        swipe(camera.cameraView, 300, 50);
        camera.intensitySeekBar.setProgress(30);
        camera.ratioButton.performClick();
        assertEquals(View.VISIBLE, camera.ratioMenu.getVisibility());
        assertEquals(View.GONE, camera.controlsLayout.getVisibility());

        camera.findViewById(R.id.ratio_1x1).performClick();
        assertEquals(View.GONE, camera.ratioMenu.getVisibility());
        assertEquals(View.VISIBLE, camera.controlsLayout.getVisibility());
        assertEquals(2, camera.ratioIndex);
        assertEquals(R.drawable.camera_btn_switch_b, icon(camera.switchButton));
        assertEquals(camera.getResources().getColor(R.color.black_new), camera.modeText.getCurrentTextColor());
        // The camera restarts behind the cover, which then fades out; the preview ends square.
        assertEquals(1.0f, camera.modeSwitchCover.getAlpha(), 0);
        waitFor(() -> camera.modeSwitchCover.getAlpha() == 0);
        assertTrue(camera.cameraView.isPreviewing());
        // The chosen filter is set again at 0.8 on the restarted camera.
        assertEquals(MainActivity.filterConfigs[1], camera.cameraView.getFilterConfig());
        assertEquals(0.8f, camera.cameraView.getFilterIntensity(), 0.001f);
        assertEquals(camera.previewLayout.getLayoutParams().width, camera.previewLayout.getLayoutParams().height);

        camera.ratioButton.performClick();
        camera.findViewById(R.id.ratio_3x4).performClick();
        assertEquals(camera.previewWidth / 3 * 4, camera.previewLayout.getLayoutParams().height);
        camera.ratioButton.performClick();
        camera.findViewById(R.id.ratio_full).performClick();
        assertEquals(View.VISIBLE, camera.controlsLayout.getVisibility());
        assertEquals(camera.getResources().getColor(R.color.color_white), camera.modeText.getCurrentTextColor());
        // The restarts run one after another off the main thread; they end within this test.
        java.util.concurrent.CountDownLatch restarted = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(restarted::countDown);
        assertTrue(restarted.await(10, java.util.concurrent.TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void choosesFilterFromListAndSetsIntensity() {
        CameraDemoActivity camera = openCamera();
        camera.filterButton.performClick();
        assertEquals(View.VISIBLE, camera.filterRecyclerView.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();

        camera.filterRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.filterConfigs[2], camera.cameraView.getFilterConfig());
        assertEquals(MainActivity.filterConfigs[2], CameraDemoActivity.currentFilter);
        assertEquals(0.8f, camera.cameraView.getFilterIntensity(), 0.001f);
        assertEquals(View.VISIBLE, camera.intensitySeekBar.getVisibility());
        assertEquals(camera.getString(R.string.camera_filter_bright), camera.infoTextView.getText().toString());

        camera.intensitySeekBar.setProgress(30);
        assertEquals(0.3f, camera.cameraView.getFilterIntensity(), 0.001f);
    }

    @Test
    public void choosesFilterBySwipe() {
        CameraDemoActivity camera = openCamera();
        swipe(camera.cameraView, 300, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, CameraDemoActivity.filterIndex);
        assertEquals(MainActivity.filterConfigs[1], camera.cameraView.getFilterConfig());
        assertEquals(View.VISIBLE, camera.intensitySeekBar.getVisibility());
        assertEquals(camera.getString(R.string.camera_filter_mono), camera.infoTextView.getText().toString());

        swipe(camera.cameraView, 50, 300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, CameraDemoActivity.filterIndex);
        assertEquals("", camera.cameraView.getFilterConfig());
    }

    @Test
    public void takesFilteredPicture() throws Exception {
        CameraDemoActivity camera = openCamera();
        swipe(camera.cameraView, 300, 50);
        camera.findViewById(R.id.take_picture).performClick();
        assertEquals(View.VISIBLE, camera.overlayView.getVisibility());
        waitFor(() -> "Take picture success!".equals(ShadowToast.getTextOfLatestToast()));
        savedPicture(camera);
        waitFor(() -> camera.overlayView.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void takesShotOfPreview() throws Exception {
        CameraDemoActivity camera = openCamera();
        camera.findViewById(R.id.take_shot).performClick();
        waitFor(() -> "Take Shot success!".equals(ShadowToast.getTextOfLatestToast()));
        savedPicture(camera);

        // With the camera closed there is no frame to save.
        camera.cameraView.onPause();
        camera.findViewById(R.id.take_shot).performClick();
        waitFor(() -> "Take Shot failed!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void timerPhotoCountsDownThenSaves() throws Exception {
        CameraDemoActivity camera = openCamera();
        camera.timerButton.performClick();
        camera.findViewById(R.id.take_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, camera.countdownText.getVisibility());
        assertEquals("3", camera.countdownText.getText().toString());
        assertTrue(shadowOf(camera.getApplication()).getBroadcastIntents().isEmpty());

        waitFor(() -> "拍照成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(camera.normalPhotoMode);
        savedPicture(camera);
        waitFor(() -> camera.countdownText.getVisibility() == View.GONE);
    }

    @Test
    public void flashCyclesModes() {
        CameraDemoActivity camera = openCamera();
        camera.flashButton.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_AUTO, camera.cameraView.getFlashMode());
        assertEquals(R.drawable.camera_btn_flash_auto, icon(camera.flashButton));
        camera.flashButton.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera.cameraView.getFlashMode());
        assertEquals(R.drawable.camera_btn_flash_torch, icon(camera.flashButton));
        camera.flashButton.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.cameraView.getFlashMode());
        assertEquals(R.drawable.camera_btn_flash, icon(camera.flashButton));
        camera.flashButton.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.cameraView.getFlashMode());
    }

    @Test
    public void switchesCamera() {
        CameraDemoActivity camera = openCamera();
        camera.switchButton.performClick();
        assertFalse(camera.cameraView.isCameraBackForward());
        // The front camera has no flash.
        camera.flashButton.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.cameraView.getFlashMode());
        camera.switchButton.performClick();
        assertTrue(camera.cameraView.isCameraBackForward());
    }

    @Test
    public void recordsVideoAndStops() throws Exception {
        CameraDemoActivity camera = openCamera();
        camera.videoButton.performClick();
        assertEquals(1, camera.captureMode);
        assertEquals(camera.getString(R.string.camera_mode_video), camera.modeText.getText().toString());

        camera.findViewById(R.id.take_picture).performClick();
        assertTrue(camera.cameraView.isRecording());
        assertEquals(camera.getString(R.string.camera_mode_recording), camera.modeText.getText().toString());
        camera.findViewById(R.id.take_picture).performClick();
        assertFalse(camera.cameraView.isRecording());
        waitFor(() -> camera.recordingFinished);
        File video = new File(camera.videoPath);
        assertEquals(new File(StoragePaths.getSaveDirPath()), video.getParentFile());
        assertTrue(video.length() > 0);
        assertEquals(camera.getString(R.string.camera_mode_video), camera.modeText.getText().toString());
    }
}
