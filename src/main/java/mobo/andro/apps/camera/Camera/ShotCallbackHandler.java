/*
 * Follows the same flow as the picture handler, for TakeShotClickListener: a non-null Bitmap is
 * saved through BitmapSaver, recycled, reported as a shot and broadcast to the media scanner; null
 * reports failure.
 */
package mobo.andro.apps.camera.Camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.wysaid.view.CameraGLSurfaceView;

import app.common.util.BitmapSaver;

class ShotCallbackHandler implements CameraGLSurfaceView.g {
    final TakeShotClickListener owner;

    ShotCallbackHandler(TakeShotClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void a(Bitmap bmp) {
        if (bmp != null) {
            String fileName = BitmapSaver.save(bmp);
            // The recycle follows the save, so nothing may touch bmp afterwards.
            bmp.recycle();

            owner.activity.showText("Take Shot success!");
            owner.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    Uri.parse("file://" + fileName)));
        } else {
            owner.activity.showText("Take Shot failed!");
        }
    }
}
