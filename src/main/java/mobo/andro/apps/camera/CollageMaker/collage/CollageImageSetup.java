package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * CollageImageSetup class is used to setup image filter with GL surface and show the image
 */
class CollageImageSetup implements ImageGLSurfaceView.OnSurfaceCreatedCallback {

    // Filter image view
    final GLFilterImageView filterView;
    // GL surface view to render filtered bitmap to
    final ImageGLSurfaceView glView;
    // Bitmap which has to be rendered
    final Bitmap bitmap;

    final CollageFragment16 owner;

    /**
     * Keeps the fragment so the runnable can reach its activity and its imageView1 filter
     * settings.
     */
    CollageImageSetup(CollageFragment16 o, GLFilterImageView filterView, ImageGLSurfaceView glView, Bitmap bitmap) {
        owner = o;
        this.filterView = filterView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {

        // The runnable only posts when at least one image is selected, and it runs on the UI
        // thread because it touches views and their layout params.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            owner.getActivity().runOnUiThread(new SetupImageRunnable());
        }
    }

    /**
     * SetupImageRunnable class is used to setup view instances on main ui thread.
     */
    class SetupImageRunnable implements Runnable {

        @Override
        public void run() {

            // set the surface view to render to
            filterView.setImageGLSurfaceView(glView);
            filterView.setGLBitmap(bitmap);

            // Set the filter to the selected instance
            filterView.setFilterConfig(owner.img1.getmCurConfig());


            // The parent must be a FrameLayout; its size is read when this runs and is 0 before it
            // has been laid out.
            FrameLayout parent = (FrameLayout) filterView.getParent();
            int containerWidth = parent.getWidth();
            int containerHeight = parent.getHeight();

            int[] size = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), containerWidth, containerHeight);
            filterView.setImageBitmap(bitmap);

            // Set image size from calculated values
            filterView.getLayoutParams().width = size[0];
            filterView.getLayoutParams().height = size[1];

            float scale;

            // For example, a 400x300 container and a fit size of 400x200 give wS 1.0 and hS 1.5.
            float wS = (float) containerWidth / (float) size[0];
            float hS = (float) containerHeight / (float) size[1];

            // Use the larger of the two ratios as scale
            if (wS > hS) {
                // Taking the larger ratio makes the scaled view reach the container edges in both
                // directions; in the example the scale is 1.5.
                scale = (float) containerWidth / (float) size[0];
            } else {
                scale = (float) containerHeight / (float) size[1];
            }

            // Set X and Y scale
            filterView.setScaleX(scale);
            filterView.setScaleY(scale);

        }
    }
}
