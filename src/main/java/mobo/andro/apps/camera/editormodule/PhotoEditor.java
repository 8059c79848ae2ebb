package mobo.andro.apps.camera.editormodule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.xtsq.qiyou.R;

/**
 * The editor hub. A caller puts its picture in inputBitmap and starts this screen for a result;
 * on RESULT_OK the edited picture is in outputBitmap. The picture being edited is kept in bitmap,
 * which EffectsActivity, CropActivity and OverlaysActivity read; each of them leaves its result in
 * editedImage before it finishes, or leaves it null when closed without one.
 */
public class PhotoEditor extends Activity {
    static final int REQUEST_EDIT = 1;

    public static Bitmap inputBitmap, outputBitmap;
    static Bitmap bitmap, editedImage;

    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        imageView = (ImageView) findViewById(R.id.image);
        bitmap = inputBitmap;
        imageView.setImageBitmap(bitmap);

        findViewById(R.id.btn_effects).setOnClickListener(new OpenEditorClickListener(EffectsActivity.class));
        findViewById(R.id.btn_crop).setOnClickListener(new OpenEditorClickListener(CropActivity.class));
        findViewById(R.id.btn_overlays).setOnClickListener(new OpenEditorClickListener(OverlaysActivity.class));
        findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outputBitmap = bitmap;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * The sub-editors set no result code, so a non-null editedImage is what tells an edit from a
     * cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && editedImage != null) {
            bitmap = editedImage;
            editedImage = null;
            imageView.setImageBitmap(bitmap);
        }
    }

    class OpenEditorClickListener implements View.OnClickListener {
        final Class<? extends Activity> editorClass;

        OpenEditorClickListener(Class<? extends Activity> editorClass) {
            this.editorClass = editorClass;
        }

        @Override
        public void onClick(View v) {
            editedImage = null;
            startActivityForResult(new Intent(PhotoEditor.this, editorClass), REQUEST_EDIT);
        }
    }
}
