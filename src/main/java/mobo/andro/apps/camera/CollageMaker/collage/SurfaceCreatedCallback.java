/*
 * Binds a new GL surface to one collage cell of CollageFragment6 once the surface exists.
 * surfaceCreated moves the work onto the UI thread, where UpdateImageRunnable gives the cell the
 * surface, the bitmap and owner.photoView1's current filter config, then sizes and scales it to
 * cover its parent FrameLayout.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class SurfaceCreatedCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {

    final CollageFragment6 owner;
    final GLFilterImageView filterView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    SurfaceCreatedCallback(CollageFragment6 owner, GLFilterImageView filterImageView, ImageGLSurfaceView imageGLSurfaceView, Bitmap orgBitmap) {
        this.owner = owner;
        filterView = filterImageView;
        glView = imageGLSurfaceView;
        bitmap = orgBitmap;
    }

    @Override
    public void surfaceCreated() {
        // Nothing happens while selectedBitmaps is empty.
        if( ImageGalleryActivity.selectedBitmaps.size() > 0) {
            owner.getActivity().runOnUiThread(new UpdateImageRunnable());
        }
    }

    class UpdateImageRunnable implements Runnable {

        @Override
        public void run() {
            filterView.setImageGLSurfaceView(glView);
            filterView.setGLBitmap(bitmap);
            filterView.setFilterConfig(owner.photoView1.getmCurConfig());

            FrameLayout frameLayout = (FrameLayout) filterView.getParent();
            int frameLayoutWidth = frameLayout.getWidth();
            int frameLayoutHeight = frameLayout.getHeight();
            int[] fitSize = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(),
                    frameLayoutWidth, frameLayoutHeight);

            filterView.setImageBitmap(bitmap);
            filterView.getLayoutParams().width = fitSize[0];
            filterView.getLayoutParams().height = fitSize[1];
            float scaleFactor;
            // The larger of the two frame-to-fit ratios is used, so the scaled view covers the
            // frame on both axes. For example, a 300x400 frame and a 300x200 fit size give ratios
            // 1 and 2, so the scale is 2 and the view covers 600x400.
            if (((float) frameLayoutWidth / fitSize[0]) > ((float) frameLayoutHeight / fitSize[1])) {
                scaleFactor = (float) frameLayoutWidth / fitSize[0];
            } else {
                scaleFactor = (float) frameLayoutHeight / fitSize[1];
            }
            filterView.setScaleX(scaleFactor);
            filterView.setScaleY(scaleFactor);
        }
    }
}
