/*
 * Surface-created callback for cells of a CollageFragment35: when the GL surface exists it
 * switches to the UI thread, gives the cell its surface and bitmap, and takes the filter config
 * from the owner's imageView1. The view is laid out at the size CollageUtils.computeFitSize
 * returns for its parent frame, then scaled evenly by the larger width or height ratio. An empty
 * selectedBitmaps list skips all of this.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class ImageFilterCallbackAlt implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;
    final CollageFragment35 owner;

    ImageFilterCallbackAlt(CollageFragment35 owner, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.owner = owner;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            owner.getActivity().runOnUiThread(new ApplyFilterRunnableAlt());
        }
    }

    class ApplyFilterRunnableAlt implements Runnable {
        @Override
        public void run() {
            imageView.setImageGLSurfaceView(glView);
            imageView.setGLBitmap(bitmap);
            String config = owner.imageView1.getmCurConfig();
            imageView.setFilterConfig(config);
            FrameLayout parent = (FrameLayout) imageView.getParent();
            int pw = parent.getWidth();
            int ph = parent.getHeight();
            int[] fitSize = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), pw, ph);
            imageView.setImageBitmap(bitmap);
            float scaleX = (float) pw / fitSize[0];
            float scaleY = (float) ph / fitSize[1];
            // Example: parent 240 by 240 and fit 240 by 160 give ratios 1.0 and 1.5; scale 1.5
            // turns 160 into 240 so no side falls short.
            float scale = scaleX > scaleY ? scaleX : scaleY;
            imageView.getLayoutParams().width = fitSize[0];
            imageView.getLayoutParams().height = fitSize[1];
            imageView.setScaleX(scale);
            imageView.setScaleY(scale);
        }
    }
}
