package mobo.andro.apps.camera.CollageMaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.xtsq.qiyou.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers shared by the collage templates.
 */
public class CollageUtils {

    /**
     * Decodes a picked picture so that its longer side is at most maxSide px (a cell never shows
     * it larger than the collage).
     */
    public static Bitmap decodeScaledBitmap(Uri uri, Context context, int maxSide) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(context, uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not a picture: " + uri);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) > maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = open(context, uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Not a picture: " + uri);
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSide) {
            return bitmap;
        }
        int w = Math.max(1, Math.round(bitmap.getWidth() * (float) maxSide / longer));
        int h = Math.max(1, Math.round(bitmap.getHeight() * (float) maxSide / longer));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Places a pane: position (x, y) in its parent, size w x h. */
    public static void setViewBounds(View view, float x, float y, float w, float h) {
        view.setX(x);
        view.setY(y);
        view.getLayoutParams().width = (int) w;
        view.getLayoutParams().height = (int) h;
        view.requestLayout();
    }

    /** Shows the user where a divider can be dragged: it lights up for a second. */
    public static void showDividerHint(Context context, final View divider) {
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.divColor));
        divider.postDelayed(new Runnable() {
            @Override
            public void run() {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
        }, 1000);
    }

    /** The largest size of the bitmap's shape that fits the box, as {width, height}. */
    public static int[] computeFitSize(int bitmapWidth, int bitmapHeight, int boxWidth, int boxHeight) {
        if ((long) bitmapWidth * boxHeight > (long) bitmapHeight * boxWidth) {
            return new int[]{boxWidth, Math.max(1, bitmapHeight * boxWidth / bitmapWidth)};
        }
        return new int[]{Math.max(1, bitmapWidth * boxHeight / bitmapHeight), boxHeight};
    }
}
