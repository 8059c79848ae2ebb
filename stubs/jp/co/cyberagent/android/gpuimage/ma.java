// Stand-in of an obfuscated class of the GPUImage renderer that pa.java calls (no published jar
// holds these names): uploads one camera preview frame.
package jp.co.cyberagent.android.gpuimage;

import android.hardware.Camera;
import android.opengl.GLES20;

/**
 * Runs on the GL thread: turns the NV21 frame into RGBA pixels in the renderer's buffer, uploads
 * them as its texture, hands the buffer back to the camera and fits the new size.
 */
class ma implements Runnable {

    final pa renderer;
    final byte[] data;
    final Camera.Size size;
    final Camera camera;

    ma(pa renderer, byte[] data, Camera.Size size, Camera camera) {
        this.renderer = renderer;
        this.data = data;
        this.size = size;
        this.camera = camera;
    }

    @Override
    public void run() {
        int width = size.width;
        int height = size.height;
        int[] rgba = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int y = (data[row * width + col] & 0xff) - 16;
                int uv = width * height + (row >> 1) * width + (col & ~1);
                int v = (data[uv] & 0xff) - 128;
                int u = (data[uv + 1] & 0xff) - 128;
                int r = clamp((int) (1.164f * y + 1.596f * v));
                int g = clamp((int) (1.164f * y - 0.813f * v - 0.391f * u));
                int b = clamp((int) (1.164f * y + 2.018f * u));
                // Bytes in memory R, G, B, A, as GL_RGBA reads them on a little-endian device.
                rgba[row * width + col] = 0xff000000 | (b << 16) | (g << 8) | r;
            }
        }
        renderer.j.clear();
        renderer.j.put(rgba).position(0);
        int[] textures = {renderer.l};
        if (renderer.l == -1) {
            GLES20.glGenTextures(1, textures, 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, renderer.j);
        renderer.l = textures[0];
        camera.addCallbackBuffer(data);
        if (renderer.n != width || renderer.m != height) {
            renderer.n = width;
            renderer.m = height;
            renderer.f();
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
