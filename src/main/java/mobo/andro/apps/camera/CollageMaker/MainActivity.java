package mobo.andro.apps.camera.CollageMaker;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xtsq.qiyou.R;

import mobo.andro.apps.camera.Camera.CameraDemoActivity;
import mobo.andro.apps.camera.CollageMaker.collage.Dimens;

/**
 * The main screen: one entry for each part of the app (collage maker, camera, saved pictures).
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The side of the square collage in px, and the largest side a picked picture is decoded to.
     */
    public static int collageSize;
    /**
     * The camera's filters as CGE configs, in the order of its filter list; entry 0 is no filter.
     */
    public static String[] filterConfigs = {
            "",
            "@adjust saturation 0",
            "@adjust brightness 0.15 @adjust contrast 1.15",
            "@curve R(0, 0)(128, 150)(255, 255)B(0, 0)(128, 108)(255, 230)",
            "@curve R(0, 0)(128, 108)(255, 230)B(0, 0)(128, 150)(255, 255)",
            "@vignette 0.1 0.9",
            "@adjust exposure 0.5",
            "@style edge 1 2",
            "@style emboss 1 2 2",
            "@blur lerp 0.5",
    };
    /**
     * The same filters, milder, entry by entry (the camera's second set).
     */
    public static String[] secondaryFilterConfigs = {
            "",
            "@adjust saturation 0.4",
            "@adjust brightness 0.08 @adjust contrast 1.08",
            "@curve R(0, 0)(128, 140)(255, 255)B(0, 0)(128, 118)(255, 240)",
            "@curve R(0, 0)(128, 118)(255, 240)B(0, 0)(128, 140)(255, 255)",
            "@vignette 0.2 0.95",
            "@adjust exposure 0.25",
            "@style edge 0.5 1",
            "@style emboss 0.5 2 2",
            "@blur lerp 0.25",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        collageSize = getResources().getDisplayMetrics().widthPixels;
        Dimens.setCollageSize(collageSize);
        findViewById(R.id.btn_collage).setOnClickListener(v -> startActivity(new Intent(this, ImageGalleryActivity.class)));
        findViewById(R.id.btn_camera).setOnClickListener(v -> startActivity(new Intent(this, CameraDemoActivity.class)));
        findViewById(R.id.btn_gallery).setOnClickListener(v -> startActivity(new Intent(this, GalleryActivity.class)));
    }
}
