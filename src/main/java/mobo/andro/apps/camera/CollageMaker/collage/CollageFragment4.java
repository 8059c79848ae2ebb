/*
 * Builds a five-row collage screen in which each row holds one image tile, and the four dividers
 * between rows can be dragged to trade height between neighbouring rows. onViewCreated finds the
 * views and wires touch and click listeners unless the fragment was made display-only. It then
 * fills the tiles from ImageGalleryActivity.selectedBitmaps and posts the layout work. Tapping a
 * tile, or using the popup shown on a double tap, starts a picker or PhotoEditor. onActivityResult
 * writes the returned bitmap into the shared static list at the tile's index and attaches a new GL
 * surface for filtering. selectedView is the shared state that ties each launched request to the
 * tile its result must replace.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.xtsq.qiyou.R;

import java.io.IOException;

import mobo.andro.apps.camera.CollageMaker.CollageListener;
import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;
import mobo.andro.apps.camera.CollageMaker.ImageTouchListener;
import mobo.andro.apps.camera.CollageMaker.MainActivity;
import mobo.andro.apps.camera.CollageMaker.RoundCornerFrameLayout;
import mobo.andro.apps.camera.editormodule.PhotoEditor;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Collage of five stacked rows, one image tile per row. The four dividers between the rows can be
 * dragged to resize them. Tile N shows ImageGalleryActivity.selectedBitmaps index N-1.
 */
public class CollageFragment4 extends Fragment implements CollageListener, OnTouchListener, OnClickListener, ImageTouchListener.TouchCallback {

    /**
     * The flag goes into the arguments bundle, which the framework keeps across fragment
     * re-creation; onViewCreated reads it back under the same key.
     */
    public static CollageFragment4 newInstance(boolean forShowOffOnly) {
        CollageFragment4 f = new CollageFragment4();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        f.setArguments(args);
        return f;
    }

    /**
     * Kept from onViewCreated so onActivityResult and the double-tap popup can reach the layout
     * after view creation.
     */
    private View rootView;
    /**
     * Holds the dp integer read in onViewCreated until setPadding runs; after that it holds the
     * divider height in pixels.
     */
    private int padding = 0;
    private RelativeLayout row1;
    private RelativeLayout row2;
    private RelativeLayout row3;
    private RelativeLayout row4;
    private RelativeLayout row5;
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    private FrameLayout frame4;
    private FrameLayout frame5;
    GLFilterImageView image1;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    private GLFilterImageView image4;
    private GLFilterImageView image5;
    private int cornerRadius = 0;
    /**
     * When true the collage is display-only: no divider or tile listeners, no GL surfaces, and
     * tiles are center-cropped.
     */
    private boolean showOffOnly;
    /**
     * Added to the clock value in addGlSurface and incremented on each call, so surfaces made
     * within the same millisecond still get different ids.
     */
    int nextViewId = 1;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    /**
     * Finger y inside the divider at ACTION_DOWN, in the divider's own coordinates.
     */
    private float touchStartY = 0;
    private PopupWindow popupWindow;
    private GestureDetector gestureDetector;
    /**
     * The tile the next picker or editor result belongs to. It is set by a tile click or by
     * ImageTouchListener's touch callback, and read by onActivityResult, replaceGalleryImage and
     * getBitmapForView.
     */
    private View selectedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_collage_40, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the tile keeps its current bitmap.
        if (resultCode == Activity.RESULT_OK) {

            // 533 comes from tapping a tile in onClick. The picked image is stored at the tile's
            // index, with skipped earlier tiles held as null.
            if (requestCode == 533) {
                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // Maps the tile to its slot in selectedBitmaps; any view that is not image1 to
                    // image4 falls to slot 4.
                    int index = selectedView == image1 ? 0 : selectedView == image2 ? 1
                            : selectedView == image3 ? 2 : selectedView == image4 ? 3 : 4;
                    // Runs before replaceGalleryImage so the slot exists when it is written.
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    replaceGalleryImage(selectedView, bitmap);

                    setThumbnail(bitmap, (ImageView) selectedView);
                    addGlSurface(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    // On a decode failure the trace is printed and nothing changes, since the list
                    // write comes only after decoding succeeds.
                    e.printStackTrace();
                }
            }

            // 633 comes from the popup's open button. A double tap reaches only tiles given a
            // touch listener by setThumbnail, which already show a thumbnail, so only the stored
            // bitmap and the GL surface are replaced.
            if (requestCode == 633) {
                try {
                    Bitmap bmp = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    replaceGalleryImage(selectedView, bmp);
                    addGlSurface(rootView, (GLFilterImageView) selectedView, bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 733 comes back from PhotoEditor after EditClickListener; its static outputBitmap is
            // copied into a mutable bitmap before it is stored in the tile's slot.
            if(requestCode == 733) {

                Bitmap bmp = PhotoEditor.outputBitmap.copy(PhotoEditor.outputBitmap.getConfig(), true);
                replaceGalleryImage(selectedView,bmp);
                addGlSurface(rootView,(GLFilterImageView)selectedView,bmp);

            }


        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.rootView = view;
        // This value is later passed through dpToPx by setPadding, so it is read in dp.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // Must be read before the listeners are wired and before setThumbnail or addGlSurface run,
        // since all three branch on it.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        row1 = (RelativeLayout) view.findViewById(R.id.rl1);
        row2 = (RelativeLayout) view.findViewById(R.id.rl2);
        row3 = (RelativeLayout) view.findViewById(R.id.rl3);
        row4 = (RelativeLayout) view.findViewById(R.id.rl4);
        row5 = (RelativeLayout) view.findViewById(R.id.rl5);
        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        frame4 = (FrameLayout) view.findViewById(R.id.fl4);
        frame5 = (FrameLayout) view.findViewById(R.id.fl5);
        image1 = (GLFilterImageView) view.findViewById(R.id.img1);
        image2 = (GLFilterImageView) view.findViewById(R.id.img2);
        image3 = (GLFilterImageView) view.findViewById(R.id.img3);
        image4 = (GLFilterImageView) view.findViewById(R.id.img4);
        image5 = (GLFilterImageView) view.findViewById(R.id.img5);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        // In display-only mode none of these listeners are set, so dividers cannot be dragged and
        // tiles cannot be tapped.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            image4.setOnClickListener(this);
            image5.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), divider1);
        }

        super.onViewCreated(view, savedInstanceState);

        // Posting defers the work in ViewLayoutRunnable until the view's message queue runs it,
        // after this method returns.
        view.post(new ViewLayoutRunnable(this, view));

        // Created before any setThumbnail call, because setThumbnail hands gestureDetector to each
        // tile's ImageTouchListener and would otherwise pass null.
        initGestureDetector();
        // Each of the five tiles is filled only when the shared list has a bitmap in its slot, so
        // tiles without one stay empty.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            addGlSurface(view, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            addGlSurface(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            addGlSurface(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            addGlSurface(view, image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(4), image5);
            addGlSurface(view, image5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        // The popup is built once here and reused by every double tap.
        createPopupMenu();

    }

    // Static accessor that lays out the collage inside the given root view.
    static void layoutCollageOf(CollageFragment4 fragment, View view) {
        fragment.layoutCollage(view);
    }

    // Drags a divider vertically, resizing the rows on either side of it.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Brought to front so the divider stays drawn over the rows it is dragged across.
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                // Stored once per gesture. Each move shifts the divider by the finger's offset, so
                // the finger stays near this local y and no reset is needed.
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // dy is positive when the finger moves up. Example: touchStartY 10 and y 25 give
                // dy -15. The upper row grows by 15, the lower row shrinks by 15, and both the
                // lower row and the divider move down 15.
                int dy = (int) (touchStartY - y);
                Log.i("movetest", "tY : " + touchStartY + "  y : " + y + "  dy : " + dy);
                view.bringToFront();
                if (view.getId() == R.id.div1) {
                    // A move is dropped if the divider's bottom would pass the next divider's
                    // bottom or its top would go above 0, which keeps the dividers in order.
                    if ((view.getY() - dy) + view.getHeight() > divider2.getY() + divider2.getHeight()) {
                        break;
                    } else if (view.getY() - dy < 0.0f) {
                        break;
                    } else {
                        row1.getLayoutParams().height -= dy;
                        if (row1.getLayoutParams().height >= 0) {
                            row1.setVisibility(View.VISIBLE);
                        } else {
                            row1.setVisibility(View.GONE);
                        }
                        row2.getLayoutParams().height += dy;
                        if (row2.getLayoutParams().height >= 0) {
                            row2.setVisibility(View.VISIBLE);
                        } else {
                            row2.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + row1.getLayoutParams().height + "  rl2 : " + row2.getLayoutParams().height);
                        // Only the lower row is moved, since the upper row's top stays put and
                        // only its height changes.
                        row2.setY(row2.getY() - dy);
                        view.setY(view.getY() - dy);
                        break;
                    }
                }
                // div2 is bounded by div3's bottom and div1's top. div3 and div4 follow the same
                // pattern, with div4 bounded by the bottom of row5.
                if (view.getId() == R.id.div2) {
                    if ((view.getY() - dy) + view.getHeight() > divider3.getY() + divider3.getHeight()) {
                        break;
                    } else if (view.getY() - dy < divider1.getY()) {
                        break;
                    } else {
                        row2.getLayoutParams().height -= dy;
                        if (row2.getLayoutParams().height >= 0) {
                            row2.setVisibility(View.VISIBLE);
                        } else {
                            row2.setVisibility(View.GONE);
                        }
                        row3.getLayoutParams().height += dy;
                        if (row3.getLayoutParams().height >= 0) {
                            row3.setVisibility(View.VISIBLE);
                        } else {
                            row3.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + row1.getLayoutParams().height + "  rl2 : " + row2.getLayoutParams().height);
                        row3.setY(row3.getY() - dy);
                        view.setY(view.getY() - dy);
                        break;
                    }
                }
                if (view.getId() == R.id.div3) {
                    if ((view.getY() - dy) + view.getHeight() > divider4.getY() + divider4.getHeight()) {
                        break;
                    } else if (view.getY() - dy < divider2.getY()) {
                        break;
                    } else {
                        row3.getLayoutParams().height -= dy;
                        if (row3.getLayoutParams().height >= 0) {
                            row3.setVisibility(View.VISIBLE);
                        } else {
                            row3.setVisibility(View.GONE);
                        }
                        row4.getLayoutParams().height += dy;
                        if (row4.getLayoutParams().height >= 0) {
                            row4.setVisibility(View.VISIBLE);
                        } else {
                            row4.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + row1.getLayoutParams().height + "  rl2 : " + row2.getLayoutParams().height);
                        row4.setY(row4.getY() - dy);
                        view.setY(view.getY() - dy);
                        break;
                    }
                }
                if (view.getId() == R.id.div4) {
                    if ((view.getY() - dy) + view.getHeight() > row5.getY() + row5.getHeight()) {
                        break;
                    } else if (view.getY() - dy < divider3.getY()) {
                        break;
                    } else {
                        row4.getLayoutParams().height -= dy;
                        if (row4.getLayoutParams().height >= 0) {
                            row4.setVisibility(View.VISIBLE);
                        } else {
                            row4.setVisibility(View.GONE);
                        }
                        row5.getLayoutParams().height += dy;
                        if (row5.getLayoutParams().height >= 0) {
                            row5.setVisibility(View.VISIBLE);
                        } else {
                            row5.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + row1.getLayoutParams().height + "  rl2 : " + row2.getLayoutParams().height);
                        row5.setY(row5.getY() - dy);
                        view.setY(view.getY() - dy);
                        break;
                    }
                } else {
                    row3.getLayoutParams().height -= dy;
                    if (row3.getLayoutParams().height >= 0) {
                        row3.setVisibility(View.VISIBLE);
                    } else {
                        row3.setVisibility(View.GONE);
                    }
                    row4.getLayoutParams().height += dy;
                    if (row4.getLayoutParams().height >= 0) {
                        row4.setVisibility(View.VISIBLE);
                    } else {
                        row4.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + row1.getLayoutParams().height + "  rl2 : " + row2.getLayoutParams().height);
                    row4.setY(row4.getY() - dy);
                    view.setY(view.getY() - dy);
                    break;
                }
            case MotionEvent.ACTION_UP:
                // Clears the highlight set on ACTION_DOWN.
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the move and up events of
        // the same gesture coming to this listener.
        return true;
    }

    /**
     * Makes the collage a square of collageSize, with rows of fifthSize each at y = k * fifthSize.
     * Example: a fifthSize of 200 puts the rows at 0, 200, 400, 600 and 800.
     */
    private void layoutCollage(View view) {
        RelativeLayout main_rel = (RelativeLayout) view.findViewById(R.id.main_rel);
        main_rel.getLayoutParams().width = MainActivity.collageSize;
        main_rel.getLayoutParams().height = MainActivity.collageSize;
        main_rel.invalidate();
        CollageUtils.setViewBounds(row1, 0.0f, 0.0f, Dimens.fullSize, Dimens.fifthSize);
        CollageUtils.setViewBounds(row2, 0.0f, Dimens.fifthSize, Dimens.fullSize, Dimens.fifthSize);
        CollageUtils.setViewBounds(row3, 0.0f, Dimens.fifthSize * 2, Dimens.fullSize, Dimens.fifthSize);
        CollageUtils.setViewBounds(row4, 0.0f, Dimens.fifthSize * 3, Dimens.fullSize, Dimens.fifthSize);
        CollageUtils.setViewBounds(row5, 0.0f, Dimens.fifthSize * 4, Dimens.fullSize, Dimens.fifthSize);
        // Posted so setPadding runs after the rows take their new bounds, since it places the
        // dividers from row y and height.
        view.post(new PaddingRunnable());
    }

    /**
     * Passes the padding field, which still holds the dp integer from onViewCreated the first time
     * this runs.
     */
    class PaddingRunnable implements Runnable {
        PaddingRunnable() {
        }

        public void run() {
            setPadding(padding);
        }
    }

    /**
     * Adds a fresh ImageGLSurfaceView to glview_container for the tile, with FilterViewSetup
     * handed the tile, surface and bitmap to run once the surface exists. Each call adds another
     * surface to the container; display-only collages get none.
     */
    private void addGlSurface(View view, GLFilterImageView glFilterImageView, Bitmap bmp) {
        if (!showOffOnly) {
            ImageGLSurfaceView glSurfaceView = new ImageGLSurfaceView(getActivity());
            glSurfaceView.setId(((int) System.currentTimeMillis()) + nextViewId);
            nextViewId++;
            glSurfaceView.setSurfaceCreatedCallback(new FilterViewSetup(this, glFilterImageView, glSurfaceView, bmp));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(glSurfaceView);
        }
    }

    /**
     * All five frames are updated here. Each must be a RoundCornerFrameLayout or the cast
     * throws.
     */
    @Override
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(radius);
    }

    @Override
    public void setPadding(int value) {
        // value is in dp; from here on padding holds pixels.
        padding = CollageUtils.dpToPx(getActivity(), value);

        LayoutParams params1 = (LayoutParams) frame1.getLayoutParams();
        // Outer edges get the full padding and inner edges half, so neighbouring tiles leave one
        // full padding between them. Example: 10 px gives frame1 a bottom margin of 5 and frame2 a
        // top margin of 5, a 10 px gap.
        params1.setMargins(padding, padding, padding, padding / 2);

        LayoutParams params2 = (LayoutParams) frame2.getLayoutParams();
        params2.setMargins(padding, padding / 2, padding, padding / 2);

        LayoutParams params3 = (LayoutParams) frame3.getLayoutParams();
        params3.setMargins(padding, padding / 2, padding, padding / 2);

        LayoutParams params4 = (LayoutParams) frame4.getLayoutParams();
        params4.setMargins(padding, padding / 2, padding, padding / 2);

        LayoutParams params5 = (LayoutParams) frame5.getLayoutParams();
        params5.setMargins(padding, padding / 2, padding, padding);

        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        frame5.setLayoutParams(params5);

        // Dividers keep a height of at least 20 dp so they stay draggable when the visible gap is
        // small; value is compared in dp, before conversion.
        if (value < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        divider1.getLayoutParams().height = padding;
        divider2.getLayoutParams().height = padding;
        divider3.getLayoutParams().height = padding;
        divider4.getLayoutParams().height = padding;

        // Each divider is centred on the bottom edge of the row above it. Example: row1 of height
        // 200 with a 40 px divider puts divider1 at 180, spanning 180 to 220. divider1 uses row1's
        // height alone because row1 starts at 0.
        divider1.setY(row1.getHeight() - (padding / 2));
        divider2.setY((row2.getY() + row2.getHeight()) - (padding / 2));
        divider3.setY((row3.getY() + row3.getHeight()) - (padding / 2));
        divider4.setY((row4.getY() + row4.getHeight()) - (padding / 2));
    }

    private void createPopupMenu() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.popup_dialog, null);
        // WRAP_CONTENT sizes the popup to its inflated content.
        this.popupWindow = new PopupWindow(popupView,  LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
        // setElevation exists only from Lollipop on, so older devices skip it.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.popupWindow.setElevation(5.0f);
        }
        TextView deleteButton = (TextView) popupView.findViewById(R.id.delete);
        TextView cancelButton = (TextView)  popupView.findViewById(R.id.cancel);
        TextView openButton = (TextView) popupView.findViewById(R.id.open);
        // open replaces the tile's image through the picker (633), the view with id delete opens
        // the tile's bitmap in PhotoEditor (733), and cancel only dismisses.
        openButton.setOnClickListener(new CameraClickListener());
        deleteButton.setOnClickListener(new EditClickListener());
        cancelButton.setOnClickListener(new DismissListener());
    }


    @Override
    public void setFilterConfig(String config) {
        // All five tiles get the same filter config, so the collage is filtered as one.
        image1.setFilterConfig(config);
        image2.setFilterConfig(config);
        image3.setFilterConfig(config);
        image4.setFilterConfig(config);
        image5.setFilterConfig(config);
    }

    @Override
    public void setFilterProgress(float progress) {
        // Applied to all five tiles alike, matching setFilterConfig.
        image1.setFilterProgress(progress);
        image2.setFilterProgress(progress);
        image3.setFilterProgress(progress);
        image4.setFilterProgress(progress);
        image5.setFilterProgress(progress);
    }


    /**
     * The chooser wraps an ACTION_PICK for any image type; the result returns to this fragment's
     * onActivityResult under requestCode.
     */
    private void startImagePicker(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        intent = Intent.createChooser(intent, getResources().getString(R.string.select_picture));
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onTouchCallback(View v) {
        // Records the tile under the finger so a later popup action acts on that tile.
        selectedView = v;
    }

    @Override
    public void onTouchUpCallback(View v) {

    }

    /**
     * Every tile is first sized to a square of Dimens.fullSize. Display-only tiles crop to fill.
     * Interactive tiles fit the whole image and become draggable.
     */
    private void setThumbnail(Bitmap bitmap, ImageView intoView) {
        intoView.setImageBitmap(bitmap);
        intoView.getLayoutParams().width = Dimens.fullSize;
        intoView.getLayoutParams().height = Dimens.fullSize;

        if (showOffOnly) {
            intoView.setScaleType(ScaleType.CENTER_CROP);
        } else {
            intoView.setScaleType(ScaleType.FIT_CENTER);
            ImageTouchListener touchListener = new ImageTouchListener();
            touchListener.setTouchEnabled(true);
            touchListener.setTouchCallback(this);
            touchListener.setGestureDetector(gestureDetector);
            intoView.setOnTouchListener(touchListener);
        }
    }


    private void initGestureDetector() {
        // Shared by every tile's ImageTouchListener, so one DoubleTapListener serves all five
        // tiles.
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener());
    }


    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        DoubleTapListener() {
        }

        /**
         * A popup already showing is dismissed first so it can be shown again at the new tap.
         */
        public boolean onDoubleTap(MotionEvent e) {

            if (popupWindow != null) {
                if ( popupWindow.isShowing()) {

                    popupWindow.dismiss();
                }
                // The popup is placed at the tap's screen position.
                int x = (int) e.getRawX();
                int y = (int) e.getRawY();
                View anchor = rootView.findViewById(R.id.main_rel);

                // main_rel only supplies the window to show in; with TOP | LEFT gravity, x and y
                // are offsets from that window's top-left corner.
                popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);

            }

            return true;
        }

        /**
         * Returning true from onDown lets the detector treat the gesture as handled from its first
         * event.
         */
        public boolean onDown(MotionEvent e) {
            return true;
        }

        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    }

    class CameraClickListener implements OnClickListener {
        CameraClickListener() {
        }

        public void onClick(View v) {
            // The popup closes before the picker starts, and selectedView is left as the
            // double-tapped tile for onActivityResult.
            popupWindow.dismiss();

            startImagePicker(633);
        }
    }

    class EditClickListener implements OnClickListener {
        EditClickListener() {
        }

        public void onClick(View v) {
            popupWindow.dismiss();
            // getBitmapForView already returns a copy; a second mutable copy becomes PhotoEditor's
            // static inputBitmap, so the editor's input goes through that field rather than the
            // Intent.
            Bitmap bmp = getBitmapForView(selectedView);
            PhotoEditor.inputBitmap = bmp.copy(bmp.getConfig(), true);
            Intent intent = new Intent(getActivity(),  PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent, 733);
        }
    }

    class DismissListener implements OnClickListener {
        DismissListener() {
        }

        public void onClick(View v) {
            popupWindow.dismiss();
        }
    }


    /**
     * Writes bmp into the slot of the matching tile; a view matching none of the five leaves the
     * list unchanged. For 533 results onActivityResult pads the list first.
     */
    private void replaceGalleryImage(View image, Bitmap bmp) {
        if (image == image1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bmp);
        }
        if (image == image2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bmp);
        }
        if (image == image3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bmp);
        }
        if (image == image4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bmp);
        }
        if (image == image5) {
            ImageGalleryActivity.selectedBitmaps.set(4, bmp);
        }
    }


    /**
     * Returns a mutable copy, so the stored bitmap itself is never handed out. image must be one
     * of the five tiles with a stored bitmap, or bmp stays null and the copy call throws
     * NullPointerException.
     */
    private Bitmap getBitmapForView(View image) {
        Bitmap bmp = null;
        if (image == image1) {
            bmp = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (image == image2) {
            bmp = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (image == image3) {
            bmp = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (image == image4) {
            bmp = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (image == image5) {
            bmp = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        return bmp.copy(bmp.getConfig(), true);
    }

    @Override
    public void onClick(View v) {
        // Only the five tiles have this listener; any other id falls to default and nothing
        // happens.
        switch (v.getId()) {
            case R.id.img1:
                // Recorded before the picker starts so onActivityResult knows which tile the 533
                // result replaces.
                selectedView = image1;
                startImagePicker(533);
                return;
            case R.id.img2:
                selectedView = image2;
                startImagePicker(533);
                return;
            case R.id.img3:
                selectedView = image3;
                startImagePicker(533);
                return;
            case R.id.img4:
                selectedView = image4;
                startImagePicker(533);
                return;
            case R.id.img5:
                selectedView = image5;
                startImagePicker(533);
                return;
            default:
                return;
        }
    }
}
