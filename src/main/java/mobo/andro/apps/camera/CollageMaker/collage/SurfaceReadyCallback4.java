/*
 * Finishes one image slot of CollageFragment33 once its ImageGLSurfaceView reports a created
 * surface. The image view is bound to that surface and bitmap and takes the filter currently on
 * the fragment's image1. It is then sized with CollageUtils.computeFitSize inside its parent
 * FrameLayout and scaled up to cover the frame. The work is posted to the UI thread because it
 * changes views.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class SurfaceReadyCallback4 implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFragment33 outer;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    SurfaceReadyCallback4(CollageFragment33 fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        outer = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // Nothing is done while the shared selection list is empty.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            outer.getActivity().runOnUiThread(new ImageSetupRunnable());
        }
    }

    class ImageSetupRunnable implements Runnable {
        @Override
        public void run() {
            imageView.setImageGLSurfaceView(glView);
            imageView.setGLBitmap(bitmap);
            // Copying image1's current config keeps a newly added image on the same filter as the
            // others.
            imageView.setFilterConfig(outer.image1.getmCurConfig());
            FrameLayout parent = (FrameLayout) imageView.getParent();
            // The parent must already be laid out; otherwise both sizes are 0.
            int width = parent.getWidth();
            int height = parent.getHeight();
            int[] size = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), width, height);
            imageView.setImageBitmap(bitmap);
            imageView.getLayoutParams().width = size[0];
            imageView.getLayoutParams().height = size[1];
            float parentWidth = width;
            float widthScale = parentWidth / size[0];
            float parentHeight = height;
            // Scale up by the larger ratio so the image fills its frame.
            float scale;
            // Example: a 400x300 frame with a 400x200 fitted size gives ratios 1.0 and 1.5. Scale
            // is therefore 1.5, and the resulting 600x300 image spans the frame's height and
            // overflows its width.
            if (widthScale > parentHeight / size[1]) {
                scale = parentWidth / size[0];
            } else {
                scale = parentHeight / size[1];
            }
            imageView.setScaleX(scale);
            imageView.setScaleY(scale);
        }
    }

}
