package mobo.andro.apps.camera.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.xtsq.qiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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

    @Test
    public void probe() throws Exception {
        CameraDemoActivity camera = openCamera();
        System.out.println("size " + camera.cameraView.getWidth() + "x" + camera.cameraView.getHeight() + " icon " + icon(camera.timerButton) + " vs " + R.drawable.camera_btn_timer);
        swipe(camera.cameraView, 300, 50);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("filterIndex " + CameraDemoActivity.filterIndex + " config " + camera.cameraView.getFilterConfig());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("label " + camera.infoTextView.getVisibility() + " " + camera.infoTextView.getText());
        camera.findViewById(R.id.take_picture).performClick();
        waitFor(() -> "Take picture success!".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("broadcasts " + shadowOf(camera.getApplication()).getBroadcastIntents());
    }
}
