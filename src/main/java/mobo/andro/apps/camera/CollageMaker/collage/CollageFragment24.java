/*
 * Runs a four-row collage whose rows are RelativeLayouts stacked top to bottom, each holding a
 * rounded frame with a GLFilterImageView. onViewCreated binds the views, fills cells from the
 * shared ImageGalleryActivity.selectedBitmaps at indices 0 to 3, and posts the layout work.
 * Dragging the three dividers trades height between neighbouring rows. Tapping a cell, or using
 * the popup that a double-tap on an image opens, starts a picker or PhotoEditor, and
 * onActivityResult writes the result back into the shared list and the cell. selectedView links
 * these steps, so it must name the target cell before a result arrives.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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

public class CollageFragment24 extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {
    private View divider1;
    private View divider2;
    private View divider3;
    private FrameLayout cornerFrame1;
    private FrameLayout cornerFrame2;
    private FrameLayout cornerFrame3;
    private FrameLayout cornerFrame4;
    private GestureDetector gestureDetector;
    GLFilterImageView image1;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    private GLFilterImageView image4;
    private RelativeLayout layout1;
    private RelativeLayout layout2;
    private RelativeLayout layout3;
    private RelativeLayout layout4;
    private PopupWindow popupWindow;
    private View rootView;
    /**
     * The cell that the next picker, editor or popup action targets. It is set by onClick and by
     * ImageTouchListener through onTouchCallback.
     */
    private View selectedView;
    /**
     * Read from the forShowOffOnly argument. When true, no click, drag or touch listeners and no
     * GL views are installed, so the collage only displays images.
     */
    private boolean showOffOnly;
    /**
     * Starts as the default_padding resource, which the first setPadding call reads as dp. After
     * that call it holds pixels, and it is replaced by the divider thickness whenever that
     * thickness is raised to the 20 dp floor.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    int idCounter = 1;
    /**
     * Y of the finger inside the divider at ACTION_DOWN. Every later move measures dy against this
     * value, and moves do not update it.
     */
    private float touchStartY = 0.0F;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap selectedBitmap;
            // 533: a cell was clicked. The image is stored at the cell's index in the shared list,
            // lower empty cells held as null, and the cell gets a thumbnail and a GL view.
            if (requestCode == 533) {
                try {
                    selectedBitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // Any selectedView other than the first three cells maps to index 3, the
                    // fourth cell.
                    int index = this.selectedView == this.image1 ? 0 : this.selectedView == this.image2 ? 1 : this.selectedView == this.image3 ? 2 : 3;
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    storeBitmap(this.selectedView, selectedBitmap);
                    showThumbnail(selectedBitmap, (ImageView) this.selectedView);
                    addGLView(this.rootView, (GLFilterImageView) this.selectedView, selectedBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 633 comes from the popup's open item and replaces the image of a cell that already
            // has one. No padding is done here, so the shared list must already reach the cell's
            // index.
            if (requestCode == 633) {
                try {
                    selectedBitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    storeBitmap(this.selectedView, selectedBitmap);
                    addGLView(this.rootView, (GLFilterImageView) this.selectedView, selectedBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 733 is the editor's return. PhotoEditor.outputBitmap is copied into a new mutable
            // bitmap before it is stored, so the cell does not share the editor's static bitmap.
            if (requestCode == 733) {
                Bitmap bmp = PhotoEditor.outputBitmap;
                Bitmap editedBitmap = bmp.copy(bmp.getConfig(), true);
                storeBitmap(this.selectedView, editedBitmap);
                addGLView(this.rootView, (GLFilterImageView) this.selectedView, editedBitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each cell click records that cell as the target and starts the picker under 533. Clicks
        // on any other view do nothing.
        switch (v.getId()) {
            case R.id.img1:
                this.selectedView = this.image1;
                startImagePicker(533);
                return;
            case R.id.img2:
                this.selectedView = this.image2;
                startImagePicker(533);
                return;
            case R.id.img3:
                this.selectedView = this.image3;
                startImagePicker(533);
                return;
            case R.id.img4:
                this.selectedView = this.image4;
                startImagePicker(533);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_11, container, false);
    }

    /**
     * Drag handler for the three dividers. It returns true for every event, so the divider keeps
     * receiving the rest of the gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float tY;
        int dy;
        // Down highlights the divider, and up clears it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                this.touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_MOVE:
                tY = event.getY();
                // dy is positive when the finger is above the point where it went down, and the
                // divider and the lower row then move up by dy. Example: down at 30 and a move at
                // 20 give dy 10. The upper row loses 10 px of height, the lower row gains 10 px,
                // and both the lower row's top and the divider move up 10 px.
                dy = (int) (this.touchStartY - tY);
                Log.i("movetest", "tY : " + this.touchStartY + "  y : " + tY + "  dy : " + dy);
                // Keeps the divider drawn above the rows it overlaps while they are resized.
                view.bringToFront();
                // Rows 1 and 2 are resized only when div1 is dragged within bounds. Its top must
                // stay at or below 0, and its bottom must not pass divider2's bottom. Other drags go
                // to the next test.
                if (view.getId() != R.id.div1 || (view.getY() - dy) + view.getHeight() > this.divider2.getY() + this.divider2.getHeight() || view.getY() - dy < 0.0f) {
                    // An in-bounds div2 drag resizes the second and third rows, an in-bounds div3 drag the third and fourth
                    if (view.getId() == R.id.div2 && (view.getY() - dy) + view.getHeight() <= this.divider3.getY() + this.divider3.getHeight() && view.getY() - dy >= this.divider1.getY()) {
                        // The two rows change by opposite amounts, so their combined height stays
                        // fixed. A row whose height goes negative is hidden; zero stays visible.
                        this.layout2.getLayoutParams().height -= dy;
                        if (this.layout2.getLayoutParams().height >= 0) {
                            this.layout2.setVisibility(View.VISIBLE);
                        } else {
                            this.layout2.setVisibility(View.GONE);
                        }
                        this.layout3.getLayoutParams().height += dy;
                        if (this.layout3.getLayoutParams().height >= 0) {
                            this.layout3.setVisibility(View.VISIBLE);
                        } else {
                            this.layout3.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + this.layout1.getLayoutParams().height + "  rl2 : " + this.layout2.getLayoutParams().height);
                        // Only the lower row's top moves. The upper row keeps its top and only
                        // changes height, so the boundary between the two follows the divider.
                        this.layout3.setY(this.layout3.getY() - dy);
                        view.setY(view.getY() - dy);
                    } else if (view.getId() == R.id.div3 && (view.getY() - dy) + view.getHeight() <= this.layout4.getY() + this.layout4.getHeight() && view.getY() - dy >= this.divider2.getY()) {
                        this.layout3.getLayoutParams().height -= dy;
                        if (this.layout3.getLayoutParams().height >= 0) {
                            this.layout3.setVisibility(View.VISIBLE);
                        } else {
                            this.layout3.setVisibility(View.GONE);
                        }
                        this.layout4.getLayoutParams().height += dy;
                        if (this.layout4.getLayoutParams().height >= 0) {
                            this.layout4.setVisibility(View.VISIBLE);
                        } else {
                            this.layout4.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + this.layout1.getLayoutParams().height + "  rl2 : " + this.layout2.getLayoutParams().height);
                        this.layout4.setY(this.layout4.getY() - dy);
                        view.setY(view.getY() - dy);
                    }
                } else {
                    // The first row's top stays fixed at the collage top, so only the second row
                    // is moved.
                    this.layout1.getLayoutParams().height -= dy;
                    if (this.layout1.getLayoutParams().height >= 0) {
                        this.layout1.setVisibility(View.VISIBLE);
                    } else {
                        this.layout1.setVisibility(View.GONE);
                    }
                    this.layout2.getLayoutParams().height += dy;
                    if (this.layout2.getLayoutParams().height >= 0) {
                        this.layout2.setVisibility(View.VISIBLE);
                    } else {
                        this.layout2.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + this.layout1.getLayoutParams().height + "  rl2 : " + this.layout2.getLayoutParams().height);
                    this.layout2.setY(this.layout2.getY() - dy);
                    view.setY(view.getY() - dy);
                }
                return true;
        }
        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        // ImageTouchListener calls this for the touched cell, so a later double-tap popup acts on
        // that cell.
        this.selectedView = view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Kept so that activity results and the popup can look up containers inside it.
        this.rootView = view;
        this.padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // Needs the arguments bundle that newInstance sets.
        this.showOffOnly = getArguments().getBoolean("forShowOffOnly");
        this.layout1 = (RelativeLayout) view.findViewById(R.id.rl1);
        this.layout2 = (RelativeLayout) view.findViewById(R.id.rl2);
        this.layout3 = (RelativeLayout) view.findViewById(R.id.rl3);
        this.layout4 = (RelativeLayout) view.findViewById(R.id.rl4);
        this.cornerFrame1 = (FrameLayout) view.findViewById(R.id.fl1);
        this.cornerFrame2 = (FrameLayout) view.findViewById(R.id.fl2);
        this.cornerFrame3 = (FrameLayout) view.findViewById(R.id.fl3);
        this.cornerFrame4 = (FrameLayout) view.findViewById(R.id.fl4);
        this.image1 = (GLFilterImageView) view.findViewById(R.id.img1);
        this.image2 = (GLFilterImageView) view.findViewById(R.id.img2);
        this.image3 = (GLFilterImageView) view.findViewById(R.id.img3);
        this.image4 = (GLFilterImageView) view.findViewById(R.id.img4);
        this.divider1 = view.findViewById(R.id.div1);
        this.divider2 = view.findViewById(R.id.div2);
        this.divider3 = view.findViewById(R.id.div3);
        // Preview mode skips every listener and the divider hint.
        if (!this.showOffOnly) {
            this.divider1.setOnTouchListener(this);
            this.divider2.setOnTouchListener(this);
            this.divider3.setOnTouchListener(this);
            this.image1.setOnClickListener(this);
            this.image2.setOnClickListener(this);
            this.image3.setOnClickListener(this);
            this.image4.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), this.divider1);
        }
        super.onViewCreated(view, savedInstanceState);
        // Queued on the view's message queue, so it runs after this method returns rather than
        // inside it.
        view.post(new ViewRefreshTask(this, view));
        // Must come before the showThumbnail calls below, because showThumbnail hands this
        // detector to each cell's touch listener.
        initGestureDetector();
        // Only cells whose index holds a bitmap are filled; the others stay empty until an image
        // is picked.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            showThumbnail(ImageGalleryActivity.selectedBitmaps.get(0), this.image1);
            addGLView(view, this.image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            showThumbnail(ImageGalleryActivity.selectedBitmaps.get(1), this.image2);
            addGLView(view, this.image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            showThumbnail(ImageGalleryActivity.selectedBitmaps.get(2), this.image3);
            addGLView(view, this.image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            showThumbnail(ImageGalleryActivity.selectedBitmaps.get(3), this.image4);
            addGLView(view, this.image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        // Built last. onDoubleTap checks for a null popup before using it.
        createPopup();
    }

    /**
     * Opens a chooser over ACTION_PICK for any image type. The pick comes back to onActivityResult
     * under the given request code, while selectedView still names the target cell.
     */
    private void startImagePicker(int requestCode) {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(photoPickerIntent, getResources().getString(R.string.select_picture)), requestCode);
    }

    /**
     * Sizes the root to a MainActivity.collageSize square. It then stacks the four rows at y 0,
     * quarterSize, twice quarterSize and three times quarterSize, each fullSize wide and
     * quarterSize tall.
     */
    void layoutCollage(View view) {
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.main_rel);
        layout.getLayoutParams().width = MainActivity.collageSize;
        layout.getLayoutParams().height = MainActivity.collageSize;
        layout.invalidate();
        CollageUtils.setViewBounds(this.layout1, 0.0f, 0.0f, Dimens.fullSize, Dimens.quarterSize);
        CollageUtils.setViewBounds(this.layout2, 0.0f, Dimens.quarterSize, Dimens.fullSize, Dimens.quarterSize);
        CollageUtils.setViewBounds(this.layout3, 0.0f, Dimens.quarterSize * 2, Dimens.fullSize, Dimens.quarterSize);
        CollageUtils.setViewBounds(this.layout4, 0.0f, Dimens.quarterSize * 3, Dimens.fullSize, Dimens.quarterSize);
        // Padding is posted so it runs after these bounds are laid out, because setPadding places
        // the dividers from the rows' current Y and height.
        view.post(new PaddingRunnable());
    }

    /**
     * The flag travels in the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static CollageFragment24 newInstance(boolean forShowOffOnly) {
        CollageFragment24 f = new CollageFragment24();
        Bundle b = new Bundle();
        b.putBoolean("forShowOffOnly", forShowOffOnly);
        f.setArguments(b);
        return f;
    }

    /**
     * Does nothing in preview mode. Otherwise it adds a new ImageGLSurfaceView to
     * glview_container, and the cell is wired to it only when the surface reports creation to
     * CollageSurfaceCallback3. Each call adds another GL view, including when an image is
     * replaced.
     */
    private void addGLView(View view, GLFilterImageView imageView, Bitmap bmp) {
        if (!this.showOffOnly) {
            ImageGLSurfaceView glView = new ImageGLSurfaceView(getActivity());
            // Time-based id, offset by a counter so views created together differ
            glView.setId((int) System.currentTimeMillis() + this.idCounter);
            this.idCounter++;
            glView.setSurfaceCreatedCallback(new CollageSurfaceCallback3(this, imageView, glView, bmp));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(glView);
        }
    }

    /**
     * Each of the four frames must be a RoundCornerFrameLayout in the inflated layout, or the
     * casts throw.
     */
    @Override
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        ((RoundCornerFrameLayout) this.cornerFrame1).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) this.cornerFrame2).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) this.cornerFrame3).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) this.cornerFrame4).setCornerRadius(cornerRadius);
    }

    /**
     * Takes dp. Outer edges get the full padding and shared edges get half, so two neighbouring
     * half-margins make one full gap. Example: if dpToPx turns 8 dp into 16 px, the first row gets
     * 16 px on top and 8 px at its bottom, and the second row gets 8 px on top, which gives a 16
     * px gap.
     */
    @Override
    public void setPadding(int padding) {
        this.padding = CollageUtils.dpToPx(getActivity(), padding);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) this.cornerFrame1.getLayoutParams();
        params1.setMargins(this.padding, this.padding, this.padding, this.padding / 2);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.cornerFrame2.getLayoutParams();
        params2.setMargins(this.padding, this.padding / 2, this.padding, this.padding / 2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) this.cornerFrame3.getLayoutParams();
        params3.setMargins(this.padding, this.padding / 2, this.padding, this.padding / 2);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) this.cornerFrame4.getLayoutParams();
        params4.setMargins(this.padding, this.padding / 2, this.padding, this.padding);
        this.cornerFrame1.setLayoutParams(params1);
        this.cornerFrame2.setLayoutParams(params2);
        this.cornerFrame3.setLayoutParams(params3);
        this.cornerFrame4.setLayoutParams(params4);
        // The divider thickness has a floor of 20 dp, tested against the dp argument. Example: 8
        // dp at a density where 20 dp is 40 px gives dividers 40 px tall, and this.padding keeps
        // the value 40 afterwards.
        if (padding < 20) {
            this.padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        this.divider1.getLayoutParams().height = this.padding;
        this.divider2.getLayoutParams().height = this.padding;
        this.divider3.getLayoutParams().height = this.padding;
        // Each divider is centred on its row boundary by moving it up half its thickness. With 40
        // px and a first row 300 px tall, divider1 sits at 280.
        this.divider1.setY(this.layout1.getHeight() - (this.padding / 2));
        this.divider2.setY(this.layout2.getY() + this.layout2.getHeight() - (this.padding / 2));
        this.divider3.setY(this.layout3.getY() + this.layout3.getHeight() - (this.padding / 2));
    }

    /**
     * Builds the double-tap popup once. The open item picks a new image under 633, the delete item
     * runs EditClickListener, and cancel closes the popup.
     */
    private void createPopup() {
        View popupView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_dialog, null);
        this.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setElevation exists only from Lollipop on, so older devices get a flat popup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.popupWindow.setElevation(5.0f);
        }
        TextView delete = (TextView) popupView.findViewById(R.id.delete);
        TextView cancel = (TextView) popupView.findViewById(R.id.cancel);
        ((TextView) popupView.findViewById(R.id.open)).setOnClickListener(new OpenClickListener());
        delete.setOnClickListener(new EditClickListener());
        cancel.setOnClickListener(new CancelClickListener());
    }

    /**
     * The same filter goes to all four cells. Cells wired later copy image1's config, which keeps
     * them in step with this filter.
     */
    @Override
    public void setFilterConfig(String config) {
        this.image1.setFilterConfig(config);
        this.image2.setFilterConfig(config);
        this.image3.setFilterConfig(config);
        this.image4.setFilterConfig(config);
    }

    /**
     * Filter strength is applied to every cell alike.
     */
    @Override
    public void setFilterProgress(float progress) {
        this.image1.setFilterProgress(progress);
        this.image2.setFilterProgress(progress);
        this.image3.setFilterProgress(progress);
        this.image4.setFilterProgress(progress);
    }

    /**
     * Preview mode crops the image to fill the cell and installs no touch handling. Otherwise the
     * image fits inside the cell, and an ImageTouchListener reports touches through
     * onTouchCallback and feeds the shared gesture detector so a double-tap can open the popup.
     */
    private void showThumbnail(Bitmap image, ImageView view) {
        view.setImageBitmap(image);
        view.getLayoutParams().width = Dimens.fullSize;
        view.getLayoutParams().height = Dimens.fullSize;
        if (this.showOffOnly) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageTouchListener imageTouchListener = new ImageTouchListener();
        imageTouchListener.setTouchEnabled(true);
        imageTouchListener.setTouchCallback(this);
        imageTouchListener.setGestureDetector(this.gestureDetector);
        view.setOnTouchListener(imageTouchListener);
    }

    private void initGestureDetector() {
        this.gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Maps a cell to its slot, 0 to 3, in the shared list, and ignores any other view. The slot
     * must already exist.
     */
    private void storeBitmap(View v, Bitmap b) {
        if (v == this.image1) {
            ImageGalleryActivity.selectedBitmaps.set(0, b);
        }
        if (v == this.image2) {
            ImageGalleryActivity.selectedBitmaps.set(1, b);
        }
        if (v == this.image3) {
            ImageGalleryActivity.selectedBitmaps.set(2, b);
        }
        if (v == this.image4) {
            ImageGalleryActivity.selectedBitmaps.set(3, b);
        }
    }

    /**
     * Returns a mutable copy of the bitmap stored for the cell, so the caller can change it
     * without touching the shared list.
     */
    private Bitmap copyBitmap(View v) {
        Bitmap bmp = null;
        if (v == this.image1) {
            bmp = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (v == this.image2) {
            bmp = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (v == this.image3) {
            bmp = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (v == this.image4) {
            bmp = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        return bmp.copy(bmp.getConfig(), true);
    }

    @Override
    public void onTouchUpCallback(View v) {
    }

    /**
     * Reapplies the stored padding when posted. layoutCollage uses it so the dividers are placed
     * after the rows have their sizes.
     */
    class PaddingRunnable implements Runnable {
        PaddingRunnable() {
        }

        @Override
        public void run() {
            CollageFragment24.this.setPadding(CollageFragment24.this.padding);
        }
    }

    /**
     * Turns a double-tap on a cell into the action popup, shown at the tap position.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        GestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A popup that is already showing is closed first, so the popup reopens at the new
            // tap.
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.main_rel);
                // The position is the raw tap, which is already in screen coordinates.
                popupWindow.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, (int) e.getRawX(), (int) e.getRawY());
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }
    }

    class CancelClickListener implements View.OnClickListener {
        CancelClickListener() {
        }

        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
        }
    }

    class EditClickListener implements View.OnClickListener {
        EditClickListener() {
        }

        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
            // selectedView is the cell last touched, as reported through onTouchCallback.
            Bitmap bmp = copyBitmap(selectedView);
            // PhotoEditor gets its own mutable copy. The result returns through
            // PhotoEditor.outputBitmap under request 733.
            PhotoEditor.inputBitmap = bmp.copy(bmp.getConfig(), true);
            Intent editorIntent = new Intent(getActivity(), PhotoEditor.class);
            editorIntent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(editorIntent, 733);
        }
    }

    class OpenClickListener implements View.OnClickListener {
        OpenClickListener() {
        }

        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
            // The picked image replaces the selected cell's image under 633, without padding the
            // list.
            startImagePicker(633);
        }
    }
}
