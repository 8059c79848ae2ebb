/*
 * This is the same surface-created setup as for the other template fragment: once the GL surface
 * exists and at least one bitmap is selected, it binds the surface, bitmap and current filter
 * config to the filter view. On the UI thread it then sizes the view from the parent and bitmap
 * dimensions and scales it uniformly. The owner's filterSelector supplies the config at run time,
 * not at construction.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class SecondFilterViewInitializer implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageTemplate29Fragment owner;
    final GLFilterImageView filterView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    SecondFilterViewInitializer(CollageTemplate29Fragment fragment, GLFilterImageView imageView, ImageGLSurfaceView surfaceView, Bitmap bitmap) {
        this.owner = fragment;
        this.filterView = imageView;
        this.glView = surfaceView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            // The runnable touches views, so it is posted to the activity's UI thread and needs
            // the fragment to still be attached.
            this.owner.getActivity().runOnUiThread(new ApplySecondFilterLayoutRunnable());
        }
    }

    class ApplySecondFilterLayoutRunnable implements Runnable {
        @Override
        public void run() {
            filterView.setImageGLSurfaceView(glView);
            filterView.setGLBitmap(bitmap);
            filterView.setFilterConfig(owner.filterSelector.getmCurConfig());
            FrameLayout parent = (FrameLayout) filterView.getParent();
            int width = parent.getWidth();
            int height = parent.getHeight();
            // size[0] is taken as the width and size[1] as the height of the view's layout params.
            int[] size = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), width, height);
            filterView.setImageBitmap(bitmap);
            filterView.getLayoutParams().width = size[0];
            filterView.getLayoutParams().height = size[1];
            // Scale by the larger ratio so the view covers its parent
            if (((float) width) / size[0] > ((float) height) / size[1]) {
                // For example, with a 300x600 parent and a 300x300 size, 1.0 is not above 2.0, so
                // this branch is skipped and 2.0 is applied below.
                filterView.setScaleX(((float) width) / size[0]);
                filterView.setScaleY(((float) width) / size[0]);
                return;
            }
            // Reached when the height ratio is the larger or the two ratios tie, so the same
            // factor goes to both axes.
            filterView.setScaleX(((float) height) / size[1]);
            filterView.setScaleY(((float) height) / size[1]);
        }
    }
}
