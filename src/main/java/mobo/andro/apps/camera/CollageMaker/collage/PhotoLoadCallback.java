/*
 * Surface-created hook for CollageFragment20 panels. Once the GL surface exists, and only if the
 * shared gallery list is non-empty, it switches to the UI thread. There it binds the surface and
 * bitmap to the panel, adopts the filter config of the owner's photoSlot1, and resizes the view to
 * the fitted size.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;
import mobo.andro.apps.camera.CollageMaker.CollageUtils;

import org.wysaid.view.ImageGLSurfaceView;

class PhotoLoadCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFragment20 owner;
    final GLFilterImageView filterView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    PhotoLoadCallback(CollageFragment20 owner, GLFilterImageView filterView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.owner = owner;
        this.filterView = filterView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            owner.getActivity().runOnUiThread(new PhotoLoadSetupRunnable());
        }
    }

    class PhotoLoadSetupRunnable implements Runnable {
        PhotoLoadSetupRunnable() {
        }

        @Override
        public void run() {
            filterView.setImageGLSurfaceView(glView);
            filterView.setGLBitmap(bitmap);
            // Reading photoSlot1's current config makes the new panel match the filter already
            // applied there.
            filterView.setFilterConfig(owner.photoSlot1.getmCurConfig());
            FrameLayout parent = (FrameLayout) PhotoLoadCallback.this.filterView.getParent();
            int width = parent.getWidth();
            int height = parent.getHeight();
            int[] sizes = CollageUtils.computeFitSize(PhotoLoadCallback.this.bitmap.getWidth(), PhotoLoadCallback.this.bitmap.getHeight(), width, height);
            filterView.setImageBitmap(bitmap);
            PhotoLoadCallback.this.filterView.getLayoutParams().width = sizes[0];
            PhotoLoadCallback.this.filterView.getLayoutParams().height = sizes[1];
            // Dividing the frame by the fitted size gives how far each axis must stretch to reach
            // the frame; taking the larger ratio makes the view cover it. Example: a 400x300 frame
            // with a fitted size of 400x200 gives 1 and 1.5, so the scale is 1.5.
            float rx = ((float) width) / sizes[0];
            float ry = ((float) height) / sizes[1];
            float scale = rx;
            if (!(rx > ry)) {
                scale = ry;
            }
            PhotoLoadCallback.this.filterView.setScaleX(scale);
            PhotoLoadCallback.this.filterView.setScaleY(scale);
        }
    }
}
