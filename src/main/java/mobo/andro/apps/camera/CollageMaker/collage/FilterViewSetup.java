/*
 * Runs when an ImageGLSurfaceView's surface is created and, if the shared bitmap list is
 * non-empty, moves to the UI thread to bind that surface and the source bitmap to the target view.
 * It copies the filter config from the owner's image1 and sizes the target from
 * CollageUtils.computeFitSize against the parent frame. It then scales the view by the larger of
 * the two parent-to-size ratios.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

// Once the GL surface exists, binds it to the image view and scales the image to fill its frame
class FilterViewSetup implements org.wysaid.view.ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFragment4 owner;
    final GLFilterImageView target;
    final ImageGLSurfaceView surface;
    final Bitmap source;

    FilterViewSetup(CollageFragment4 owner, GLFilterImageView target, ImageGLSurfaceView surface, Bitmap source) {
        this.owner = owner;
        this.target = target;
        this.surface = surface;
        this.source = source;
    }


    @Override
    public void surfaceCreated() {
        // Posted with runOnUiThread because the view changes below must happen on the UI thread;
        // with no selected bitmaps, nothing is bound.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            owner.getActivity().runOnUiThread(new FilterSizeRunnable());
        }
    }

    class FilterSizeRunnable implements Runnable {
        @Override
        public void run() {
            target.setImageGLSurfaceView(surface);
            target.setGLBitmap(source);
            target.setFilterConfig(owner.image1.getmCurConfig());

            FrameLayout parent = (FrameLayout) target.getParent();

            int width = parent.getWidth();
            int height = parent.getHeight();
            int bitmapSize[] = CollageUtils.computeFitSize(source.getWidth(), source.getHeight(), width, height);
            target.setImageBitmap(source);
            target.getLayoutParams().width = bitmapSize[0];
            target.getLayoutParams().height = bitmapSize[1];

            float scale;
            // For example, a 400x300 parent and a 400x200 fit size give ratios 1.0 and 1.5, so a
            // scale of 1.5 makes the view cover 600x300.
            if ((width / (float) bitmapSize[0]) > (height / (float) bitmapSize[1])) {
                scale = (width / (float) bitmapSize[0]);
            } else {
                scale = (height / (float) bitmapSize[1]);
            }
            target.setScaleX(scale);
            target.setScaleY(scale);

        }
    }
}
