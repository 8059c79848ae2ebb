package mobo.andro.apps.camera.editormodule;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.xtsq.qiyou.R;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Screen for one GPUImage effect over the photo held in PhotoEditor.bitmap, with a seek bar for
 * its strength. Done leaves the rendered picture in PhotoEditor.editedImage.
 */
public class EffectsActivity extends Activity {
    GPUImageView imageView;
    SeekBar seekBar;
    /** Sets the chosen effect's strength; null until an effect is chosen or when it has none. */
    EffectFactory.Adjuster activeEffect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effects);
        imageView = (GPUImageView) findViewById(R.id.image);
        // The view takes the photo's aspect, so the rendered picture has no bars.
        imageView.setRatio((float) PhotoEditor.bitmap.getWidth() / PhotoEditor.bitmap.getHeight());
        imageView.setImage(PhotoEditor.bitmap);
        seekBar = (SeekBar) findViewById(R.id.seek);

        findViewById(R.id.effect_bulge).setOnClickListener(new BulgeDistortionEffectListener(this));
        findViewById(R.id.effect_color_balance).setOnClickListener(new ColorBalanceEffectClickListener(this));
        findViewById(R.id.effect_exposure).setOnClickListener(new ExposureEffectListener(this));
        findViewById(R.id.effect_false_color).setOnClickListener(new FalseColorEffectClickListener(this));
        findViewById(R.id.effect_levels).setOnClickListener(new LevelsFilterMinEffectClickListener(this));
        findViewById(R.id.effect_monochrome).setOnClickListener(new MonochromeEffectClickListener(this));
        findViewById(R.id.effect_rgb).setOnClickListener(new RgbEffectClickListener(this));
        findViewById(R.id.effect_rgb_dilation).setOnClickListener(new RgbDilationEffectListener(this));
        findViewById(R.id.effect_swirl).setOnClickListener(new SwirlEffectClickListener(this));
        findViewById(R.id.effect_tone_curve).setOnClickListener(new ToneCurveEffectClickListener(this));
        findViewById(R.id.effect_toon).setOnClickListener(new ToonEffectListener(this));
        findViewById(R.id.effect_vignette).setOnClickListener(new VignetteEffectClickListener(this));
        findViewById(R.id.effect_white_balance).setOnClickListener(new WhiteBalanceEffectClickListener(this));
        seekBar.setOnSeekBarChangeListener(new EffectsSeekBarChangeListener(this));
        findViewById(R.id.done).setOnClickListener(new EffectsDoneClickListener(this));
        findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Shows the effect, at the seek bar's strength when it has one. */
    void applyEffect(GPUImageFilter effect) {
        imageView.setFilter(effect);
        activeEffect = EffectFactory.adjusterFor(effect);
        if (activeEffect != null) {
            activeEffect.setValue(seekBar.getProgress());
        }
    }
}
