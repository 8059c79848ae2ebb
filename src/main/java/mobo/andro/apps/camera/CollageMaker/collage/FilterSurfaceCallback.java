/*
 * Binds a GL surface to a collage image once the surface exists. On creation, if any bitmaps are
 * selected, it moves to the UI thread, attaches the surface and bitmap to the GLFilterImageView,
 * and applies the filter config from the template fragment's filterOptions. It then sizes the view
 * by computeFitSize and scales it so the image fills its FrameLayout parent.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class FilterSurfaceCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {

    final GLFilterImageView filterView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;
    final CollageTemplate22Fragment fragment;

    FilterSurfaceCallback(CollageTemplate22Fragment fragment, GLFilterImageView filterView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.filterView = filterView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // Does nothing while ImageGalleryActivity.selectedBitmaps is empty. The view changes are posted to the
        // UI thread.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            fragment.getActivity().runOnUiThread(new FitImageTask());
        }
    }

    class FitImageTask implements Runnable {
        FitImageTask() {
        }

        @Override
        public void run() {
            // The surface is attached first, then the bitmap, then the current filter config.
            filterView.setImageGLSurfaceView(glView);
            filterView.setGLBitmap(bitmap);
            filterView.setFilterConfig(fragment.filterOptions.getmCurConfig());

            FrameLayout parent = (FrameLayout) filterView.getParent();
            int parentWidth = parent.getWidth();
            int parentheight = parent.getHeight();
            // computeFitSize returns the fitted width at index 0 and the height at index 1, which
            // become the view's layout size.
            int[] imgDimens = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), parentWidth, parentheight);
            filterView.setImageBitmap(bitmap);
            filterView.getLayoutParams().width = imgDimens[0];
            filterView.getLayoutParams().height = imgDimens[1];
            // Scale up by the larger ratio so the image fills its frame
            float scaleX = ((float) parentWidth) / ((float) imgDimens[0]);
            float scaleY = ((float) parentheight) / ((float) imgDimens[1]);
            if (scaleX > scaleY) {
                scaleY = ((float) parentWidth) / ((float) imgDimens[0]);
            }

            // Both axes get the same factor, which keeps the aspect ratio. With a 400x300 parent
            // and a 400x200 fit, scaleX is 1.0, scaleY is 1.5, and both axes scale by 1.5.
            filterView.setScaleX(scaleY);
            filterView.setScaleY(scaleY);
        }
    }
}
