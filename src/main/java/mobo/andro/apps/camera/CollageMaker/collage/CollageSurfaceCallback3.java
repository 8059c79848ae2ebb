/*
 * Connects a newly created GL surface to a CollageFragment24 cell once that surface exists.
 * surfaceCreated passes the work to the UI thread. There the cell takes the GL view and bitmap and
 * inherits image1's current filter config, so it matches the filter already applied, and it is
 * sized and scaled to its parent frame.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class CollageSurfaceCallback3 implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFragment24 fragment;
    final Bitmap bitmap;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;

    CollageSurfaceCallback3(CollageFragment24 collageFragment3, GLFilterImageView gLFilterImageView, ImageGLSurfaceView imageGLSurfaceView, Bitmap bitmap) {
        this.fragment = collageFragment3;
        this.imageView = gLFilterImageView;
        this.glView = imageGLSurfaceView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // Setup is skipped while the shared selection list is empty. The view work is posted
        // because Android permits view changes only on the UI thread.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            this.fragment.getActivity().runOnUiThread(new ViewSetupRunnable());
        }
    }

    class ViewSetupRunnable implements Runnable {
        ViewSetupRunnable() {
        }

        @Override
        public void run() {
            imageView.setImageGLSurfaceView(glView);
            imageView.setGLBitmap(bitmap);
            imageView.setFilterConfig(CollageSurfaceCallback3.this.fragment.image1.getmCurConfig());
            FrameLayout frame = (FrameLayout) imageView.getParent();
            int frameWidth = frame.getWidth();
            int frameHeight = frame.getHeight();
            int[] size = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), frameWidth, frameHeight);
            imageView.setImageBitmap(bitmap);
            imageView.getLayoutParams().width = size[0];
            imageView.getLayoutParams().height = size[1];
            float scale;
            // Uses the larger frame-to-size ratio, so the scaled cell reaches the frame on both
            // axes. Example: a 400x300 frame with a 400x200 size gives ratios 1.0 and 1.5, so
            // scale is 1.5 and the cell shows as 600x300.
            if (((float) frameWidth) / ((float) size[0]) > ((float) frameHeight) / ((float) size[1])) {
                scale = ((float) frameWidth) / ((float) size[0]);
            } else {
                scale = ((float) frameHeight) / ((float) size[1]);
            }
            imageView.setScaleX(scale);
            imageView.setScaleY(scale);
        }
    }
}
