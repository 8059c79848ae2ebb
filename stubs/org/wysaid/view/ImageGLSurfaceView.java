package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * Stand-in for gpuimage-plus's ImageGLSurfaceView (the CGE image renderer), which no registry
 * serves. It is a plain view that draws nothing: it keeps the bitmap, filters it on the CPU with a
 * ColorMatrix built from the "@adjust brightness|contrast|saturation v" parts of a CGE config
 * (other parts pass the picture through), blends by the intensity, and reports surfaceCreated after
 * its first layout once attached, as a real surface does when it is created.
 */
public class ImageGLSurfaceView extends View {

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private OnSurfaceCreatedCallback surfaceCreatedCallback;
    private boolean surfaceCreated;
    private Bitmap image;
    private String filterConfig;
    private float intensity = 1f;

    public ImageGLSurfaceView(Context context) {
        super(context);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
    }

    /** A surface is created in the first layout pass after attaching; the renderer reports it later. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!surfaceCreated) {
            surfaceCreated = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (surfaceCreatedCallback != null) {
                        surfaceCreatedCallback.surfaceCreated();
                    }
                }
            });
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void setFilterIntensity(float value) {
        intensity = value;
    }

    /** Hands the filtered picture to the callback (null while no bitmap is set). */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        if (image == null) {
            callback.get(null);
            return;
        }
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(filterMatrix()));
        new Canvas(result).drawBitmap(image, 0, 0, paint);
        callback.get(result);
    }

    private ColorMatrix filterMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        if (filterConfig == null) {
            return matrix;
        }
        for (String part : filterConfig.split("@")) {
            String[] words = part.trim().split("\\s+");
            if (words.length < 3 || !words[0].equals("adjust")) {
                continue;
            }
            float v;
            try {
                v = Float.parseFloat(words[2]);
            } catch (NumberFormatException e) {
                continue;
            }
            ColorMatrix step = new ColorMatrix();
            switch (words[1]) {
                case "saturation":
                    step.setSaturation(1 + (v - 1) * intensity);
                    break;
                case "brightness":
                    float b = v * 255 * intensity;
                    step.set(new float[]{1, 0, 0, 0, b, 0, 1, 0, 0, b, 0, 0, 1, 0, b, 0, 0, 0, 1, 0});
                    break;
                case "contrast":
                    float c = 1 + (v - 1) * intensity;
                    float t = 128 * (1 - c);
                    step.set(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0});
                    break;
                default:
                    continue;
            }
            matrix.postConcat(step);
        }
        return matrix;
    }
}
