/*
 * Finishes setting up one collage tile once its ImageGLSurfaceView exists. The work is handed to
 * the UI thread, where the tile is bound to the surface, given the bitmap and the host's
 * filterImage1 filter, then sized and scaled to its FrameLayout. Nothing happens while
 * selectedBitmaps is empty.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class GlSurfaceCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {

    final CollageFragment5 host;

    final GLFilterImageView filterView;

    final ImageGLSurfaceView surfaceView;

    final Bitmap bitmap;
    GlSurfaceCallback(CollageFragment5 fragment,GLFilterImageView filterView,ImageGLSurfaceView surfaceView,Bitmap bitmap) {

        host = fragment;
        this.filterView = filterView;
        this.surfaceView = surfaceView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {

        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            // View changes must run on the UI thread, so the fit is posted there.
            host.getActivity().runOnUiThread(new FitBitmapRunnable());
        }
    }

    class FitBitmapRunnable implements Runnable {
        public void run() {
            filterView.setImageGLSurfaceView(surfaceView);
            filterView.setGLBitmap(bitmap);
            filterView.setFilterConfig(host.filterImage1.getmCurConfig());
            FrameLayout frameLayout = (FrameLayout) filterView.getParent();
            int containerWidth = frameLayout.getWidth();
            int containerHeight = frameLayout.getHeight();
            int[] dimens = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), containerWidth, containerHeight);
            filterView.setImageBitmap(bitmap);
            filterView.getLayoutParams().width = dimens[0];
            filterView.getLayoutParams().height = dimens[1];

            float scale;
            // The larger ratio is used so the scaled tile covers the whole frame. Example: a 300
            // by 300 frame and a fit of 300 by 150 give ratios 1 and 2, so a scale of 2 draws it
            // at 600 by 300.
            if ((float) containerWidth / dimens[0] > (float) containerHeight / dimens[1]) {
                scale = (float) containerWidth / dimens[0];
            } else {
                scale = (float) containerHeight / dimens[1];
            }

            filterView.setScaleX(scale);
            filterView.setScaleY(scale);
        }
    }
}
