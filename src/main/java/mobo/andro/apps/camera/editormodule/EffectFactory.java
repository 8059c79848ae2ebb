package mobo.andro.apps.camera.editormodule;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Makes the GPUImage filter for each effect of EffectsActivity, and the adjuster that turns the
 * seek bar's 0..100 into that filter's strength.
 */
public class EffectFactory {

    public enum EffectType {
        BULGE_DISTORTION, COLOR_BALANCE, EXPOSURE, FALSE_COLOR, LEVELS_FILTER_MIN, MONOCHROME, RGB,
        RGB_DILATION, SWIRL, TONE_CURVE, TOON, VIGNETTE, WHITE_BALANCE
    }

    public static GPUImageFilter create(Context context, EffectType type) {
        switch (type) {
            case BULGE_DISTORTION:
                return new GPUImageBulgeDistortionFilter();
            case COLOR_BALANCE:
                return new GPUImageColorBalanceFilter();
            case EXPOSURE:
                return new GPUImageExposureFilter();
            case FALSE_COLOR:
                return new GPUImageFalseColorFilter();
            case LEVELS_FILTER_MIN:
                return new GPUImageLevelsFilter();
            case MONOCHROME:
                return new GPUImageMonochromeFilter();
            case RGB:
                return new GPUImageRGBFilter();
            case RGB_DILATION:
                return new GPUImageRGBDilationFilter();
            case SWIRL:
                return new GPUImageSwirlFilter();
            case TONE_CURVE:
                return new GPUImageToneCurveFilter();
            case TOON:
                return new GPUImageToonFilter();
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            default:
                return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
        }
    }

    /** Sets one filter's strength from the seek bar. */
    public abstract static class Adjuster {
        public abstract void setValue(int progress);

        /** Maps a 0..100 seek bar value onto start..end. */
        static float range(int progress, float start, float end) {
            return start + (end - start) * progress / 100.0f;
        }
    }

    /** The adjuster for a filter made by create, or null when the effect has no strength. */
    static Adjuster adjusterFor(final GPUImageFilter filter) {
        if (filter instanceof GPUImageBulgeDistortionFilter) {
            return new Adjuster() {
                public void setValue(int progress) {
                    ((GPUImageBulgeDistortionFilter) filter).setScale(range(progress, -1.0f, 1.0f));
                }
            };
        } else if (filter instanceof GPUImageColorBalanceFilter) {
            return new Adjuster() {
                public void setValue(int progress) {
                    float v = range(progress, -1.0f, 1.0f);
                    ((GPUImageColorBalanceFilter) filter).setMidtones(new float[]{v, 0.0f, -v});
                }
            };
        } else if (filter instanceof GPUImageExposureFilter) {
            return new Adjuster() {
                public void setValue(int progress) {
                    ((GPUImageExposureFilter) filter).setExposure(range(progress, -2.0f, 2.0f));
                }
            };
        } else if (filter instanceof GPUImageFalseColorFilter) {
            return new Adjuster() {
                public void setValue(int progress) {
                    ((GPUImageFalseColorFilter) filter).setFirstColor(new float[]{range(progress, 0.0f, 1.0f), 0.0f, 0.5f});
                }
            };
        } else if (filter instanceof GPUImageLevelsFilter) {
            return new Adjuster() {
                public void setValue(int progress) {
                    ((GPUImageLevelsFilter) filter).setMin(range(progress, 0.0f, 0.5f), 1.0f, 1.0f);
                }
            };
        } else if (filter instanceof GPUImageMonochromeFilter) {
            return new Adjuster() {
                public void setValue(int progress) {
                    ((GPUImageMonochromeFilter) filter).setIntensity(range(progress, 0.0f, 1.0f));
                }
            };
        } else if (filter instanceof GPUImageRGBFilter) {
            return new Adjuster() {
                public void setValue(int progress) {
                    ((GPUImageRGBFilter) filter).setRed(range(progress, 0.0f, 2.0f));
                }
            };
        } else if (filter instanceof GPUImageSwirlFilter) {
            return new Adjuster() {
                public void setValue(int progress) {
                    ((GPUImageSwirlFilter) filter).setAngle(range(progress, 0.0f, 2.0f));
                }
            };
        } else if (filter instanceof GPUImageToneCurveFilter) {
            return new Adjuster() {
                public void setValue(int progress) {
                    ((GPUImageToneCurveFilter) filter).setRgbCompositeControlPoints(new PointF[]{
                            new PointF(0.0f, 0.0f), new PointF(0.5f, range(progress, 0.2f, 0.8f)), new PointF(1.0f, 1.0f)});
                }
            };
        } else if (filter instanceof GPUImageToonFilter) {
            return new Adjuster() {
                public void setValue(int progress) {
                    ((GPUImageToonFilter) filter).setThreshold(range(progress, 0.0f, 1.0f));
                }
            };
        } else if (filter instanceof GPUImageVignetteFilter) {
            return new Adjuster() {
                public void setValue(int progress) {
                    ((GPUImageVignetteFilter) filter).setVignetteStart(range(progress, 0.0f, 1.0f));
                }
            };
        } else if (filter instanceof GPUImageWhiteBalanceFilter) {
            return new Adjuster() {
                public void setValue(int progress) {
                    ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(progress, 2000.0f, 8000.0f));
                }
            };
        }
        // RGB dilation has no strength.
        return null;
    }
}
