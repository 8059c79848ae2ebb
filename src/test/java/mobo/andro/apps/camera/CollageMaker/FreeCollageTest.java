package mobo.andro.apps.camera.CollageMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.xtsq.qiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.util.storage.StoragePaths;
import mobo.andro.apps.camera.Camera.CameraGallery.ShowImage;
import mobo.andro.apps.camera.CollageMaker.collage.CollageFragmentGroups;

/** The collage screen after the picker: templates of the page, border, corners, filter, background, save, back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeCollageTest {
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** From the main screen's collage entry, picks n photos and opens the screen that follows. */
    static FreeCollageActivity openCollage(int n, int[] colors) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_collage).performClick();
        ImageGalleryActivity picker = Robolectric.buildActivity(ImageGalleryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            File file = new File(main.getCacheDir(), "pick" + i + ".png");
            Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            b.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (clip == null) {
                clip = ClipData.newRawUri("", Uri.fromFile(file));
            } else {
                clip.addItem(new ClipData.Item(Uri.fromFile(file)));
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, result);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(FreeCollageActivity.class.getName(), next.getComponent().getClassName());
        FreeCollageActivity collage = Robolectric.buildActivity(FreeCollageActivity.class, next).setup().get();
        idle(2000);
        return collage;
    }

    static <T extends View> T find(View root, String name) {
        return root.findViewById(root.getResources().getIdentifier(name, "id", "com.xtsq.qiyou"));
    }

    static Fragment shownTemplate(FreeCollageActivity collage) {
        return collage.getFragmentManager().findFragmentById(R.id.collage_container);
    }

    static int shownColor(ImageView view) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static Bitmap background(FreeCollageActivity collage) {
        return ((BitmapDrawable) collage.backgroundView.getDrawable()).getBitmap();
    }

    static int[] centreIn(View view, View ancestor) {
        int[] a = new int[2];
        int[] b = new int[2];
        view.getLocationInWindow(a);
        ancestor.getLocationInWindow(b);
        return new int[]{a[0] - b[0] + view.getWidth() / 2, a[1] - b[1] + view.getHeight() / 2};
    }

    static void clickItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(500);
    }

    @Test
    public void pickedPhotosOfferTheTemplatesOfTheirPage() throws Exception {
        FreeCollageActivity collage = openCollage(3, COLORS);
        Fragment[] page = CollageFragmentGroups.fragmentsForPage(3);
        RecyclerView pages = collage.findViewById(R.id.page_list);
        assertEquals(page.length, pages.getAdapter().getItemCount());
        assertEquals(View.GONE, collage.progressView.getVisibility());
        // The list's pictures are the display-only templates with the photos in them.
        ImageView first = (ImageView) pages.findViewHolderForAdapterPosition(0).itemView;
        Bitmap picture = ((BitmapDrawable) first.getDrawable()).getBitmap();
        assertEquals(Color.RED, picture.getPixel(picture.getWidth() / 4, picture.getHeight() / 4));
        assertEquals(0, collage.previewContainer.getChildCount());

        for (int i = 0; i < page.length; i++) {
            clickItem(pages, i);
            Fragment shown = shownTemplate(collage);
            assertEquals(page[i].getClass(), shown.getClass());
            assertFalse(shown.getArguments().getBoolean("forShowOffOnly"));
            for (int n = 1; n <= 3; n++) {
                assertEquals(shown.getClass() + " img" + n, COLORS[n - 1], shownColor(find(shown.getView(), "img" + n)));
            }
            View item = pages.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(collage.getColor(R.color.selectedItem), ((ColorDrawable) item.getBackground()).getColor());
        }
    }

    @Test
    public void borderCornersFilterAndStrength() throws Exception {
        FreeCollageActivity collage = openCollage(3, COLORS);
        View template = shownTemplate(collage).getView();
        ((SeekBar) collage.findViewById(R.id.seek_border)).setProgress(20);
        ((SeekBar) collage.findViewById(R.id.seek_corner)).setProgress(15);
        idle(500);
        View frame = find(template, "fl1");
        assertEquals(CollageUtils.dpToPx(collage, 20), ((RelativeLayout.LayoutParams) frame.getLayoutParams()).leftMargin);
        Bitmap drawn = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(drawn));
        assertEquals(0, Color.alpha(drawn.getPixel(1, 1)));

        ViewGroup filters = collage.findViewById(R.id.filter_row);
        assertEquals(MainActivity.filterConfigs.length, filters.getChildCount());
        filters.getChildAt(1).performClick();
        idle(500);
        int grey = shownColor(find(template, "img1"));
        assertTrue(Integer.toHexString(grey), Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        ((SeekBar) collage.findViewById(R.id.seek_filter)).setProgress(0);
        idle(500);
        assertEquals(Color.RED, shownColor(find(template, "img1")));
    }

    @Test
    public void backgroundPatternWithSeekBarThenPickedColour() throws Exception {
        FreeCollageActivity collage = openCollage(3, COLORS);
        int side = MainActivity.collageSize;
        clickItem(collage.findViewById(R.id.pattern_list), 2);
        Bitmap shown = background(collage);
        assertTrue(shown.sameAs(BitmapUtils.createBitmap(collage, 2, side, side, 50)));
        collage.seekBar.setProgress(10);
        shown = background(collage);
        assertTrue(shown.sameAs(BitmapUtils.createBitmap(collage, 2, side, side, 10)));
        assertFalse(shown.sameAs(BitmapUtils.createBitmap(collage, 1, side, side, 10)));

        // The colour picker: a touch in its saturation/brightness square, then OK.
        collage.findViewById(R.id.btn_color).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        idle(100);
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth() * 0.9f, square.getHeight() * 0.1f, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        int colour = ((ColorDrawable) collage.backgroundView.getBackground()).getColor();
        assertTrue(Integer.toHexString(colour), Color.red(colour) > 200 && Color.green(colour) < 60);
        assertEquals(colour, collage.backgroundColor);
        assertNull(background(collage));
        // The pattern is cleared: no item marked, and the seek bar draws nothing more.
        RecyclerView patterns = collage.findViewById(R.id.pattern_list);
        assertEquals(0, ((ColorDrawable) patterns.findViewHolderForAdapterPosition(2).itemView.getBackground()).getColor());
        collage.seekBar.setProgress(80);
        assertNull(background(collage));
    }

    @Test
    public void saveWritesTheCollageAsShownAndOpensIt() throws Exception {
        FreeCollageActivity collage = openCollage(2, new int[]{Color.GREEN, Color.BLUE});
        clickItem(collage.findViewById(R.id.pattern_list), 0);
        ((SeekBar) collage.findViewById(R.id.seek_border)).setProgress(20);
        idle(500);
        View template = shownTemplate(collage).getView();
        View area = collage.findViewById(R.id.collage_container);
        Bitmap background = background(collage);

        long before = System.currentTimeMillis();
        collage.findViewById(R.id.btn_save).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertFalse(progress.isShowing());

        File saved = new File(collage.savedImagePath);
        assertEquals(new File(StoragePaths.getSaveDirPath()), saved.getParentFile());
        assertTrue(saved.getName(), saved.getName().matches("Photo_\\d+\\.png"));
        long millis = Long.parseLong(saved.getName().replaceAll("\\D", ""));
        assertTrue(millis >= before && millis <= System.currentTimeMillis());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(MainActivity.collageSize, png.getWidth());
        assertEquals(MainActivity.collageSize, png.getHeight());
        for (int n = 1; n <= 2; n++) {
            int[] c = centreIn(find(template, "fl" + n), area);
            assertEquals("img" + n, n == 1 ? Color.GREEN : Color.BLUE, png.getPixel(c[0], c[1]));
        }
        int edge = CollageUtils.dpToPx(collage, 10);
        assertEquals(background.getPixel(edge, png.getHeight() / 2), png.getPixel(edge, png.getHeight() / 2));
        assertEquals(background.getPixel(png.getWidth() / 2, edge), png.getPixel(png.getWidth() / 2, edge));

        Intent open = shadowOf(collage).getNextStartedActivity();
        assertEquals(ShowImage.class.getName(), open.getComponent().getClassName());
        assertEquals(saved.getPath(), ShowImage.imagePath);
        ShowImage show = Robolectric.buildActivity(ShowImage.class, open).setup().get();
        Bitmap opened = ((BitmapDrawable) ((ImageView) show.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertTrue(opened.sameAs(png));
    }

    @Test
    public void backAsksFirst() throws Exception {
        FreeCollageActivity collage = openCollage(1, COLORS);
        collage.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(ask.isShowing());
        assertFalse(collage.isFinishing());
        collage.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(collage.isFinishing());
    }
}
