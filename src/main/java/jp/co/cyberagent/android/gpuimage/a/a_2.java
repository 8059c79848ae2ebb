/*
 * Builds a table that maps each Rotation constant's ordinal to a small case number: 1 for
 * ROTATION_90, 2 for ROTATION_180 and 3 for ROTATION_270. Code can then switch on a rotation as a
 * plain int.
 */
package jp.co.cyberagent.android.gpuimage.a;

import jp.co.cyberagent.android.gpuimage.util.Rotation;

class a_2 {
    /**
     * Indexed by Rotation ordinal. Constants left unmapped, such as NORMAL, keep 0.
     */
    static final int[] $SwitchMap$jp$co$cyberagent$android$gpuimage$util$Rotation = new int[Rotation.values().length];

    static {
        // Each entry is filled in its own try. If a constant is missing from Rotation at run time,
        // the NoSuchFieldError is swallowed, that slot stays 0, and the other entries still load.
        try {
            $SwitchMap$jp$co$cyberagent$android$gpuimage$util$Rotation[Rotation.ROTATION_90.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$jp$co$cyberagent$android$gpuimage$util$Rotation[Rotation.ROTATION_180.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$jp$co$cyberagent$android$gpuimage$util$Rotation[Rotation.ROTATION_270.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }
}
