package mobo.andro.apps.camera.CollageMaker;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xtsq.qiyou.R;

import java.util.ArrayList;
import java.util.List;

import mobo.andro.apps.camera.Camera.CameraDemoActivity;
import mobo.andro.apps.camera.CollageMaker.adapters.FilterAdapter;
import mobo.andro.apps.camera.CollageMaker.adapters.PageAdapter;
import mobo.andro.apps.camera.CollageMaker.collage.CollageFragmentGroups;
import mobo.andro.apps.camera.CollageMaker.collage.Dimens;

/**
 * The collage screen, after the picker: the templates of the page that matches the number of
 * pictures picked, the chosen one editable over a background (a pattern from the list, sized by
 * the seek bar, or a plain colour), its border, corners, filter and filter strength; save writes
 * the collage as shown and opens it; back asks first.
 */
public class FreeCollageActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /** The collage as saved: the template drawn over the background. */
    static Bitmap resultBitmap;

    PageAdapter pageAdapter;
    FilterAdapter filterAdapter;
    View progressView;
    PreviewLoader imageLoader;
    Runnable loadTask;
    ImageView backgroundView;
    /** The background pattern's seek bar. */
    SeekBar seekBar;
    int backgroundColor = Color.WHITE;
    int filterIndex;
    /** The template alone, drawn for saving. */
    Bitmap sourceBitmap;
    String savedImagePath;

    /** The page's display-only templates. */
    Fragment[] previews;
    /** The editable template shown; null while none is. */
    CollageListener template;
    FrameLayout previewContainer;
    SeekBar borderBar;
    SeekBar cornerBar;
    SeekBar strengthBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_collage);
        findViewById(R.id.collage_area).getLayoutParams().height = Dimens.fullSize;
        previewContainer = findViewById(R.id.preview_container);
        progressView = findViewById(R.id.progress_view);
        backgroundView = findViewById(R.id.background_view);
        backgroundView.setBackgroundColor(backgroundColor);
        seekBar = findViewById(R.id.seek_background);
        seekBar.setOnSeekBarChangeListener(this);
        borderBar = findViewById(R.id.seek_border);
        cornerBar = findViewById(R.id.seek_corner);
        strengthBar = findViewById(R.id.seek_filter);
        borderBar.setOnSeekBarChangeListener(this);
        cornerBar.setOnSeekBarChangeListener(this);
        strengthBar.setOnSeekBarChangeListener(this);

        LinearLayout filterRow = findViewById(R.id.filter_row);
        for (int i = 0; i < MainActivity.filterConfigs.length; i++) {
            TextView name = (TextView) LayoutInflater.from(this).inflate(R.layout.camera_filter_item, filterRow, false);
            name.setText(CameraDemoActivity.FILTER_NAMES[i]);
            String config = MainActivity.filterConfigs[i];
            name.setOnClickListener(v -> {
                if (template != null) {
                    template.setFilterConfig(config);
                }
            });
            filterRow.addView(name);
        }

        filterAdapter = new FilterAdapter(this, new FilterSelectListener(this));
        RecyclerView patternList = findViewById(R.id.pattern_list);
        patternList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        patternList.setAdapter(filterAdapter);
        findViewById(R.id.btn_color).setOnClickListener(v ->
                new yuku.ambilwarna.AmbilWarnaDialog(this, backgroundColor, new ColorPickListener(this)).show());
        findViewById(R.id.btn_save).setOnClickListener(v -> save());

        // The page is the number of pictures picked; each template of it is named by its class.
        previews = CollageFragmentGroups.fragmentsForPage(ImageGalleryActivity.selectedBitmaps.size());
        List<String> pages = new ArrayList<>();
        for (Fragment preview : previews) {
            pages.add(preview.getClass().getName());
        }
        imageLoader = new PreviewLoader();
        pageAdapter = new PageAdapter(pages, new AdapterPageListener(this));
        RecyclerView pageList = findViewById(R.id.page_list);
        pageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pageList.setAdapter(pageAdapter);
        if (!pages.isEmpty()) {
            pageAdapter.setSelectedPage(0);
            loadImage(pages.get(0));
        }
    }

    /** Shows the named template, editable, with the controls back at its start. */
    void loadImage(String page) {
        template = null;
        borderBar.setProgress(getResources().getInteger(R.integer.default_padding));
        cornerBar.setProgress(0);
        strengthBar.setProgress(strengthBar.getMax());
        try {
            Fragment fragment = (Fragment) Class.forName(page).getMethod("newInstance", boolean.class).invoke(null, false);
            getFragmentManager().beginTransaction().replace(R.id.collage_container, fragment).commit();
            getFragmentManager().executePendingTransactions();
            template = (CollageListener) fragment;
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (bar == seekBar) {
            backgroundView.setImageBitmap(BitmapUtils.createBitmap(this, filterIndex, Dimens.fullSize, Dimens.fullSize, progress));
        } else if (template == null) {
            return;
        } else if (bar == borderBar) {
            template.setPadding(progress);
        } else if (bar == cornerBar) {
            template.setCornerRadius(progress);
        } else {
            template.setFilterProgress(progress / (float) bar.getMax());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    /** Draws the template over the background into resultBitmap and writes it behind a progress dialog. */
    void save() {
        View collage = findViewById(R.id.collage_container);
        sourceBitmap = Bitmap.createBitmap(collage.getWidth(), collage.getHeight(), Bitmap.Config.ARGB_8888);
        collage.draw(new Canvas(sourceBitmap));
        resultBitmap = Bitmap.createBitmap(collage.getWidth(), collage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        backgroundView.draw(canvas);
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.collage_saving), true, false);
        dialog.setOnDismissListener(new OpenImageOnDismissListener(this));
        new Thread(new SaveBitmapTask(this, dialog)).start();
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.collage_exit)
                .setPositiveButton(R.string.collage_exit_yes, new FinishClickListener(this))
                .setNegativeButton(R.string.collage_exit_no, new CancelClickListener(this))
                .show();
    }

    @Override
    protected void onDestroy() {
        previewContainer.removeCallbacks(loadTask);
        super.onDestroy();
    }

    /**
     * Makes the template list's pictures: lays out the page's display-only templates unseen, each
     * the collage's size, and once they are laid out draws each small into the list.
     */
    class PreviewLoader implements Runnable {
        Runnable start() {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            for (Fragment preview : previews) {
                FrameLayout holder = new FrameLayout(FreeCollageActivity.this);
                holder.setId(View.generateViewId());
                previewContainer.addView(holder, new FrameLayout.LayoutParams(Dimens.fullSize, Dimens.fullSize));
                transaction.add(holder.getId(), preview);
            }
            transaction.commit();
            previewContainer.postDelayed(this, 300);
            return this;
        }

        @Override
        public void run() {
            for (Fragment preview : previews) {
                View view = preview.getView();
                if (view == null || view.findViewById(R.id.main_rel).getWidth() != Dimens.fullSize || view.isLayoutRequested()) {
                    previewContainer.postDelayed(this, 100);
                    return;
                }
            }
            int side = getResources().getDimensionPixelSize(R.dimen.page_image);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            for (int i = 0; i < previews.length; i++) {
                Bitmap image = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(image);
                canvas.drawColor(Color.WHITE);
                canvas.scale(side / (float) Dimens.fullSize, side / (float) Dimens.fullSize);
                previews[i].getView().draw(canvas);
                pageAdapter.setImage(i, image);
                transaction.remove(previews[i]);
            }
            transaction.commit();
            getFragmentManager().executePendingTransactions();
            previewContainer.removeAllViews();
            progressView.setVisibility(View.GONE);
        }
    }
}
