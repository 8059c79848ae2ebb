/*
 * Binds a bitmap to a GLFilterImageView once its GL surface has been created, then sizes and
 * scales the view to cover its parent frame. surfaceCreated checks that selectedBitmaps is
 * non-empty, then moves the work to the UI thread, because it changes views.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class SurfaceReadyListener implements ImageGLSurfaceView.OnSurfaceCreatedCallback {

    /**
     * owner supplies the Activity used for runOnUiThread, and the imageOne whose current filter
     * config new slots copy.
     */
    final CollageTemplate41Fragment owner;
    final GLFilterImageView view;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    SurfaceReadyListener(CollageTemplate41Fragment owner, GLFilterImageView view, ImageGLSurfaceView glView, Bitmap bitmap) {

        this.owner = owner;
        this.view = view;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {

        // When the list is empty, nothing is bound and the slot view is left unchanged.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {

            owner.getActivity().runOnUiThread(new ImageSetupRunnable());

        }
    }

    class ImageSetupRunnable implements Runnable {

        @Override
        public void run() {

            view.setImageGLSurfaceView(glView);
            view.setGLBitmap(bitmap);
            // Copying the first slot's current config gives a newly filled slot the same filter as
            // the rest of the collage.
            view.setFilterConfig(owner.imageOne.getmCurConfig());

            FrameLayout parent = (FrameLayout) view.getParent();

            // These are read after the parent frame has been laid out; the computed size and the
            // scales below depend on them.
            int width = parent.getWidth();
            int height = parent.getHeight();

            int[] size = CollageUtils.computeFitSize(bitmap.getWidth(), bitmap.getHeight(), width, height);
            view.setImageBitmap(bitmap);

            // The view takes the computed size; the scale below then grows it about its centre,
            // which is the default pivot.
            view.getLayoutParams().width = size[0];
            view.getLayoutParams().height = size[1];

            float scaleX = (float) width / size[0];
            float scaleY = (float) height / size[1];

            // Takes the larger of the two ratios, so the view covers its frame in both directions.
            // E.g. frame 400x300 with size 400x200 gives 1 and 1.5; scale 1.5 makes 600x300,
            // filling the height and overflowing the width.
            float scale = (scaleX > scaleY) ? ((float) width / (size[0])) :
                    (float) height / (size[1]);
            view.setScaleX(scale);
            view.setScaleY(scale);

        }

    }
}
