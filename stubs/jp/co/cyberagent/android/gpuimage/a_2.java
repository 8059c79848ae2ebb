// Stand-in of an obfuscated class of the GPUImage renderer that pa.java calls (no published jar
// holds these names): the holder of the scale type.
package jp.co.cyberagent.android.gpuimage;

public class a_2 {

    /**
     * How the image fills the surface: whole inside it, or cropped to cover it.
     */
    public enum e {
        CENTER_INSIDE, CENTER_CROP
    }
}
