// Stand-in of an obfuscated class of the GPUImage renderer that pa.java calls (no published jar
// holds these names): texture coordinates for a rotation and flips.
package jp.co.cyberagent.android.gpuimage.a;

import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class b {

    /**
     * Texture coordinates of the quad's corners (bottom-left, bottom-right, top-left, top-right)
     * with no rotation; a bitmap's rows run top down, so the bottom corners take y = 1.
     */
    public static final float[] a = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    /**
     * The coordinates turned by the rotation (each a quarter turn of the last), then mirrored.
     */
    public static float[] a(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coords = new float[a.length];
        for (int i = 0; i < a.length; i += 2) {
            float x = a[i];
            float y = a[i + 1];
            switch (a_2.$SwitchMap$jp$co$cyberagent$android$gpuimage$util$Rotation[rotation.ordinal()]) {
                case 1:
                    coords[i] = y;
                    coords[i + 1] = 1.0f - x;
                    break;
                case 2:
                    coords[i] = 1.0f - x;
                    coords[i + 1] = 1.0f - y;
                    break;
                case 3:
                    coords[i] = 1.0f - y;
                    coords[i + 1] = x;
                    break;
                default:
                    coords[i] = x;
                    coords[i + 1] = y;
                    break;
            }
            if (flipHorizontal) {
                coords[i] = 1.0f - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1.0f - coords[i + 1];
            }
        }
        return coords;
    }
}
