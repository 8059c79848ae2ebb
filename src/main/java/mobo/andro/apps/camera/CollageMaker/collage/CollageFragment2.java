/*
 * Shows a five-slot photo collage whose rows and columns the user can resize by dragging four
 * dividers, and whose slots can be refilled from a picker or an editor. onViewCreated binds the
 * views and wires divider drags and image clicks unless show-off mode is on. It then posts
 * ArrangeLayoutsTask, fills each slot that has a bitmap in ImageGalleryActivity.selectedBitmaps,
 * attaches a GL surface per slot and builds the popup. arrangeLayoutsOf exposes the private layout
 * arrangement, which posts PaddingResetTask to apply margins and divider positions once the sizes
 * are set. selectedView is the shared state: clicks and image touches set it, and picker results,
 * editor results and popup actions all act on the slot it names.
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

/**
 * CollageListener lets the host push padding, corner radius and filter settings into all five
 * slots. OnTouchListener serves the dividers, OnClickListener serves the empty image slots, and
 * TouchCallback records which image was touched last.
 */
public class CollageFragment2 extends Fragment implements
        CollageListener,
        View.OnTouchListener, View.OnClickListener,
        ImageTouchListener.TouchCallback {
    private View rootView;
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    private FrameLayout frame4;
    private FrameLayout frame5;
    private RelativeLayout layout1;
    private RelativeLayout layout2;
    private RelativeLayout layout3;
    private RelativeLayout layout4;
    private RelativeLayout layout5;
    private RelativeLayout layout6;
    private RelativeLayout layout7;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    /**
     * Read from the "forShowOffOnly" argument. When true, no divider or click listeners are set,
     * no GL surfaces are added, and images are center-cropped with no touch listener.
     */
    private boolean showOffOnly;
    /**
     * Holds one of filterImage1 to filterImage5, or null before any click or touch. replaceBitmap
     * and getBitmapOf map it to selectedBitmaps indexes 0 to 4 by identity.
     */
    private View selectedView;
    /**
     * padding starts as the default_padding resource value. After setPadding it holds the divider
     * thickness in pixels, and PaddingResetTask later passes that value back into setPadding.
     */
    private int padding = 0, cornerRadius = 0;
    GLFilterImageView filterImage1;
    private GLFilterImageView filterImage2;
    private GLFilterImageView filterImage3;
    private GLFilterImageView filterImage4;
    private GLFilterImageView filterImage5;
    private GestureDetector gestureDetector;
    private PopupWindow popupWindow;
    /**
     * Added to the truncated current time so two GL surfaces created in the same millisecond still
     * get different ids. It grows by one per addGlView call and is never reset.
     */
    int viewIdCounter = 1;

    /**
     * Recorded on ACTION_DOWN in the divider's own coordinates. Because each move shifts the
     * divider by the measured delta, the finger returns to about the same point within the view,
     * so each ACTION_MOVE yields only the step since the last event.
     */
    private float touchStartX = 0;
    private float touchStartY = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker or editor leaves every slot unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // 533: new picture picked, 633: picture replaced, 733: picture returned from the editor
            if (requestCode == 533) {
                try {
                    Bitmap bmp = CollageUtils.decodeScaledBitmap(intent.getData(), getActivity(), MainActivity.collageSize);
                    // selectedView was set in onClick before the picker opened, and it alone
                    // decides which view and list index receive the picture.
                    int index = selectedView == filterImage1 ? 0 : selectedView == filterImage2 ? 1
                            : selectedView == filterImage3 ? 2 : selectedView == filterImage4 ? 3 : 4;
                    // Runs before replaceBitmap, because replaceBitmap uses List.set, which needs
                    // the index to exist already.
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    replaceBitmap(selectedView, bmp);
                    // Only the 533 path calls setupImageView, which sizes the view and attaches
                    // the touch listener that a slot filled for the first time does not yet have.
                    setupImageView(bmp, (ImageView) selectedView);
                    // Each result adds another ImageGLSurfaceView to glview_container. The bitmap
                    // reaches the filter view only once that surface reports it was created.
                    addGlView(rootView, (GLFilterImageView) selectedView, bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 633) {
                try {
                    // The 633 path starts from the popup, so selectedView is the image last
                    // reported through onTouchCallback.
                    Bitmap bmp = CollageUtils.decodeScaledBitmap(intent.getData(), getActivity(), MainActivity.collageSize);
                    // replaceBitmap writes into the ImageGalleryActivity.selectedBitmaps index that belongs to
                    // selectedView.
                    replaceBitmap(selectedView, bmp);
                    addGlView(rootView, (GLFilterImageView) selectedView, bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {
                // copy(config, true) makes a new mutable bitmap, so later changes to PhotoEditor.outputBitmap
                // do not reach the collage.
                Bitmap editedBitmap = PhotoEditor.outputBitmap.copy(PhotoEditor.outputBitmap.getConfig(), true);
                replaceBitmap(selectedView, editedBitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, editedBitmap);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each of the five image ids records its slot before opening the picker with 533. Any
        // other id is ignored. The listener is registered only outside show-off mode.
        switch (view.getId()) {
            case R.id.img1:
                selectedView = filterImage1;
                pickImage(533);
                return;
            case R.id.img2:
                selectedView = filterImage2;
                pickImage(533);
                return;
            case R.id.img3:
                selectedView = filterImage3;
                pickImage(533);
                return;
            case R.id.img4:
                selectedView = filterImage4;
                pickImage(533);
                return;
            case R.id.img5:
                selectedView = filterImage5;
                pickImage(533);
                return;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onViewCreated looks up every view id it needs inside this layout, so they must all exist
        // there.
        return inflater.inflate(R.layout.fragment_collage_25, container, false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Handles drags on the four dividers. ACTION_DOWN highlights the divider and records the
        // start point. ACTION_MOVE moves the divider and trades size between its two neighbouring
        // layouts. ACTION_UP clears the highlight. The method returns true so the divider keeps
        // receiving the gesture.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // dY is positive when the finger moves up. With touchStartY 10 and a new y of 16,
                // dY is -6 and the divider moves down 6 pixels.
                int dY = (int) (touchStartY - event.getY());
                int dX = (int) (touchStartX - x);
                Log.i("movetest", "tX : " + touchStartX + "  x : " + x + "  dx : " + dX);
                v.bringToFront();
                if (v.getId() == R.id.div1) {
                    // divider1 must stay between y 0 and the bottom edge of divider2. A rejected
                    // move returns without changing anything.
                    if (v.getY() - dY + v.getHeight()
                            > divider2.getY() + divider2.getHeight()) {
                        return true;
                    }

                    if (v.getY() - dY < 0) {
                        return true;
                    }

                    // layout1 shrinks by dY and layout2 grows by dY, so their total height is
                    // unchanged. With dY 5 and both at 300, layout1 becomes 295 and layout2
                    // becomes 305.
                    layout1.getLayoutParams().height = layout1.getLayoutParams().height - dY;
                    // A negative height hides the row with GONE. A height of zero still counts as
                    // visible.
                    if (layout1.getLayoutParams().height >= 0) {
                        layout1.setVisibility(View.VISIBLE);
                    } else {
                        layout1.setVisibility(View.GONE);
                    }
                    layout2.getLayoutParams().height = layout2.getLayoutParams().height + dY;
                    if (layout2.getLayoutParams().height >= 0) {
                        layout2.setVisibility(View.VISIBLE);
                    } else {
                        layout2.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + layout1.getLayoutParams().height + "  rl2 : " + layout2.getLayoutParams().height);

                    // Moving layout2's top by the same delta keeps its bottom edge fixed while its
                    // height grows or shrinks.
                    layout2.setY(layout2.getY() - dY);
                    v.setY(v.getY() - dY);
                    v.requestLayout();
                    v.postInvalidate();
                } else if (v.getId() == R.id.div2) {
                    // divider2 must stay between the top of divider1 and the bottom edge of
                    // layout3.
                    if (v.getY() - dY + v.getHeight()
                            > layout3.getY() + layout3.getHeight()) {
                        return true;
                    }

                    if (v.getY() - dY < divider1.getY()) {
                        return true;
                    }

                    // Same exchange as for divider1: layout2 loses dY of height, layout3 gains it,
                    // and layout3's top follows the divider.
                    layout2.getLayoutParams().height = layout2.getLayoutParams().height - dY;
                    if (layout2.getLayoutParams().height >= 0) {
                        layout2.setVisibility(View.VISIBLE);
                    } else {
                        layout2.setVisibility(View.GONE);
                    }
                    layout3.getLayoutParams().height = layout3.getLayoutParams().height + dY;
                    if (layout3.getLayoutParams().height >= 0) {
                        layout3.setVisibility(View.VISIBLE);
                    } else {
                        layout3.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + layout1.getLayoutParams().height + "  rl2 : " + layout2.getLayoutParams().height);

                    layout3.setY(layout3.getY() - dY);
                    v.setY(v.getY() - dY);
                    v.requestLayout();
                    v.postInvalidate();
                }

                else if (v.getId() == R.id.div3) {
                    // Horizontal version of the same logic: dX is positive when the finger moves
                    // left, and divider3 must stay between x 0 and the right edge of layout5.
                    if (v.getX() - dX + v.getWidth()
                            > layout5.getX() + layout5.getWidth()) {
                        return true;
                    }
                    if (v.getX() - dX < 0) {
                        return true;
                    }

                    // layout4 loses dX of width and layout5 gains it. layout5 is then shifted by
                    // the same delta so its right edge stays put.
                    layout4.getLayoutParams().width = layout4.getLayoutParams().width - dX;

                    if (layout4.getLayoutParams().width >= 0) {
                        layout4.setVisibility(View.VISIBLE);
                    } else {
                        layout4.setVisibility(View.GONE);
                    }

                    layout5.getLayoutParams().width = layout5.getLayoutParams().width + dX;

                    if (layout5.getLayoutParams().width >= 0) {
                        layout5.setVisibility(View.VISIBLE);
                    } else {
                        layout5.setVisibility(View.GONE);
                    }


                    Log.i("movetest", "rl1 : " + layout1.getLayoutParams().width + "  rl2 : " + layout2.getLayoutParams().width);

                    layout5.setX(layout5.getX() - dX);
                    layout5.requestLayout();
                    layout5.postInvalidate();

                    v.setX(v.getX() - dX);
                    v.requestLayout();
                    v.postInvalidate();
                } else if (v.getId() == R.id.div4) {
                    // divider4 applies the same width exchange to the layout6 and layout7 pair.
                    if (v.getX() - dX + v.getWidth()
                            > layout7.getX() + layout7.getWidth()) {
                        return true;
                    }
                    if (v.getX() - dX < 0) {
                        return true;
                    }

                    layout6.getLayoutParams().width = layout6.getLayoutParams().width - dX;

                    if (layout6.getLayoutParams().width >= 0) {
                        layout6.setVisibility(View.VISIBLE);
                    } else {
                        layout6.setVisibility(View.GONE);
                    }

                    layout7.getLayoutParams().width = layout7.getLayoutParams().width + dX;

                    if (layout7.getLayoutParams().width >= 0) {
                        layout7.setVisibility(View.VISIBLE);
                    } else {
                        layout7.setVisibility(View.GONE);
                    }


                    Log.i("movetest", "rl1 : " + layout1.getLayoutParams().width + "  rl2 : " + layout2.getLayoutParams().width);

                    layout7.setX(layout7.getX() - dX);
                    layout7.requestLayout();
                    layout7.postInvalidate();

                    v.setX(v.getX() - dX);
                    v.requestLayout();
                    v.postInvalidate();
                }
                break;


            case MotionEvent.ACTION_UP:
                // Only ACTION_UP restores the transparent background.
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
        }

        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        // ImageTouchListener reports the touched image here, so a double tap and the popup action
        // that follows both work on that slot.
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {

    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        this.rootView = rootView;
        this.padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // newInstance stores this flag. The listener setup below depends on it.
        this.showOffOnly = getArguments().getBoolean("forShowOffOnly");
        this.layout1 = (RelativeLayout) rootView.findViewById(R.id.rl1);
        this.layout2 = (RelativeLayout) rootView.findViewById(R.id.rl2);
        this.layout3 = (RelativeLayout) rootView.findViewById(R.id.rl3);
        this.layout4 = (RelativeLayout) rootView.findViewById(R.id.rl4);
        this.layout5 = (RelativeLayout) rootView.findViewById(R.id.rl5);
        this.layout6 = (RelativeLayout) rootView.findViewById(R.id.rl6);
        this.layout7 = (RelativeLayout) rootView.findViewById(R.id.rl7);
        this.frame1 = (FrameLayout) rootView.findViewById(R.id.fl1);
        this.frame2 = (FrameLayout) rootView.findViewById(R.id.fl2);
        this.frame3 = (FrameLayout) rootView.findViewById(R.id.fl3);
        this.frame4 = (FrameLayout) rootView.findViewById(R.id.fl4);
        this.frame5 = (FrameLayout) rootView.findViewById(R.id.fl5);
        this.filterImage1 = (GLFilterImageView) rootView.findViewById(R.id.img1);
        this.filterImage2 = (GLFilterImageView) rootView.findViewById(R.id.img2);
        this.filterImage3 = (GLFilterImageView) rootView.findViewById(R.id.img3);
        this.filterImage4 = (GLFilterImageView) rootView.findViewById(R.id.img4);
        this.filterImage5 = (GLFilterImageView) rootView.findViewById(R.id.img5);
        this.divider1 = rootView.findViewById(R.id.div1);
        this.divider2 = rootView.findViewById(R.id.div2);
        this.divider3 = rootView.findViewById(R.id.div3);
        this.divider4 = rootView.findViewById(R.id.div4);
        if (!showOffOnly) {
            // Dividers and images get listeners only in editing mode. The divider hint is shown on
            // divider1 only.
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            filterImage1.setOnClickListener(this);
            filterImage2.setOnClickListener(this);
            filterImage3.setOnClickListener(this);
            filterImage4.setOnClickListener(this);
            filterImage5.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), divider1);
        }

        super.onViewCreated(rootView,savedInstanceState);
        // Posting runs the arrangement after this method returns, from the view's message queue.
        rootView.post(new ArrangeLayoutsTask(this, rootView));

        // The detector must exist before setupImageView runs below, because it is passed to each
        // image's touch listener.
        initGestureDetector();
        // Slot i is filled from selectedBitmaps index i only when hasSelectedBitmap reports a
        // bitmap for that index. Empty slots stay clickable for the picker.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {

            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), filterImage1);
            addGlView(rootView, filterImage1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {

            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), filterImage2);
            addGlView(rootView, filterImage2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {

            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), filterImage3);
            addGlView(rootView, filterImage3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {

            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), filterImage4);
            addGlView(rootView, filterImage4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(4)) {

            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), filterImage5);
            addGlView(rootView, filterImage5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        // Built last. onDoubleTap checks for null, so a double tap before this point shows
        // nothing.
        setupPopup();
    }

    // Lets the layout task in this package run the private layout arrangement.
    static void arrangeLayoutsOf(CollageFragment2 fragment, View rootView) {
        fragment.arrangeLayouts(rootView);
    }

    private void pickImage(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }

    private void arrangeLayouts(View rootView) {
        RelativeLayout mainRelative = (RelativeLayout) rootView.findViewById(R.id.main_rel);
        // main_rel is made square, with both sides set to MainActivity.collageSize.
        mainRelative.getLayoutParams().width = MainActivity.collageSize;
        mainRelative.getLayoutParams().height = MainActivity.collageSize;
        mainRelative.invalidate();
        // layout1 to layout3 are stacked with tops at 0, Dimens.thirdSize and 2 * Dimens.thirdSize. layout4/5 and
        // layout6/7 are side-by-side pairs split at x = Dimens.halfSize.
        CollageUtils.setViewBounds(layout1, 0.0f, 0.0f, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(layout2, 0.0f, Dimens.thirdSize, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(layout3, 0.0f, Dimens.thirdSize * 2, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(layout4, 0.0f, 0.0f, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(layout5, Dimens.halfSize, 0.0f, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(layout6, 0.0f, 0.0f, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(layout7, Dimens.halfSize, 0.0f, Dimens.halfSize, Dimens.fullSize);
        // Padding is applied in a further posted step so the sizes set above are in place.
        // setPadding reads layout heights and widths to position the dividers.
        rootView.post(new PaddingResetTask());
    }

    /**
     * The flag travels in the fragment arguments, which the framework keeps when it recreates the
     * fragment.
     */
    public static CollageFragment2 newInstance(boolean forShowOffOnly) {
        CollageFragment2 instance = new CollageFragment2();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        instance.setArguments(args);
        return instance;
    }

    private void addGlView(View rootView, GLFilterImageView img, Bitmap bmp) {
        // In show-off mode no GL surface is created, so the slot shows only the bitmap set by
        // setupImageView.
        if (!showOffOnly) {
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            imageGLSurfaceView.setId(((int) System.currentTimeMillis()) + viewIdCounter);
            viewIdCounter++;
            // The callback carries this fragment, the target image view, the new surface and the
            // bitmap, so it can bind them once the surface is created.
            imageGLSurfaceView.setSurfaceCreatedCallback(new BitmapSurfaceReadyCallback(this, img, imageGLSurfaceView, bmp));
            ((RelativeLayout) rootView.findViewById(R.id.glview_container)).addView(imageGLSurfaceView);
        }
    }

    @Override
    public void setPadding(int padding) {
        // The argument is in dp and is converted to pixels. Outer edges get the full value and
        // shared edges get half. With 8 px, frame2's right margin of 4 and frame3's left margin of
        // 4 give an 8 px gap between them.
        this.padding = CollageUtils.dpToPx(getActivity(), padding);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        params1.setMargins(this.padding, this.padding, this.padding, this.padding / 2);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params2.setMargins(this.padding, this.padding / 2, this.padding / 2, this.padding / 2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        params3.setMargins(this.padding / 2, this.padding / 2, this.padding, this.padding / 2);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        params4.setMargins(this.padding, this.padding / 2, this.padding / 2, this.padding);
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        params5.setMargins(this.padding / 2, this.padding / 2, this.padding, this.padding);
        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        frame5.setLayoutParams(params5);

        // This compares the raw argument. Dividers are never thinner than
        // CollageUtils.dpToPx(getActivity(), 20), and from here on this.padding holds the divider
        // thickness rather than the frame margin.
        if (padding < 20) {
            this.padding = CollageUtils.dpToPx(getActivity(), 20);
        }

        // Horizontal dividers take the thickness as height, and vertical dividers take it as
        // width.
        divider1.getLayoutParams().height = this.padding;
        divider2.getLayoutParams().height = this.padding;
        divider3.getLayoutParams().width = this.padding;
        divider4.getLayoutParams().width = this.padding;
        // Each divider is centred on a layout boundary. With layout1 300 high and a 40 px
        // thickness, divider1 sits at y 280 and spans 280 to 320.
        divider1.setY(layout1.getHeight() - this.padding / 2);
        divider2.setY(layout2.getY() + layout2.getHeight() - this.padding / 2);
        divider3.setX(layout4.getWidth() - this.padding / 2);
        divider4.setX(layout6.getWidth() - this.padding / 2);
    }

    @Override
    public void setCornerRadius(int cornerRadius) {
        // The value is stored and applied to all five frames. Each frame in the layout must be a
        // RoundCornerFrameLayout, or the cast throws ClassCastException.
        this.cornerRadius = cornerRadius;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(this.cornerRadius);
    }

    private void setupPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The popup offers three actions: the open view repicks the image with 633, the view with
        // id delete opens the editor with 733, and cancel only dismisses the popup.
        View popupView = inflater.inflate(R.layout.popup_dialog, null);
        this.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setElevation exists only from API 21, so older devices show the popup without elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }

        TextView edit = (TextView) popupView.findViewById(R.id.delete);
        TextView cancel = (TextView) popupView.findViewById(R.id.cancel);
        TextView open = (TextView) popupView.findViewById(R.id.open);
        open.setOnClickListener(new ReshootPopupListener());
        edit.setOnClickListener(new EditPopupListener());
        cancel.setOnClickListener(new CancelPopupListener());
    }

    @Override
    public void setFilterConfig(String config) {
        // The same filter config goes to every slot, so all five images share one filter.
        filterImage1.setFilterConfig(config);
        filterImage2.setFilterConfig(config);
        filterImage3.setFilterConfig(config);
        filterImage4.setFilterConfig(config);
        filterImage5.setFilterConfig(config);
    }

    @Override
    public void setFilterProgress(float progress) {
        filterImage1.setFilterProgress(progress);
        filterImage2.setFilterProgress(progress);
        filterImage3.setFilterProgress(progress);
        filterImage4.setFilterProgress(progress);
        filterImage5.setFilterProgress(progress);
    }

    /**
     * Every image is sized square at Dimens.fullSize. Show-off mode crops and takes no touches. Otherwise
     * the image is fitted and gets a touch listener that reports to this fragment.
     */
    private void setupImageView(Bitmap bmp, ImageView img) {
        img.setImageBitmap(bmp);
        img.getLayoutParams().width = Dimens.fullSize;
        img.getLayoutParams().height = Dimens.fullSize;
        if (showOffOnly) {
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each image gets its own listener, but all of them share one gesture detector and
            // report back to this fragment.
            ImageTouchListener touchListener = new ImageTouchListener();
            touchListener.setTouchEnabled(true);
            touchListener.setTouchCallback(this);
            touchListener.setGestureDetector(this.gestureDetector);
            img.setOnTouchListener(touchListener);
        }
    }

    private void initGestureDetector() {
        this.gestureDetector = new GestureDetector(getActivity(), new CollageGestureListener());
    }

    private void replaceBitmap(View selectedView, Bitmap bmp) {
        // Matching is by identity: filterImage1 to filterImage5 map to indexes 0 to 4, and any
        // other view changes nothing.
        if (selectedView == filterImage1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bmp);
        }
        if (selectedView == filterImage2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bmp);
        }
        if (selectedView == filterImage3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bmp);
        }
        if (selectedView == filterImage4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bmp);
        }
        if (selectedView == filterImage5) {
            ImageGalleryActivity.selectedBitmaps.set(4, bmp);
        }
    }

    private Bitmap getBitmapOf(View selectedView) {
        // Returns a mutable copy of the slot's bitmap, so callers do not change the stored one.
        Bitmap selectedBmp = null;
        if (selectedView == filterImage1) {
            selectedBmp = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (selectedView == filterImage2) {
            selectedBmp = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (selectedView == filterImage3) {
            selectedBmp = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (selectedView == filterImage4) {
            selectedBmp = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (selectedView == filterImage5) {
            selectedBmp = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        return selectedBmp.copy(selectedBmp.getConfig(), true);
    }

    class CancelPopupListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    }

    class CollageGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Any open popup is closed first, then the popup reopens at the tap's raw screen
            // coordinates. main_rel supplies the window that showAtLocation attaches to.
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                int x = (int) e.getRawX();
                int y = (int) e.getRawY();
                RelativeLayout cordyLay = (RelativeLayout) rootView.findViewById(R.id.main_rel);
                popupWindow.showAtLocation(cordyLay, Gravity.TOP | Gravity.LEFT, x, y);
            }
            return true;
        }
    }

    class EditPopupListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The popup closes before the editor starts.
            popupWindow.dismiss();
            Bitmap selectBmp = getBitmapOf(selectedView);
            // The editor works on its own copy. Its result returns on request code 733 and is read
            // from PhotoEditor.outputBitmap.
            PhotoEditor.inputBitmap = selectBmp.copy(selectBmp.getConfig(), true);
            Intent i = new Intent(getActivity(), PhotoEditor.class);
            i.setAction(Intent.ACTION_MAIN);
            startActivityForResult(i, 733);
        }
    }

    class PaddingResetTask implements Runnable {
        PaddingResetTask() {
        }

        @Override
        public void run() {
            // This passes the current this.padding, which holds whatever the last setPadding
            // call left there.
            setPadding(padding);
        }
    }

    class ReshootPopupListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reuses the picker. The 633 result replaces only the bitmap of selectedView.
            popupWindow.dismiss();
            pickImage(633);
        }
    }
}
