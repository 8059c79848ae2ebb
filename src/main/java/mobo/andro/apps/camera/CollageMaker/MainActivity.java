package mobo.andro.apps.camera.CollageMaker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xtsq.qiyou.R;

/**
 * The main screen: one entry for each part of the app (collage maker, camera, saved pictures).
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The side of the square collage in px, and the largest side a picked picture is decoded to.
     */
    public static int collageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        collageSize = getResources().getDisplayMetrics().widthPixels;
    }
}
