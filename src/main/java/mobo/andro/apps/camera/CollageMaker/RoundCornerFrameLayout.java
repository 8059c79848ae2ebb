package mobo.andro.apps.camera.CollageMaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A collage frame: clips its picture to a rectangle with rounded corners.
 */
public class RoundCornerFrameLayout extends FrameLayout {
    private float cornerRadius;
    private final Path clipPath = new Path();

    public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int radiusInDp) {
        cornerRadius = radiusInDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    /** Clips the background and the picture alike. */
    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
