/*
 * Binds a bitmap to a filter image view once that view's GL surface exists. When the surface is
 * created and the gallery holds any selected bitmap, the work moves to the UI thread. There the
 * filter view gets the GL view, the bitmap and the filter config now on the fragment's image1, and
 * is then sized and scaled inside its parent frame.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class BitmapSurfaceCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final Bitmap bitmap;
    final GLFilterImageView filterView;
    final ImageGLSurfaceView glView;
    final CollageFragment22 fragment;

    BitmapSurfaceCallback(CollageFragment22 fragment, GLFilterImageView filterView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.filterView = filterView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            this.fragment.getActivity().runOnUiThread(new LayoutRunnable());
        }
    }

    class LayoutRunnable implements Runnable {
        LayoutRunnable() {
        }

        @Override
        public void run() {
            filterView.setImageGLSurfaceView(glView);
            filterView.setGLBitmap(bitmap);
            filterView.setFilterConfig(fragment.image1.getmCurConfig());
            FrameLayout parent = (FrameLayout) filterView.getParent();
            int w = parent.getWidth();
            int h = parent.getHeight();
            int[] wh = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), w, h);
            filterView.setImageBitmap(bitmap);
            filterView.getLayoutParams().width = wh[0];
            filterView.getLayoutParams().height = wh[1];
            // The larger of the two ratios wins, so the scaled view covers the parent on both
            // axes: a 400x400 parent with a fit size of 400x200 gives ratios 1 and 2, so the scale
            // is 2.
            float scale = ((float) w) / ((float) wh[0]) > ((float) h) / ((float) wh[1]) ? ((float) w) / ((float) wh[0]) : ((float) h) / ((float) wh[1]);
            filterView.setScaleX(scale);
            filterView.setScaleY(scale);
        }
    }
}
