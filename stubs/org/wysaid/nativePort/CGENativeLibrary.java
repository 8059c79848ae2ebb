// Plain stand-in of the native filter library of android-gpuimage-plus (org.wysaid), which no
// registry serves; it holds no native code.
package org.wysaid.nativePort;

/**
 * Custom native filters, each known by a handle; handles count up from 1 (0 stays "no filter").
 */
public class CGENativeLibrary {

    private static long lastHandle;

    /** Makes custom filter number index at the given intensity and returns its handle. */
    public static synchronized long cgeCreateCustomNativeFilter(int index, float intensity, boolean useWrapper) {
        return ++lastHandle;
    }
}
