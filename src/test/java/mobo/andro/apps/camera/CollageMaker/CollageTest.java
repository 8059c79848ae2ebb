package mobo.andro.apps.camera.CollageMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.xtsq.qiyou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobo.andro.apps.camera.CollageMaker.collage.*;

/** Picking photos from the main screen's collage entry, and the 38 templates editing them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

    static final Class<?>[] TEMPLATES = {
            CollageFragment.class, CollageFragment2.class, CollageFragment3.class, CollageFragment4.class,
            CollageFragment5.class, CollageFragment6.class, CollageFragment7.class, CollageFragment8.class,
            CollageFragment9.class, CollageFragment10.class, CollageFragment11.class, CollageFragment12.class,
            CollageFragment13.class, CollageFragment14.class, CollageFragment15.class, CollageFragment16.class,
            CollageFragment17.class, CollageFragment18.class, CollageFragment19.class, CollageFragment20.class,
            CollageFragment21.class, CollageFragment22.class, CollageFragment23.class, CollageFragment24.class,
            CollageFragment25.class, CollageFragment26.class, CollageFragment27.class, CollageFragment28.class,
            CollageFragment29.class, CollageFragment30.class, CollageFragment31.class, CollageFragment32.class,
            CollageFragment33.class, CollageFragment34.class, CollageFragment35.class, CollageFragment36.class,
            CollageLayoutFragment2.class, CollageTemplate45Fragment.class};

    MainActivity main;
    int side;

    @Before
    public void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        side = MainActivity.collageSize;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Uri pngFile(String name, int w, int h, int color) throws IOException {
        File file = new File(main.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (w == 0) {
                out.write("not a picture".getBytes());
            } else {
                Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                b.eraseColor(color);
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return Uri.fromFile(file);
    }

    static int shownColor(ImageView view) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static boolean touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        return view.dispatchTouchEvent(event);
    }

    @Test
    public void collageEntryPicksPhotosDecodedToTheCollageSide() throws IOException {
        main.findViewById(R.id.btn_collage).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), started.getComponent().getClassName());
        ImageGalleryActivity picker = Robolectric.buildActivity(ImageGalleryActivity.class, started).setup().get();
        ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", pick.getType());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // A wide picture is scaled to the collage side, a small one is kept, a broken one is skipped.
        ClipData clip = ClipData.newRawUri("", pngFile("wide.png", side * 4, side * 2, Color.RED));
        clip.addItem(new ClipData.Item(pngFile("broken.png", 0, 0, 0)));
        clip.addItem(new ClipData.Item(pngFile("small.png", 30, 50, Color.BLUE)));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, result);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<Bitmap> picked = ImageGalleryActivity.selectedBitmaps;
        assertEquals(2, picked.size());
        assertEquals(side, picked.get(0).getWidth());
        assertEquals(side / 2, picked.get(0).getHeight());
        assertEquals(Color.RED, picked.get(0).getPixel(1, 1));
        assertEquals(30, picked.get(1).getWidth());
        assertEquals(50, picked.get(1).getHeight());

        try {
            CollageUtils.decodeScaledBitmap(Uri.fromFile(new File(main.getCacheDir(), "gone.png")), main, side);
            fail("a missing file must throw");
        } catch (IOException expected) {
        }
        // Fit: the largest box of the picture's shape inside the cell.
        assertArrayEquals(new int[]{100, 50}, CollageUtils.computeFitSize(400, 200, 100, 100));
        assertArrayEquals(new int[]{50, 100}, CollageUtils.computeFitSize(200, 400, 100, 100));
        assertArrayEquals(new int[]{90, 60}, CollageUtils.computeFitSize(30, 20, 100, 60));
    }

    static void assertArrayEquals(int[] expected, int[] actual) {
        org.junit.Assert.assertArrayEquals(expected, actual);
    }

    Fragment host(Class<?> template) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        box.setId(View.generateViewId());
        activity.setContentView(box);
        Fragment fragment = (Fragment) template.getMethod("newInstance", boolean.class).invoke(null, false);
        activity.getFragmentManager().beginTransaction().add(box.getId(), fragment).commitNow();
        idle();
        return fragment;
    }

    static <T extends View> T find(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", "com.xtsq.qiyou");
        return root.findViewById(id);
    }

    static int[] rectIn(View view, View ancestor) {
        int[] a = new int[2];
        int[] b = new int[2];
        view.getLocationInWindow(a);
        ancestor.getLocationInWindow(b);
        return new int[]{a[0] - b[0], a[1] - b[1], a[0] - b[0] + view.getWidth(), a[1] - b[1] + view.getHeight()};
    }

    /** Each side of a frame lies the border width from the square's edge or from a neighbour frame. */
    static void assertBorders(String template, List<View> frames, View square, int p) {
        for (View frame : frames) {
            int[] r = rectIn(frame, square);
            for (int s = 0; s < 4; s++) {
                int edge = s < 2 ? r[s] : square.getWidth() - r[s];
                boolean ok = Math.abs(edge - p) <= 3;
                for (View other : frames) {
                    int[] o = rectIn(other, square);
                    boolean overlap = s % 2 == 0 ? o[1] < r[3] && r[1] < o[3] : o[0] < r[2] && r[0] < o[2];
                    int gap = s < 2 ? r[s] - o[s + 2] : o[s - 2] - r[s];
                    ok |= other != frame && overlap && Math.abs(gap - p) <= 3;
                }
                assertTrue(template + " " + frame.getResources().getResourceEntryName(frame.getId())
                        + " side " + s + " at " + r[s], ok);
            }
        }
    }

    @Test
    public void everyTemplateShowsPicksWithBorderCornersAndFilter() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
                Color.MAGENTA, 0xFF884400, 0xFF004488, 0xFF448800, 0xFF880044};
        ImageGalleryActivity.selectedBitmaps.clear();
        for (int color : colors) {
            Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(color);
            ImageGalleryActivity.selectedBitmaps.add(b);
        }
        int p = CollageUtils.dpToPx(main, 10);
        for (Class<?> template : TEMPLATES) {
            String name = template.getSimpleName();
            Fragment fragment = host(template);
            View root = fragment.getView();
            View square = find(root, "main_rel");
            assertEquals(name, side, square.getWidth());
            assertEquals(name, side, square.getHeight());
            CollageListener listener = (CollageListener) fragment;
            listener.setPadding(10);
            listener.setCornerRadius(12);
            idle();
            List<View> frames = new ArrayList<>();
            for (int n = 1; find(root, "img" + n) != null; n++) {
                ImageView cell = find(root, "img" + n);
                assertEquals(name + " img" + n, colors[n - 1], shownColor(cell));
                View frame = find(root, "fl" + n);
                assertTrue(name + " fl" + n, frame.getWidth() > p && frame.getHeight() > p);
                Bitmap drawn = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
                frame.draw(new Canvas(drawn));
                assertEquals(name + " fl" + n + " corner", 0, Color.alpha(drawn.getPixel(0, 0)));
                assertEquals(name + " fl" + n + " centre", 255, Color.alpha(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2)));
                frames.add(frame);
            }
            assertTrue(name, frames.size() >= 3);
            assertBorders(name, frames, square, p);

            ImageView first = find(root, "img1");
            listener.setFilterConfig("@adjust saturation 0");
            idle();
            int grey = shownColor(first);
            assertTrue(name + " " + Integer.toHexString(grey), Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
            ImageView last = find(root, "img" + frames.size());
            int lastGrey = shownColor(last);
            assertEquals(name, Color.red(lastGrey), Color.blue(lastGrey));
            listener.setFilterProgress(0f);
            idle();
            assertEquals(name, colors[0], shownColor(first));
        }
    }

    @Test
    public void dragPictureInItsFrameAndDividers() throws Exception {
        ImageGalleryActivity.selectedBitmaps.clear();
        for (int i = 0; i < 4; i++) {
            ImageGalleryActivity.selectedBitmaps.add(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        }
        View root = host(CollageFragment.class).getView();
        ImageView picture = find(root, "img1");
        float x0 = picture.getTranslationX();
        float y0 = picture.getTranslationY();
        assertTrue(touch(picture, MotionEvent.ACTION_DOWN, 10, 10));
        touch(picture, MotionEvent.ACTION_MOVE, 30, 25);
        touch(picture, MotionEvent.ACTION_UP, 30, 25);
        assertEquals(x0 + 20, picture.getTranslationX(), 0.01);
        assertEquals(y0 + 15, picture.getTranslationY(), 0.01);

        // div1 between the columns: dragging it 30 px right widens the left column by 30.
        RelativeLayout left = find(root, "rl1");
        RelativeLayout right = find(root, "rl2");
        View div = find(root, "div1");
        int leftWidth = left.getLayoutParams().width;
        int rightWidth = right.getLayoutParams().width;
        float divX = div.getX();
        touch(div, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(main.getColor(R.color.divColor), ((android.graphics.drawable.ColorDrawable) div.getBackground()).getColor());
        touch(div, MotionEvent.ACTION_MOVE, 35, 5);
        touch(div, MotionEvent.ACTION_UP, 35, 5);
        assertEquals(leftWidth + 30, left.getLayoutParams().width);
        assertEquals(rightWidth - 30, right.getLayoutParams().width);
        assertEquals(divX + 30, div.getX(), 0.01);
        assertEquals(Color.TRANSPARENT, ((android.graphics.drawable.ColorDrawable) div.getBackground()).getColor());

        // div2 splits the left column; a move that would take it below the column is dropped,
        // and resizes no other pair.
        RelativeLayout top = find(root, "rl3");
        View div2 = find(root, "div2");
        int topHeight = top.getLayoutParams().height;
        float y = div2.getY();
        touch(div2, MotionEvent.ACTION_DOWN, 5, 0);
        touch(div2, MotionEvent.ACTION_MOVE, 25, side);
        assertEquals(topHeight, top.getLayoutParams().height);
        assertEquals(leftWidth + 30, left.getLayoutParams().width);
        assertEquals(y, div2.getY(), 0.01);
        touch(div2, MotionEvent.ACTION_MOVE, 5, 20);
        assertEquals(topHeight + 20, top.getLayoutParams().height);
        assertEquals(y + 20, div2.getY(), 0.01);
    }

    @Test
    public void emptyCellPicksAndDoubleTapReplaces() throws Exception {
        ImageGalleryActivity.selectedBitmaps.clear();
        for (int color : new int[]{Color.RED, Color.GREEN}) {
            Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(color);
            ImageGalleryActivity.selectedBitmaps.add(b);
        }
        Fragment fragment = host(CollageFragment.class);
        Activity activity = fragment.getActivity();
        View root = fragment.getView();
        ImageView empty = find(root, "img3");
        assertEquals(null, empty.getDrawable());

        empty.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(533, chooser.requestCode);
        Intent picked = new Intent().setData(pngFile("blue.png", 30, 20, Color.BLUE));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        idle();
        assertEquals(3, ImageGalleryActivity.selectedBitmaps.size());
        assertEquals(Color.BLUE, shownColor(empty));

        ImageView first = find(root, "img1");
        for (int i = 0; i < 2; i++) {
            touch(first, MotionEvent.ACTION_DOWN, 10, 10);
            touch(first, MotionEvent.ACTION_UP, 10, 10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue("double tap shows the popup", popup != null && popup.isShowing());
        popup.getContentView().findViewById(R.id.open).performClick();
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(633, chooser.requestCode);
        picked = new Intent().setData(pngFile("cyan.png", 30, 20, Color.CYAN));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        idle();
        assertEquals(Color.CYAN, ImageGalleryActivity.selectedBitmaps.get(0).getPixel(0, 0));
        assertEquals(Color.CYAN, shownColor(first));
    }

    @Test
    public void aLaterEmptyCellKeepsItsIndexAndThePopupShowsAtTheTap() throws Exception {
        ImageGalleryActivity.selectedBitmaps.clear();
        Bitmap red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ImageGalleryActivity.selectedBitmaps.add(red);
        Fragment fragment = host(CollageFragment.class);
        Activity activity = fragment.getActivity();
        View root = fragment.getView();
        ImageView third = find(root, "img3");
        third.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(pngFile("blue.png", 30, 20, Color.BLUE)));
        idle();
        assertEquals(3, ImageGalleryActivity.selectedBitmaps.size());
        assertEquals(null, ImageGalleryActivity.selectedBitmaps.get(1));
        assertEquals(Color.BLUE, ImageGalleryActivity.selectedBitmaps.get(2).getPixel(0, 0));

        int[] square = new int[2];
        find(root, "main_rel").getLocationOnScreen(square);
        assertTrue(square[1] > 0);
        for (int i = 0; i < 2; i++) {
            touch(third, MotionEvent.ACTION_DOWN, 10, 10);
            touch(third, MotionEvent.ACTION_UP, 10, 10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        assertEquals(10, at.x);
        assertEquals(10, at.y);

        // Replacing the picture keeps one GL surface per filled cell.
        ViewGroup surfaces = find(root, "glview_container");
        assertEquals(2, surfaces.getChildCount());
        popup.getContentView().findViewById(R.id.open).performClick();
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(pngFile("cyan.png", 30, 20, Color.CYAN)));
        idle();
        assertEquals(Color.CYAN, ImageGalleryActivity.selectedBitmaps.get(2).getPixel(0, 0));
        assertEquals(Color.CYAN, shownColor(third));
        assertEquals(2, surfaces.getChildCount());
    }
}
