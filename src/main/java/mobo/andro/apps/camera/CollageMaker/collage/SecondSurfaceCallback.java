/*
 * Attaches a bitmap to a cell's GL filter view for CollageFragment27 once that view's GL surface
 * exists; CollageFragment27.addGLView creates one per cell image. surfaceCreated passes the work
 * to the UI thread with runOnUiThread, and does nothing while ImageGalleryActivity.selectedBitmaps
 * is empty. LayoutApplier binds the surface and the bitmap, and copies imageView1's current filter
 * so a newly picked photo matches the rest. It then sizes the view from
 * CollageUtils.computeFitSize and scales it to cover its parent frame.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class SecondSurfaceCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFragment27 fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    SecondSurfaceCallback(CollageFragment27 fragment, GLFilterImageView imageView,
                          ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            fragment.getActivity().runOnUiThread(new LayoutApplier());
        }
    }

    class LayoutApplier implements Runnable {
        @Override
        public void run() {
            imageView.setImageGLSurfaceView(glView);
            imageView.setGLBitmap(bitmap);
            imageView.setFilterConfig(fragment.imageView1.getmCurConfig());
            // The cast expects each cell image view to sit directly inside a FrameLayout.
            FrameLayout parent = (FrameLayout) imageView.getParent();
            int viewWidth = parent.getWidth();
            int viewHeight = parent.getHeight();
            int[] dims = CollageUtils.computeFitSize(bitmap.getWidth(),
                    bitmap.getHeight(), viewWidth, viewHeight);
            imageView.setImageBitmap(bitmap);
            imageView.getLayoutParams().width = dims[0];
            imageView.getLayoutParams().height = dims[1];
            float sx = (float) viewWidth / dims[0];
            float sy = (float) viewHeight / dims[1];
            // The larger ratio wins, so the view covers its parent in both directions. A 300x200
            // parent with dims 150x200 gives sx 2 and sy 1, so scale is 2.
            float scale = (sx > sy) ? (float) viewWidth / dims[0] : (float) viewHeight / dims[1];
            imageView.setScaleX(scale);
            imageView.setScaleY(scale);
        }
    }
}
