/*
 * Builds a list of video folders from the MediaStore and shows them in a one-column RecyclerView,
 * with a cover file and a video count for each folder. onCreate runs loadFolders before any view
 * exists, filling three index-aligned lists that onCreateView then passes to AlbumAdapter.
 * loadVideos fills the static videoPaths and selectedFlags lists for one folder. Each query reads
 * rows from the last DATE_ADDED row back, skips paths missing on disk and returns early if the
 * thread is interrupted. Row taps and long presses reach FolderGroupClickListener through
 * RecyclerClickListener.
 */
package mobo.andro.apps.camera.Camera.CameraGallery.folder;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xtsq.qiyou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import mobo.andro.apps.camera.Camera.CameraGallery.adapter.AlbumAdapter;

public class VideoGalleryFragment extends Fragment {

    private RecyclerView recyclerView;
    private AlbumAdapter adapter;
    /**
     * Sorted case-insensitively by loadFolders; index i here matches index i in folderCoverPaths
     * and folderCounts.
     */
    List<String> folderNames = new ArrayList<>();
    private List<String> folderCoverPaths = new ArrayList<>();
    private List<Integer> folderCounts = new ArrayList<>();

    public static List<String> videoPaths = new ArrayList<>();

    /**
     * Gets one false for each path loadVideos keeps, so it stays index-aligned with videoPaths.
     */
    public static List<Boolean> selectedFlags = new ArrayList<>();

    /**
     * Index 0 is the bucket name and index 1 the file path; the loops read columns through these
     * indexes.
     */
    private final String[] folderColumns = {MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DATA};
    private final String[] videoColumns = {MediaStore.Video.VideoColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.DATA};

    private void setupRecyclerView() {
        adapter = new AlbumAdapter(folderNames, folderCoverPaths, folderCounts, getContext());

        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerClickListener(getContext(), recyclerView, new FolderGroupClickListener(this)));
        adapter.notifyDataSetChanged();
    }

    public void loadVideos(String folder) {
        // Cleared before the query, whereas videoPaths is replaced only after a full read, so an
        // interrupted call leaves videoPaths as it was.
        selectedFlags.clear();
        ContentResolver resolver = getContext().getContentResolver();
        // The folder name fills the =? placeholder as a selection argument, so names containing
        // quotes need no escaping.
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{folder}, MediaStore.Video.Media.DATE_ADDED);

        List<String> tmpVideos = new ArrayList<>(cursor.getCount());
        HashSet<String> videoNames = new HashSet<>();

        // Walk newest to oldest, keeping only files that still exist on disk
        if (cursor.moveToLast()) {
            do {
                // Thread.interrupted also clears the interrupt flag; the cursor is closed before
                // each early return.
                if (Thread.interrupted()) {
                    cursor.close();
                    return;
                }

                String path = cursor.getString(cursor.getColumnIndex(videoColumns[1]));
                File file = new File(path);
                if (file.exists()) {
                    // The set drops rows whose path was already taken.
                    if (!videoNames.contains(path)) {
                        tmpVideos.add(path);
                        videoNames.add(path);

                        selectedFlags.add(false);
                    }
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();

        videoPaths.clear();
        videoPaths.addAll(tmpVideos);
    }

    /**
     * Returns the path of the most recently added video in the folder whose file still exists, or
     * null when none exists or the thread is interrupted.
     */
    public String getCoverPath(String folder) {
        ContentResolver resolver = getContext().getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                videoColumns,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?",
                new String[]{folder},
                MediaStore.Video.Media.DATE_ADDED);

        HashSet<String> videoNames = new HashSet<>();
        String cover = null;
        if (cursor.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    cursor.close();
                    return null;
                }

                String path = cursor.getString(cursor.getColumnIndex(videoColumns[1]));
                File file = new File(path);
                if (file.exists()) {
                    if (!videoNames.contains(path)) {
                        cover = file.toString();
                        // Stops at the first existing file from the newest end, so the remaining
                        // rows are not read.
                        break;
                    }
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        return cover;
    }

    /**
     * Counts distinct existing paths in the folder with the same filter loadVideos uses, without
     * touching the static lists; an interrupt yields 0.
     */
    public int countVideos(String folder) {
        ContentResolver resolver = getContext().getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{folder}, MediaStore.Video.Media.DATE_ADDED);

        List<String> tmpVideos = new ArrayList<>(cursor.getCount());
        HashSet<String> videoNames = new HashSet<>();

        if (cursor.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    cursor.close();
                    return 0;
                }

                String path = cursor.getString(cursor.getColumnIndex(videoColumns[1]));
                File file = new File(path);
                if (file.exists()) {
                    if (!videoNames.contains(path)) {
                        tmpVideos.add(path);
                        videoNames.add(path);
                    }
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        return tmpVideos.size();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folderNames.clear();
        folderCoverPaths.clear();
        videoPaths.clear();
        // Runs before onCreateView, so the lists already hold data when setupRecyclerView builds
        // the adapter.
        loadFolders();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gallery_fragment_one, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        setupRecyclerView();
        return v;
    }

    /**
     * Keeps, for each bucket, the first row from the newest end whose file exists. Example:
     * buckets met in the order movies, Camera, b are sorted case-insensitively to b, Camera,
     * movies.
     */
    public void loadFolders() {
        ContentResolver resolver = getContext().getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, folderColumns, null, null, MediaStore.Video.Media.DATE_ADDED);

        List<String> tmpFolders = new ArrayList<>(cursor.getCount());
        List<String> tmpPaths = new ArrayList<>(cursor.getCount());
        // This local set shadows the field of the same name, which is why the field is reached
        // through this below.
        HashSet<String> folderNames = new HashSet<>();

        if (cursor.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    cursor.close();
                    return;
                }

                String folder = cursor.getString(cursor.getColumnIndex(folderColumns[0]));
                String path = cursor.getString(cursor.getColumnIndex(folderColumns[1]));
                File file = new File(path);
                if (file.exists()) {
                    if (!folderNames.contains(folder)) {
                        tmpFolders.add(folder);
                        tmpPaths.add(path);
                        folderNames.add(folder);
                    }
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();

        this.folderNames.clear();
        this.folderCoverPaths.clear();

        this.folderNames.addAll(tmpFolders);
        this.folderCounts.clear();

        // Sorting comes before the loop, so covers and counts are built in sorted order and all
        // three lists stay aligned.
        Collections.sort(this.folderNames, String.CASE_INSENSITIVE_ORDER);

        for (int i = 0; i < this.folderNames.size(); i++) {
            // Each folder costs two more MediaStore queries, one for the cover and one for the
            // count.
            folderCoverPaths.add(getCoverPath(this.folderNames.get(i)));
            folderCounts.add(countVideos(this.folderNames.get(i)));
        }
    }

    /**
     * Runs every touch event over a row through a GestureDetector; taps become onItemClick here,
     * and long presses become onItemLongClick inside GestureListener.
     */
    public static class RecyclerClickListener implements RecyclerView.OnItemTouchListener {
        private OnItemClickListener listener;
        private GestureDetector gestureDetector;

        public RecyclerClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new GestureListener(this, recyclerView, listener));
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
            View view = recyclerView.findChildViewUnder(event.getX(), event.getY());
            if (view != null && listener != null) {
                // True on a tap's up event because onSingleTapUp returns true; after a long press
                // the up event returns false, so a long press is not also reported as a click.
                if (gestureDetector.onTouchEvent(event)) {
                    listener.onItemClick(view, recyclerView.getChildPosition(view));
                }
            }
            // Returning false never claims the gesture, so scrolling and the rows' own touch
            // handling continue.
            return false;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
