/*
 * Links a newly created GL surface to one panel of CollageFragment14 once the surface is ready,
 * then fits and scales that panel's image to its frame. surfaceCreated hands the work to the UI
 * thread, where FitScaleRunnable attaches the surface and bitmap and takes the filter config from
 * the fragment's image1.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class FilterSurfaceCallbackAlt implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFragment14 fragment;
    final GLFilterImageView filterView;
    final ImageGLSurfaceView surfaceView;
    final Bitmap bitmap;

    FilterSurfaceCallbackAlt(CollageFragment14 fragment,
                             GLFilterImageView filterView,
                             ImageGLSurfaceView surfaceView,
                             Bitmap bitmap) {
        this.fragment = fragment;
        this.filterView = filterView;
        this.surfaceView = surfaceView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // Does nothing while the shared bitmap list is empty.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0)
            fragment.getActivity().runOnUiThread(new FitScaleRunnable());
    }

    class FitScaleRunnable implements Runnable {
        @Override
        public void run() {
            filterView.setImageGLSurfaceView(surfaceView);
            filterView.setGLBitmap(bitmap);
            filterView.setFilterConfig(fragment.image1.getmCurConfig());

            // Needs a measured FrameLayout parent, because the fit uses its current width and
            // height.
            FrameLayout parent = (FrameLayout) filterView.getParent();
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();
            int[] dims = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), parentWidth, parentHeight);

            filterView.setImageBitmap(bitmap);
            filterView.getLayoutParams().width = dims[0];
            filterView.getLayoutParams().height = dims[1];

            float scaleX = parentWidth / (float) dims[0];
            float scaleY = parentHeight / (float) dims[1];
            // The larger of the two ratios makes the image cover the frame. For example, a 200×300
            // frame with a 150×300 fit gives ratios 1.33 and 1.0, so the view scales by 1.33.
            float scale = scaleX > scaleY ? (parentWidth / (float) dims[0]) : (parentHeight / (float) dims[1]);

            filterView.setScaleX(scale);
            filterView.setScaleY(scale);
        }
    }
}
