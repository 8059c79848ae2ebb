/*
 * When an ImageGLSurfaceView's surface is ready, and the shared bitmap list is not empty, it moves
 * to the UI thread to bind that surface and bitmap to a GLFilterImageView. It copies the filter
 * config from the owner's topLeftImage, sizes the view to fit its parent frame, then scales it so
 * it covers the frame.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class GlSurfaceCallback3 implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageLayoutFragment2 owner;

    final GLFilterImageView glView;
    final ImageGLSurfaceView glSurfaceView;
    final Bitmap bitmap;
    GlSurfaceCallback3(CollageLayoutFragment2 owner, GLFilterImageView glView, ImageGLSurfaceView glSurfaceView, Bitmap bitmap) {
        this.owner = owner;
        this.glView = glView;
        this.glSurfaceView = glSurfaceView;
        this.bitmap = bitmap;
    }

    class GlRefreshRunnable implements Runnable {
        @Override
        public void run() {
            glView.setImageGLSurfaceView(glSurfaceView);
            glView.setGLBitmap(bitmap);
            glView.setFilterConfig(owner.topLeftImage.getmCurConfig());
            FrameLayout parent = (FrameLayout) glView.getParent();
            int fw = parent.getWidth();
            int fh = parent.getHeight();
            int[] val = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(),
                    fw, fh);
            glView.setImageBitmap(bitmap);
            glView.getLayoutParams().width = val[0];
            glView.getLayoutParams().height = val[1];

            // The larger of the two ratios is used, so the view covers the frame on both axes.
            // Example: a 300x300 frame with a fitted size of 300x150 gives ratios 1 and 2, so the
            // scale is 2.
            float factorX = (float) fw / val[0];
            float factorY = (float) fh / val[1];
            float scale = (factorX > factorY) ? factorX : factorY;
            glView.setScaleX(scale);
            glView.setScaleY(scale);
        }
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            // Views may only be changed on the UI thread, so the work is posted there instead of
            // being done in the surface callback.
            owner.getActivity().runOnUiThread(new GlRefreshRunnable());
        }
    }
}
