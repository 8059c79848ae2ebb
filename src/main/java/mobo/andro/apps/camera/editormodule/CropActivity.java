package mobo.andro.apps.camera.editormodule;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.xtsq.qiyou.R;

/**
 * Screen for cropping the photo held in PhotoEditor.bitmap, freely or at one of five aspect
 * ratios. Done leaves the cropped picture in PhotoEditor.editedImage.
 */
public class CropActivity extends Activity {
    CropImageView cropImageView;
    View aspect5x3Button, aspect5x4Button, aspect5x6Button, aspect5x7Button, aspect9x16Button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropImageView = (CropImageView) findViewById(R.id.crop_image);
        cropImageView.setImageBitmap(PhotoEditor.bitmap);
        aspect5x3Button = findViewById(R.id.aspect_5x3);
        aspect5x4Button = findViewById(R.id.aspect_5x4);
        aspect5x6Button = findViewById(R.id.aspect_5x6);
        aspect5x7Button = findViewById(R.id.aspect_5x7);
        aspect9x16Button = findViewById(R.id.aspect_9x16);

        aspect5x3Button.setOnClickListener(new CropAspect5x3Listener(this));
        aspect5x4Button.setOnClickListener(new CropAspect5x4Listener(this));
        aspect5x6Button.setOnClickListener(new CropAspect5x6Listener(this));
        aspect5x7Button.setOnClickListener(new CropAspect5x7Listener(this));
        aspect9x16Button.setOnClickListener(new CropAspect9x16Listener(this));
        findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoEditor.editedImage = cropImageView.getCroppedImage();
                finish();
            }
        });
    }

    /** Shows every aspect button unselected. */
    void resetAspectButtons() {
        aspect5x3Button.setBackgroundResource(R.drawable.editor_crop_button_normal);
        aspect5x4Button.setBackgroundResource(R.drawable.editor_crop_button_normal);
        aspect5x6Button.setBackgroundResource(R.drawable.editor_crop_button_normal);
        aspect5x7Button.setBackgroundResource(R.drawable.editor_crop_button_normal);
        aspect9x16Button.setBackgroundResource(R.drawable.editor_crop_button_normal);
    }
}
