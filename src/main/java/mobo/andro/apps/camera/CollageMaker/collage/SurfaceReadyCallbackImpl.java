/*
 * Runs once an ImageGLSurfaceView's surface exists, then on the UI thread binds that surface and
 * its bitmap to a GLFilterImageView, gives it image1's current filter config, and sizes it to fill
 * its parent frame. Nothing happens while ImageGalleryActivity.selectedBitmaps is empty.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class SurfaceReadyCallbackImpl implements ImageGLSurfaceView.OnSurfaceCreatedCallback {

    final CollageFragment fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    SurfaceReadyCallbackImpl(CollageFragment fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }


    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            // View changes are posted to the UI thread through the fragment's activity.
            fragment.getActivity().runOnUiThread(new FilterSetupRunnable());
        }
    }


    class FilterSetupRunnable implements Runnable {
        @Override
        public void run() {
            imageView.setImageGLSurfaceView(glView);
            imageView.setGLBitmap(bitmap);
            imageView.setFilterConfig(fragment.image1.getmCurConfig());
            FrameLayout parent = (FrameLayout) imageView.getParent();
            // The parent size is read when this runs; the frame needs a layout pass first, or both
            // values are 0.
            int width = parent.getWidth();
            int height = parent.getHeight();
            int[] dimens = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), width, height);
            imageView.setImageBitmap(bitmap);
            imageView.getLayoutParams().width = dimens[0];
            imageView.getLayoutParams().height = dimens[1];
            // Scale the fitted image so it fills its frame
            float scaleFactor = (float) width / dimens[0] > (float) height / dimens[1] ? (float) width / dimens[0] : (float) height / dimens[1];
            // The larger of the two ratios wins: a 300 by 150 fit in a 300 by 300 frame gives
            // ratios 1 and 2, so a scale of 2 makes the height 300 and lets the width overflow to
            // 600.
            imageView.setScaleX(scaleFactor);
            imageView.setScaleY(scaleFactor);
        }
    }
}
