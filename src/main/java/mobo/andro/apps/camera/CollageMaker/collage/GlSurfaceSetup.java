/*
 * Finishes a GL-backed image slot once its ImageGLSurfaceView has a surface. It binds the surface
 * and bitmap to a GLFilterImageView, copies the current filter from the fragment's filterView1,
 * and scales the view to cover its parent frame. surfaceCreated posts this work to the UI thread,
 * and only when the gallery list is non-empty.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class GlSurfaceSetup implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final GLFilterImageView filterView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;
    final CollageFragment29 fragment;

    GlSurfaceSetup(CollageFragment29 fragment, GLFilterImageView filterView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.filterView = filterView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            // The view changes run through runOnUiThread, which executes them on the activity's UI
            // thread.
            fragment.getActivity().runOnUiThread(new ScaleRunnable());
        }
    }

    class ScaleRunnable implements Runnable {
        ScaleRunnable() {
        }

        @Override
        public void run() {
            filterView.setImageGLSurfaceView(glView);
            filterView.setGLBitmap(bitmap);
            filterView.setFilterConfig(fragment.filterView1.getmCurConfig());
            FrameLayout frameLayout = (FrameLayout) filterView.getParent();
            int width = frameLayout.getWidth();
            int height = frameLayout.getHeight();
            int[] size = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), width, height);
            filterView.setImageBitmap(bitmap);
            filterView.getLayoutParams().width = size[0];
            filterView.getLayoutParams().height = size[1];
            // Both axes use the larger of the two frame-to-fit ratios, so the image covers the
            // frame while keeping its aspect. Example: a 400x300 frame and a 400x200 fit size give
            // 1.0 and 1.5, so the view is scaled 1.5 each way to 600x300.
            if (((float) width) / ((float) size[0]) > ((float) height) / ((float) size[1])) {
                filterView.setScaleX(((float) width) / ((float) size[0]));
            } else {
                filterView.setScaleX(((float) height) / ((float) size[1]));
            }
            if (((float) width) / ((float) size[0]) > ((float) height) / ((float) size[1])) {
                filterView.setScaleY(((float) width) / ((float) size[0]));
            } else {
                filterView.setScaleY(((float) height) / ((float) size[1]));
            }
        }
    }
}
