/*
 * Sizes and scales a filter view once its OpenGL surface exists. The host fragment builds the
 * callback with the filter view, its GL surface and a bitmap. When the surface is created, the
 * callback posts SurfaceLayoutTask to the UI thread. The task binds the surface, bitmap and
 * current filter config to the view, then sizes it from the parent frame.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class CollageSurfaceCallback2 implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageTemplate40Fragment host;
    final GLFilterImageView filterView;
    final ImageGLSurfaceView glSurfaceView;
    final Bitmap sourceBitmap;

    CollageSurfaceCallback2(CollageTemplate40Fragment collageTemplate40Fragment,
                            GLFilterImageView gLFilterImageView, ImageGLSurfaceView imageGLSurfaceView, Bitmap bitmap) {
        this.host = collageTemplate40Fragment;
        this.filterView = gLFilterImageView;
        this.glSurfaceView = imageGLSurfaceView;
        this.sourceBitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // Does nothing while ImageGalleryActivity.selectedBitmaps is empty, so no layout work
        // happens before any picture is chosen.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            // The task changes the view's layout and scale, so it is posted to the host activity's
            // UI thread.
            this.host.getActivity().runOnUiThread(new SurfaceLayoutTask());
        }
    }

    class SurfaceLayoutTask implements Runnable {
        SurfaceLayoutTask() {
        }

        @Override
        public void run() {
            filterView.setImageGLSurfaceView(glSurfaceView);
            filterView.setGLBitmap(sourceBitmap);
            // Takes the filter currently chosen in the host's filterPane.
            filterView.setFilterConfig(host.filterPane.getmCurConfig());
            // The parent must be a FrameLayout or the cast throws; its width and height are 0
            // until it has been laid out.
            FrameLayout frameLayout = (FrameLayout) filterView.getParent();
            int width = frameLayout.getWidth();
            int height = frameLayout.getHeight();
            // The result holds a width at index 0 and a height at index 1, which become the view's
            // layout size.
            int[] iArr = CollageUtils.computeFitSize(sourceBitmap.getWidth(), sourceBitmap.getHeight(), width, height);
            filterView.setImageBitmap(sourceBitmap);
            filterView.getLayoutParams().width = iArr[0];
            filterView.getLayoutParams().height = iArr[1];
            // Use the larger ratio so the view fills its parent frame
            float f = ((float) width) / ((float) iArr[0]);
            float f2 = ((float) height) / ((float) iArr[1]);
            // Example: a 400x300 frame with a 400x200 fitted size gives 1.0 and 1.5, so the view
            // is scaled by 1.5 to 600x300.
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
