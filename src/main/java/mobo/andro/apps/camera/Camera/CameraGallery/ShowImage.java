package mobo.andro.apps.camera.Camera.CameraGallery;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.xtsq.qiyou.R;

/**
 * Shows one picture, the file at imagePath (set by the opener before the start).
 */
public class ShowImage extends AppCompatActivity {
    public static String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_image);
        ((ImageView) findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
    }
}
