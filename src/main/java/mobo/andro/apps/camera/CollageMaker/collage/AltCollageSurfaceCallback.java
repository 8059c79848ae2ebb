/*
 * Wires a newly created GL surface to a collage cell of CollageFragment25 once that surface
 * exists. surfaceCreated hands the work to the UI thread. There the runnable attaches the GL view
 * and bitmap to the cell, copies the filter config from the fragment's photoView1, and sizes and
 * scales the cell against its parent frame.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class AltCollageSurfaceCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFragment25 fragment;
    final Bitmap bitmap;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;

    AltCollageSurfaceCallback(CollageFragment25 fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // Nothing is set up while the shared selection list is empty. The view work is posted
        // because Android lets views be changed only on the UI thread.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            this.fragment.getActivity().runOnUiThread(new AltViewSetupRunnable());
        }
    }

    class AltViewSetupRunnable implements Runnable {
        AltViewSetupRunnable() {
        }

        @Override
        public void run() {
            imageView.setImageGLSurfaceView(glView);
            imageView.setGLBitmap(bitmap);
            imageView.setFilterConfig(fragment.photoView1.getmCurConfig());
            FrameLayout frame = (FrameLayout) imageView.getParent();
            int frameWidth = frame.getWidth();
            int frameHeight = frame.getHeight();
            int[] size = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), frameWidth, frameHeight);
            imageView.setImageBitmap(bitmap);
            imageView.getLayoutParams().width = size[0];
            imageView.getLayoutParams().height = size[1];
            float scale;
            // The larger of the two frame-to-size ratios is used, so the scaled cell reaches the
            // frame on both axes. Example: a 400x300 frame and a 400x200 size give ratios 1.0 and
            // 1.5, so scale is 1.5 and the cell shows as 600x300.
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
