package mobo.andro.apps.camera.Camera.CameraGallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xtsq.qiyou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import mobo.andro.apps.camera.Camera.Gallery.FolderAdapter;

/** The camera's album: image albums and video folders from the media store, day groups, viewer and player. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The media store: an images and a video table with the columns the gallery reads. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            for (String table : new String[] {"images", "video"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT,"
                        + " _display_name TEXT, bucket_display_name TEXT, date_added INTEGER)");
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, "" + db.insert(uri.getPathSegments().get(1), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Writes a file dated 2024-month-day hour:00 (local time) and puts it into the media store. */
    private String add(Uri table, String bucket, String name, int month, int day, int hour, boolean exists) throws Exception {
        File file = new File(new File(context.getFilesDir(), bucket), name);
        Calendar date = Calendar.getInstance();
        date.set(2024, month, day, hour, 0, 0);
        if (exists) {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            file.setLastModified(date.getTimeInMillis());
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, bucket);
        values.put(MediaStore.MediaColumns.DATE_ADDED, date.getTimeInMillis() / 1000);
        context.getContentResolver().insert(table, values);
        return file.getPath();
    }

    private void addPictures() throws Exception {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        add(images, "Camera", "a.png", Calendar.JANUARY, 5, 10, true);
        add(images, "Camera", "b.png", Calendar.JANUARY, 5, 12, true);
        add(images, "Camera", "c.png", Calendar.MARCH, 7, 9, true);
        add(images, "Camera", "gone.png", Calendar.MARCH, 8, 9, false);
        add(images, "beach", "d.png", Calendar.FEBRUARY, 1, 9, true);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of each shown row of a list, per row the texts of its TextViews. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                texts.append(texts.length() > 0 && !text.isEmpty() ? " " : "").append(text);
            }
        }
        return texts.toString();
    }

    /** The picture an image view gets within 5 s, or null. */
    private static Object loaded(ImageView view) throws InterruptedException {
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return view.getDrawable();
    }

    /** A finger's tap on a list's row, as the list's item touch listeners see it. */
    private static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The folder strip (FolderAdapter renumbers its list's id, so it is found by place). */
    private static RecyclerView folderStrip(CameraGalleryActivity gallery) {
        return (RecyclerView) ((ViewGroup) gallery.findViewById(R.id.gallery_container).getParent()).getChildAt(0);
    }

    private static RecyclerView shownList(CameraGalleryActivity gallery) {
        return (RecyclerView) ((ViewGroup) gallery.findViewById(R.id.gallery_container)).getChildAt(0);
    }

    @Test
    public void listsImageAlbumsWithCounts() throws Exception {
        addPictures();
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "v.mp4", Calendar.MAY, 2, 9, true);
        CameraGalleryActivity gallery = Robolectric.buildActivity(CameraGalleryActivity.class).setup().get();
        idle();

        assertEquals(Arrays.asList("所有照片", "所有视频"), rows(folderStrip(gallery)));
        // names in case-insensitive order; the count is the album's rows in the media store
        assertEquals(Arrays.asList("beach 1", "Camera 4"), rows(shownList(gallery)));
        // covers: the newest picture, loaded by Glide off the main thread
        assertNotNull(loaded((ImageView) shownList(gallery).getChildAt(0).findViewById(R.id.image)));
        assertNotNull(loaded((ImageView) folderStrip(gallery).getChildAt(0).findViewById(R.id.item_image)));
    }

    @Test
    public void opensAnAlbumByDayAndAnImage() throws Exception {
        addPictures();
        CameraGalleryActivity gallery = Robolectric.buildActivity(CameraGalleryActivity.class).setup().get();
        idle();
        tap(shownList(gallery), 1);

        OpenGalleryItem album = next(gallery, OpenGalleryItem.class);
        assertEquals("Camera", album.getTitle().toString());
        RecyclerView days = album.findViewById(R.id.recycler_view);
        // newest day first; the missing file is left out
        assertEquals(Arrays.asList("2024.Mar.7 全选", "2024.Jan.5 全选"), rows(days));
        RecyclerView jan5 = days.getChildAt(1).findViewById(R.id.recycler_view_item);
        assertEquals(2, jan5.getChildCount());

        jan5.getChildAt(0).findViewById(R.id.thumb).performClick();
        assertEquals(new File(context.getFilesDir(), "Camera/b.png").getPath(), ShowImage.imagePath);
        ShowImage image = next(album, ShowImage.class);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) image.findViewById(R.id.image)).getDrawable();
        assertEquals(4, shown.getBitmap().getWidth());
    }

    @Test
    public void albumDaysOfTheSameNumberInOtherMonthsStayApart() throws Exception {
        addPictures();
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Camera", "e.png", Calendar.MARCH, 5, 9, true);
        CameraGalleryActivity gallery = Robolectric.buildActivity(CameraGalleryActivity.class).setup().get();
        idle();
        tap(shownList(gallery), 1);

        OpenGalleryItem album = next(gallery, OpenGalleryItem.class);
        assertEquals(Arrays.asList("2024.Mar.7 全选", "2024.Mar.5 全选", "2024.Jan.5 全选"),
                rows(album.findViewById(R.id.recycler_view)));
    }

    @Test
    public void listsVideoFoldersAndPlaysAVideo() throws Exception {
        Uri video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        add(video, "Movies", "v1.mp4", Calendar.MAY, 2, 9, true);
        String v2 = add(video, "Movies", "v2.mp4", Calendar.MAY, 3, 9, true);
        add(video, "Movies", "gone.mp4", Calendar.MAY, 4, 9, false);
        add(video, "DCIM", "v3.mp4", Calendar.JUNE, 1, 9, true);
        CameraGalleryActivity gallery = Robolectric.buildActivity(CameraGalleryActivity.class).setup().get();
        idle();

        RecyclerView folders = folderStrip(gallery);
        assertEquals(Arrays.asList("所有视频"), rows(folders));
        folders.getChildAt(0).performClick();
        idle();
        // the count leaves out missing files
        assertEquals(Arrays.asList("DCIM 1", "Movies 2"), rows(shownList(gallery)));
        tap(shownList(gallery), 1);

        OpenGalleryItem folder = next(gallery, OpenGalleryItem.class);
        RecyclerView days = folder.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("2024.May.3 全选", "2024.May.2 全选"), rows(days));
        ((RecyclerView) days.getChildAt(0).findViewById(R.id.recycler_view_item)).getChildAt(0)
                .findViewById(R.id.thumb).performClick();

        PlayVideo player = next(folder, PlayVideo.class);
        ShadowVideoView shadow = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(v2, shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void allPhotosFolderComesFirst() throws Exception {
        HashMap<String, List<Uri>> folders = new HashMap<>();
        for (String name : new String[] {"Camera", "所有照片", "DCIM", "123"}) {
            folders.put(name, Arrays.asList(Uri.fromFile(new File(add(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, "p.png", Calendar.MAY, 1, 9, true)))));
        }
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        FolderAdapter adapter = new FolderAdapter(context, folders);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            FolderAdapter.FolderViewHolder holder = adapter.onCreateViewHolder(list, i);
            adapter.onBindViewHolder(holder, i);
            names.add(texts(holder.itemView));
        }
        assertEquals(Arrays.asList("所有照片", "123", "Camera", "DCIM"), names);
    }
}
