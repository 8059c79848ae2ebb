package jp.co.cyberagent.android.gpuimage.a;

import jp.co.cyberagent.android.gpuimage.Qa;

class a_2 {
    /**
     * Indexed by Qa ordinal. Constants left unmapped, such as NORMAL, keep 0.
     */
    static final int[] $SwitchMap$jp$co$cyberagent$android$gpuimage$Qa = new int[Qa.values().length];

    static {
        // Each NoSuchFieldError is swallowed so a missing enum constant leaves its slot at 0
        // instead of failing class init.
        try {
            $SwitchMap$jp$co$cyberagent$android$gpuimage$Qa[Qa.ROTATION_90.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$jp$co$cyberagent$android$gpuimage$Qa[Qa.ROTATION_180.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$jp$co$cyberagent$android$gpuimage$Qa[Qa.ROTATION_270.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }
}
