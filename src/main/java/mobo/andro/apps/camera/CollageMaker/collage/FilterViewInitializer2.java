/*
 * When the GL surface is created and at least one gallery bitmap is selected, posts a task to the
 * UI thread. That task binds the GL view and bitmap to the filter view and copies the current
 * filter config from the host's photoView1. It then sizes the view to fit its FrameLayout parent
 * and scales it up to cover that parent. All four fields are set once in the constructor and only
 * read by the inner task.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class FilterViewInitializer2 implements ImageGLSurfaceView.OnSurfaceCreatedCallback {

    final CollageFragment26 host;
    final GLFilterImageView filterView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    FilterViewInitializer2(CollageFragment26 host, GLFilterImageView filterView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.host = host;
        this.filterView = filterView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // With an empty selectedBitmaps list nothing is scheduled.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0)
            host.getActivity().runOnUiThread(new ApplyLayout());
    }

    class ApplyLayout implements Runnable {

        ApplyLayout() {
        }

        public void run() {
            filterView.setImageGLSurfaceView(glView);
            filterView.setGLBitmap(bitmap);
            filterView.setFilterConfig(host.photoView1.getmCurConfig());
            FrameLayout viewParent = (FrameLayout) filterView.getParent();
            int width = viewParent.getWidth();
            int height = viewParent.getHeight();
            int[] imageStandardSize = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), width, height);
            filterView.setImageBitmap(bitmap);
            // The view is laid out at the fitted size, so the scale below is applied on top of
            // those dimensions.
            filterView.getLayoutParams().width = imageStandardSize[0];
            filterView.getLayoutParams().height = imageStandardSize[1];
            float scaleX = ((float) width) / ((float) imageStandardSize[0]);
            // Takes the larger of the width and height ratios so the scaled view covers the parent
            // in both directions; e.g. parent 400x300 with fitted size 400x200 gives ratios 1.0
            // and 1.5, so scale is 1.5.
            float scale = scaleX > (((float) height) / ((float) imageStandardSize[1])) ? ((float) width) / ((float) imageStandardSize[0]) : ((float) height) / ((float) imageStandardSize[1]);
            filterView.setScaleX(scale);
            filterView.setScaleY(scale);
        }
    }
}
