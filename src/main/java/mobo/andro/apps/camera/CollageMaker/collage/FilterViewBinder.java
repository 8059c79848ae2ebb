/*
 * Binds a bitmap to a GL filter view once the GL surface exists. When surfaceCreated fires and the
 * gallery's selected-bitmap list is non-empty, it schedules LayoutApplyTask on the activity's UI
 * thread. That task attaches the GL surface and bitmap to the filter view and copies image1's
 * current filter config. It then sizes the view with CollageUtils.computeFitSize against its
 * FrameLayout parent and scales it by one factor on both axes. The fragment, views and bitmap are
 * captured at construction and shared with the inner task.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class FilterViewBinder implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFragment15 fragment;
    final ImageGLSurfaceView glView;
    final GLFilterImageView filterView;
    final Bitmap bitmap;

    FilterViewBinder(CollageFragment15 fragment, GLFilterImageView filterView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.filterView = filterView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            // Android view and layout changes must run on the UI thread, so the work is posted
            // there instead of being done inside the surface callback.
            this.fragment.getActivity().runOnUiThread(new LayoutApplyTask());
        }
    }

    class LayoutApplyTask implements Runnable {
        @Override
        public void run() {
            filterView.setImageGLSurfaceView(glView);
            filterView.setGLBitmap(bitmap);
            filterView.setFilterConfig(fragment.image1.getmCurConfig());
            FrameLayout parent = (FrameLayout) filterView.getParent();
            int cavaswidth = parent.getWidth();
            int cavasheight = parent.getHeight();
            int imageSize[] = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), cavaswidth, cavasheight);
            filterView.setImageBitmap(bitmap);
            filterView.getLayoutParams().width = imageSize[0];
            filterView.getLayoutParams().height = imageSize[1];

            // Use the larger ratio so the scaled view fills the parent in both directions
            float scaleValue = (float) cavaswidth / (float) imageSize[0] > (float) cavasheight / (float) imageSize[1] ? (float) cavaswidth / (float) imageSize[0] : (float) cavasheight / (float) imageSize[1];
            // For example, a parent of 1000x800 with a fit size of 500x500 gives ratios 2.0 and
            // 1.6, so both axes scale by 2.0.
            filterView.setScaleX(scaleValue);
            filterView.setScaleY(scaleValue);
        }
    }
}
