package mobo.andro.apps.camera.editormodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.xtsq.qiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {

    /** A sub-editor closed without a result leaves the picture as it was; done hands it back. */
    @Test
    public void cancelledSubEditorKeepsPictureAndDoneReturnsIt() {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        PhotoEditor.inputBitmap = photo;
        PhotoEditor.editedImage = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        PhotoEditor editor = Robolectric.buildActivity(PhotoEditor.class).setup().get();

        editor.findViewById(R.id.btn_overlays).performClick();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals("mobo.andro.apps.camera.editormodule.OverlaysActivity", started.getComponent().getClassName());
        shadowOf(editor).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertSame(photo, PhotoEditor.bitmap);

        editor.findViewById(R.id.done).performClick();
        ShadowActivity shadow = shadowOf(editor);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertSame(photo, PhotoEditor.outputBitmap);
    }
}
