// Stand-in of an obfuscated class of the GPUImage renderer that pa.java calls (no published jar
// holds these names): uploads a bitmap as the renderer's image.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Runs on the GL thread: an odd-width bitmap gets one column of padding (kept in b_3), then the
 * bitmap becomes the texture and its size the image size.
 */
class oa implements Runnable {

    final pa renderer;
    final Bitmap bitmap;
    final boolean recycle;

    oa(pa renderer, Bitmap bitmap, boolean recycle) {
        this.renderer = renderer;
        this.bitmap = bitmap;
        this.recycle = recycle;
    }

    @Override
    public void run() {
        Bitmap upload = bitmap;
        if (bitmap.getWidth() % 2 == 1) {
            upload = Bitmap.createBitmap(bitmap.getWidth() + 1, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(upload).drawBitmap(bitmap, 0, 0, null);
            renderer.b_3 = 1;
        } else {
            renderer.b_3 = 0;
        }
        int[] textures = {renderer.l};
        if (renderer.l == -1) {
            GLES20.glGenTextures(1, textures, 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, upload, 0);
        renderer.l = textures[0];
        if (upload != bitmap) {
            upload.recycle();
        }
        renderer.n = bitmap.getWidth();
        renderer.m = bitmap.getHeight();
        renderer.f();
        if (recycle) {
            bitmap.recycle();
        }
    }
}
