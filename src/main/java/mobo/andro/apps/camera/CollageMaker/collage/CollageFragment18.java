/*
 * Builds an editable five-photo collage inside a square whose side is MainActivity.collageSize,
 * split into three full-height columns and three full-width rows. onViewCreated looks up the
 * views, loads any bitmaps already held in ImageGalleryActivity.selectedBitmaps slots 0 to 4 into
 * photoView1 to photoView5, and posts size setup to run later on the UI thread. Four dividers can
 * be dragged to resize the panels on either side of them. Tapping a photo, or choosing from the
 * double-tap popup, starts a picker or the photo editor, and onActivityResult writes the returned
 * bitmap back into the shared list and onto a new GL surface. With the forShowOffOnly argument
 * set, the layout is only displayed: no divider dragging, no click handling and no GL surfaces.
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
 * Implements four callback roles: CollageListener receives padding, corner and filter changes from
 * the host; the touch listener drives the dividers; the click listener handles taps on images;
 * TouchCallback records which image was last touched.
 */
public class CollageFragment18 extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {

    private View rootView;
    private PopupWindow popupMenu;
    GLFilterImageView photoView1;
    private GLFilterImageView photoView2;
    private GLFilterImageView photoView3;
    private GLFilterImageView photoView4;
    private GLFilterImageView photoView5;
    private FrameLayout photoFrame1;
    private FrameLayout photoFrame2;
    private FrameLayout photoFrame3;
    private FrameLayout photoFrame4;
    private FrameLayout photoFrame5;

    /**
     * The first three panels form columns at x offsets 0, one third and two thirds; the last three
     * form rows at the same y offsets. Dividers 1 and 2 move between the columns, and dividers 3
     * and 4 move between the rows.
     */
    private RelativeLayout leftPanel, middlePanel, rightPanel, topLeftPanel, centerPanel, bottomPanel;

    /**
     * Holds pixels after setPadding runs, but starts as the raw default_padding integer from
     * resources.
     */
    private int padding = 0;

    /**
     * Read from the fragment arguments, so it survives the fragment being recreated; see
     * newInstance.
     */
    private boolean showOffOnly;

    /**
     * Added to the current time to give each new GL surface a different view id, even when two are
     * created within the same millisecond.
     */
    int nextViewId = 1;

    private GestureDetector gestureDetector;
    private int cornerRadius = 0;
    private View verticalDivider1;
    private View verticalDivider2;
    private View horizontalDivider1;
    private View horizontalDivider2;
    /**
     * Coordinates of the press, relative to the touched divider; each move event is measured
     * against them.
     */
    private float touchDownX = 0, touchDownY = 0;
    /**
     * The image that a pending picker or editor result belongs to. It is set by onClick, and by
     * onTouchCallback whenever an image is touched.
     */
    private View selectedView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_31, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // Only a default. applyLayoutSizes later posts ApplySizesRunnable, which passes this value
        // back through setPadding.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        leftPanel = view.findViewById(R.id.rl1);
        middlePanel = view.findViewById(R.id.rl2);
        rightPanel = view.findViewById(R.id.rl3);
        topLeftPanel = view.findViewById(R.id.rl4);
        centerPanel = view.findViewById(R.id.rl5);
        bottomPanel = view.findViewById(R.id.rl6);
        photoFrame1 = view.findViewById(R.id.fl1);
        photoFrame2 = view.findViewById(R.id.fl2);
        photoFrame3 = view.findViewById(R.id.fl3);
        photoFrame4 = view.findViewById(R.id.fl4);
        photoFrame5 = view.findViewById(R.id.fl5);
        photoView1 = view.findViewById(R.id.img1);
        photoView2 = view.findViewById(R.id.img2);
        photoView3 = view.findViewById(R.id.img3);
        photoView4 = view.findViewById(R.id.img4);
        photoView5 = view.findViewById(R.id.img5);
        verticalDivider1 = view.findViewById(R.id.div1);
        verticalDivider2 = view.findViewById(R.id.div2);
        horizontalDivider1 = view.findViewById(R.id.div3);
        horizontalDivider2 = view.findViewById(R.id.div4);
        // Dragging, tapping to replace and the divider hint are only wired up in editing mode;
        // thumbnails stay inert.
        if (!showOffOnly) {
            verticalDivider1.setOnTouchListener(this);
            verticalDivider2.setOnTouchListener(this);
            horizontalDivider1.setOnTouchListener(this);
            horizontalDivider2.setOnTouchListener(this);
            photoView1.setOnClickListener(this);
            photoView2.setOnClickListener(this);
            photoView3.setOnClickListener(this);
            photoView4.setOnClickListener(this);
            photoView5.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), verticalDivider1);

        }
        super.onViewCreated(view, savedInstanceState);
        // The runnable is queued on the UI thread and is given both the fragment and the root
        // view; applyLayoutSizesOf is the package-level route into the private applyLayoutSizes.
        view.post(new PostLayoutRunnable(this, rootView));
        // Must run before setupImageView, which hands this detector to each image's
        // ImageTouchListener; otherwise the listeners would get null.
        setupGestureDetector();
        // Each slot is checked on its own, so a partly filled selection leaves the other images
        // empty. Slot n always maps to photoView(n+1).
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), photoView1);
            addGlSurface(view, photoView1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), photoView2);
            addGlSurface(view, photoView2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), photoView3);
            addGlSurface(view, photoView3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), photoView4);
            addGlSurface(view, photoView4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), photoView5);
            addGlSurface(view, photoView5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        setupPopupMenu();
    }

    /**
     * Static entry point so package classes such as the posted runnable can call the private
     * instance method.
     */
    static void applyLayoutSizesOf(CollageFragment18 fragment, View view) {
        fragment.applyLayoutSizes(view);
    }

    /**
     * Opens a system chooser for any image type. The request code tells onActivityResult which
     * flow it is finishing.
     */
    private void startImagePicker(int requestCode) {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(i, getResources().getString(R.string.select_picture)), requestCode);
    }

    @Override
    public void onClick(View view) {
        // All five images share request code 533. The only difference between them is which view
        // is stored in selectedView.
        switch (view.getId()) {
            case R.id.img1:
                selectedView = photoView1;
                startImagePicker(533);
                break;
            case R.id.img2:
                selectedView = photoView2;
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
    public void onTouchUpCallback(View view) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap source;
        Bitmap dest;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 533) {
                try {
                    // The picked image is decoded already scaled to the collage size, so large
                    // photos are not loaded in full.
                    dest = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // Maps the selected view to its slot, for example photoView3 gives 2. Any view
                    // not matched earlier falls through to 4.
                    int index = selectedView == photoView1 ? 0 : selectedView == photoView2 ? 1 : selectedView == photoView3 ? 2 : selectedView == photoView4 ? 3 : 4;
                    // Makes sure the shared list reaches the slot before replaceGalleryBitmap
                    // calls set on it, since a tap can target a slot that was never filled.
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    replaceGalleryBitmap(selectedView, dest);
                    // Only the tap flow re-runs setupImageView, which also installs the touch
                    // listener on an image that may not have had one before.
                    setupImageView(dest, (ImageView) selectedView);
                    addGlSurface(rootView, (GLFilterImageView) selectedView, dest);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 633) {
                try {
                    dest = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    replaceGalleryBitmap(selectedView, dest);
                    addGlSurface(rootView, (GLFilterImageView) selectedView, dest);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {
                source = PhotoEditor.outputBitmap;
                // A mutable copy is taken so this collage owns its own bitmap, separate from the
                // editor's static output field.
                dest = source.copy(source.getConfig(), true);
                replaceGalleryBitmap(selectedView, dest);
                addGlSurface(rootView, (GLFilterImageView) selectedView, dest);
            }
        }
    }

    /**
     * Sizes the root square and places all six panels on equal thirds. For example, a collage size
     * of 900 with thirdSize 300 puts the columns at x = 0, 300 and 600.
     */
    private void applyLayoutSizes(View view) {

        RelativeLayout mainLayout = view.findViewById(R.id.main_rel);
        mainLayout.getLayoutParams().width = MainActivity.collageSize;
        mainLayout.getLayoutParams().height = MainActivity.collageSize;
        mainLayout.invalidate();
        CollageUtils.setViewBounds(leftPanel, 0, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(middlePanel, Dimens.thirdSize, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(rightPanel, Dimens.thirdSize * 2, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(topLeftPanel, 0, 0, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(centerPanel, 0, Dimens.thirdSize, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(bottomPanel, 0, Dimens.thirdSize * 2, Dimens.fullSize, Dimens.thirdSize);

        // Padding is applied in a later UI-thread pass, after the new panel sizes have been laid
        // out, so the divider positions in setPadding read the updated widths.
        view.post(new ApplySizesRunnable());
    }

    @Override
    public void setPadding(int newPadding) {
        padding = CollageUtils.dpToPx(getActivity(), newPadding);
        RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) photoFrame1.getLayoutParams();
        param1.setMargins(padding, padding, padding / 2, padding);
        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) photoFrame2.getLayoutParams();
        param2.setMargins(padding / 2, padding, padding / 2, padding / 2);
        RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) photoFrame3.getLayoutParams();
        param3.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
        RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) photoFrame4.getLayoutParams();
        param4.setMargins(padding / 2, padding / 2, padding / 2, padding);
        RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams) photoFrame5.getLayoutParams();
        param5.setMargins(padding / 2, padding, padding, padding);
        photoFrame1.setLayoutParams(param1);
        photoFrame2.setLayoutParams(param2);
        photoFrame3.setLayoutParams(param3);
        photoFrame4.setLayoutParams(param4);
        photoFrame5.setLayoutParams(param5);
        // Dividers are kept at least 20 dp thick so they can still be grabbed when the gap is thin
        // or zero. This overwrites the padding field with the divider size.
        if (newPadding < 20)
            padding = CollageUtils.dpToPx(getActivity(), 20);
        verticalDivider1.getLayoutParams().width = padding;
        verticalDivider2.getLayoutParams().width = padding;
        horizontalDivider1.getLayoutParams().height = padding;
        horizontalDivider2.getLayoutParams().height = padding;
        // Centres each divider on its panel boundary. For example, with leftPanel 300 px wide and
        // padding 20, the first divider goes at x = 290.
        verticalDivider1.setX(leftPanel.getWidth() - padding / 2);
        verticalDivider2.setX(middlePanel.getX() + middlePanel.getWidth() - padding / 2);
        horizontalDivider1.setY(topLeftPanel.getHeight() - padding / 2);
        horizontalDivider2.setY(centerPanel.getY() + centerPanel.getHeight() - padding / 2);
    }

    @Override
    public void setCornerRadius(int newRadius) {
        cornerRadius = newRadius;
        ((RoundCornerFrameLayout) photoFrame1).setCornerRadius(newRadius);
        ((RoundCornerFrameLayout) photoFrame2).setCornerRadius(newRadius);
        ((RoundCornerFrameLayout) photoFrame3).setCornerRadius(newRadius);
        ((RoundCornerFrameLayout) photoFrame4).setCornerRadius(newRadius);
        ((RoundCornerFrameLayout) photoFrame5).setCornerRadius(newRadius);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raising the divider keeps it above the panels while it is highlighted and
                // dragged.
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchDownX = motionEvent.getX();
                touchDownY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A dragged divider resizes the panels on both sides of it while it stays between its neighbours
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // Positive when the finger moved up or left. Because getX and getY are relative to
                // the divider, which moves along with the finger, the fixed press point stays the
                // reference. For example, a press at x 10 followed by a move to x 14 gives diffX
                // -4, which moves the divider 4 px to the right.
                int diffY = (int) (touchDownY - y);
                int diffX = (int) (touchDownX - x);
                view.bringToFront();
                if (view.getId() == R.id.div1) {
                    // Rejects moves that would take the divider left of the collage or past the
                    // right edge of the second divider. Returning early leaves all sizes
                    // unchanged.
                    if (view.getX() - diffX + view.getWidth() > verticalDivider2.getX() + verticalDivider2.getWidth() || view.getX() - diffX < 0)
                        return true;
                    // The left panel grows by exactly as much as the middle panel shrinks, and the
                    // middle panel's origin moves with the divider, so the right edges stay fixed.
                    leftPanel.getLayoutParams().width -= diffX;
                    // A panel that shrinks below zero width is hidden rather than laid out with a
                    // negative size.
                    if (leftPanel.getLayoutParams().width >= 0)
                        leftPanel.setVisibility(View.VISIBLE);
                    else leftPanel.setVisibility(View.GONE);
                    middlePanel.getLayoutParams().width += diffX;
                    if (middlePanel.getLayoutParams().width >= 0)
                        middlePanel.setVisibility(View.VISIBLE);
                    else middlePanel.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + leftPanel.getLayoutParams().width + "  rl2 : " + middlePanel.getLayoutParams().width);
                    middlePanel.setX(middlePanel.getX() - diffX);
                    view.setX(view.getX() - diffX);

                } else if (view.getId() == R.id.div2) {
                    // The second divider is kept between the first divider's x and the right
                    // panel's right edge.
                    if (view.getX() - diffX + view.getWidth() > rightPanel.getX() + rightPanel.getWidth() || view.getX() - diffX < verticalDivider1.getX())
                        return true;
                    middlePanel.getLayoutParams().width -= diffX;
                    if (middlePanel.getLayoutParams().width >= 0)
                        middlePanel.setVisibility(View.VISIBLE);
                    else middlePanel.setVisibility(View.GONE);
                    rightPanel.getLayoutParams().width += diffX;
                    if (rightPanel.getLayoutParams().width >= 0)
                        rightPanel.setVisibility(View.VISIBLE);
                    else rightPanel.setVisibility(View.GONE);
                    rightPanel.setX(rightPanel.getX() - diffX);
                    view.setX(view.getX() - diffX);
                    view.requestLayout();
                    view.postInvalidate();

                } else if (view.getId() == R.id.div3) {
                    // Vertical counterpart of the first divider: it is kept between the top of the
                    // collage and the bottom edge of the second horizontal divider, and it trades
                    // height between the top and centre rows.
                    if (view.getY() - diffY + view.getHeight() > horizontalDivider2.getY() + horizontalDivider2.getHeight() || view.getY() - diffY < 0)
                        return true;
                    topLeftPanel.getLayoutParams().height -= diffY;
                    if (topLeftPanel.getLayoutParams().height >= 0)
                        topLeftPanel.setVisibility(View.VISIBLE);
                    else topLeftPanel.setVisibility(View.GONE);
                    centerPanel.getLayoutParams().height += diffY;
                    if (centerPanel.getLayoutParams().height >= 0)
                        centerPanel.setVisibility(View.VISIBLE);
                    else centerPanel.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + leftPanel.getLayoutParams().height + "  rl2 : " + middlePanel.getLayoutParams().height);
                    centerPanel.setY(centerPanel.getY() - diffY);
                    view.setY(view.getY() - diffY);
                    view.requestLayout();
                    view.postInvalidate();

                } else if (view.getId() == R.id.div4) {
                    // Kept between the first horizontal divider's y and the bottom panel's bottom
                    // edge; it trades height between the centre and bottom rows.
                    if (view.getY() - diffY + view.getHeight() > bottomPanel.getY() + bottomPanel.getHeight() || view.getY() - diffY < horizontalDivider1.getY())
                        return true;
                    centerPanel.getLayoutParams().height -= diffY;
                    if (centerPanel.getLayoutParams().height >= 0)
                        centerPanel.setVisibility(View.VISIBLE);
                    else centerPanel.setVisibility(View.GONE);
                    bottomPanel.getLayoutParams().height += diffY;
                    if (bottomPanel.getLayoutParams().height >= 0)
                        bottomPanel.setVisibility(View.VISIBLE);
                    else bottomPanel.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + leftPanel.getLayoutParams().height + "  rl2 : " + middlePanel.getLayoutParams().height);
                    bottomPanel.setY(bottomPanel.getY() - diffY);
                    view.setY(view.getY() - diffY);
                    view.requestLayout();
                    view.postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Removes the highlight that was set on ACTION_DOWN.
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        return true;
    }

    /**
     * Fragments are created through this factory so the flag travels in the arguments Bundle that
     * onViewCreated reads.
     */
    public static CollageFragment18 newInstance(boolean forShowOffOnly) {
        CollageFragment18 fragment = new CollageFragment18();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    private void addGlSurface(View view, GLFilterImageView filterImageView, Bitmap bitmap) {
        // Thumbnails never get a GL surface.
        if (showOffOnly) return;
        // Every call adds another surface to glview_container. The created surface, the target
        // image and the bitmap are all handed to SurfaceReadyCallback2 for when the GL surface is
        // ready.
        ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
        // The millisecond time is truncated to int before the counter is added.
        imageGLSurfaceView.setId((int) System.currentTimeMillis() + nextViewId);
        nextViewId++;
        imageGLSurfaceView.setSurfaceCreatedCallback(new SurfaceReadyCallback2(this, filterImageView, imageGLSurfaceView, bitmap));
        RelativeLayout glViewContainer = view.findViewById(R.id.glview_container);
        glViewContainer.addView(imageGLSurfaceView);
    }

    @Override
    public void setFilterConfig(String filterConfig) {
        photoView1.setFilterConfig(filterConfig);
        photoView2.setFilterConfig(filterConfig);
        photoView3.setFilterConfig(filterConfig);
        photoView4.setFilterConfig(filterConfig);
        photoView5.setFilterConfig(filterConfig);
    }

    @Override
    public void setFilterProgress(float value) {
        photoView1.setFilterProgress(value);
        photoView2.setFilterProgress(value);
        photoView3.setFilterProgress(value);
        photoView4.setFilterProgress(value);
        photoView5.setFilterProgress(value);
    }

    /**
     * Sizes the image to the full collage side. Thumbnails crop to fill their frame. In editing
     * mode the whole image fits inside the frame, and a touch listener sharing the fragment's
     * gesture detector reports touches back through onTouchCallback.
     */
    private void setupImageView(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = Dimens.fullSize;
        imageView.getLayoutParams().height = Dimens.fullSize;
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageTouchListener imageTouchListener = new ImageTouchListener();
            imageTouchListener.setTouchEnabled(true);
            imageTouchListener.setTouchCallback(CollageFragment18.this);
            imageTouchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(imageTouchListener);
        }
    }

    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new CollageDoubleTapListener());
    }

    @Override
    public void onTouchCallback(View touch) {
        selectedView = touch;
    }

    /**
     * onDown returns true so that the detector keeps receiving the rest of the gesture; without
     * it, double taps would not be recognised.
     */
    class CollageDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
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
            // The popup is created at the end of onViewCreated, so this check covers a double tap
            // that comes before it exists. An already showing popup is dismissed first and
            // reopened at the new screen point.
            if (popupMenu != null) {
                if (popupMenu.isShowing()) popupMenu.dismiss();
                int x = (int) e.getRawX();
                int y = (int) e.getRawY();
                RelativeLayout layout = rootView.findViewById(R.id.main_rel);
                popupMenu.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, x, y);
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }
    }

    /**
     * Builds the popup once. Its entries act on whatever selectedView holds when they are clicked:
     * the open entry starts picker 633, the entry with id delete opens the editor, and cancel
     * closes the popup.
     */
    private void setupPopupMenu() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = layoutInflater.inflate(R.layout.popup_dialog, null, false);
        popupMenu = new PopupWindow(inflatedView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Popup elevation can only be set from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            popupMenu.setElevation(5.0f);
        TextView deleteTextView, openTextView, cancelTextView;
        deleteTextView = inflatedView.findViewById(R.id.delete);
        openTextView = inflatedView.findViewById(R.id.open);
        cancelTextView = inflatedView.findViewById(R.id.cancel);
        openTextView.setOnClickListener(new PickImageListener());
        deleteTextView.setOnClickListener(new EditPhotoListener());
        cancelTextView.setOnClickListener(new DismissPopupListener());
    }

    /**
     * Writes the bitmap into the shared list slot that matches the view. Any other view leaves the
     * list unchanged.
     */
    private void replaceGalleryBitmap(View view, Bitmap bitmap) {
        if (view == photoView1) ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        if (view == photoView2) ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        if (view == photoView3) ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        if (view == photoView4) ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        if (view == photoView5) ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
    }

    /**
     * Reads the slot for the view and returns a mutable copy, so edits never touch the stored
     * bitmap.
     */
    private Bitmap getBitmapForView(View view) {
        Bitmap bitmap = null;
        if (view == photoView1) bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        if (view == photoView2) bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        if (view == photoView3) bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        if (view == photoView4) bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        if (view == photoView5) bitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        return bitmap.copy(bitmap.getConfig(), true);
    }

    class PickImageListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            popupMenu.dismiss();
            startImagePicker(633);
        }
    }

    class EditPhotoListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            popupMenu.dismiss();
            Bitmap bitmap = getBitmapForView(selectedView);
            // The editor reads its input from a static field rather than from the Intent. Its
            // output comes back through onActivityResult with code 733.
            PhotoEditor.inputBitmap = bitmap.copy(bitmap.getConfig(), true);
            Intent startEditor = new Intent(getActivity(), PhotoEditor.class);
            startEditor.setAction(Intent.ACTION_MAIN);
            startActivityForResult(startEditor, 733);
        }
    }

    class DismissPopupListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popupMenu.dismiss();
        }
    }

    class ApplySizesRunnable implements Runnable {
        @Override
        public void run() {
            setPadding(padding);
        }
    }
}
