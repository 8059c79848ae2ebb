/*
 * Finishes setting up a CollageFragment8 cell once its GL surface exists. The cell gets the
 * surface and the bitmap, takes the filter currently on the fragment's image1, and is then resized
 * and scaled to cover its parent frame. The work is posted with runOnUiThread, so the view changes
 * run on the UI thread.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class FilterSurfaceCallback2 implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFragment8 fragment;
    final GLFilterImageView cellView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    FilterSurfaceCallback2(CollageFragment8 fragment, GLFilterImageView cellView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.cellView = cellView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // Nothing is done when the shared bitmap list is empty.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            fragment.getActivity().runOnUiThread(new FitImageRunnable());
        }
    }

    class FitImageRunnable implements Runnable {
        public void run() {
            cellView.setImageGLSurfaceView(glView);
            cellView.setGLBitmap(bitmap);
            cellView.setFilterConfig(fragment.image1.getmCurConfig());

            // The parent must be a FrameLayout that has already been laid out, since its width and
            // height feed the fit.
            final FrameLayout frameLayout = (FrameLayout) cellView.getParent();
            final int layoutWidth = frameLayout.getWidth();
            final int layoutHeight = frameLayout.getHeight();
            final int[] adjustedDims = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), layoutWidth, layoutHeight);

            cellView.setImageBitmap(bitmap);
            cellView.getLayoutParams().width = adjustedDims[0];
            cellView.getLayoutParams().height = adjustedDims[1];

            // The larger ratio is used so the scaled cell covers the frame in both directions.
            // Example: a 300x300 frame and a fitted size of 300x200 give ratios 1.0 and 1.5, so
            // the scale is 1.5 and the cell spans 450x300.
            float scaleFactor;
            if ((float) layoutWidth / adjustedDims[0] > (float) layoutHeight / adjustedDims[1]) {
                scaleFactor = (float) layoutWidth / (float) adjustedDims[0];
            } else {
                scaleFactor = (float) layoutHeight / (float) adjustedDims[1];
            }
            cellView.setScaleX(scaleFactor);
            cellView.setScaleY(scaleFactor);
        }
    }
}
