// Plain stand-in of the frame recorder of android-gpuimage-plus (org.wysaid), which no registry
// serves; no native code behind it.
package org.wysaid.nativePort;

/**
 * The recorder of the camera view: keeps the native filter laid over the frames it records.
 */
public class CGEFrameRecorder {

    private long nativeFilter;

    public void setNativeFilter(long filter) {
        nativeFilter = filter;
    }
}
