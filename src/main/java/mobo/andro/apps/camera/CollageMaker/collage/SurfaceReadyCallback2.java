package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Once the GL surface exists, binds it and the bitmap to a cell of CollageFragment18, takes the first
 * cell's filter, and sizes the picture to cover its frame.
 */
class SurfaceReadyCallback2 implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFragment18 fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    SurfaceReadyCallback2(CollageFragment18 fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            fragment.getActivity().runOnUiThread(new BindRunnable());
        }
    }

    class BindRunnable implements Runnable {
        @Override
        public void run() {
            imageView.setImageGLSurfaceView(glView);
            imageView.setGLBitmap(bitmap);
            imageView.setFilterConfig(fragment.photoView1.getmCurConfig());
            FrameLayout parent = (FrameLayout) imageView.getParent();
            int w = parent.getWidth();
            int h = parent.getHeight();
            int[] size = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), w, h);
            imageView.setImageBitmap(bitmap);
            imageView.getLayoutParams().width = size[0];
            imageView.getLayoutParams().height = size[1];
            float scale = Math.max((float) w / size[0], (float) h / size[1]);
            imageView.setScaleX(scale);
            imageView.setScaleY(scale);
        }
    }
}
