/*
 * Builds a five-slot photo collage inside a square container sized to MainActivity.collageSize.
 * Three stacked rows and three side-by-side columns have boundaries the user drags to resize.
 * onViewCreated finds the views and wires touch and click listeners unless the forShowOffOnly
 * argument is set. It then fills each slot from ImageGalleryActivity.selectedBitmaps and posts the
 * layout pass, which in turn posts setPadding. Tapping a slot, or choosing from the double-tap
 * popup, starts a picker or the photo editor. onActivityResult writes the result into the shared
 * selectedBitmaps list at the slot's index and into the slot's view, and selectedView carries the
 * target slot between those calls.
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
 * Five-image collage. Dividers div1 and div2 are dragged vertically and div3 and div4 horizontally
 * to resize the panels. Slot n (img1 to img5) shows ImageGalleryActivity.selectedBitmaps index n-1.
 */
public class CollageFragment28 extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {
    /**
     * Added to the current time to build ids for GL surface views, and incremented on each attach
     * so views created in the same millisecond still get different ids.
     */
    int viewIdCounter = 1;
    GLFilterImageView imageView1;
    private GLFilterImageView imageView2, imageView3, imageView4, imageView5;

    /**
     * selectedView is the slot that the next picker or editor result goes to; onClick and
     * onTouchCallback set it before any activity is started.
     */
    private View rootView, divider1, divider2, divider3, divider4, selectedView;
    private GestureDetector gestureDetector;
    private FrameLayout frame1, frame2, frame3, frame4, frame5;
    /**
     * padding holds the raw default_padding resource value until setPadding first runs, and the
     * pixel value setPadding computed afterwards.
     */
    private int padding = 0, cornerRadius = 0;
    private PopupWindow popupWindow;
    /**
     * Read from the forShowOffOnly argument. When true, no divider or slot listeners and no GL
     * views are attached, and images are center-cropped.
     */
    private boolean showOffOnly;
    /**
     * Top, middle and lower are rows whose heights div1 and div2 trade; left, center and right are
     * columns whose widths div3 and div4 trade.
     */
    private RelativeLayout topPanel, middlePanel, lowerPanel, leftPanel, centerPanel, rightPanel;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled pickers and editors change nothing.
        if (resultCode == Activity.RESULT_OK) {
            // 533 comes from tapping a slot. The picked bitmap is set at the slot's index, with
            // empty slots before it held as null.
            if (requestCode == 533) {
                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(intent.getData(), getActivity(), MainActivity.collageSize);
                    // Any view other than slots 1 to 4 maps to index 4.
                    int index = selectedView == imageView1 ? 0 : selectedView == imageView2 ? 1 : selectedView == imageView3 ? 2 : selectedView == imageView4 ? 3 : 4;
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    replaceBitmap(selectedView, bitmap);
                    showBitmap(bitmap, (ImageView) selectedView);
                    attachGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 633 and 733 come from the popup, whose gesture detector is handed only to slots that
            // showBitmap has filled. These paths therefore overwrite an existing list entry and
            // skip padding and showBitmap.
            if (requestCode == 633) {
                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(intent.getData(), getActivity(), MainActivity.collageSize);
                    replaceBitmap(selectedView, bitmap);
                    attachGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {
                Bitmap edited = PhotoEditor.outputBitmap;
                // Stored as a mutable copy, so the slot does not hold the same bitmap object that
                // PhotoEditor.outputBitmap points to.
                Bitmap copy = edited.copy(edited.getConfig(), true);
                replaceBitmap(selectedView, copy);
                attachGlView(rootView, (GLFilterImageView) selectedView, copy);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each slot tap records the slot before starting the picker, because the result only comes
        // back later through onActivityResult.
        switch (view.getId()) {
            case R.id.img1:
                selectedView = imageView1;
                pickImage(533);
                return;
            case R.id.img2:
                selectedView = imageView2;
                pickImage(533);
                return;
            case R.id.img3:
                selectedView = imageView3;
                pickImage(533);
                return;
            case R.id.img4:
                selectedView = imageView4;
                pickImage(533);
                return;
            case R.id.img5:
                selectedView = imageView5;
                pickImage(533);
                return;
            default:
                return;
        }
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_collage_32, viewGroup, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Actions 0, 1 and 2 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_MOVE. Down
        // highlights the divider and records the anchor, up clears the highlight, and move resizes
        // the panels on either side.
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    // Event coordinates are local to the divider, and the divider moves with the
                    // finger, so the offset from the down point is the step since the last move.
                    // Example: down at y=10 and a move at y=15 give dy=-5, so the top panel grows
                    // 5 px, the middle panel shrinks 5 px and moves down 5 px, and div1 moves down
                    // 5 px.
                    int dy = (int) (touchStartY - y);
                    int dx = (int) (touchStartX - x);
                    view.bringToFront();
                    if (view.getId() == R.id.div1) {
                        // div1 may not go above the container top, and its bottom may not pass the
                        // bottom of div2.
                        if (!((view.getY() - dy) + view.getHeight() > divider2.getY() + divider2.getHeight()) && view.getY() - dy >= 0.0f) {
                            topPanel.getLayoutParams().height -= dy;
                            // A panel whose height falls below zero is hidden rather than drawn.
                            if (topPanel.getLayoutParams().height >= 0) {
                                topPanel.setVisibility(View.VISIBLE);
                            } else {
                                topPanel.setVisibility(View.GONE);
                            }
                            middlePanel.getLayoutParams().height += dy;
                            if (middlePanel.getLayoutParams().height >= 0) {
                                middlePanel.setVisibility(View.VISIBLE);
                            } else {
                                middlePanel.setVisibility(View.GONE);
                            }
                            StringBuilder sb = new StringBuilder();
                            sb.append("rl1 : ");
                            sb.append(topPanel.getLayoutParams().height);
                            sb.append("  rl2 : ");
                            sb.append(middlePanel.getLayoutParams().height);
                            Log.i("movetest", sb.toString());
                            // Moving the middle panel's top along with its height change keeps its
                            // bottom edge, and so div2, where it was.
                            middlePanel.setY(middlePanel.getY() - dy);
                            view.setY(view.getY() - dy);
                            view.requestLayout();
                            view.postInvalidate();
                            return true;
                        }
                    }
                    if (view.getId() == R.id.div2) {
                        // div2 stays between div1's top and the lower panel's bottom edge.
                        if (!((view.getY() - dy) + view.getHeight() > lowerPanel.getY() + lowerPanel.getHeight()) && view.getY() - dy >= divider1.getY()) {
                            middlePanel.getLayoutParams().height -= dy;
                            if (middlePanel.getLayoutParams().height >= 0) {
                                middlePanel.setVisibility(View.VISIBLE);
                            } else {
                                middlePanel.setVisibility(View.GONE);
                            }
                            lowerPanel.getLayoutParams().height += dy;
                            if (lowerPanel.getLayoutParams().height >= 0) {
                                lowerPanel.setVisibility(View.VISIBLE);
                            } else {
                                lowerPanel.setVisibility(View.GONE);
                            }
                            Log.i("movetest", "rl1 : " + topPanel.getLayoutParams().height + "  rl2 : " + middlePanel.getLayoutParams().height);
                            lowerPanel.setY(lowerPanel.getY() - dy);
                            view.setY(view.getY() - dy);
                            view.requestLayout();
                            view.postInvalidate();
                            return true;
                        }
                    }
                    // div4 stays between div3's left edge and the right panel's right edge, and it
                    // trades width between the center and right columns.
                    if (view.getId() == R.id.div4 && view.getX() - dx + view.getWidth() <= rightPanel.getX() + rightPanel.getWidth() && view.getX() - dx >= divider3.getX()) {
                        centerPanel.getLayoutParams().width -= dx;
                        if (centerPanel.getLayoutParams().width >= 0) {
                            centerPanel.setVisibility(View.VISIBLE);
                        } else {
                            centerPanel.setVisibility(View.GONE);
                        }
                        rightPanel.getLayoutParams().width += dx;
                        if (rightPanel.getLayoutParams().width >= 0) {
                            rightPanel.setVisibility(View.VISIBLE);
                        } else {
                            rightPanel.setVisibility(View.GONE);
                        }
                        rightPanel.setX(rightPanel.getX() - dx);
                        view.setX(view.getX() - dx);
                        view.requestLayout();
                        view.postInvalidate();
                        return true;
                    }
                    // Only div3 gets here to move, and it stays inside the container's left edge and
                    // div4's right edge. It resizes the left and center panels
                    if (view.getId() != R.id.div3 || view.getX() - dx < 0.0f || view.getX() - dx + view.getWidth() > divider4.getX() + divider4.getWidth()) {
                        // A move outside the allowed range, or on any other view, is consumed
                        // without changing the layout.
                        return true;
                    }
                    leftPanel.getLayoutParams().width -= dx;
                    if (leftPanel.getLayoutParams().width >= 0) {
                        leftPanel.setVisibility(View.VISIBLE);
                    } else {
                        leftPanel.setVisibility(View.GONE);
                    }
                    centerPanel.getLayoutParams().width += dx;
                    if (centerPanel.getLayoutParams().width >= 0) {
                        centerPanel.setVisibility(View.VISIBLE);
                    } else {
                        centerPanel.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + topPanel.getLayoutParams().width + "  rl2 : " + middlePanel.getLayoutParams().width);
                    centerPanel.setX(centerPanel.getX() - dx);
                    view.setX(view.getX() - dx);
                }
            } else {
                // ACTION_UP removes the highlight set on down.
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            view.bringToFront();
            // Bringing the divider to the front keeps it drawn above the panels it overlaps while
            // dragged.
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
            touchStartX = motionEvent.getX();
            touchStartY = motionEvent.getY();
        }
        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        // Called by the ImageTouchListener that showBitmap installs. It records the touched slot
        // so the popup's open and edit actions act on it.
        selectedView = view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        rootView = view;
        // Kept as the raw integer here; setPadding converts it from dp to pixels when
        // PaddingRunnable runs.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // The arguments bundle must exist, as newInstance provides; a fragment created without it
        // cannot read the mode here.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        topPanel = (RelativeLayout) view.findViewById(R.id.rl1);
        middlePanel = (RelativeLayout) view.findViewById(R.id.rl2);
        lowerPanel = (RelativeLayout) view.findViewById(R.id.rl3);
        leftPanel = (RelativeLayout) view.findViewById(R.id.rl4);
        centerPanel = (RelativeLayout) view.findViewById(R.id.rl5);
        rightPanel = (RelativeLayout) view.findViewById(R.id.rl6);
        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        frame4 = (FrameLayout) view.findViewById(R.id.fl4);
        frame5 = (FrameLayout) view.findViewById(R.id.fl5);
        imageView1 = (GLFilterImageView) view.findViewById(R.id.img1);
        imageView2 = (GLFilterImageView) view.findViewById(R.id.img2);
        imageView3 = (GLFilterImageView) view.findViewById(R.id.img3);
        imageView4 = (GLFilterImageView) view.findViewById(R.id.img4);
        imageView5 = (GLFilterImageView) view.findViewById(R.id.img5);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        // Dividers and slots react to touch only when not in forShowOffOnly mode, and the divider
        // hint is shown only then.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            imageView1.setOnClickListener(this);
            imageView2.setOnClickListener(this);
            imageView3.setOnClickListener(this);
            imageView4.setOnClickListener(this);
            imageView5.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), divider1);
        }
        super.onViewCreated(view, bundle);
        // DelayedLayoutTask is posted, so it runs after the view is attached and after every
        // panel, frame and divider field above has been assigned.
        view.post(new DelayedLayoutTask(this, view));
        // Must come before the showBitmap calls below, which hand this detector to each slot's
        // touch listener and would otherwise pass null.
        initGestureDetector();
        // Slot n is filled only when the gallery holds a bitmap at index n-1; each filled slot
        // gets its image and, in editable mode, a GL surface.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(0), imageView1);
            attachGlView(view, imageView1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(1), imageView2);
            attachGlView(view, imageView2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(2), imageView3);
            attachGlView(view, imageView3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(3), imageView4);
            attachGlView(view, imageView4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(4), imageView5);
            attachGlView(view, imageView5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        // Created last; onDoubleTap checks popupWindow for null before using it.
        createPopup();
    }

    /**
     * Static bridge to the package-private setupLayout for helper classes that hold a reference to
     * this fragment.
     */
    static void setupLayoutOf(CollageFragment28 fragment, View view) {
        fragment.setupLayout(view);
    }

    private void pickImage(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // The request code tells onActivityResult whether to fill an empty slot (533) or replace
        // (633).
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }

    /**
     * Makes the container a collageSize square, then places rows at y = 0, thirdSize and
     * 2*thirdSize and columns at the same x values, each thirdSize thick and fullSize long.
     */
    void setupLayout(View view) {
        ((RelativeLayout) view.findViewById(R.id.main_rel)).getLayoutParams().width = MainActivity.collageSize;
        ((RelativeLayout) view.findViewById(R.id.main_rel)).getLayoutParams().height = MainActivity.collageSize;
        ((RelativeLayout) view.findViewById(R.id.main_rel)).invalidate();
        CollageUtils.setViewBounds(topPanel, 0.0f, 0.0f, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(middlePanel, 0.0f, Dimens.thirdSize, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(lowerPanel, 0.0f, Dimens.thirdSize * 2, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(leftPanel, 0.0f, 0.0f, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(centerPanel, Dimens.thirdSize, 0.0f, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(rightPanel, Dimens.thirdSize * 2, 0.0f, Dimens.thirdSize, Dimens.fullSize);
        // Padding is applied after the new bounds are laid out, because setPadding reads the
        // panels' sizes and positions to place the dividers.
        view.post(new PaddingRunnable());
    }

    /**
     * Stores the mode flag in the arguments bundle so onViewCreated can read it.
     */
    public static CollageFragment28 newInstance(boolean forShowOffOnly) {
        CollageFragment28 fragment = new CollageFragment28();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * In forShowOffOnly mode no GL surface is created for the slot.
     */
    private void attachGlView(View view, GLFilterImageView glFilterImageView, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            // Casting the millisecond clock to int truncates it. Adding the counter still
            // separates views attached within the same millisecond.
            imageGLSurfaceView.setId(((int) System.currentTimeMillis()) + viewIdCounter);
            viewIdCounter++;
            imageGLSurfaceView.setSurfaceCreatedCallback(new ThirdSurfaceCallback(this, glFilterImageView, imageGLSurfaceView, bitmap));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(imageGLSurfaceView);
        }
    }

    /**
     * Posted by setupLayout so that margins and divider positions are computed from laid-out
     * panels.
     */
    class PaddingRunnable implements Runnable {
        PaddingRunnable() {
        }

        @Override
        public void run() {
            setPadding(padding);
        }
    }

    @Override
    public void setPadding(int paddingValue) {
        // Converts dp to pixels and keeps the result in padding. Outer collage edges get the full
        // margin and inner edges half, so two neighbours together leave one full gap. With padding
        // 10 px, frame1 gets 10,10,10,5 and frame3 gets 5 on every side.
        padding = CollageUtils.dpToPx(getActivity(), paddingValue);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        int pad1 = padding;
        layoutParams.setMargins(pad1, pad1, pad1, pad1 / 2);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        int pad2 = padding;
        layoutParams2.setMargins(pad2, pad2 / 2, pad2 / 2, pad2 / 2);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        int pad3 = padding;
        layoutParams3.setMargins(pad3 / 2, pad3 / 2, pad3 / 2, pad3 / 2);
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        int pad4 = padding;
        layoutParams4.setMargins(pad4 / 2, pad4 / 2, pad4, pad4 / 2);
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        int pad5 = padding;
        layoutParams5.setMargins(pad5, pad5 / 2, pad5, pad5);
        frame1.setLayoutParams(layoutParams);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);
        frame5.setLayoutParams(layoutParams5);
        // Dividers are made at least 20 dp thick so they remain grabbable when the gap is thin.
        // This reassigns padding, replacing the value converted from paddingValue above.
        if (paddingValue < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        divider1.getLayoutParams().height = padding;
        divider2.getLayoutParams().height = padding;
        divider3.getLayoutParams().width = padding;
        divider4.getLayoutParams().width = padding;
        // Each divider is centred on the boundary it controls. With topPanel 300 px tall and
        // padding 40 px, div1 spans 280 to 320.
        divider1.setY(topPanel.getHeight() - (padding / 2));
        divider2.setY((middlePanel.getY() + middlePanel.getHeight()) - padding / 2);
        divider3.setX(leftPanel.getWidth() - (padding / 2));
        divider4.setX((centerPanel.getX() + centerPanel.getWidth()) - padding / 2);
    }

    @Override
    public void setCornerRadius(int radius) {
        // The five frames must be RoundCornerFrameLayout instances in the layout, or these casts
        // throw ClassCastException.
        cornerRadius = radius;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(radius);
    }

    /**
     * The popup holds three buttons: open picks a replacement (633), the view with id delete opens
     * the photo editor (733), and cancel only dismisses.
     */
    private void createPopup() {
        View popupView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_dialog, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setElevation exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }
        TextView deleteButton = (TextView) popupView.findViewById(R.id.delete);
        TextView cancelButton = (TextView) popupView.findViewById(R.id.cancel);
        ((TextView) popupView.findViewById(R.id.open)).setOnClickListener(new PickListener());
        deleteButton.setOnClickListener(new EditListener());
        cancelButton.setOnClickListener(new CancelListener());
    }

    @Override
    public void setFilterConfig(String filterConfig) {
        // Every slot gets the same filter; setFilterProgress below likewise applies one strength
        // to all five.
        imageView1.setFilterConfig(filterConfig);
        imageView2.setFilterConfig(filterConfig);
        imageView3.setFilterConfig(filterConfig);
        imageView4.setFilterConfig(filterConfig);
        imageView5.setFilterConfig(filterConfig);
    }

    @Override
    public void setFilterProgress(float f) {
        imageView1.setFilterProgress(f);
        imageView2.setFilterProgress(f);
        imageView3.setFilterProgress(f);
        imageView4.setFilterProgress(f);
        imageView5.setFilterProgress(f);
    }

    class PickListener implements View.OnClickListener {
        PickListener() {
        }

        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
            // Replaces the selected slot's picture (633).
            pickImage(633);
        }
    }

    class CancelListener implements View.OnClickListener {
        CancelListener() {
        }

        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
        }
    }

    /**
     * Sizes the image to fullSize in both directions. In forShowOffOnly mode it is center-cropped
     * with no touch handling. Otherwise it is fitted whole and given an ImageTouchListener that
     * reports to onTouchCallback and shares the double-tap detector.
     */
    private void showBitmap(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = Dimens.fullSize;
        imageView.getLayoutParams().height = Dimens.fullSize;
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageTouchListener imageTouchListener = new ImageTouchListener();
        imageTouchListener.setTouchEnabled(true);
        imageTouchListener.setTouchCallback(this);
        imageTouchListener.setGestureDetector(gestureDetector);
        imageView.setOnTouchListener(imageTouchListener);
    }

    private void initGestureDetector() {
        // The detector's GestureListener turns a double tap on a slot into the popup.
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        GestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // A double tap moves any open popup to the touch point. It is dismissed first, then
            // shown at the raw screen coordinates measured from the window's top-left.
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                int rawX = (int) motionEvent.getRawX();
                int rawY = (int) motionEvent.getRawY();
                RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.main_rel);
                popupWindow.showAtLocation(relativeLayout, Gravity.TOP | Gravity.LEFT, rawX, rawY);
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            super.onLongPress(motionEvent);
        }
    }

    class EditListener implements View.OnClickListener {
        EditListener() {
        }

        @Override
        public void onClick(View view) {
            // Hands the editor a mutable copy of the selected slot's bitmap through the static
            // PhotoEditor.inputBitmap. The edited image returns through PhotoEditor.outputBitmap
            // under request code 733.
            popupWindow.dismiss();
            Bitmap original = copyBitmapOf(selectedView);
            PhotoEditor.inputBitmap = original.copy(original.getConfig(), true);
            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent, 733);
        }
    }

    /**
     * Writes into the shared gallery list at the slot's index, which must already exist; the 533
     * path in onActivityResult arranges this with padSelectedBitmaps. A view that is not one of
     * the five slots changes nothing.
     */
    private void replaceBitmap(View view, Bitmap bitmap) {
        if (view == imageView1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (view == imageView2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (view == imageView3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if (view == imageView4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
        if (view == imageView5) {
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        }
    }

    /**
     * Requires view to be one of the five slots with a non-null list entry; otherwise bitmap stays
     * null and the copy call throws.
     */
    private Bitmap copyBitmapOf(View view) {
        Bitmap bitmap = null;
        if (view == imageView1) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == imageView2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == imageView3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == imageView4) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (view == imageView5) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * Lifting a finger from a slot needs no action in this fragment.
     */
    @Override
    public void onTouchUpCallback(View view) {
    }

    /**
     * Down point of the current divider drag, in the divider's own coordinates; onTouch measures
     * each move from it.
     */
    private float touchStartX = 0.0f, touchStartY = 0.0f;

}
