package mobo.andro.apps.camera.CollageMaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The free collage's background patterns: each is two colours in one shape (stripes, bars,
 * checks, dots, diagonal stripes, rings), and the seek bar's value (0-100) sets its size.
 */
public class BitmapUtils {
    /** The pattern's two colours, by pattern index. */
    static final int[][] COLORS = {
            {0xFFFFF3E0, 0xFFFFB74D}, {0xFFE3F2FD, 0xFF64B5F6}, {0xFFF1F8E9, 0xFF81C784},
            {0xFFFCE4EC, 0xFFF06292}, {0xFFEDE7F6, 0xFF9575CD}, {0xFFE0F7FA, 0xFF4DD0E1}};
    public static final int PATTERN_COUNT = COLORS.length;

    /** A width x height picture of the pattern filterIndex, its repeat step set by progress. */
    public static Bitmap createBitmap(Context context, int filterIndex, int width, int height, int progress) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] colors = COLORS[filterIndex % PATTERN_COUNT];
        canvas.drawColor(colors[0]);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(colors[1]);
        // From 4 dp at 0 to 64 dp at 100.
        float step = CollageUtils.dpToPx(context, 4 + progress * 60 / 100);
        int size = Math.max(width, height);
        if (filterIndex % PATTERN_COUNT == 4) {
            canvas.rotate(45, width / 2f, height / 2f);
        }
        for (float a = -size; a < 2 * size; a += step) {
            switch (filterIndex % PATTERN_COUNT) {
                case 0:
                case 4:
                    canvas.drawRect(a, -size, a + step / 2, 2 * size, paint);
                    break;
                case 1:
                    canvas.drawRect(-size, a, 2 * size, a + step / 2, paint);
                    break;
                case 5:
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(step / 4);
                    canvas.drawCircle(width / 2f, height / 2f, Math.max(0, a), paint);
                    break;
                default:
                    for (float b = 0; b < size; b += step) {
                        if (filterIndex % PATTERN_COUNT == 2 && Math.round((a + b) / step) % 2 == 0) {
                            canvas.drawRect(a, b, a + step, b + step, paint);
                        } else if (filterIndex % PATTERN_COUNT == 3) {
                            canvas.drawCircle(a + step / 2, b + step / 2, step / 4, paint);
                        }
                    }
            }
        }
        return bitmap;
    }
}
