package mobo.andro.apps.camera.CollageMaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * A collage cell. Once a GL surface is bound, filters run on that surface off screen and the
 * result is shown here. Without one (show-off mode) the filter config is only kept.
 */
public class GLFilterImageView extends ImageView {
    private ImageGLSurfaceView glSurfaceView;
    private String mCurConfig;

    public GLFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageGLSurfaceView(ImageGLSurfaceView view) {
        // A replaced or edited picture brings a new surface; the one it replaces leaves the layout.
        if (glSurfaceView != null && glSurfaceView != view && glSurfaceView.getParent() != null) {
            ((ViewGroup) glSurfaceView.getParent()).removeView(glSurfaceView);
        }
        glSurfaceView = view;
    }

    public void setGLBitmap(Bitmap bitmap) {
        if (glSurfaceView != null) {
            glSurfaceView.setImageBitmap(bitmap);
        }
    }

    public String getmCurConfig() {
        return mCurConfig;
    }

    public void setFilterConfig(String config) {
        mCurConfig = config;
        if (glSurfaceView != null) {
            glSurfaceView.setFilterWithConfig(config);
            glSurfaceView.getResultBitmap(new FilterPreviewHost());
        }
    }

    public void setFilterProgress(float progress) {
        if (glSurfaceView != null) {
            glSurfaceView.setFilterIntensity(progress);
            glSurfaceView.getResultBitmap(new FilterThumbHost());
        }
    }

    /** Receives the result of a new filter config and shows it on the UI thread. */
    class FilterPreviewHost implements ImageGLSurfaceView.QueryResultBitmapCallback {
        final ImageView view = GLFilterImageView.this;

        @Override
        public void get(Bitmap bmp) {
            if (bmp != null) {
                view.post(new FilterImageUpdater(this, bmp));
            }
        }
    }

    /** Receives the result of a new filter strength and shows it on the UI thread. */
    class FilterThumbHost implements ImageGLSurfaceView.QueryResultBitmapCallback {
        final ImageView view = GLFilterImageView.this;

        @Override
        public void get(Bitmap bmp) {
            if (bmp != null) {
                view.post(new ImageViewUpdater(this, bmp));
            }
        }
    }
}
