package mobo.andro.apps.camera.CollageMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.xtsq.qiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.util.storage.StoragePaths;

/** The main screen's saved pictures: list, share, delete until empty, dismiss. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedPicturesTest {

    static File savePng(String name, int color, long modified) throws Exception {
        File dir = new File(StoragePaths.getSaveDirPath());
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    static GalleryActivity openGallery() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_gallery).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GalleryActivity.class, next).setup().get();
    }

    static Dialog tapPicture(GalleryActivity gallery, int position) {
        RecyclerView list = gallery.findViewById(R.id.gallery_list);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return ShadowDialog.getLatestDialog();
    }

    static int shownColor(ImageView view) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void listShareAndDeleteUntilEmpty() throws Exception {
        // As on a device, the public Pictures folder lies in external storage.
        ShadowEnvironment.setExternalStorageDirectory(new File(StoragePaths.getSaveDirPath()).getParentFile().getParentFile().toPath());
        File old = savePng("Photo_1000.png", Color.RED, 1000_000L);
        File recent = savePng("Photo_2000.png", Color.BLUE, 2000_000L);
        new File(StoragePaths.getSaveDirPath(), "notes.txt").createNewFile();
        GalleryActivity gallery = openGallery();
        RecyclerView list = gallery.findViewById(R.id.gallery_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(Uri.fromFile(recent), gallery.imageUris.get(0));
        assertEquals(View.GONE, gallery.findViewById(R.id.txt_nopics).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, shownColor((ImageView) list.findViewHolderForAdapterPosition(0).itemView));

        // Dismiss changes nothing.
        Dialog options = tapPicture(gallery, 1);
        options.findViewById(R.id.btn_dismiss).performClick();
        assertFalse(options.isShowing());
        assertEquals(2, gallery.imageUris.size());

        // Share: the picture's screen, then the system chooser with the file as a granted content Uri.
        options = tapPicture(gallery, 1);
        options.findViewById(R.id.btn_share).performClick();
        assertFalse(options.isShowing());
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(old.getPath(), next.getStringExtra("uri"));
        assertTrue(next.getBooleanExtra("fromGallery", false));
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class, next).setup().get();
        assertEquals(Color.RED, shownColor(share.findViewById(R.id.share_image)));
        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.xtsq.qiyou.fileprovider", stream.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertNotNull(share.getContentResolver().openInputStream(stream));
        share.onBackPressed();
        assertTrue(share.isFinishing());
        assertEquals(null, shadowOf(share).getNextStartedActivity());

        // Delete until empty: the files go and the empty note shows.
        tapPicture(gallery, 0).findViewById(R.id.btn_delete).performClick();
        assertFalse(recent.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, gallery.findViewById(R.id.txt_nopics).getVisibility());
        tapPicture(gallery, 0).findViewById(R.id.btn_delete).performClick();
        assertFalse(old.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.txt_nopics).getVisibility());
        assertTrue(ShadowToast.getLatestToast() == null);
    }

    @Test
    public void deletingAMissingFileKeepsTheListAndSaysSo() throws Exception {
        File gone = savePng("Photo_3000.png", Color.GREEN, 3000_000L);
        GalleryActivity gallery = openGallery();
        assertTrue(gone.delete());
        Dialog options = tapPicture(gallery, 0);
        options.findViewById(R.id.btn_delete).performClick();
        assertFalse(options.isShowing());
        assertEquals(1, gallery.imageUris.size());
        assertEquals(gallery.getString(R.string.del_error_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(GalleryActivity.deleteImage(gallery, Uri.fromFile(gone)));

        // With no save folder at all the list is empty.
        new File(StoragePaths.getSaveDirPath()).delete();
        assertEquals(View.VISIBLE, openGallery().findViewById(R.id.txt_nopics).getVisibility());
    }
}
