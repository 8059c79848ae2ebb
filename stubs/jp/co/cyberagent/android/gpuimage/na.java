// Stand-in of an obfuscated class of the GPUImage renderer that pa.java calls (no published jar
// holds these names): swaps the renderer's filter.
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Runs on the GL thread: the new filter is built, takes the output size and replaces the old.
 */
class na implements Runnable {

    final pa renderer;
    final GPUImageFilter filter;

    na(pa renderer, GPUImageFilter filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        renderer.f = filter;
        filter.ifNeedInit();
        GLES20.glUseProgram(filter.getProgram());
        filter.onOutputSizeChanged(renderer.p, renderer.o);
    }
}
