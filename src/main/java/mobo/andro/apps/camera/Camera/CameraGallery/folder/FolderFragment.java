/*
 * Builds a single-column album list from the MediaStore image table: one entry per bucket name,
 * with the newest existing file as its cover and the bucket's row count. onCreate fills
 * folderNames, coverPaths and imageCounts through loadFolders before onCreateView hands those same
 * lists to an AlbumAdapter, so the adapter starts with data. A tap on a row travels from
 * FolderTouchListener to FolderSelectListener. That listener calls loadFolderImages to fill the
 * static imagePaths and selectedFlags, which it then reads. Each query sorts by DATE_ADDED
 * ascending and is walked from the last row back, so newer images come first.
 */
package mobo.andro.apps.camera.Camera.CameraGallery.folder;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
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

public class FolderFragment extends Fragment {
    /**
     * Static, so its contents outlive this fragment instance; holds the paths of the last bucket
     * loaded, newest first.
     */
    public static List<String> imagePaths = new ArrayList<>();
    /**
     * Holds one false per entry of imagePaths, index for index.
     */
    public static List<Boolean> selectedFlags = new ArrayList<>();
    /**
     * Index 0 is the bucket name and index 1 the file path; loadFolders reads the columns through
     * these indexes.
     */
    private final String[] bucketProjection = {Media.BUCKET_DISPLAY_NAME, Media.DATA};
    /**
     * Only index 1, the file path, is read from this projection.
     */
    private final String[] displayProjection = {Media.DISPLAY_NAME, Media.DATA};
    /**
     * folderNames, coverPaths and imageCounts are parallel: index i of each describes the same
     * bucket, as AlbumAdapter expects.
     */
    List<String> folderNames = new ArrayList<>();
    private RecyclerView recyclerView;
    private AlbumAdapter adapter;
    private List<String> coverPaths = new ArrayList<>();
    private List<Integer> imageCounts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coverPaths.clear();
        imagePaths.clear();
        folderNames.clear();
        loadFolders();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_fragment_one, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        setupRecycler();

        return view;
    }

    /** Setup RecyclerView with its adapter and listeners */
    private void setupRecycler() {
        adapter = new AlbumAdapter(folderNames, coverPaths, imageCounts, getContext());
        // A span of 1 makes the grid a one-column list.
        RecyclerView.LayoutManager recyclerLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Taps are detected by this touch listener, not by per-row click listeners; it reports the
        // row position to FolderSelectListener.
        recyclerView.addOnItemTouchListener(
                new FolderTouchListener(
                        getContext(), recyclerView, new FolderSelectListener(this)));

        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces imagePaths with the existing files of bucket bucketName, newest first and without
     * duplicates. selectedFlags gets one false per kept path.
     */
    public void loadFolderImages(String bucketName) {
        selectedFlags.clear();
        // Query the images of the given bucket, oldest first
        Cursor cursor =
                getContext()
                        .getContentResolver()
                        .query(
                                Media.EXTERNAL_CONTENT_URI,
                                displayProjection,
                                Media.BUCKET_DISPLAY_NAME + " =?",
                                new String[] {bucketName},
                                Media.DATE_ADDED);

        ArrayList<String> newImagePaths = new ArrayList<>(cursor.getCount());

        // Remembers the paths already added, to avoid duplicate entries
        HashSet<String> addedPaths = new HashSet<>();

        // Walk the cursor from the newest entry backwards
        if (cursor.moveToLast()) {
            // An empty result skips the loop, leaving imagePaths empty and selectedFlags cleared.
            do {
                // Stop thread if requested
                if (Thread.interrupted()) {
                    // Thread.interrupted also clears the interrupt flag. Returning here leaves
                    // imagePaths as it was, since it is only replaced after the whole cursor is
                    // read.
                    cursor.close();
                    return;
                }
                String imageResult =
                        cursor.getString(cursor.getColumnIndex(displayProjection[1]));

                File imagePath = new File(imageResult);

                // If the currently retrieved items are not already added, add it
                if (imagePath.exists() && !addedPaths.contains(imageResult)) {
                    newImagePaths.add(imageResult);
                    addedPaths.add(imageResult);
                    selectedFlags.add(false);
                }

            } while (cursor.moveToPrevious());
        }

        cursor.close();
        imagePaths.clear();
        imagePaths.addAll(newImagePaths);
    }

    /**
     * Returns the path of the newest row in the bucket whose file still exists. It returns null
     * when the bucket is empty, no file exists, or the thread is interrupted.
     */
    public String findCoverImage(String bucketName) {
        // Query the images of the given bucket, oldest first
        Cursor cursor =
                getContext()
                        .getContentResolver()
                        .query(
                                Media.EXTERNAL_CONTENT_URI,
                                displayProjection,
                                Media.BUCKET_DISPLAY_NAME + " =?",
                                new String[] {bucketName},
                                Media.DATE_ADDED);

        HashSet<String> addedPaths = new HashSet<>();

        // The newest existing image becomes the cover
        String coverPath = null;
        if (cursor.moveToLast()) {
            do {
                // Stop thread if requested
                if (Thread.interrupted()) {
                    cursor.close();
                    return null;
                }
                String picturePath = cursor.getString(cursor.getColumnIndex(displayProjection[1]));
                File imageFileForAlbum = new File(picturePath);

                if (imageFileForAlbum.exists() && !addedPaths.contains(picturePath)) {
                    // The first match from the end is the newest, so the loop stops there.
                    coverPath = imageFileForAlbum.toString();
                    break;
                }
            } while (cursor.moveToPrevious());
        }

        cursor.close();

        return coverPath;
    }

    /**
     * Rebuilds the three parallel album lists from the whole image table. If interrupted mid-walk,
     * it returns before touching them, so they keep their previous contents.
     */
    public void loadFolders() {
        // Query the bucket name and image path of all images, oldest first
        Cursor cursor =
                getContext()
                        .getContentResolver()
                        .query(
                                Media.EXTERNAL_CONTENT_URI,
                                bucketProjection,
                                null,
                                null,
                                Media.DATE_ADDED);

        // Create two ArrayList to hold album title and album cover paths
        ArrayList<String> newFolderNames = new ArrayList<>(cursor.getCount());
        ArrayList<String> newCoverPaths = new ArrayList<>(cursor.getCount());

        // Remembers the folders already added, to avoid duplicate entries
        HashSet<String> addedFolders = new HashSet<>();

        // Walk the cursor from the newest entry backwards
        if (cursor.moveToLast()) {
            do {
                // Stop thread if requested
                if (Thread.interrupted()) {
                    cursor.close();
                    return;
                }
                String folderName = cursor.getString(cursor.getColumnIndex(bucketProjection[0]));
                String folderPath = cursor.getString(cursor.getColumnIndex(bucketProjection[1]));

                // If the currently retrieved items are not already added, add it
                if (!TextUtils.isEmpty(folderName)
                        && !TextUtils.isEmpty(folderPath)
                        && new File(folderPath).exists()
                        && !addedFolders.contains(folderName)) {
                    newFolderNames.add(folderName);
                    newCoverPaths.add(folderPath);
                    addedFolders.add(folderName);
                }

            } while (cursor.moveToPrevious());
        }

        cursor.close();

        folderNames.clear();
        coverPaths.clear();
        imageCounts.clear();

        folderNames.addAll(newFolderNames);
        // Case-insensitive order turns ["camera", "Screenshots", "DCIM"] into ["camera", "DCIM",
        // "Screenshots"], where plain String order would put both capitalised names first.
        Collections.sort(folderNames, String.CASE_INSENSITIVE_ORDER);

        for (int i = 0; i < folderNames.size(); i++) {
            // Covers and counts are looked up per name after sorting, which keeps them aligned
            // with the reordered folderNames.
            coverPaths.add(findCoverImage(folderNames.get(i)));
            // Count the images of this bucket
            Cursor countCursor =
                    getContext()
                            .getContentResolver()
                            .query(
                                    Media.EXTERNAL_CONTENT_URI,
                                    displayProjection,
                                    Media.BUCKET_DISPLAY_NAME + " =?",
                                    new String[] {folderNames.get(i)},
                                    Media.DATE_ADDED);

            // The count includes every row in the bucket, even rows whose file no longer exists or
            // that repeat a path, so it can exceed the list loadFolderImages builds for that
            // bucket.
            imageCounts.add(countCursor.getCount());

            countCursor.close();
        }
    }

    /**
     * Receives taps on album rows, with the view under the touch and its adapter position.
     */
    public interface FolderItemCallback {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Feeds touch events over album rows to a GestureDetector whose TapGestureListener marks
     * single taps, reported here as onItemClick, and turns long presses into onItemLongClick.
     */
    public static class FolderTouchListener implements RecyclerView.OnItemTouchListener {
        private FolderFragment.FolderItemCallback listener;
        private GestureDetector gestureDetector;

        public FolderTouchListener(
                final Context context,
                final RecyclerView recyclerView,
                final FolderItemCallback listener) {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new TapGestureListener(this, recyclerView, listener));
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector only sees events that land on a row while a listener is set; its
            // onTouchEvent returns true for the tap-up event, which is when the click is reported.
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, rv.getChildPosition(child));
            }

            // Returning false never claims the gesture, so the RecyclerView handles the events as
            // usual, including scrolling.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
    }
}
