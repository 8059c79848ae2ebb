/*
 * Once the GL surface of a collage cell is created, binds that surface and its bitmap to the
 * cell's GLFilterImageView on the UI thread. The cell copies the current filter config from the
 * owner's image1, so it matches the filter already shown. It is then sized from
 * CollageUtils.computeFitSize and scaled up by the larger of the two parent-to-fit ratios so it
 * covers its parent frame. Nothing happens while selectedBitmaps is empty.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class ImageFilterCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;
    final CollageTemplate45Fragment owner;

    ImageFilterCallback(CollageTemplate45Fragment owner, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.owner = owner;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            owner.getActivity().runOnUiThread(new ApplyFilterRunnable());
        }
    }

    class ApplyFilterRunnable implements Runnable {
        @Override
        public void run() {
            imageView.setImageGLSurfaceView(glView);
            imageView.setGLBitmap(bitmap);
            String config = owner.image1.getmCurConfig();
            imageView.setFilterConfig(config);
            FrameLayout parent = (FrameLayout) imageView.getParent();
            int pw = parent.getWidth();
            int ph = parent.getHeight();
            int[] fitSize = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), pw, ph);
            imageView.setImageBitmap(bitmap);
            // Example: parent 300 by 200 and fit 300 by 150 give ratios 1.0 and 1.33; taking 1.33
            // makes both scaled sides at least the parent's.
            float scaleX = (float) pw / fitSize[0];
            float scaleY = (float) ph / fitSize[1];
            float scale = scaleX > scaleY ? scaleX : scaleY;
            imageView.getLayoutParams().width = fitSize[0];
            imageView.getLayoutParams().height = fitSize[1];
            imageView.setScaleX(scale);
            imageView.setScaleY(scale);
        }
    }
}
