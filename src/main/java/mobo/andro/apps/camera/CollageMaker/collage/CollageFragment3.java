/*
 * Shows up to five bitmaps from the shared ImageGalleryActivity.selectedBitmaps list in five
 * frames, placed on seven panels whose bounds are set in thirds and halves of the collage. Unless
 * built with forShowOffOnly, it also lets the user drag four dividers to resize those panels and
 * pick, replace or edit each picture. onViewCreated finds the views, posts layoutPanels and then
 * setPadding so that panel sizes exist before the dividers are placed, and fills the slots that
 * already hold bitmaps. Picking, replacing and editing all leave through startActivityForResult
 * and return in onActivityResult, which writes the new bitmap into the shared list at the slot's
 * index and adds a GL surface view for it. selectedView is the shared state that ties a click,
 * touch or popup action to the slot its result lands in.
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
 * Acts as its own collage listener, divider touch listener, image click listener and image touch
 * callback, so all these paths read and write the same fields.
 */
public class CollageFragment3 extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {

    /**
     * Root of the inflated layout, kept so onActivityResult and the double-tap popup can still
     * reach glview_container and main_rel after onViewCreated has returned.
     */
    private View rootView;

    // Only shows the collage, without editing
    private boolean showOffOnly;

    // Picture frames
    private FrameLayout photoFrame1;
    private FrameLayout photoFrame2;
    private FrameLayout photoFrame3;
    private FrameLayout photoFrame4;
    private FrameLayout photoFrame5;

    // Relative layouts
    private RelativeLayout leftPanel;
    private RelativeLayout midPanel;
    private RelativeLayout rightPanel;
    private RelativeLayout topPanel;
    private RelativeLayout bottomPanel;
    private RelativeLayout upperPanel;
    private RelativeLayout lowerPanel;

    // Padding indicator...
    private int padding = 0;

    private int cornerRadius = 0;
    GLFilterImageView imageView1;
    private GLFilterImageView imageView2;
    private GLFilterImageView imageView3;
    private GLFilterImageView imageView4;
    private GLFilterImageView imageView5;

    /**
     * Added to the time-based id of each new GL surface view and then incremented, so two views
     * made in the same millisecond still get different ids.
     */
    int nextViewId = 1;

    // Movable dividers...
    private View dividerH1;
    private View dividerH2;
    private View dividerV1;
    private View dividerV2;

    /**
     * Touch point inside the divider at ACTION_DOWN, in the divider's own coordinates; every
     * ACTION_MOVE measures its offset from this point.
     */
    private float touchDownX = 0;
    private float touchDownY = 0;
    private PopupWindow popupWindow;
    private GestureDetector gestureDetector;
    /**
     * Image view that the next activity result or popup action applies to; set by onClick or
     * onTouchCallback and read by onActivityResult, EditListener and storeBitmap.
     */
    private View selectedView;

    /**
     * Routes results by request code: 533 fills a slot chosen by clicking its image, 633 replaces
     * the picture in the slot selected by touch, and 733 takes the bitmap the PhotoEditor activity
     * left in its static outputBitmap. Cancelled results and other codes do nothing, and an
     * IOException while decoding is printed and leaves the slot as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 533) {
                try {
                    // Decodes the picked image's URI, scaled against MainActivity.collageSize.
                    Bitmap takenPhoto = CollageUtils.decodeScaledBitmap(data.getData(), this.getActivity(), MainActivity.collageSize);
                    // The bitmap is set at the slot's index; skipped earlier slots are held as null.
                    int index = selectedView == imageView1 ? 0 : selectedView == imageView2 ? 1
                            : selectedView == imageView3 ? 2 : selectedView == imageView4 ? 3 : 4;
                    // Runs before storeBitmap, because List.set throws unless the list already has
                    // an element at this index.
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    storeBitmap(selectedView, takenPhoto);
                    // A first pick needs setupImageView to size the view and install its touch
                    // listener; the 633 and 733 branches skip it because their slot was already
                    // set up when it first got a picture.
                    setupImageView(takenPhoto, (ImageView) selectedView);
                    addGlView(rootView, ((GLFilterImageView) selectedView), takenPhoto);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (requestCode == 633) {
                Bitmap bmap;
                try {
                    bmap = CollageUtils.decodeScaledBitmap(data.getData(), this.getActivity(), MainActivity.collageSize);
                    storeBitmap(selectedView, bmap);
                    addGlView(rootView, ((GLFilterImageView) selectedView), bmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (requestCode == 733) {
                Bitmap tmp = PhotoEditor.outputBitmap;
                // Copied into a new mutable bitmap so the slot does not hold the editor's static
                // outputBitmap object itself.
                Bitmap bitmap = tmp.copy(tmp.getConfig(), true);
                storeBitmap(selectedView, bitmap);
                addGlView(rootView, ((GLFilterImageView) selectedView), bitmap);
            }
        }
    }

    /**
     * Only wired to the five image views when editing is enabled; each click records its slot and
     * then opens the picker with code 533.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img1:
                selectedView = imageView1;
                startImagePicker(533);
                break;
            case R.id.img2:
                selectedView = imageView2;
                startImagePicker(533);
                break;
            case R.id.img3:
                selectedView = imageView3;
                startImagePicker(533);
                break;
            case R.id.img4:
                selectedView = imageView4;
                startImagePicker(533);
                break;
            case R.id.img5:
                selectedView = imageView5;
                startImagePicker(533);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_24, container, false);
    }

    /**
     * Drags a divider. ACTION_DOWN raises and tints it and records the touch point, ACTION_MOVE
     * shifts it and resizes the two panels on either side, and ACTION_UP clears the tint. Always
     * returns true so the divider keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int dx;
        int dy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:

                v.setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Offsets are touch-down minus current, so a drag right or down gives a negative
                // dx or dy; for example, down at x=10 and move at x=14 give dx=-4, which widens
                // the left panel by 4 and moves div1 right by 4.
                dy = (int) (touchDownY - y);
                dx = (int) (touchDownX - x);
                Log.i("movetest", "tX : " + touchDownX + "  x : " + x + "  dx : " + dx);
                v.bringToFront();
                // div1 may not go left of 0, nor so far right that its right edge passes div2's
                // right edge; a rejected step returns before any panel changes.
                if (v.getId() == R.id.div1) {

                    if (v.getX() - dx + v.getWidth() > dividerV2.getX() + dividerV2.getWidth()) {
                        return true;
                    }
                    if (v.getX() - dx < 0) {
                        return true;
                    }
                    // Whatever one panel gains the other loses, so the two widths keep their sum;
                    // a panel whose width goes negative is hidden rather than laid out.
                    leftPanel.getLayoutParams().width = leftPanel.getLayoutParams().width - dx;

                    if (leftPanel.getLayoutParams().width >= 0) {
                        leftPanel.setVisibility(View.VISIBLE);
                    } else {
                        leftPanel.setVisibility(View.GONE);
                    }

                    midPanel.getLayoutParams().width = midPanel.getLayoutParams().width + dx;
                    if (midPanel.getLayoutParams().width >= 0) {
                        midPanel.setVisibility(View.VISIBLE);
                    } else {
                        midPanel.setVisibility(View.GONE);

                    }
                    Log.i("movetest", "rl1 : " + leftPanel.getLayoutParams().width + "  rl2 : " + midPanel.getLayoutParams().width);
                    // midPanel's left edge and the divider move by the same amount, so the divider
                    // stays over the boundary between the two panels.
                    midPanel.setX(midPanel.getX() - dx);
                    v.setX(v.getX() - dx);


                } else if (v.getId() == R.id.div2) {

                    // div2 is held between div1's left edge and the right edge of rightPanel, and
                    // it trades width between midPanel and rightPanel the same way div1 does.
                    if (v.getX() - dx + v.getWidth() > rightPanel.getX() + rightPanel.getWidth()) {
                        return true;
                    }
                    if (v.getX() - dx < dividerV1.getX()) {
                        return true;
                    }
                    midPanel.getLayoutParams().width = midPanel.getLayoutParams().width - dx;

                    if (midPanel.getLayoutParams().width >= 0) {
                        midPanel.setVisibility(View.VISIBLE);
                    } else {
                        midPanel.setVisibility(View.GONE);
                    }

                    rightPanel.getLayoutParams().width = rightPanel.getLayoutParams().width + dx;
                    if (rightPanel.getLayoutParams().width >= 0) {
                        rightPanel.setVisibility(View.VISIBLE);
                    } else {
                        rightPanel.setVisibility(View.GONE);
                    }
                    rightPanel.setX(rightPanel.getX() - dx);
                    v.setX(v.getX() - dx);
                    v.requestLayout();
                    v.postInvalidate();

                } else if (v.getId() == R.id.div3) {

                    // div3 is held between the top of the container and the bottom edge of
                    // bottomPanel; it trades height between topPanel and bottomPanel and moves
                    // bottomPanel's top edge with it.
                    if (v.getY() - dy + v.getHeight() > bottomPanel.getY() + bottomPanel.getHeight()) {
                        return true;
                    }
                    if (v.getY() - dy < 0) {
                        return true;
                    }
                    topPanel.getLayoutParams().height = topPanel.getLayoutParams().height - dy;

                    if (topPanel.getLayoutParams().height >= 0) {
                        topPanel.setVisibility(View.VISIBLE);
                    } else {
                        topPanel.setVisibility(View.GONE);
                    }

                    bottomPanel.getLayoutParams().height = bottomPanel.getLayoutParams().height + dy;
                    if (bottomPanel.getLayoutParams().height >= 0) {
                        bottomPanel.setVisibility(View.VISIBLE);
                    } else {
                        bottomPanel.setVisibility(View.GONE);

                    }
                    Log.i("movetest", "rl1 : " + leftPanel.getLayoutParams().height + "  rl2 : " + midPanel.getLayoutParams().height);
                    bottomPanel.setY(bottomPanel.getY() - dy);
                    v.setY(v.getY() - dy);
                    v.requestLayout();
                    v.postInvalidate();

                } else if (v.getId() == R.id.div4) {
                    // div4 applies the same height trade to upperPanel and lowerPanel, bounded by
                    // the top of the container and the bottom edge of lowerPanel.
                    if (v.getY() - dy + v.getHeight() > lowerPanel.getY() + lowerPanel.getHeight()) {
                        return true;
                    }
                    if (v.getY() - dy < 0) {
                        return true;
                    }
                    upperPanel.getLayoutParams().height = upperPanel.getLayoutParams().height - dy;

                    if (upperPanel.getLayoutParams().height >= 0) {
                        upperPanel.setVisibility(View.VISIBLE);
                    } else {
                        upperPanel.setVisibility(View.GONE);
                    }

                    lowerPanel.getLayoutParams().height = lowerPanel.getLayoutParams().height + dy;
                    if (lowerPanel.getLayoutParams().height >= 0) {
                        lowerPanel.setVisibility(View.VISIBLE);
                    } else {
                        lowerPanel.setVisibility(View.GONE);

                    }
                    Log.i("movetest", "rl1 : " + leftPanel.getLayoutParams().height + "  rl2 : " + midPanel.getLayoutParams().height);
                    lowerPanel.setY(lowerPanel.getY() - dy);
                    v.setY(v.getY() - dy);
                    v.requestLayout();
                    v.postInvalidate();
                } else {
                    topPanel.getLayoutParams().height = topPanel.getLayoutParams().height - dy;

                    if (topPanel.getLayoutParams().height >= 0) {
                        topPanel.setVisibility(View.VISIBLE);
                    } else {
                        topPanel.setVisibility(View.GONE);
                    }

                    bottomPanel.getLayoutParams().height = bottomPanel.getLayoutParams().height + dy;
                    if (bottomPanel.getLayoutParams().height >= 0) {
                        bottomPanel.setVisibility(View.VISIBLE);
                    } else {
                        bottomPanel.setVisibility(View.GONE);

                    }
                    Log.i("movetest", "rl1 : " + leftPanel.getLayoutParams().height + "  rl2 : " + midPanel.getLayoutParams().height);
                    bottomPanel.setY(bottomPanel.getY() - dy);
                    v.setY(v.getY() - dy);
                    v.requestLayout();
                    v.postInvalidate();
                }
                break;
        }
        return true;
    }

    /**
     * Called by each image's ImageTouchListener when that image is touched, making it the target
     * of the popup's replace and edit actions.
     */
    @Override
    public void onTouchCallback(View view) {
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Store away the main view and find the child views
        rootView = view;
        // Read as a dp value; setPadding converts it to pixels when LayoutRunnable passes it in.
        padding = this.getActivity().getResources().getInteger(R.integer.default_padding);
        // Needs the arguments Bundle that newInstance sets; a missing key reads as false, which
        // gives the editable mode.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        leftPanel = view.findViewById(R.id.rl1);
        midPanel = view.findViewById(R.id.rl2);
        rightPanel = view.findViewById(R.id.rl3);
        topPanel = view.findViewById(R.id.rl4);
        bottomPanel = view.findViewById(R.id.rl5);
        upperPanel = view.findViewById(R.id.rl6);
        lowerPanel = view.findViewById(R.id.rl7);

        photoFrame1 = view.findViewById(R.id.fl1);
        photoFrame2 = view.findViewById(R.id.fl2);
        photoFrame3 = view.findViewById(R.id.fl3);
        photoFrame4 = view.findViewById(R.id.fl4);
        photoFrame5 = view.findViewById(R.id.fl5);

        imageView1 = view.findViewById(R.id.img1);
        imageView2 = view.findViewById(R.id.img2);
        imageView3 = view.findViewById(R.id.img3);
        imageView4 = view.findViewById(R.id.img4);
        imageView5 = view.findViewById(R.id.img5);

        dividerV1 = view.findViewById(R.id.div1);
        dividerV2 = view.findViewById(R.id.div2);

        dividerH1 = view.findViewById(R.id.div3);
        dividerH2 = view.findViewById(R.id.div4);

        // In show-only mode no listeners are attached, so the dividers stay fixed and the images
        // cannot be clicked.
        if (!showOffOnly) {

            dividerV1.setOnTouchListener(this);
            dividerV2.setOnTouchListener(this);
            dividerH1.setOnTouchListener(this);
            dividerH2.setOnTouchListener(this);

            imageView1.setOnClickListener(this);
            imageView2.setOnClickListener(this);
            imageView3.setOnClickListener(this);
            imageView4.setOnClickListener(this);
            imageView5.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), dividerV1);

        }

        super.onViewCreated(view, savedInstanceState);
        // Posted so it runs after the first layout pass; layoutPanels then posts setPadding, which
        // reads the panel sizes that layoutPanels sets.
        view.post(() -> layoutPanels(view));
        // Must come before the setupImageView calls below, since each one hands the
        // gestureDetector field to a new ImageTouchListener.
        createGestureDetector();

        // Fills each slot that already has a bitmap from the same list index, index 0 going to
        // imageView1 through index 4 going to imageView5.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), imageView1);
            addGlView(view, imageView1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), imageView2);
            addGlView(view, imageView2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), imageView3);
            addGlView(view, imageView3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), imageView4);
            addGlView(view, imageView4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), imageView5);
            addGlView(view, imageView5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        // The popup is built once here and reused on every double tap.
        createPopupMenu();
    }

    /**
     * Opens a chooser over apps that handle ACTION_PICK for any image type; requestId comes back
     * in onActivityResult and selects the branch there.
     */
    private void startImagePicker(int requestId) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestId);
    }

    /**
     * Makes main_rel a square of MainActivity.collageSize on each side. It then gives leftPanel,
     * midPanel and rightPanel a third of the width each at full height, and two pairs of
     * full-width halves, top/bottom and upper/lower, with bounds taken from Dimens.
     */
    private void layoutPanels(View rootView) {

        RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_rel);
        mainLayout.getLayoutParams().width = MainActivity.collageSize;
        mainLayout.getLayoutParams().height = MainActivity.collageSize;
        mainLayout.invalidate();

        CollageUtils.setViewBounds(leftPanel, 0, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(midPanel, Dimens.thirdSize, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(rightPanel, Dimens.thirdSize * 2, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(topPanel, 0, 0, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(bottomPanel, 0, Dimens.halfSize, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(upperPanel, 0, 0, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(lowerPanel, 0, Dimens.halfSize, Dimens.fullSize, Dimens.halfSize);
        // Posted again so setPadding runs only after these new bounds have been laid out, since it
        // places the dividers from the panels' measured widths and heights.
        rootView.post(new LayoutRunnable());

    }

    class LayoutRunnable implements Runnable {
        @Override
        public void run() {
            setPadding(padding);
        }
    }

    /**
     * The flag is stored in the arguments and read back in onViewCreated; true gives a
     * display-only fragment with no listeners and no GL views.
     */
    public static CollageFragment3 newInstance(boolean forShowOffOnly) {
        CollageFragment3 fragment = new CollageFragment3();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds a glsurfaceview for the given picture frame...
     *
     * @param pictureFrame The imageview in which the image is as first loaded
     * @param bitmap       The image shown in the picture frame
     */
    private void addGlView(View rootView, final GLFilterImageView pictureFrame, final Bitmap bitmap) {

        // In show-only mode no GL view is made, and the slot shows only the plain image view.
        if (!showOffOnly) {
            // try to make the gl view
            ImageGLSurfaceView glview = new ImageGLSurfaceView(this.getActivity());
            // The millisecond time is cast to int, dropping its high bits, and nextViewId keeps
            // ids apart when two views are made in the same millisecond.
            glview.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;
            // The setup callback receives this fragment, the image view, the new surface and the
            // bitmap, and it is attached before the surface is added to glview_container.
            glview.setSurfaceCreatedCallback(new Collage3FilterViewSetup(this, pictureFrame, glview, bitmap));
            ((RelativeLayout) rootView.findViewById(R.id.glview_container)).addView(glview);
        }
    }

    /**
     * Takes padding in dp and stores it in the field as pixels. Outer edges get the full padding,
     * and each edge shared by two frames gets half on either side, so every gap between frames
     * equals one padding; for example, 32 px gives frame1 a 16 px right margin and frame2 a 16 px
     * left margin.
     */
    @Override
    public void setPadding(int padding) {
        this.padding = CollageUtils.dpToPx(this.getActivity(), padding);

        RelativeLayout.LayoutParams frame1 = (android.widget.RelativeLayout.LayoutParams) photoFrame1.getLayoutParams();
        frame1.setMargins(this.padding, this.padding, this.padding / 2, this.padding);

        RelativeLayout.LayoutParams frame2 = (android.widget.RelativeLayout.LayoutParams) photoFrame2.getLayoutParams();
        frame2.setMargins(this.padding / 2, this.padding, this.padding / 2, this.padding / 2);

        RelativeLayout.LayoutParams frame3 = (android.widget.RelativeLayout.LayoutParams) photoFrame3.getLayoutParams();
        frame3.setMargins(this.padding / 2, this.padding / 2, this.padding / 2, this.padding);

        RelativeLayout.LayoutParams frame4 = (android.widget.RelativeLayout.LayoutParams) photoFrame4.getLayoutParams();
        frame4.setMargins(this.padding / 2, this.padding, this.padding, this.padding / 2);

        RelativeLayout.LayoutParams frame5 = (android.widget.RelativeLayout.LayoutParams) photoFrame5.getLayoutParams();
        frame5.setMargins(this.padding / 2, this.padding / 2, this.padding, this.padding);

        photoFrame1.setLayoutParams(frame1);
        photoFrame2.setLayoutParams(frame2);
        photoFrame3.setLayoutParams(frame3);
        photoFrame4.setLayoutParams(frame4);
        photoFrame5.setLayoutParams(frame5);

        // The test is on the dp argument, and below 20 dp the dividers become 20 dp thick; for
        // example, 8 dp keeps 8 dp margins, gives 20 dp dividers, and leaves the field at the
        // pixel value of 20 dp.
        if (padding < 20) {
            this.padding = CollageUtils.dpToPx(
                    getActivity(), 20);
        }
        dividerV1.getLayoutParams().width = this.padding;
        dividerV2.getLayoutParams().width = this.padding;
        dividerH1.getLayoutParams().height = this.padding;
        dividerH2.getLayoutParams().height = this.padding;

        // Each divider is centered on its panel boundary; for example, a 360 px leftPanel and a 40
        // px divider give x = 340, so the divider spans 340 to 380.
        dividerV1.setX((leftPanel.getWidth()) - ((this.padding) / 2));
        dividerV2.setX(midPanel.getX() + midPanel.getWidth() - ((this.padding) / 2));
        dividerH1.setY((topPanel.getHeight()) - ((this.padding) / 2));
        dividerH2.setY(upperPanel.getHeight() - ((this.padding) / 2));

    }

    @Override
    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
        ((RoundCornerFrameLayout) photoFrame1).setCornerRadius(radius);
        ((RoundCornerFrameLayout) photoFrame2).setCornerRadius(radius);
        ((RoundCornerFrameLayout) photoFrame3).setCornerRadius(radius);
        ((RoundCornerFrameLayout) photoFrame4).setCornerRadius(radius);
        ((RoundCornerFrameLayout) photoFrame5).setCornerRadius(radius);
    }

    /**
     * Here is the menu...
     */
    private void createPopupMenu() {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_dialog, null);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow.setElevation exists only from API 21, so older devices get the popup without
        // elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }

        TextView deleteText = popupView.findViewById(R.id.delete);
        TextView cancelText = popupView.findViewById(R.id.cancel);
        TextView openText = popupView.findViewById(R.id.open);
        // The view with id open starts a replace, the one with id delete opens the photo editor,
        // and cancel only closes the popup.
        openText.setOnClickListener(new ReplaceListener());
        deleteText.setOnClickListener(new EditListener());
        cancelText.setOnClickListener(new DismissListener());
    }

    /**
     * Shared by all five image views through the gestureDetector field handed to each
     * ImageTouchListener.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets GestureDetector go on to report the later taps that
            // make up a double tap.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // Dismissed first so that a second double tap moves the popup to the new spot. Raw
            // coordinates are relative to the screen, which matches showAtLocation's offsets with
            // TOP|LEFT gravity.
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                int x = (int) e.getRawX();
                int y = (int) e.getRawY();

                RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_rel);
                popupWindow.showAtLocation(mainLayout, Gravity.TOP | Gravity.LEFT, x, y);

            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

    }

    private void createGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    class DismissListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    }

    /**
     * Passes a mutable copy of the selected slot's bitmap to PhotoEditor through its static
     * inputBitmap; the edited result comes back through outputBitmap under request code 733.
     */
    class EditListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            Bitmap tmp = loadBitmapCopy(selectedView);
            PhotoEditor.inputBitmap = tmp.copy(tmp.getConfig(), true);
            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent, 733);
        }
    }

    /**
     * Picks a new image with code 633 for the slot whose touch opened the popup, since
     * selectedView still points at it.
     */
    class ReplaceListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            startImagePicker(633);
        }
    }

    /**
     * Makes the view Dimens.fullSize on each side. In show-only mode the image is cropped to fill
     * with no touch handling; otherwise it fits inside and gets an ImageTouchListener that reports
     * touches to onTouchCallback and uses the shared gestureDetector.
     */
    private void setupImageView(Bitmap b, ImageView imageView) {
        imageView.setImageBitmap(b);
        imageView.getLayoutParams().width = Dimens.fullSize;
        imageView.getLayoutParams().height = Dimens.fullSize;
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageTouchListener imageTouchListener = new ImageTouchListener();
            imageTouchListener.setTouchEnabled(true);
            imageTouchListener.setTouchCallback(this);
            imageTouchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(imageTouchListener);
        }
    }

    /**
     * Maps the view to its list index by identity; a view that is none of the five stores nothing,
     * and List.set needs that index to exist already.
     */
    private void storeBitmap(View view, Bitmap bmap) {
        if (view == imageView1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bmap);
        }
        if (view == imageView2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bmap);

        }
        if (view == imageView3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bmap);
        }
        if (view == imageView4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bmap);

        }
        if (view == imageView5) {
            ImageGalleryActivity.selectedBitmaps.set(4, bmap);
        }

    }

    /**
     * Returns a mutable copy of the slot's bitmap; the view must be one of the five and its slot
     * non-null, or bmap.copy throws NullPointerException.
     */
    private Bitmap loadBitmapCopy(View view) {
        Bitmap bmap = null;
        if (view == imageView1) {
            bmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == imageView2) {
            bmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == imageView3) {
            bmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }

        if (view == imageView4) {
            bmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (view == imageView5) {
            bmap = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        return bmap.copy(bmap.getConfig(), true);
    }

    /**
     * Applies one filter config to all five image views; setFilterProgress below sends one
     * progress value to all five in the same way.
     */
    @Override
    public void setFilterConfig(String config) {
        imageView1.setFilterConfig(config);
        imageView2.setFilterConfig(config);
        imageView3.setFilterConfig(config);
        imageView4.setFilterConfig(config);
        imageView5.setFilterConfig(config);
    }

    @Override
    public void setFilterProgress(float progress) {
        imageView1.setFilterProgress(progress);
        imageView2.setFilterProgress(progress);
        imageView3.setFilterProgress(progress);
        imageView4.setFilterProgress(progress);
        imageView5.setFilterProgress(progress);
    }
}
