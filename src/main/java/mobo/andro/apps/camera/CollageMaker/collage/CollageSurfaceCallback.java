/*
 * Binds a newly created ImageGLSurfaceView to one collage image once its GL surface exists. When
 * ImageGalleryActivity.selectedBitmaps has any entry, surfaceCreated passes the binding to
 * SurfaceLayoutRunnable through runOnUiThread, so all of the view changes happen on the UI thread.
 * owner supplies the activity and glImage1's current filter.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class CollageSurfaceCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFragment11 owner;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    CollageSurfaceCallback(CollageFragment11 fragment, GLFilterImageView view, ImageGLSurfaceView surfaceView, Bitmap bitmap2) {
        this.owner = fragment;
        this.imageView = view;
        this.glView = surfaceView;
        this.bitmap = bitmap2;
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            owner.getActivity().runOnUiThread(new SurfaceLayoutRunnable());
        }
    }

    class SurfaceLayoutRunnable implements Runnable {
       SurfaceLayoutRunnable() {
        }

        /**
         * Attaches the surface and bitmap and copies glImage1's current filter. It then sizes the
         * view to the box from computeFitSize and scales it by the larger of the two parent-to-box
         * ratios, so the view covers its frame. Example: a 300x300 frame and a 300x200 box give
         * ratios 1.0 and 1.5, so the view is scaled by 1.5 and overflows horizontally.
         */
        @Override
        public void run() {
            imageView.setImageGLSurfaceView(glView);
            imageView.setGLBitmap(bitmap);
            imageView.setFilterConfig(CollageSurfaceCallback.this.owner.glImage1.getmCurConfig());
            FrameLayout frameLayout = (FrameLayout) imageView.getParent();
            int parentWidth = frameLayout.getWidth();
            int parentHeight = frameLayout.getHeight();
            int[] boundingBoxDimens = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), parentWidth, parentHeight);
            imageView.setImageBitmap(bitmap);
            imageView.getLayoutParams().width = boundingBoxDimens[0];
            imageView.getLayoutParams().height = boundingBoxDimens[1];
            float xRatio = ((float) parentWidth) / ((float) boundingBoxDimens[0]);
            float yRatio = ((float) parentHeight) / ((float) boundingBoxDimens[1]);
            float requiredScale = xRatio;
            if (!(xRatio > yRatio)) {
                requiredScale = yRatio;
            }
            imageView.setScaleX(requiredScale);
            imageView.setScaleY(requiredScale);
        }
    }
}
