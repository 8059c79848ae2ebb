/*
 * Lays out a square five-photo collage, lets the user drag four dividers to resize its cells, and
 * loads, replaces or edits the image in each cell. Images live in the static
 * ImageGalleryActivity.selectedBitmaps list: slots 0 to 4 belong to photoView1 to photoView5,
 * onViewCreated fills cells from it, and storeBitmap writes picker and editor results back into
 * it. The cell being acted on is kept in selectedView, which is set by a tap on an empty cell or a
 * touch on a filled one and read later when onActivityResult returns with request code 533, 633 or
 * 733. Layout runs after the view is attached: layoutPanels, reached through runLayoutPanels, sets
 * cell bounds and then posts SpacingRunnable to apply margins and place the dividers. In show-only
 * mode no divider or cell listeners are attached and no GL surfaces are created.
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
import android.view.WindowManager;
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

/**
 * Collage of five photo cells. div1 splits rl1 from rl2 horizontally, and div2 to div4 split rl3
 * to rl6 vertically. selectedView is the cell the next picker, replace or edit result is written back to.
 */
public class CollageFragment6 extends Fragment implements
        CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {

    /**
     * Dividers are dragged in onTouch, and setPadding sizes each one to the spacing and centres it
     * on the seam between its two cells.
     */
    private View div1;
    private View div2;
    private View div3;
    private View div4;
    private View root;

    /**
     * Each drag changes these layouts' width or height params directly, and a negative size hides
     * the layout with GONE.
     */
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private RelativeLayout rl4;
    private RelativeLayout rl5;
    private RelativeLayout rl6;

    /**
     * Frames around the photo views: setPadding sets their margins, and setCornerRadius casts them
     * to RoundCornerFrameLayout, so the layout must use that type or the cast throws.
     */
    private FrameLayout fl1;
    private FrameLayout fl2;
    private FrameLayout fl3;
    private FrameLayout fl4;
    private FrameLayout fl5;

    /**
     * Starts as the default_padding resource integer, which SpacingRunnable passes to setPadding
     * as a dp value; after setPadding runs it holds a pixel size.
     */
    private int padding = 0;
    GLFilterImageView photoView1;
    private GLFilterImageView photoView2, photoView3, photoView4, photoView5;
    private int cornerRadius = 0;
    /**
     * Added to the current time to form each GL surface's view id, and incremented after every use
     * so two surfaces made in the same millisecond still get different ids.
     */
    int viewIdSeed = 1;
    /**
     * Touch point inside the divider at ACTION_DOWN. Event coordinates are relative to the
     * divider, and the divider is moved by each delta, so measuring every move from this fixed
     * point gives the movement since the previous event.
     */
    private float tX = 0, tY = 0;
    /**
     * Compared by identity with photoView1 to photoView5 in storeBitmap, getBitmapCopy and the 533
     * branch to find the slot index.
     */
    private View selectedView;
    /**
     * When true, images are centre-cropped and nothing in the collage can be dragged, tapped or
     * edited.
     */
    private boolean isShowOnly;
    private PopupWindow popupWm;
    /**
     * One detector is shared by the touch listener of every filled cell, so a double tap on any of
     * them opens the popup.
     */
    private GestureDetector gDetector;

    /**
     * Results other than RESULT_OK are ignored, so a cancelled picker or editor leaves the cell
     * unchanged. Each branch stores a bitmap in the selected cell's slot and adds a new GL surface
     * for that cell.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            // Cell tapped while empty: the picked image is stored in that cell's slot, and any
            // skipped slots before it are held as null until their cells are filled.
            if (requestCode == 533) {// Get the url from data
                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // Any view other than photoView1 to photoView4 maps to 4; with photoView3
                    // selected the index is 2.
                    int index = selectedView == photoView1 ? 0 : selectedView == photoView2 ? 1 : selectedView == photoView3 ? 2 : selectedView == photoView4 ? 3 : 4;
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    storeBitmap(selectedView, bitmap);
                    // Only this branch calls setThumbnail: a replace or edit target already went
                    // through it, because the popup is opened by a double tap through the listener
                    // that setThumbnail installs.
                    setThumbnail(bitmap, (ImageView) selectedView);
                    addGlCell(root, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Replace from the popup: the image overwrites the slot of the cell in selectedView.
            if (requestCode == 633) {// Get the url from data
                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    storeBitmap(selectedView, bitmap);
                    addGlCell(root, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Editor result: PhotoEditor.outputBitmap is copied into a new mutable bitmap, so the
            // stored slot does not share the editor's static object.
            if (requestCode == 733) {
                Bitmap processed = PhotoEditor.outputBitmap;
                Bitmap bitmap = processed.copy(processed.getConfig(), true);
                storeBitmap(selectedView, bitmap);
                addGlCell(root, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // selectedView must be set before the picker starts, because onActivityResult runs later and reads
        // selectedView to know which cell to fill.
        switch (v.getId()) {
            // All five cells use request code 533 and differ only in the cell that is stored; ids
            // other than img1 to img5 are ignored.
            case R.id.img2:
                selectedView = photoView2;
                startImagePicker(533);
                break;
            case R.id.img1:
                selectedView = photoView1;
                startImagePicker(533);
                break;
            case R.id.img3:
                selectedView = photoView3;
                startImagePicker(533);
                break;
            case R.id.img4:
                selectedView = photoView4;
                startImagePicker(533);
                break;
            case R.id.img5:
                selectedView = photoView5;
                startImagePicker(533);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The inflated layout must contain every id that onViewCreated and layoutPanels look up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_29, container, false);
    }

    /**
     * Nothing happens on touch up; the selection made in onTouchCallback is kept.
     */
    @Override
    public void onTouchUpCallback(View v) {

    }

    /**
     * Handles divider drags, since only div1 to div4 get this listener. Returning true for every
     * action, ACTION_DOWN included, keeps the MOVE and UP events of the gesture coming to this
     * divider.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int dx, dy;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:


                // Brings the highlighted divider to the front so it is drawn over the cells while
                // it is dragged; ACTION_UP clears the colour.
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                tX = event.getX();
                tY = event.getY();

                break;

            case MotionEvent.ACTION_MOVE:
                float vX, vY;
                float touchX = event.getX();

                // Positive dx means the finger moved left. With tX 10 and touchX 4, dx is 6: rl1
                // narrows by 6, rl2 widens by 6 and shifts left by 6, and div1 moves left by 6.
                dx = (int) (tX - touchX);
                // dy uses the same sign rule vertically: it is positive when the finger moves up.
                dy = (int) (tY - event.getY());
                Log.i("movetest", "tX : " + tX + "  x : " + touchX + "  dx : " + dx);

                v.bringToFront();

                // The move is skipped if the divider's right edge would pass rl2's right edge or
                // its left edge would go below 0. With div1 at x 200, width 20 and dx 6, the new
                // right edge is 214, so the move goes ahead only if rl2 ends at or beyond 214.
                if (v.getId() == R.id.div1) {
                    vX = v.getX();
                    if ((vX - dx + v.getWidth()) > (rl2.getX() + rl2.getWidth()) || (v.getX() - dx) < 0)
                        break;

                    // A width below 0 hides the cell, while a width of exactly 0 leaves it
                    // visible.
                    rl1.getLayoutParams().width -= dx;
                    if ((rl1.getLayoutParams().width) >= 0)
                        rl1.setVisibility(View.VISIBLE);
                    else
                        rl1.setVisibility(View.GONE);
                    rl2.getLayoutParams().width += dx;
                    if ((rl2.getLayoutParams().width) >= 0)
                        rl2.setVisibility(View.VISIBLE);
                    else
                        rl2.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + rl1.getLayoutParams().width + "  rl2 : " + rl2.getLayoutParams().width);
                    // rl2 is moved as well as resized, so its right edge stays where it was: its
                    // width grows by dx and its x drops by dx.
                    rl2.setX(rl2.getX() - dx);
                    // requestLayout makes the changed params take effect, and postInvalidate
                    // schedules a redraw.
                    rl2.requestLayout();
                    rl2.postInvalidate();
                    v.setX(v.getX() - dx);
                    v.requestLayout();
                    v.postInvalidate();
                    break;
                }

                // Vertical dividers follow the same pattern with dy: the row above shrinks by dy,
                // and the row below grows by dy and moves up by dy, which keeps that row's bottom
                // edge fixed. div2 may not go above 0 or carry its bottom past the bottom of div3.
                if (v.getId() == R.id.div2) {
                    vY = v.getY();
                    if ((vY - dy + v.getHeight()) > (div3.getY() + div3.getHeight()) || (v.getY() - dy) < 0)
                        break;

                    rl3.getLayoutParams().height -= dy;
                    if ((rl3.getLayoutParams().height) >= 0)
                        rl3.setVisibility(View.VISIBLE);
                    else
                        rl3.setVisibility(View.GONE);
                    rl4.getLayoutParams().height += dy;
                    if ((rl4.getLayoutParams().height) >= 0)
                        rl4.setVisibility(View.VISIBLE);
                    else
                        rl4.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + rl1.getLayoutParams().height + "  rl2 : " + rl2.getLayoutParams().height);
                    rl4.setY(rl4.getY() - dy);
                    v.setY(v.getY() - dy);
                    v.requestLayout();
                    v.postInvalidate();
                    break;
                }

                // div3's top is kept at or below div2's top, and its bottom at or above div4's
                // bottom.
                if (v.getId() == R.id.div3) {
                    vY = v.getY();
                    if ((vY - dy + v.getHeight()) > (div4.getY() + div4.getHeight()) || (v.getY() - dy) < div2.getY())
                        break;

                    rl4.getLayoutParams().height -= dy;
                    if ((rl4.getLayoutParams().height) >= 0)
                        rl4.setVisibility(View.VISIBLE);
                    else
                        rl4.setVisibility(View.GONE);
                    rl5.getLayoutParams().height += dy;
                    if ((rl5.getLayoutParams().height) >= 0)
                        rl5.setVisibility(View.VISIBLE);
                    else
                        rl5.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + rl1.getLayoutParams().height + "  rl2 : " + rl2.getLayoutParams().height);
                    rl5.setY(rl5.getY() - dy);
                    v.setY(v.getY() - dy);
                    v.requestLayout();
                    v.postInvalidate();
                    break;
                }


                // div4's top is kept at or below div3's top, and its bottom at or above rl6's
                // bottom.
                if (v.getId() == R.id.div4) {
                    vY = v.getY();
                    if ((vY - dy + v.getHeight()) > (rl6.getY() + rl6.getHeight()) || (v.getY() - dy) < div3.getY())
                        break;

                    rl5.getLayoutParams().height -= dy;
                    if ((rl5.getLayoutParams().height) >= 0)
                        rl5.setVisibility(View.VISIBLE);
                    else
                        rl5.setVisibility(View.GONE);
                    rl6.getLayoutParams().height += dy;
                    if ((rl6.getLayoutParams().height) >= 0)
                        rl6.setVisibility(View.VISIBLE);
                    else
                        rl6.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + rl1.getLayoutParams().height + "  rl2 : " + rl2.getLayoutParams().height);
                    rl6.setY(rl6.getY() - dy);
                    v.setY(v.getY() - dy);
                    v.requestLayout();
                    v.postInvalidate();
                    break;
                }
                break;


            // Lifting the finger clears the highlight set on ACTION_DOWN.
            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        return true;
    }

    @Override
    public void onTouchCallback(View v) {    //when a photo view is touched, selectedView keeps track of which ImageView is currently selected
        selectedView = v;
    }

    /**
     * Finds every view, attaches the divider and cell listeners only in edit mode, posts the
     * layout, then fills cells from the gallery's selected bitmaps and finally builds the popup.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        root = view;
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        isShowOnly = getArguments().getBoolean("forShowOffOnly");
        rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
        rl2 = (RelativeLayout) view.findViewById(R.id.rl2);
        rl3 = (RelativeLayout) view.findViewById(R.id.rl3);
        rl4 = (RelativeLayout) view.findViewById(R.id.rl4);
        rl5 = (RelativeLayout) view.findViewById(R.id.rl5);
        rl6 = (RelativeLayout) view.findViewById(R.id.rl6);

        fl1 = (FrameLayout) view.findViewById(R.id.fl1);
        fl2 = (FrameLayout) view.findViewById(R.id.fl2);
        fl3 = (FrameLayout) view.findViewById(R.id.fl3);
        fl4 = (FrameLayout) view.findViewById(R.id.fl4);
        fl5 = (FrameLayout) view.findViewById(R.id.fl5);

        photoView1 = (GLFilterImageView) view.findViewById(R.id.img1);
        photoView2 = (GLFilterImageView) view.findViewById(R.id.img2);
        photoView3 = (GLFilterImageView) view.findViewById(R.id.img3);
        photoView4 = (GLFilterImageView) view.findViewById(R.id.img4);
        photoView5 = (GLFilterImageView) view.findViewById(R.id.img5);

        div1 = view.findViewById(R.id.div1);
        div2 = view.findViewById(R.id.div2);
        div3 = view.findViewById(R.id.div3);
        div4 = view.findViewById(R.id.div4);


        if (!isShowOnly) {

            div1.setOnTouchListener(this);
            div2.setOnTouchListener(this);
            div3.setOnTouchListener(this);
            div4.setOnTouchListener(this);

            photoView1.setOnClickListener(this);
            photoView2.setOnClickListener(this);
            photoView3.setOnClickListener(this);
            photoView4.setOnClickListener(this);
            photoView5.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), div1);
        }
        super.onViewCreated(view, savedInstanceState);
        // Posted rather than called directly so that layoutPanels runs on a later pass of the
        // message loop, after the view has been attached.
        view.post(new LayoutRunnable(this, view));

        // Must run before the setThumbnail calls below, which hand gDetector to each cell's touch
        // listener; otherwise those listeners would get null.
        setupGestureDetector();

        // Each slot is checked on its own, so when the gallery picked fewer than five images the
        // remaining cells stay empty and, in edit mode, can be tapped to pick one.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(0), photoView1);
            addGlCell(view, photoView1, ImageGalleryActivity.selectedBitmaps.get(0));

        }

        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(1), photoView2);
            addGlCell(view, photoView2, ImageGalleryActivity.selectedBitmaps.get(1));

        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(2), photoView3);
            addGlCell(view, photoView3, ImageGalleryActivity.selectedBitmaps.get(2));
        }

        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(3), photoView4);
            addGlCell(view, photoView4, ImageGalleryActivity.selectedBitmaps.get(3));
        }

        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(4), photoView5);
            addGlCell(view, photoView5, ImageGalleryActivity.selectedBitmaps.get(4));

        }
        setupPopupMenu();
    }

    // Lets the layout runnable reach the private panel layout step
    static void runLayoutPanels(CollageFragment6 fragment, View view) {
        fragment.layoutPanels(view);
    }

    /**
     * Opens a chooser for apps that handle ACTION_PICK with an image MIME type. The fragment's own
     * startActivityForResult is used, so the result comes back to this fragment's
     * onActivityResult.
     */
    private void startImagePicker(int code) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);

        // The request code decides in onActivityResult whether the image fills an empty slot (533)
        // or replaces a slot (633).
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), code);
    }

    /**
     * Makes main_rel a square of MainActivity.collageSize. rl1 and rl2 take the first and second
     * halfSize offset, and rl3 to rl6 are quarterSize tall at offsets of 0, 1, 2 and 3 times
     * quarterSize.
     */
    void layoutPanels(View view){
        RelativeLayout rLayout = view.findViewById(R.id.main_rel);
        rLayout.getLayoutParams().width = MainActivity.collageSize;
        rLayout.getLayoutParams().height = MainActivity.collageSize;
        rLayout.invalidate();
        CollageUtils.setViewBounds(rl1, 0, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(rl2, Dimens.halfSize, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(rl3, 0, 0, Dimens.fullSize, Dimens.quarterSize);
        CollageUtils.setViewBounds(rl4, 0, Dimens.quarterSize, Dimens.fullSize, Dimens.quarterSize);
        CollageUtils.setViewBounds(rl5, 0, Dimens.quarterSize*2, Dimens.fullSize, Dimens.quarterSize);
        CollageUtils.setViewBounds(rl6, 0, Dimens.quarterSize*3, Dimens.fullSize, Dimens.quarterSize);
        // Posted so setPadding reads rl sizes and positions after these bounds have been applied.
        view.post(new SpacingRunnable());
    }

    /**
     * Takes spacing in dp and gives each frame the full padding on its outer edges and half of it
     * on its inner edges, so two facing cells together leave one full padding. With padding 20 px,
     * each inner margin is 10 px and the gap between facing cells is 20 px.
     */
    @Override
    public void setPadding(int spacing) {
        padding = CollageUtils.dpToPx(getActivity(), spacing);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) fl1.getLayoutParams();
        params1.setMargins(padding, padding, padding / 2, padding / 2);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) fl2.getLayoutParams();
        params2.setMargins(padding, padding / 2, padding / 2, padding / 2);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) fl3.getLayoutParams();
        params3.setMargins(padding, padding / 2, padding / 2, padding / 2);

        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) fl4.getLayoutParams();
        params4.setMargins(padding, padding / 2, padding / 2, padding);

        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) fl5.getLayoutParams();
        params5.setMargins(padding / 2, padding, padding, padding);

        // Setting the params again requests a layout pass, so the new margins take effect.
        fl1.setLayoutParams(params1);
        fl2.setLayoutParams(params2);
        fl3.setLayoutParams(params3);
        fl4.setLayoutParams(params4);
        fl5.setLayoutParams(params5);


        // Divider thickness never goes below 20 dp: with spacing 0 the margins are 0, but each
        // divider is still 20 dp thick. padding is overwritten here, so after such a call it holds
        // the divider size, not the margin.
        if (spacing < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        div1.getLayoutParams().width = padding;
        div2.getLayoutParams().height = padding;
        div3.getLayoutParams().height = padding;
        div4.getLayoutParams().height = padding;

        // Each divider is centred on its seam by subtracting half its thickness from the cell's
        // edge. With rl1 300 px wide and padding 40, div1 sits at x 280 and spans 280 to 320.
        div1.setX(rl1.getWidth() - padding / 2);
        div2.setY(rl3.getY() + rl3.getHeight() - padding / 2);
        div3.setY(rl4.getY() + rl4.getHeight() - padding / 2);
        div4.setY(rl5.getY() + rl5.getHeight() - padding / 2);

    }

    @Override
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        ((RoundCornerFrameLayout) fl1).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) fl2).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) fl3).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) fl4).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) fl5).setCornerRadius(cornerRadius);
    }

    /**
     * Use this instead of the constructor: onViewCreated reads forShowOffOnly from the arguments
     * bundle, and getArguments() is null if no bundle was set.
     */
    public static CollageFragment6 newInstance(boolean isShowOnly) {

        CollageFragment6 fragment = new CollageFragment6();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", isShowOnly);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds a new GL surface to glview_container for this cell. The cell itself is configured later
     * by SurfaceCreatedCallback, once the surface exists.
     */
    private void addGlCell(View targetHolder, GLFilterImageView photoView, final Bitmap bitmap) {
        if (!isShowOnly) {
            final ImageGLSurfaceView glSurfaceView = new ImageGLSurfaceView(getActivity());
            glSurfaceView.setId((int) System.currentTimeMillis() + viewIdSeed);
            viewIdSeed++;

            // The callback holds the cell, the surface and the bitmap so that they can be joined
            // when the surface is ready.
            glSurfaceView.setSurfaceCreatedCallback(new SurfaceCreatedCallback(CollageFragment6.this, photoView, glSurfaceView, bitmap));
            ((RelativeLayout) targetHolder.findViewById(R.id.glview_container)).addView(glSurfaceView);
        }
    }
    /**
     * Builds the popup once per view creation, and PopupGestureListener shows it on a double tap.
     * The open button starts a replace pick (633), the button with id delete starts the editor
     * (733), and cancel closes the popup.
     */
    private void setupPopupMenu(){

        LayoutInflater menuInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = menuInflater.inflate(R.layout.popup_dialog, null);
        popupWm = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setElevation exists only from API 21, so it is skipped on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWm.setElevation(5);
        }

        TextView deleteBtn = popupView.findViewById(R.id.delete);
        TextView cancelBtn = popupView.findViewById(R.id.cancel);
        TextView openBtn = popupView.findViewById(R.id.open);
        openBtn.setOnClickListener(new ReplaceClickListener());
        deleteBtn.setOnClickListener(new EditClickListener());
        cancelBtn.setOnClickListener(new DismissClickListener());
    }
    /**
     * One config goes to all five cells, so this path gives every cell the same filter.
     */
    @Override
    public void setFilterConfig(String config) {
        photoView1.setFilterConfig(config);
        photoView2.setFilterConfig(config);
        photoView3.setFilterConfig(config);
        photoView4.setFilterConfig(config);
        photoView5.setFilterConfig(config);
    }

    /**
     * Filter strength is likewise applied to all five cells at once.
     */
    @Override
    public void setFilterProgress(float progress) {
        photoView1.setFilterProgress(progress);
        photoView2.setFilterProgress(progress);
        photoView3.setFilterProgress(progress);
        photoView4.setFilterProgress(progress);
        photoView5.setFilterProgress(progress);
    }

    class DismissClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popupWm.dismiss();
        }
    }

    class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // selectedView must be a cell whose slot holds a bitmap. The editor reads its input from the
            // static inputBitmap.
            popupWm.dismiss();
            // The editor gets its own mutable copy, so edits do not touch the slot's bitmap until
            // the 733 result is stored.
            Bitmap selectedBitmap = getBitmapCopy(selectedView);
            PhotoEditor.inputBitmap = selectedBitmap.copy(selectedBitmap.getConfig(), true);      //Hand the image over to the PhotoEditor activity
            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent, 733);
        }
    }

    /**
     * selectedView stays as set by the last touch on a cell, so the picked image replaces that
     * cell's image.
     */
    class ReplaceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popupWm.dismiss();
            startImagePicker(633);
        }
    }

    /**
     * Shows the bitmap in the given cell and sets up its touch handling
     */
    private void setThumbnail(Bitmap bitmap, ImageView photoView) {
        photoView.setImageBitmap(bitmap);
        // Each cell starts at fullSize on both sides. SurfaceCreatedCallback later resizes it to its
        // parent once a GL surface exists.
        photoView.getLayoutParams().width = Dimens.fullSize;
        photoView.getLayoutParams().height = Dimens.fullSize;


        // Show-only crops to fill the cell. Editing mode fits the whole image and enables scale
        // and touch, and the touch callback records the cell in selectedView.
        if (isShowOnly) {
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else {
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageTouchListener listener = new ImageTouchListener();
            listener.setTouchEnabled(true);

            listener.setTouchCallback(CollageFragment6.this);
            listener.setGestureDetector(gDetector);
            photoView.setOnTouchListener(listener);
        }
    }

    private void setupGestureDetector(){
        gDetector = new GestureDetector(getActivity(), new PopupGestureListener());
    }

    /**
     * Finds the slot by identity, and a view that is not one of the five cells writes nothing.
     * List.set needs the slot to exist already, which is why the 533 path calls padSelectedBitmaps
     * first.
     */
    private void storeBitmap(View selectedView, Bitmap bitmap){

        if(selectedView == photoView1){
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if(selectedView == photoView2){
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if(selectedView == photoView3){
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if(selectedView == photoView4){
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
        if(selectedView == photoView5){
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        }
    }
    /**
     * Returns a mutable copy, so callers can change it without altering the stored slot.
     */
    private Bitmap getBitmapCopy(View selectedView){
        // If selectedView matches no cell, bitmap stays null and the copy below throws.
        Bitmap bitmap = null;
        if (selectedView == photoView1) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (selectedView == photoView2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (selectedView == photoView3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (selectedView == photoView4) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (selectedView == photoView5) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * onDown returns true so that the detector goes on to follow the gesture and can report the
     * double tap.
     */
    class PopupGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return true;
        }

        /**
         * A popup that is already showing is closed first, so it opens again at the new tap point.
         */
        @Override
        public boolean onDoubleTap(MotionEvent event) {

            if(popupWm != null) {
                if(popupWm.isShowing()){
                    popupWm.dismiss();
                }
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();

                RelativeLayout layout = (RelativeLayout) root.findViewById(R.id.main_rel);

                // The offset is the raw touch point, already in screen coordinates, using top-left
                // gravity.
                popupWm.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, x, y);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            super.onLongPress(event);
        }
    }

    class SpacingRunnable implements Runnable {
        @Override
        public void run() {
            setPadding(padding);
        }
    }
}
