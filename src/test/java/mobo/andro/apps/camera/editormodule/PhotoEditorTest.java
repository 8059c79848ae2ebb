package mobo.andro.apps.camera.editormodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.xtsq.qiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The editor as a collage cell opens it: a picture in inputBitmap, edits, done, outputBitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {

    static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    static PhotoEditor openEditor(Bitmap photo) {
        PhotoEditor.inputBitmap = photo;
        return Robolectric.buildActivity(PhotoEditor.class).setup().get();
    }

    /** Clicks one of PhotoEditor's buttons and runs the sub-editor it starts. */
    static <T extends Activity> T openSubEditor(PhotoEditor editor, int button, Class<T> type) {
        editor.findViewById(button).performClick();
        Intent started = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Hands the finished sub-editor's result back to PhotoEditor as Android would. */
    static void returnToEditor(PhotoEditor editor, Activity sub) {
        assertTrue(sub.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(started.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    /** Clicks done and checks the edited picture comes out with RESULT_OK. */
    static Bitmap done(PhotoEditor editor) {
        editor.findViewById(R.id.done).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        return PhotoEditor.outputBitmap;
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >>> shift) & 0xff, (actual >>> shift) & 0xff, 2);
        }
    }

    /** The overlay colour c over the base colour at the given alpha, as the overlay screen blends. */
    static int over(int base, int c, int alpha) {
        return Color.rgb((Color.red(c) * alpha + Color.red(base) * (255 - alpha)) / 255,
                (Color.green(c) * alpha + Color.green(base) * (255 - alpha)) / 255,
                (Color.blue(c) * alpha + Color.blue(base) * (255 - alpha)) / 255);
    }

    @Test
    public void overlayWithStrengthAndCompareComesBack() throws InterruptedException {
        Bitmap photo = solid(40, 30, Color.BLUE);
        PhotoEditor editor = openEditor(photo);
        OverlaysActivity overlays = openSubEditor(editor, R.id.btn_overlays, OverlaysActivity.class);
        ImageView image = overlays.findViewById(R.id.image);
        SeekBar seek = overlays.findViewById(R.id.seek);
        assertSame(photo, shown(image));
        assertEquals(View.INVISIBLE, seek.getVisibility());
        // The thumbnails are built in the background and set on the buttons afterwards.
        for (int i = 0; i < 200 && !(overlays.findViewById(R.id.o30).getBackground() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Bitmap thumb = ((BitmapDrawable) overlays.findViewById(R.id.o13).getBackground()).getBitmap();
        assertEquals(206, thumb.getWidth());
        assertColor(Color.WHITE, thumb.getPixel(0, 0));
        int o13 = BitmapFactory.decodeResource(overlays.getResources(), R.drawable.editor_o13).getPixel(0, 0);
        assertColor(over(Color.BLUE, o13, 80), thumb.getPixel(100, 100));

        overlays.findViewById(R.id.o13).performClick();
        assertEquals(View.VISIBLE, seek.getVisibility());
        assertColor(over(Color.BLUE, o13, 80), shown(image).getPixel(20, 15));
        seek.setProgress(200);
        Bitmap blended = shown(image);
        assertColor(over(Color.BLUE, o13, 200), blended.getPixel(20, 15));
        assertColor(Color.BLUE, photo.getPixel(20, 15));

        View compare = overlays.findViewById(R.id.compare);
        compare.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertSame(photo, shown(image));
        compare.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        assertSame(blended, shown(image));

        overlays.findViewById(R.id.done).performClick();
        returnToEditor(editor, overlays);
        assertSame(blended, shown(editor.imageView));
        assertSame(blended, done(editor));
    }

    /** Back from a sub-editor keeps the picture, even when an earlier one left a result. */
    @Test
    public void backFromSubEditorKeepsPicture() {
        Bitmap photo = solid(40, 30, Color.BLUE);
        PhotoEditor.editedImage = solid(2, 2, Color.RED);
        PhotoEditor editor = openEditor(photo);
        OverlaysActivity overlays = openSubEditor(editor, R.id.btn_overlays, OverlaysActivity.class);
        overlays.findViewById(R.id.btn_bck).performClick();
        returnToEditor(editor, overlays);
        assertSame(photo, done(editor));
    }

    /**
     * The overlay is stretched over the whole photo at the given alpha; its transparent pixels
     * leave the photo; neither input changes.
     */
    @Test
    public void overlayBlendPixels() {
        Bitmap photo = solid(40, 30, Color.BLUE);
        Bitmap overlay = solid(4, 4, Color.RED);
        overlay.setPixel(3, 3, Color.TRANSPARENT);
        OverlaysActivity overlays = openSubEditor(openEditor(photo), R.id.btn_overlays, OverlaysActivity.class);
        Bitmap none = overlays.blendOverlay(photo, overlay, 0);
        Bitmap full = overlays.blendOverlay(photo, overlay, 255);
        Bitmap half = overlays.blendOverlay(photo, overlay, 128);
        assertEquals(40, full.getWidth());
        assertEquals(30, full.getHeight());
        assertColor(Color.BLUE, none.getPixel(0, 0));
        assertColor(Color.RED, full.getPixel(0, 0));
        assertColor(Color.RED, full.getPixel(20, 12));
        assertColor(Color.BLUE, full.getPixel(38, 28));
        assertColor(over(Color.BLUE, Color.RED, 128), half.getPixel(10, 10));
        assertColor(Color.BLUE, photo.getPixel(0, 0));
        assertColor(Color.RED, overlay.getPixel(0, 0));
        assertNotSame(photo, none);
    }
}
