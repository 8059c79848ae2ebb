package mobo.andro.apps.camera.Camera.CameraGallery;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xtsq.qiyou.R;

import java.util.ArrayList;

import mobo.andro.apps.camera.Camera.CameraGallery.adapter.DateGroupAdapter;

/**
 * An opened album or video folder: its items in day groups, each group a grid of thumbnails. The
 * folder's name and groups are handed over in the static fields before the start.
 */
public class OpenGalleryItem extends AppCompatActivity {
    public static String folderName;
    /** Starts non-null: the openers clear it before they assign the new groups. */
    public static ArrayList<ArrayList<GalleryItem>> groups = new ArrayList<>();
    /** Screen width in px; the thumbnails take a third of it. */
    public static int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        setContentView(R.layout.gallery_fragment_one);
        setTitle(folderName);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DateGroupAdapter(groups, this));
    }
}
