/*
 * Finishes setting up one collage cell once its GL surface has been created. It links the surface
 * to the photo view, loads the bitmap and copies the filter config from the fragment's imageView1,
 * then sizes the view and scales it to cover its parent frame. Nothing happens while the shared
 * selectedBitmaps list is empty.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class SurfaceReadyCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final GLFilterImageView photoView;
    final ImageGLSurfaceView glSurfaceView;
    final Bitmap bitmap;
    final CollageFragment7 collageFragment;

    SurfaceReadyCallback(CollageFragment7 collageFragment, GLFilterImageView photoView, ImageGLSurfaceView glSurfaceView,
                         Bitmap bitmap) {
        this.collageFragment = collageFragment;
        this.photoView = photoView;
        this.glSurfaceView = glSurfaceView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            // Posted to the UI thread because view params and scale may only be changed there.
            collageFragment.getActivity().runOnUiThread(new FitScaleRunnable());
        }
    }

    class FitScaleRunnable implements Runnable {

        @Override
        public void run() {
            photoView.setImageGLSurfaceView(glSurfaceView);
            photoView.setGLBitmap(bitmap);
            photoView.setFilterConfig(collageFragment.imageView1.getmCurConfig());

            FrameLayout parent = (FrameLayout) photoView.getParent();
            int w = parent.getWidth();
            int h = parent.getHeight();
            int[] size = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), w, h);
            photoView.setImageBitmap(bitmap);
            photoView.getLayoutParams().width = size[0];
            photoView.getLayoutParams().height = size[1];

            // Scaling by the larger ratio makes the view cover its parent in both directions. With
            // a 400x300 parent and size 400x200, the ratios are 1.0 and 1.5, so the view is scaled
            // by 1.5 to 600x300.
            float fitScaleHorizontal = w * 1.0f / size[0];
            float fitScaleVertical = h * 1.0f / size[1];

            float fitScale = fitScaleHorizontal > fitScaleVertical ? fitScaleHorizontal : fitScaleVertical;
            photoView.setScaleX(fitScale);
            photoView.setScaleY(fitScale);
        }
    }
}
