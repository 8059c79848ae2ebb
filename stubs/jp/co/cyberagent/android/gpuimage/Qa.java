// Stand-in of an obfuscated class of the GPUImage renderer that pa.java calls (no published jar
// holds these names): the image rotation.
package jp.co.cyberagent.android.gpuimage;

public enum Qa {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
