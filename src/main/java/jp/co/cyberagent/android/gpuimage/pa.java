/*
 * Renders a GPUImageFilter onto a GLSurfaceView, taking its input from camera preview frames or
 * from bitmaps. Work that must run on the GL thread is queued from other threads into r, which is
 * drained at the start of each onDrawFrame before the filter draws texture l, and into s, which is
 * drained after the draw. f() combines the output size (p, o), the image size (n, m), the
 * rotation, the flips and the scale type. From these it fills the vertex buffer i and the
 * texture-coordinate buffer k that the filter draws with. Threads that wait on u are woken once
 * onSurfaceChanged has applied a new size.
 */
package jp.co.cyberagent.android.gpuimage;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(11)
public class pa implements GLSurfaceView.Renderer, Camera.PreviewCallback {

    /**
     * A quad covering the whole viewport, as four x,y pairs in clip coordinates.
     */
    static final float[] a = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    int n;
    int m;
    int p;
    int o;
    private final Queue<Runnable> r;
    private final Queue<Runnable> s;
    private float c = 0.0f;
    private float d = 0.0f;
    private float e_3 = 0.0f;
    GPUImageFilter f;
    private final FloatBuffer i;
    private final FloatBuffer k;
    IntBuffer j;
    private Rotation q;
    private boolean g;
    private boolean h;
    /**
     * -1 means no texture is loaded; a_2 restores this value after deleting the texture.
     */
    int l = -1;
    private GPUImage.ScaleType t = GPUImage.ScaleType.CENTER_CROP;
    public final Object u = new Object();
    private SurfaceTexture v = null;
    int b_3;

    class a_2 implements Runnable {
        a_2() {
        }

        @Override
        public void run() {
            GLES20.glDeleteTextures(1, new int[]{pa.this.l}, 0);
            pa.this.l = -1;
        }
    }

    public pa(GPUImageFilter filter) {
        this.f = filter;
        this.r = new LinkedList();
        this.s = new LinkedList();
        // The buffers are direct and in native byte order, at 4 bytes per float, because GL reads
        // them outside the Java heap.
        this.i = ByteBuffer.allocateDirect(a.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.i.put(a).position(0);
        this.k = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Fills k with unrotated, unflipped coordinates, so a draw can happen before any rotation
        // is set.
        a(Rotation.NORMAL, false, false);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(16640);
        // Queued uploads run first, so the frame draws the texture they just updated.
        a(this.r);
        this.f.onDraw(this.l, this.i, this.k);
        a(this.s);
        // updateTexImage runs only when a SurfaceTexture has been attached; otherwise v stays
        // null.
        if (this.v != null) {
            this.v.updateTexImage();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        // Allocated only once, sized from the first frame's preview size; it is not resized if the
        // preview size changes later.
        if (this.j == null) {
            this.j = IntBuffer.allocate(previewSize.width * previewSize.height);
        }
        // A new frame is queued only when nothing is pending, so frames that arrive faster than
        // the GL thread drains r are dropped rather than piling up.
        if (this.r.isEmpty()) {
            a(new ma(this, data, previewSize, camera));
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.p = width;
        this.o = height;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(this.f.getProgram());
        this.f.onOutputSizeChanged(width, height);
        // The crop or fit depends on the new output size, so the buffers are rebuilt here.
        f();
        synchronized (this.u) {
            this.u.notifyAll();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(this.e_3, this.d, this.c, 1.0f);
        GLES20.glDisable(2929);
        this.f.ifNeedInit();
    }

    final void f() {
        float f = (float) this.p;
        float f2 = (float) this.o;
        // At 90 or 270 degrees the image lies sideways, so the output's width and height are
        // swapped before they are compared with the image size.
        if (this.q == Rotation.ROTATION_270 || this.q == Rotation.ROTATION_90) {
            f = (float) this.o;
            f2 = (float) this.p;
        }
        // Example: output 1080x1920 at ROTATION_90 gives f=1920 and f2=1080. An image of n=640,
        // m=480 gives max(3, 2.25)=3, so round=1920/1920=1 and round2=1440/1080≈1.333.
        float max = Math.max(f / ((float) this.n), f2 / ((float) this.m));
        float round = ((float) Math.round(((float) this.n) * max)) / f;
        float round2 = ((float) Math.round(((float) this.m) * max)) / f2;
        float[] vertices = a;
        float[] rotation = TextureRotationUtil.getRotation(this.q, this.g, this.h);
        if (this.t == GPUImage.ScaleType.CENTER_CROP) {
            // Continuing the example: f3=0 and f4=(1-0.75)/2=0.125, so the y texture coordinates
            // shrink from 0..1 to 0.125..0.875 and the overflow is cropped off.
            float f3 = ((1.0f - (1.0f / round)) / 2.0f) * 1.0f;
            float f4 = ((1.0f - (1.0f / round2)) / 2.0f) * 1.0f;
            rotation = new float[]{a(rotation[0], f3), a(rotation[1], f4), a(rotation[2], f3), a(rotation[3], f4), a(rotation[4], f3), a(rotation[5], f4), a(rotation[6], f3), a(rotation[7], f4)};
        } else {
            // For other scale types the quad's vertices shrink by the ratios instead, and the
            // texture coordinates stay whole.
            vertices = new float[]{a[0] / round2, a[1] / round, a[2] / round2, a[3] / round, a[4] / round2, a[5] / round, a[6] / round2, a[7] / round};
        }
        this.i.clear();
        this.i.put(vertices).position(0);
        this.k.clear();
        this.k.put(rotation).position(0);
    }

    /**
     * Assumes each coordinate is 0 or 1: with f2=0.125, a 0 becomes 0.125 and a 1 becomes 0.875,
     * insetting both edges equally.
     */
    private float a(float f, float f2) {
        return f == 0.0f ? f2 : 1.0f - f2;
    }

    public boolean e() {
        return this.h;
    }

    protected int b() {
        return this.o;
    }

    protected int c() {
        return this.p;
    }

    public boolean d() {
        return this.g;
    }

    private void a(Queue<Runnable> queue) {
        // Holds the queue's lock while running every task, so a producer calling a(Runnable) or
        // b(Runnable) blocks until the drain ends.
        synchronized (queue) {
            while (!queue.isEmpty()) {
                ((Runnable) queue.poll()).run();
            }
        }
    }

    protected void a(Runnable runnable) {
        synchronized (this.r) {
            this.r.add(runnable);
        }
    }

    protected void b(Runnable runnable) {
        synchronized (this.s) {
            this.s.add(runnable);
        }
    }

    public void a(GPUImageFilter filter) {
        a(new na(this, filter));
    }

    public void a() {
        // Texture deletion is queued rather than done here, because GL calls work only on the
        // renderer's thread.
        a(new a_2());
    }

    public void a(Bitmap bitmap, boolean flag) {
        if (bitmap != null) {
            a(new oa(this, bitmap, flag));
        }
    }

    public void a(GPUImage.ScaleType scaleType) {
        // Does not call f(), so the new scale type applies at the next rotation change or surface
        // change.
        this.t = scaleType;
    }

    public void a(Rotation rotation) {
        this.q = rotation;
        f();
    }

    public void a(Rotation rotation, boolean g, boolean h) {
        // The flips are stored before a(rotation) runs f(), so the new coordinates include them.
        this.g = g;
        this.h = h;
        a(rotation);
    }
}
