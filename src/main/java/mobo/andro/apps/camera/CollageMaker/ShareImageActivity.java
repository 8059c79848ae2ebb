package mobo.andro.apps.camera.CollageMaker;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.xtsq.qiyou.R;

import java.io.File;

/**
 * Shows one saved picture (the file path in the extra "uri") and hands it to the system's share
 * chooser. Opened from the saved pictures ("fromGallery"), back returns there; otherwise back goes
 * to the main screen.
 */
public class ShareImageActivity extends AppCompatActivity {
    String imagePath;
    boolean fromGallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        imagePath = getIntent().getStringExtra("uri");
        fromGallery = getIntent().getBooleanExtra("fromGallery", false);
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
        findViewById(R.id.btn_share).setOnClickListener(v -> share());
    }

    void share() {
        // Other apps read the file through the app's FileProvider, which grants them this one file.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imagePath));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.share_image)));
    }

    @Override
    public void onBackPressed() {
        if (!fromGallery) {
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }
}
