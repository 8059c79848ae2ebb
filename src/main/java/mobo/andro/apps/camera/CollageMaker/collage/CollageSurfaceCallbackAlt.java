/*
 * Sizes and scales a filter view once its OpenGL surface exists, taking the filter from the host
 * fragment's image1. On surface creation, the callback posts AltSurfaceLayoutTask to the UI
 * thread. The task binds the surface, bitmap and filter config to the view, then sizes it from the
 * parent frame.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class CollageSurfaceCallbackAlt implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFragment12 host;
    final GLFilterImageView filterView;
    final ImageGLSurfaceView glSurfaceView;
    final Bitmap sourceBitmap;

    CollageSurfaceCallbackAlt(CollageFragment12 CollageFragment12,
                              GLFilterImageView gLFilterImageView, ImageGLSurfaceView imageGLSurfaceView, Bitmap bitmap) {
        this.host = CollageFragment12;
        this.filterView = gLFilterImageView;
        this.glSurfaceView = imageGLSurfaceView;
        this.sourceBitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // Skips all work while ImageGalleryActivity.selectedBitmaps is empty.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            // Layout and scale changes must happen on the UI thread, so the task is posted through
            // the host activity.
            this.host.getActivity().runOnUiThread(new AltSurfaceLayoutTask());
        }
    }

    class AltSurfaceLayoutTask implements Runnable {
        AltSurfaceLayoutTask() {
        }

        @Override
        public void run() {
            filterView.setImageGLSurfaceView(glSurfaceView);
            filterView.setGLBitmap(sourceBitmap);
            // The filter config comes from host.image1, not from a filter pane.
            filterView.setFilterConfig(host.image1.getmCurConfig());
            // The cast throws if the parent is not a FrameLayout; an unlaid-out parent reports 0
            // width and height.
            FrameLayout frameLayout = (FrameLayout) filterView.getParent();
            int width = frameLayout.getWidth();
            int height = frameLayout.getHeight();
            // Index 0 of the result is the width and index 1 the height set on the view's layout
            // params.
            int[] iArr = CollageUtils.computeFitSize(sourceBitmap.getWidth(), sourceBitmap.getHeight(), width, height);
            filterView.setImageBitmap(sourceBitmap);
            filterView.getLayoutParams().width = iArr[0];
            filterView.getLayoutParams().height = iArr[1];
            // Use the larger ratio so the view fills its parent frame
            float f = ((float) width) / ((float) iArr[0]);
            float f2 = ((float) height) / ((float) iArr[1]);
            // Example: a 300x400 frame with a 150x400 fitted size gives ratios 2.0 and 1.0, so
            // both axes scale by 2.0.
            if (f > f2) {
                f = ((float) width) / ((float) iArr[0]);
            } else {
                f = ((float) height) / ((float) iArr[1]);
            }
            filterView.setScaleX(f);
            filterView.setScaleY(f);
        }
    }
}
