package mobo.andro.apps.camera.CollageMaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xtsq.qiyou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.storage.StoragePaths;

/**
 * The saved pictures (the pictures in the app's save folder), newest first. A tap on one opens
 * its options: share, delete or dismiss. With no pictures, txt_nopics shows instead.
 */
public class GalleryActivity extends AppCompatActivity implements ImageAdapter.OnItemClickListener {
    /** The pictures shown; imageAdapter holds this same list. */
    List<Uri> imageUris = new ArrayList<>();
    ImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        File[] files = new File(StoragePaths.getSaveDirPath()).listFiles(
                (dir, name) -> name.toLowerCase().matches(".*\\.(png|jpe?g)"));
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                imageUris.add(Uri.fromFile(file));
            }
        }
        imageAdapter = new ImageAdapter(imageUris, this);
        RecyclerView list = findViewById(R.id.gallery_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(imageAdapter);
        findViewById(R.id.txt_nopics).setVisibility(imageUris.isEmpty() ? 0 : 8);
    }

    @Override
    public void onItemClick(int position, Uri uri) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.gallery_options);
        dialog.findViewById(R.id.btn_share).setOnClickListener(new ShareClickListener(this, uri, dialog));
        dialog.findViewById(R.id.btn_delete).setOnClickListener(new DeleteClickListener(this, uri, dialog));
        dialog.findViewById(R.id.btn_dismiss).setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
    }

    /** Deletes the picture's file and tells the media scanner; false when no file was deleted. */
    static boolean deleteImage(Activity activity, Uri uri) {
        File file = new File(uri.getPath());
        if (!file.delete()) {
            return false;
        }
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return true;
    }
}
