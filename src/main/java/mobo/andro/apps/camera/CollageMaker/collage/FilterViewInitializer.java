/*
 * After the GL surface is created, this callback loads the bitmap and the fragment's current
 * filter config into the filter view, then sizes and scales that view against its FrameLayout
 * parent. It does nothing unless ImageGalleryActivity.selectedBitmaps is non-empty. The inner
 * runnable reads the parent's current width and height, so the parent must already be laid out or
 * both read as zero.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class FilterViewInitializer implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageTemplate35Fragment owner;
    final GLFilterImageView filterView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    FilterViewInitializer(CollageTemplate35Fragment owner, GLFilterImageView filterView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.owner = owner;
        this.filterView = filterView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            // View changes must happen on the UI thread, so the work is posted there;
            // getActivity() is null if the fragment has been detached.
            this.owner.getActivity().runOnUiThread(new ApplyFilterLayoutRunnable());
        }
    }

    class ApplyFilterLayoutRunnable implements Runnable {
        @Override
        public void run() {
            filterView.setImageGLSurfaceView(glView);
            filterView.setGLBitmap(bitmap);
            filterView.setFilterConfig(owner.filterSelector.getmCurConfig());
            FrameLayout parent = (FrameLayout) filterView.getParent();
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();
            // dims[0] and dims[1] are used below as the view's width and height before scaling.
            int[] dims = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), parentWidth, parentHeight);
            filterView.setImageBitmap(bitmap);
            filterView.getLayoutParams().width = dims[0];
            filterView.getLayoutParams().height = dims[1];
            // Scale by the larger ratio so the view covers its parent
            if (((float) parentWidth) / ((float) dims[0]) > ((float) parentHeight) / ((float) dims[1])) {
                // For example, a 400x300 parent and 200x200 dims give 2.0 against 1.5, so both
                // axes scale by 2.0.
                filterView.setScaleX(((float) parentWidth) / ((float) dims[0]));
                filterView.setScaleY(((float) parentWidth) / ((float) dims[0]));
                return;
            }
            // This branch also runs when the two ratios are equal, and one factor on both axes
            // keeps the aspect ratio of dims.
            filterView.setScaleX(((float) parentHeight) / ((float) dims[1]));
            filterView.setScaleY(((float) parentHeight) / ((float) dims[1]));
        }
    }
}
