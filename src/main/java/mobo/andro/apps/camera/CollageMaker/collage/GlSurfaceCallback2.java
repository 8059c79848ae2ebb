/*
 * Finishes wiring a GL surface once it has been created. If any bitmaps have been selected, it
 * switches to the UI thread, hands the surface and bitmap to the filter view, copies the current
 * filter config from the fragment's img3, and then sizes and scales the view so it covers its
 * parent frame. The fragment, filter view, surface and bitmap are captured at construction and
 * read by the inner task.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class GlSurfaceCallback2 implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageLayoutFragment fragment;
    final GLFilterImageView filterView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    GlSurfaceCallback2(CollageLayoutFragment fragment,
                       GLFilterImageView filterView,
                       ImageGLSurfaceView glView,
                       Bitmap bitmap) {
        this.fragment = fragment;
        this.filterView = filterView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // When the shared list is empty, nothing is set up for this surface; otherwise the work
        // goes through runOnUiThread, because views may only be changed on the UI thread.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            this.fragment.getActivity().runOnUiThread(new ScaleGlViewTask());
        }
    }

    class ScaleGlViewTask implements Runnable {
        ScaleGlViewTask() {
        }

        @Override
        public void run() {
            filterView.setImageGLSurfaceView(glView);
            filterView.setGLBitmap(bitmap);
            filterView.setFilterConfig(fragment.img3.getmCurConfig());
            // The parent must be a FrameLayout, and its laid-out size decides the fit.
            FrameLayout parentView = (FrameLayout) filterView.getParent();
            int parentWidth = parentView.getWidth();
            int parentHeight = parentView.getHeight();
            int[] scaledDimens = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), parentWidth, parentHeight);
            filterView.setImageBitmap(bitmap);
            filterView.getLayoutParams().width = scaledDimens[0];
            filterView.getLayoutParams().height = scaledDimens[1];
            // Scale by the larger factor so the image fills its frame.
            float widthScale = ((float) parentWidth) / ((float) scaledDimens[0]);
            // For example, a parent of 400x300 with a fitted size of 400x200 gives a width scale
            // of 1.0 and a height scale of 1.5, so both axes scale by 1.5.
            float scaleFactor = widthScale > ((float) parentHeight) / ((float) scaledDimens[1]) ? ((float) parentWidth) / ((float) scaledDimens[0]) : ((float) parentHeight) / ((float) scaledDimens[1]);
            filterView.setScaleX(scaleFactor);
            filterView.setScaleY(scaleFactor);
        }
    }
}
