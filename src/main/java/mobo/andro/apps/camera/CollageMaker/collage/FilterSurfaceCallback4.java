/*
 * Finishes setting up a collage cell once its GL surface exists. The surface callback posts work
 * to the UI thread. That work binds the surface and the bitmap to the GLFilterImageView, copies
 * the current filter config of owner.image1, and sizes the view. The view is first set to the size
 * from CollageUtils.computeFitSize, then scaled uniformly so that it covers its parent
 * FrameLayout.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class FilterSurfaceCallback4 implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFragment36 owner;
    final GLFilterImageView filterView;
    final ImageGLSurfaceView glView;
    final Bitmap sourceBitmap;

    FilterSurfaceCallback4(CollageFragment36 owner, GLFilterImageView filterView, ImageGLSurfaceView glView, Bitmap sourceBitmap) {
        this.owner = owner;
        this.filterView = filterView;
        this.glView = glView;
        this.sourceBitmap = sourceBitmap;
    }

    @Override
    public void surfaceCreated() {
        // Does nothing while the shared selection list is empty.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            // View changes are moved to the UI thread through runOnUiThread, since this callback
            // is not assumed to run there.
            owner.getActivity().runOnUiThread(new SurfaceReadyRunnable());
        }
    }

    class SurfaceReadyRunnable implements Runnable {
        SurfaceReadyRunnable() {
        }

        @Override
        public void run() {
            filterView.setImageGLSurfaceView(glView);
            filterView.setGLBitmap(sourceBitmap);
            filterView.setFilterConfig(owner.image1.getmCurConfig());
            FrameLayout frameLayout = (FrameLayout) filterView.getParent();
            int fillWidth = frameLayout.getWidth();
            int fillHeight = frameLayout.getHeight();
            int[] newSize = CollageUtils.computeFitSize(sourceBitmap.getWidth(), sourceBitmap.getHeight(), fillWidth, fillHeight);
            filterView.setImageBitmap(sourceBitmap);
            filterView.getLayoutParams().width = newSize[0];
            filterView.getLayoutParams().height = newSize[1];
            float f;
            // The larger of the two ratios is used so that both sides reach the frame. Example: a
            // 400 x 300 frame and a 400 x 200 size give ratios of 1.0 and 1.5, so f = 1.5 and the
            // view covers 600 x 300.
            if (((float) fillWidth) / ((float) newSize[0]) > ((float) fillHeight) / ((float) newSize[1])) {
                f = ((float) fillWidth) / ((float) newSize[0]);
            } else {
                f = ((float) fillHeight) / ((float) newSize[1]);
            }
            filterView.setScaleX(f);
            filterView.setScaleY(f);
        }
    }
}
