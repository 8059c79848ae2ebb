// Stand-in of an obfuscated class of the GPUImage renderer that pa.java calls (no published jar
// holds these names): swaps the renderer's filter.
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

/**
 * Runs on the GL thread: the new filter is built, takes the output size and replaces the old.
 */
class na implements Runnable {

    final pa renderer;
    final I filter;

    na(pa renderer, I filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        renderer.f = filter;
        filter.e();
        GLES20.glUseProgram(filter.d());
        filter.a(renderer.p, renderer.o);
    }
}
