/*
 * Applies the current filter to a GLFilterImageView and fits it to its parent once the GL surface
 * exists. When the ImageGLSurfaceView reports surfaceCreated, ApplyFilterLayout is posted to the
 * owner fragment's activity. ApplyFilterLayout binds the surface and bitmap, takes the filter
 * config from the owner's filterHolder, sizes the view with CollageUtils.computeFitSize, and then
 * scales it.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class FilterImageSetup
        implements ImageGLSurfaceView.OnSurfaceCreatedCallback {

    final GLFilterImageView filterView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;
    final CollageTemplate36Fragment owner;

    FilterImageSetup(CollageTemplate36Fragment collage36, GLFilterImageView filterView, ImageGLSurfaceView glView, Bitmap bitmap) {
        owner = collage36;
        this.filterView = filterView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // The work goes through runOnUiThread because the view and layout calls in
        // ApplyFilterLayout must run on the Android UI thread; with no selected bitmaps nothing
        // happens.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0)
            owner.getActivity()
                    .runOnUiThread(new ApplyFilterLayout());
    }


    class ApplyFilterLayout implements Runnable {

        @Override
        public void run() {
            filterView.setImageGLSurfaceView(glView);
            filterView.setGLBitmap(bitmap);
            filterView.setFilterConfig(owner.filterHolder
                    .getmCurConfig());

            // The parent must be a FrameLayout that has already been laid out, since its width and
            // height drive the sizing.
            FrameLayout layout = (FrameLayout) filterView.getParent();

            int mLayoutWidth = layout.getWidth();
            int mLayoutHeight = layout.getHeight();

            // array[0] is the fitted width and array[1] the fitted height.
            int[] array = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), mLayoutWidth, mLayoutHeight);
            filterView.setImageBitmap(bitmap);
            filterView.getLayoutParams().width = array[0];
            filterView.getLayoutParams().height = array[1];

            // Example: a 300x300 parent and a 300x150 fit give ratios of 1.0 and 2.0, so both axes
            // scale by 2.0.
            float scale = mLayoutWidth / (float) array[0];
            float yScale = mLayoutHeight / (float) array[1];

            // Use the larger of the two ratios so the view fills its parent
            scale = (scale > yScale) ? mLayoutWidth / (float) array[0]
                    : mLayoutHeight / (float) array[1];
            filterView.setScaleX(scale);
            filterView.setScaleY(scale);

        }
    }
}
