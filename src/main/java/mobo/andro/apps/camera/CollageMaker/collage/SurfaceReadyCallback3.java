/*
 * Binds a newly created GL surface to one CollageFragment30 tile. When the surface exists and the
 * shared bitmap list is not empty, it posts work to the UI thread. That work attaches the GL view
 * and bitmap, applies the current filter config, and sizes the tile to its parent frame through
 * CollageUtils.computeFitSize.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class SurfaceReadyCallback3 implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final ImageGLSurfaceView glView;
    final CollageFragment30 owner;
    final Bitmap bitmap;
    final GLFilterImageView filterView;

    SurfaceReadyCallback3(CollageFragment30 fragment, GLFilterImageView filterView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.owner = fragment;
        this.filterView = filterView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated()
    {
        if(ImageGalleryActivity.selectedBitmaps.size()>0)
            owner.getActivity().runOnUiThread(new ShowFilteredBitmap());
    }

    class ShowFilteredBitmap implements Runnable {
        @Override
        public void run() {
            filterView.setImageGLSurfaceView(glView);
            filterView.setGLBitmap(bitmap);
            // The config is read from image1, and setFilterConfig sets all tiles alike, so this
            // gives the new tile the collage's current filter.
            filterView.setFilterConfig(owner.image1.getmCurConfig());

            FrameLayout parent = (FrameLayout) filterView.getParent();
            int width = parent.getWidth();
            int height = parent.getHeight();
            int[] bestSize = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), width,
                    height);

            filterView.setImageBitmap(bitmap);
            filterView.getLayoutParams().width = bestSize[0];
            filterView.getLayoutParams().height = bestSize[1];
            float scaleX = (float) width / bestSize[0];
            float scaleY = (float) height / bestSize[1];
            float scale;
            // Choosing the larger ratio makes the scaled tile fill its frame both ways. A 400x300
            // frame and a 400x200 fit size give ratios of 1 and 1.5, so scale is 1.5.
            if (scaleX > scaleY) {
                scale = (float) width / bestSize[0];
            } else {
                scale = (float) height / bestSize[1];
            }
            filterView.setScaleX(scale);
            filterView.setScaleY(scale);
        }
    }
}
