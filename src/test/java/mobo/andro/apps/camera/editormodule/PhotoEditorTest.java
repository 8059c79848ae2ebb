package mobo.andro.apps.camera.editormodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.xtsq.qiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;
import mobo.andro.apps.camera.CollageMaker.MainActivity;
import mobo.andro.apps.camera.CollageMaker.collage.CollageFragment;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/** The editor as a collage cell opens it: a picture in inputBitmap, edits, done, outputBitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Instrumented, GPUImage's native pixel read (a JNI library for Android only) is a no-op here.
@Config(instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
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

    /**
     * Each effect button shows its GPUImage filter and the seek bar sets its strength. The host has
     * no GL: this test plays the GL thread's frames so that done's capture() returns, and the
     * captured pixels stay blank.
     */
    @Test
    public void eachEffectWithStrengthComesBack() throws Exception {
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        PhotoEditor editor = openEditor(solid(40, 30, Color.BLUE));
        EffectsActivity effects = openSubEditor(editor, R.id.btn_effects, EffectsActivity.class);
        Object[][] buttons = {
                {R.id.effect_bulge, GPUImageBulgeDistortionFilter.class}, {R.id.effect_color_balance, GPUImageColorBalanceFilter.class},
                {R.id.effect_false_color, GPUImageFalseColorFilter.class}, {R.id.effect_levels, GPUImageLevelsFilter.class},
                {R.id.effect_monochrome, GPUImageMonochromeFilter.class}, {R.id.effect_rgb, GPUImageRGBFilter.class},
                {R.id.effect_rgb_dilation, GPUImageRGBDilationFilter.class}, {R.id.effect_swirl, GPUImageSwirlFilter.class},
                {R.id.effect_tone_curve, GPUImageToneCurveFilter.class}, {R.id.effect_toon, GPUImageToonFilter.class},
                {R.id.effect_vignette, GPUImageVignetteFilter.class}, {R.id.effect_white_balance, GPUImageWhiteBalanceFilter.class},
                {R.id.effect_exposure, GPUImageExposureFilter.class}};
        for (Object[] b : buttons) {
            effects.findViewById((Integer) b[0]).performClick();
            assertEquals(b[1], effects.imageView.getFilter().getClass());
            assertEquals(b[1] != GPUImageRGBDilationFilter.class, effects.activeEffect != null);
        }
        ((SeekBar) effects.findViewById(R.id.seek)).setProgress(75);
        Field exposure = GPUImageExposureFilter.class.getDeclaredField("exposure");
        exposure.setAccessible(true);
        assertEquals(1.0f, exposure.getFloat(effects.imageView.getFilter()), 0.001f);

        final GPUImageRenderer renderer = effects.imageView.getGPUImage().getRenderer();
        final AtomicBoolean drawing = new AtomicBoolean(true);
        Thread glThread = new Thread(new Runnable() {
            public void run() {
                while (drawing.get()) {
                    renderer.onDrawFrame(null);
                    SystemClock.sleep(5);
                }
            }
        });
        glThread.start();
        effects.findViewById(R.id.done).performClick();
        drawing.set(false);
        glThread.join();
        Bitmap rendered = PhotoEditor.editedImage;
        assertEquals(effects.imageView.getWidth() * 30, rendered.getHeight() * 40);
        returnToEditor(editor, effects);
        assertSame(rendered, done(editor));
    }

    /** Each aspect button locks the crop window to its ratio and marks itself; done crops. */
    @Test
    public void cropAtEachAspectComesBack() {
        PhotoEditor editor = openEditor(solid(400, 300, Color.BLUE));
        int[][] aspects = {{R.id.aspect_5x3, 5, 3}, {R.id.aspect_5x4, 5, 4}, {R.id.aspect_5x6, 5, 6},
                {R.id.aspect_5x7, 5, 7}, {R.id.aspect_9x16, 9, 16}};
        for (int[] aspect : aspects) {
            CropActivity crop = openSubEditor(editor, R.id.btn_crop, CropActivity.class);
            crop.findViewById(R.id.aspect_9x16).performClick();
            crop.findViewById(aspect[0]).performClick();
            for (int[] other : aspects) {
                Bitmap background = ((BitmapDrawable) crop.findViewById(other[0]).getBackground()).getBitmap();
                assertColor(other == aspect ? 0xFFFF9800 : 0xFF424242, background.getPixel(0, 0));
            }
            crop.findViewById(R.id.done).performClick();
            returnToEditor(editor, crop);
            Bitmap cropped = PhotoEditor.bitmap;
            assertEquals((float) aspect[1] / aspect[2], (float) cropped.getWidth() / cropped.getHeight(), 0.03f);
        }
        assertSame(PhotoEditor.bitmap, done(editor));
    }

    /** A collage cell's popup edit entry opens the editor; the cropped picture comes back into it. */
    @Test
    public void editedPictureComesBackIntoCollageCell() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ImageGalleryActivity.selectedBitmaps.clear();
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            ImageGalleryActivity.selectedBitmaps.add(solid(300, 200, color));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout box = new FrameLayout(host);
        box.setId(View.generateViewId());
        host.setContentView(box);
        host.getFragmentManager().beginTransaction().add(box.getId(), CollageFragment.newInstance(false)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View cell = host.findViewById(R.id.img2);
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 100}) {
            cell.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
            cell.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.delete).performClick();

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(733, started.requestCode);
        assertColor(Color.GREEN, PhotoEditor.inputBitmap.getPixel(0, 0));
        PhotoEditor editor = Robolectric.buildActivity(PhotoEditor.class, started.intent).setup().get();
        CropActivity crop = openSubEditor(editor, R.id.btn_crop, CropActivity.class);
        crop.findViewById(R.id.aspect_5x3).performClick();
        crop.findViewById(R.id.done).performClick();
        returnToEditor(editor, crop);
        done(editor);
        shadowOf(host).receiveResult(started.intent, shadowOf(editor).getResultCode(), null);

        Bitmap inCell = ImageGalleryActivity.selectedBitmaps.get(1);
        assertEquals(5f / 3, (float) inCell.getWidth() / inCell.getHeight(), 0.03f);
        assertColor(Color.GREEN, inCell.getPixel(0, 0));
        assertEquals(200, ImageGalleryActivity.selectedBitmaps.get(0).getHeight());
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
