package mobo.andro.apps.camera.Camera.CameraGallery;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xtsq.qiyou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobo.andro.apps.camera.Camera.CameraGallery.folder.FolderFragment;
import mobo.andro.apps.camera.Camera.CameraGallery.folder.VideoGalleryFragment;
import mobo.andro.apps.camera.Camera.Gallery.FolderAdapter;

/**
 * The camera's album: a strip with "all photos" (pinned first by FolderAdapter) and "all videos",
 * each with its newest file as thumbnail, above the image albums (FolderFragment) or the video
 * folders (VideoGalleryFragment) of the chosen one.
 */
public class CameraGalleryActivity extends AppCompatActivity {
    static final String ALL_PHOTOS = "所有照片";
    static final String ALL_VIDEOS = "所有视频";

    private FolderAdapter folderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_gallery);

        // FolderAdapter thumbnails each entry with its first file, so only non-empty ones are listed.
        HashMap<String, List<Uri>> folders = new HashMap<>();
        addFolder(folders, ALL_PHOTOS, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        addFolder(folders, ALL_VIDEOS, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

        folderAdapter = new FolderAdapter(this, folders);
        folderAdapter.setOnItemClickListner(new FolderAdapter.OnFolderClickListener() {
            @Override
            public void onFolderClick(int position, String folderName) {
                folderAdapter.setSelectedPosition(position);
                show(ALL_VIDEOS.equals(folderName) ? new VideoGalleryFragment() : new FolderFragment());
            }
        });
        RecyclerView folderList = findViewById(R.id.folder_list);
        folderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        folderList.setAdapter(folderAdapter);

        if (savedInstanceState == null) {
            folderAdapter.setSelectedPosition(0);
            show(new FolderFragment());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.gallery_container, fragment).commit();
    }

    /** Puts the existing files of the given media table under name, newest first, as file Uris. */
    private void addFolder(HashMap<String, List<Uri>> folders, String name, Uri table) {
        List<Uri> uris = new ArrayList<>();
        Cursor cursor = getContentResolver().query(table, new String[] {MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                if (file.exists()) {
                    uris.add(Uri.fromFile(file));
                }
            }
            cursor.close();
        }
        if (!uris.isEmpty()) {
            folders.put(name, uris);
        }
    }
}
