/*
 * Binds a bitmap to a filter image view of CollageFragment23 once its GL surface is created, with
 * the same steps as BitmapSurfaceCallback. Surface creation triggers work only when the gallery
 * holds at least one selected bitmap. The work then runs on the UI thread, because it changes view
 * properties and layout params.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class SecondBitmapSurfaceCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final Bitmap bitmap;
    final GLFilterImageView filterView;
    final ImageGLSurfaceView glView;
    final CollageFragment23 fragment;

    SecondBitmapSurfaceCallback(CollageFragment23 fragment, GLFilterImageView filterView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.filterView = filterView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            this.fragment.getActivity().runOnUiThread(new SecondLayoutRunnable());
        }
    }

    class SecondLayoutRunnable implements Runnable {
        SecondLayoutRunnable() {
        }

        @Override
        public void run() {
            SecondBitmapSurfaceCallback.this.filterView.setImageGLSurfaceView(SecondBitmapSurfaceCallback.this.glView);
            SecondBitmapSurfaceCallback.this.filterView.setGLBitmap(SecondBitmapSurfaceCallback.this.bitmap);
            // The slot takes the filter config currently on the fragment's image1, so a newly
            // loaded slot matches that image's filter.
            SecondBitmapSurfaceCallback.this.filterView.setFilterConfig(SecondBitmapSurfaceCallback.this.fragment.image1.getmCurConfig());
            FrameLayout parent = (FrameLayout) SecondBitmapSurfaceCallback.this.filterView.getParent();
            int w = parent.getWidth();
            int h = parent.getHeight();
            int[] wh = CollageUtils.computeFitSize(SecondBitmapSurfaceCallback.this.bitmap.getWidth(), SecondBitmapSurfaceCallback.this.bitmap.getHeight(), w, h);
            SecondBitmapSurfaceCallback.this.filterView.setImageBitmap(SecondBitmapSurfaceCallback.this.bitmap);
            SecondBitmapSurfaceCallback.this.filterView.getLayoutParams().width = wh[0];
            SecondBitmapSurfaceCallback.this.filterView.getLayoutParams().height = wh[1];
            // The larger of the width and height ratios wins, so the view covers its frame: a
            // 300x600 frame with a 300x300 fit size gives ratios 1 and 2, so the view is scaled by
            // 2.
            float scale = ((float) w) / wh[0] > ((float) h) / wh[1] ? ((float) w) / wh[0] : ((float) h) / wh[1];
            SecondBitmapSurfaceCallback.this.filterView.setScaleX(scale);
            SecondBitmapSurfaceCallback.this.filterView.setScaleY(scale);
        }
    }
}
