/*
 * Waits for a new ImageGLSurfaceView's surface, then on the UI thread binds that surface and its
 * bitmap to a slot's GLFilterImageView in CollageFragment10. It gives the image image1's current
 * filter, then sizes and scales it so it covers its parent frame.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class SurfaceSetupCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFragment10 owner;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    SurfaceSetupCallback(CollageFragment10 owner, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.owner = owner;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // Nothing is bound while selectedBitmaps is empty.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            // The task changes views, so it is handed to the activity's UI thread.
            owner.getActivity().runOnUiThread(new ImageFitTask());
        }
    }

    class ImageFitTask implements Runnable {
        @Override
        public void run() {
            imageView.setImageGLSurfaceView(glView);
            imageView.setGLBitmap(bitmap);
            // Copies image1's current filter so a newly attached slot matches the others.
            imageView.setFilterConfig(owner.image1.getmCurConfig());
            // The image's parent must be a FrameLayout; its size is read here, when the surface
            // exists.
            FrameLayout frame = (FrameLayout) imageView.getParent();
            int frameW = frame.getWidth();
            int frameH = frame.getHeight();
            int[] fittedRes = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), frameW, frameH);
            imageView.setImageBitmap(bitmap);
            imageView.getLayoutParams().width = fittedRes[0];
            imageView.getLayoutParams().height = fittedRes[1];
            // Scale up so the fitted image covers the whole frame
            float scaleFactor = ((float) frameW) / fittedRes[0] > ((float) frameH) / fittedRes[1] ? ((float) frameW) / fittedRes[0] : ((float) frameH) / fittedRes[1];
            // The larger ratio wins. Example: a 400x300 frame and a fitted 400x200 image give
            // ratios 1.0 and 1.5, so the scale is 1.5 and the image becomes 600x300, filling the
            // height and overflowing the width.
            imageView.setScaleX(scaleFactor);
            imageView.setScaleY(scaleFactor);
        }
    }
}
