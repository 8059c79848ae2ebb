package mobo.andro.apps.camera.Camera;

import static mobo.andro.apps.camera.Camera.CameraDemoActivityTest.icon;
import static mobo.andro.apps.camera.Camera.CameraDemoActivityTest.openCamera;
import static mobo.andro.apps.camera.Camera.CameraDemoActivityTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.xtsq.qiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobo.andro.apps.camera.CollageMaker.MainActivity;

/**
 * The rules the camera's jobs rest on: the timer's steps, the filter wrap-around and the icons of
 * each ratio.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraRulesTest {

    @Test
    public void timerStepsThroughItsSecondsAndBackToOff() {
        CameraDemoActivity camera = openCamera();
        int[] seconds = {3, 5, 10, 15, 0};
        int[] icons = {R.drawable.camera_btn_timer_3s, R.drawable.camera_btn_timer_5s, R.drawable.camera_btn_timer_10s,
                R.drawable.camera_btn_timer_15s, R.drawable.camera_btn_timer};
        for (int i = 0; i < seconds.length; i++) {
            camera.timerButton.performClick();
            assertEquals(seconds[i], camera.timerSeconds);
            assertEquals(icons[i], icon(camera.timerButton));
        }
    }

    @Test
    public void swipesWrapAroundTheFilterList() {
        CameraDemoActivity camera = openCamera();
        int last = MainActivity.filterConfigs.length - 1;
        swipe(camera.cameraView, 50, 300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(last, CameraDemoActivity.filterIndex);
        assertEquals(MainActivity.filterConfigs[last], camera.cameraView.getFilterConfig());
        assertEquals(View.VISIBLE, camera.intensitySeekBar.getVisibility());

        swipe(camera.cameraView, 300, 50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, CameraDemoActivity.filterIndex);
        assertEquals(MainActivity.filterConfigs[0], camera.cameraView.getFilterConfig());
        assertEquals(View.INVISIBLE, camera.intensitySeekBar.getVisibility());
    }

    @Test
    public void eachRatioShowsItsIconSet() {
        CameraDemoActivity camera = openCamera();
        camera.timerButton.performClick();
        camera.flashButton.performClick();
        camera.videoButton.performClick();
        int[] ratioItems = {R.id.ratio_full, R.id.ratio_3x4, R.id.ratio_1x1};
        int[][] expected = {
                // ratio, timer, flash, filter, album, video, switch
                {R.drawable.camera_btn_ratio_full, R.drawable.camera_btn_timer_3s, R.drawable.camera_btn_flash_auto,
                        R.drawable.camera_btn_filter_w, R.drawable.camera_btn_album_w, R.drawable.camera_btn_video,
                        R.drawable.camera_btn_switch_w},
                {R.drawable.camera_btn_ratio_3x4, R.drawable.camera_btn_timer_3s, R.drawable.camera_btn_flash_auto,
                        R.drawable.camera_btn_filter_b, R.drawable.camera_btn_album_b, R.drawable.camera_btn_camera_b,
                        R.drawable.camera_btn_switch_w},
                {R.drawable.camera_btn_ratio_1x1, R.drawable.camera_btn_timer_3s_b, R.drawable.camera_btn_flash_auto_b,
                        R.drawable.camera_btn_filter_b, R.drawable.camera_btn_album_b, R.drawable.camera_btn_camera_b,
                        R.drawable.camera_btn_switch_b},
        };
        for (int ratio : new int[]{1, 2, 0}) {
            camera.ratioButton.performClick();
            camera.findViewById(ratioItems[ratio]).performClick();
            assertEquals(expected[ratio][0], icon(camera.ratioButton));
            assertEquals(expected[ratio][1], icon(camera.timerButton));
            assertEquals(expected[ratio][2], icon(camera.flashButton));
            assertEquals(expected[ratio][3], icon(camera.filterButton));
            assertEquals(expected[ratio][4], icon(camera.albumButton));
            assertEquals(expected[ratio][5], icon(camera.videoButton));
            assertEquals(expected[ratio][6], icon(camera.switchButton));
        }
        // In 1:1 the timer's next step keeps the dark set.
        camera.ratioButton.performClick();
        camera.findViewById(R.id.ratio_1x1).performClick();
        camera.timerButton.performClick();
        assertEquals(R.drawable.camera_btn_timer_5s_b, icon(camera.timerButton));
    }
}
