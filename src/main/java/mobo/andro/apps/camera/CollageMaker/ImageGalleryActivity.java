package mobo.andro.apps.camera.CollageMaker;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xtsq.qiyou.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The collage photo picker: the user picks up to ten pictures from the device's images; each is
 * decoded to at most the collage side into selectedBitmaps, which the templates show (index i in
 * cell i+1).
 */
public class ImageGalleryActivity extends AppCompatActivity {
    public static ArrayList<Bitmap> selectedBitmaps = new ArrayList<>();

    /** Whether selectedBitmaps holds a picture (not an empty entry) at the given index. */
    public static boolean hasSelectedBitmap(int index) {
        return selectedBitmaps.size() > index && selectedBitmaps.get(index) != null;
    }

    /** Grows selectedBitmaps with empty (null) entries until it holds the given index. */
    public static void padSelectedBitmaps(int index) {
        while (selectedBitmaps.size() <= index) {
            selectedBitmaps.add(null);
        }
    }
    /** The largest template holds ten pictures. */
    static final int MAX_PICTURES = 10;
    private static final int PICK_IMAGES = 433;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            selectedBitmaps.clear();
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), PICK_IMAGES);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGES) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                if (selectedBitmaps.size() == MAX_PICTURES) {
                    break;
                }
                try {
                    selectedBitmaps.add(CollageUtils.decodeScaledBitmap(uri, this, MainActivity.collageSize));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        setResult(selectedBitmaps.isEmpty() ? RESULT_CANCELED : RESULT_OK);
        if (!selectedBitmaps.isEmpty()) {
            startActivity(new Intent(this, FreeCollageActivity.class));
        }
        finish();
    }
}
