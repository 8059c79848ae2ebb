/*
 * Receives the captured Bitmap for TakePictureClickListener. A non-null bitmap is saved through
 * BitmapSaver, recycled, reported to the user and announced to the media scanner; null reports
 * failure.
 */
package mobo.andro.apps.camera.Camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.wysaid.view.CameraGLSurfaceView;

import app.common.util.BitmapSaver;

class PictureCallbackHandler implements CameraGLSurfaceView.g {
    final TakePictureClickListener owner;

    PictureCallbackHandler(TakePictureClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void a(Bitmap bmp) {
        if (bmp != null) {
            String fileName = BitmapSaver.save(bmp);
            // The bitmap is recycled only after saving, so it must not be used past this point.
            bmp.recycle();

            owner.activity.showText("Take picture success!");
            owner.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    Uri.parse("file://" + fileName)));
        } else {
            owner.activity.showText("Take picture failed!");
        }
    }
}
