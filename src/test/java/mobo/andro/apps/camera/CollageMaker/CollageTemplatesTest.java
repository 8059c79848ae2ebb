package mobo.andro.apps.camera.CollageMaker;

import static mobo.andro.apps.camera.CollageMaker.CollageTest.assertBorders;
import static mobo.andro.apps.camera.CollageMaker.CollageTest.find;
import static mobo.andro.apps.camera.CollageMaker.CollageTest.idle;
import static mobo.andro.apps.camera.CollageMaker.CollageTest.rectIn;
import static mobo.andro.apps.camera.CollageMaker.CollageTest.shownColor;
import static mobo.andro.apps.camera.CollageMaker.CollageTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobo.andro.apps.camera.CollageMaker.collage.*;

/** The pages of templates, and the 14 templates that were missing from the first commit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTemplatesTest {

    static final Class<?>[] NEW_TEMPLATES = {
            CollageTemplate32Fragment.class, CollageTemplate50Fragment.class, CollageTemplate51Fragment.class,
            CollageTemplate46Fragment.class, CollageTemplate22Fragment.class, CollageTemplate04Fragment.class,
            CollageHost.class, CollageTemplate35Fragment.class, CollageTemplate36Fragment.class,
            CollageLayoutFragment.class, CollageFragmentA.class, CollageTemplate29Fragment.class,
            CollageTemplate40Fragment.class, CollageTemplate41Fragment.class};
    static final int[] CELLS = {1, 2, 2, 3, 4, 5, 5, 6, 6, 6, 7, 9, 10, 10};
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
            Color.MAGENTA, 0xFF884400, 0xFF004488, 0xFF448800, 0xFF880044};

    int side;

    @Before
    public void pickTenPhotos() {
        Robolectric.buildActivity(MainActivity.class).setup();
        side = MainActivity.collageSize;
        ImageGalleryActivity.selectedBitmaps.clear();
        for (int color : COLORS) {
            Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(color);
            ImageGalleryActivity.selectedBitmaps.add(b);
        }
    }

    static int cells(View root) {
        int n = 0;
        while (find(root, "img" + (n + 1)) != null) {
            n++;
        }
        return n;
    }

    @Test
    public void everyPageGivesItsTemplatesAsPreviews() {
        int[] counts = {1, 2, 6, 10, 16, 7, 2, 2, 2, 4};
        Set<Class<?>> all = new HashSet<>();
        for (int page = 1; page <= 10; page++) {
            Fragment[] fragments = CollageFragmentGroups.fragmentsForPage(page);
            assertEquals("page " + page, counts[page - 1], fragments.length);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LinearLayout list = new LinearLayout(activity);
            activity.setContentView(list);
            for (Fragment fragment : fragments) {
                assertTrue(fragment.getClass().getSimpleName(), all.add(fragment.getClass()));
                FrameLayout box = new FrameLayout(activity);
                box.setId(View.generateViewId());
                list.addView(box, new LinearLayout.LayoutParams(side, side));
                activity.getFragmentManager().beginTransaction().add(box.getId(), fragment).commitNow();
            }
            idle();
            for (Fragment fragment : fragments) {
                String name = fragment.getClass().getSimpleName();
                View root = fragment.getView();
                assertEquals(name, page, cells(root));
                for (int n = 1; n <= page; n++) {
                    ImageView cell = find(root, "img" + n);
                    assertEquals(name + " img" + n, COLORS[n - 1], shownColor(cell));
                    assertEquals(name, ImageView.ScaleType.CENTER_CROP, cell.getScaleType());
                    assertFalse(name, cell.hasOnClickListeners());
                }
            }
        }
        assertEquals(52, all.size());
        assertEquals(0, CollageFragmentGroups.fragmentsForPage(0).length);
        assertEquals(0, CollageFragmentGroups.fragmentsForPage(11).length);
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

    static List<int[]> rects(List<View> frames, View square) {
        List<int[]> r = new ArrayList<>();
        for (View frame : frames) {
            r.add(rectIn(frame, square));
        }
        return r;
    }

    @Test
    public void newTemplatesShowPicksAndTakeBorderCornersFilterAndDividerDrags() throws Exception {
        int p = CollageUtils.dpToPx(org.robolectric.RuntimeEnvironment.getApplication(), 10);
        for (int t = 0; t < NEW_TEMPLATES.length; t++) {
            String name = NEW_TEMPLATES[t].getSimpleName();
            Fragment fragment = host(NEW_TEMPLATES[t]);
            View root = fragment.getView();
            View square = find(root, "main_rel");
            assertEquals(name, side, square.getWidth());
            assertEquals(name, side, square.getHeight());
            assertEquals(name, CELLS[t], cells(root));
            CollageListener listener = (CollageListener) fragment;
            listener.setPadding(10);
            listener.setCornerRadius(12);
            idle();
            List<View> frames = new ArrayList<>();
            for (int n = 1; n <= CELLS[t]; n++) {
                ImageView cell = find(root, "img" + n);
                assertEquals(name + " img" + n, COLORS[n - 1], shownColor(cell));
                assertTrue(name, cell.hasOnClickListeners());
                View frame = find(root, "fl" + n);
                Bitmap drawn = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
                frame.draw(new Canvas(drawn));
                assertEquals(name + " fl" + n + " corner", 0, Color.alpha(drawn.getPixel(0, 0)));
                assertEquals(name + " fl" + n + " centre", 255, Color.alpha(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2)));
                frames.add(frame);
            }
            assertBorders(name, frames, square, p);

            listener.setFilterConfig("@adjust saturation 0");
            idle();
            int grey = shownColor(find(root, "img" + CELLS[t]));
            assertTrue(name, Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
            listener.setFilterProgress(0f);
            idle();
            assertEquals(name, COLORS[0], shownColor(find(root, "img1")));

            // Each divider dragged 12 px moves one frame edge on each of its sides by 12; a drag past its panes is dropped.
            for (int d = 1; find(root, "div" + d) != null; d++) {
                View div = find(root, "div" + d);
                boolean across = div.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT;
                int axis = across ? 0 : 1;
                List<int[]> before = rects(frames, square);
                float at = across ? div.getX() : div.getY();
                touch(div, MotionEvent.ACTION_DOWN, 5, 5);
                touch(div, MotionEvent.ACTION_MOVE, across ? 17 : 5, across ? 5 : 17);
                touch(div, MotionEvent.ACTION_MOVE, across ? 17 + side : 5, across ? 5 : 17 + side);
                touch(div, MotionEvent.ACTION_UP, 5, 5);
                idle();
                assertEquals(name + " div" + d, at + 12, across ? div.getX() : div.getY(), 0.01);
                List<int[]> after = rects(frames, square);
                int ends = 0;
                int starts = 0;
                for (int f = 0; f < frames.size(); f++) {
                    ends += after.get(f)[axis + 2] - before.get(f)[axis + 2] == 12 ? 1 : 0;
                    starts += after.get(f)[axis] - before.get(f)[axis] == 12 ? 1 : 0;
                }
                assertTrue(name + " div" + d, ends > 0 && starts > 0);
            }
        }
        assertNull(find(host(CollageTemplate32Fragment.class).getView(), "div1"));
    }
}
