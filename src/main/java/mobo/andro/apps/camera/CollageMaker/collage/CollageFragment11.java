/*
 * Lays out five images in a square collage, each a GLFilterImageView inside a rounded frame, with
 * four draggable dividers: div1 and div2 move vertically between rl1, rl2 and rl3, and div3 and
 * div4 move horizontally between rl4, rl5 and rl6. onViewCreated wires listeners unless
 * "forShowOffOnly" is set, and loads any bitmaps already held at indices 0 to 4 of
 * ImageGalleryActivity.selectedBitmaps. It then posts a layout pass that itself posts setPadding.
 * A tap picks a new image (request 533), and a double tap opens a popup to replace it (633) or
 * edit it in PhotoEditor (733). selectedView, set by taps and touches, decides which slot every
 * result and popup action updates.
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

public class CollageFragment11 extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {
    /**
     * Package-private because CollageSurfaceCallback reads its current filter config and copies it
     * onto each newly bound image.
     */
    GLFilterImageView glImage1;

    /**
     * Posted by layoutCollage, so setPadding runs after the panel bounds have been changed rather
     * than during that call, because setPadding places the dividers from the panels' heights,
     * widths and positions.
     */
    class PaddingRefreshTask implements Runnable {
        PaddingRefreshTask() {
        }

        @Override
        public void run() {
            setPadding(padding);
        }
    }

    /**
     * Starts as the default_padding resource value in dp. setPadding overwrites it with a pixel
     * value, which is raised to 20dp in pixels when the requested value is below 20.
     */
    private int padding = 0;
    private RelativeLayout panel6;
    private View rootView;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    private GLFilterImageView glImage2;
    private GLFilterImageView glImage3;
    private GLFilterImageView glImage4;
    private GLFilterImageView glImage5;
    /**
     * When true, the collage is display-only: no divider or click listeners are attached, no GL
     * surface views are added, and images use CENTER_CROP.
     */
    private boolean showOffOnly;

    /**
     * Grab point in the divider's own coordinates, recorded at ACTION_DOWN; each ACTION_MOVE
     * measures its offset from here.
     */
    private float touchStartX = 0.0f;
    private float touchStartY = 0.0f;
    private RelativeLayout panel1;
    private RelativeLayout panel2;
    private RelativeLayout panel3;
    private RelativeLayout panel4;
    private RelativeLayout panel5;
    private FrameLayout frameLayout1;
    private FrameLayout frameLayout2;
    private FrameLayout frameLayout3;
    private FrameLayout frameLayout4;
    private FrameLayout frameLayout5;
    /**
     * The image view that the next picker, replace or edit result applies to. It is compared by
     * identity against glImage1 to glImage5 to find the slot index.
     */
    private View selectedView;
    private int cornerRadius = 0;
    /**
     * Added to the time-based id of each new GL surface view, so views created in the same
     * millisecond still get distinct ids.
     */
    int viewIdCounter = 1;
    private GestureDetector gestureDetector;
    /**
     * Built once in setupPopup and reused for every double tap.
     */
    private PopupWindow popupWindow;

    /**
     * Each image click records which slot to fill and opens the picker with request 533.
     * onActivityResult later maps selectedView back to a slot index.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img1:
                selectedView = glImage1;
                startImagePicker(533);
                return;
            case R.id.img2:
                selectedView = glImage2;
                startImagePicker(533);
                return;
            case R.id.img3:
                selectedView = glImage3;
                startImagePicker(533);
                return;
            case R.id.img4:
                selectedView = glImage4;
                startImagePicker(533);
                return;
            case R.id.img5:
                selectedView = glImage5;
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A fresh pick also runs setupImageView, which sets the size, scale type and touch
        // listener of a slot that may have been empty. Any selectedView that is none of the first
        // four images maps to index 4.
        if (requestCode == 533) {
            try {
                Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                // The new image is placed at the slot's index, with skipped earlier slots held as
                // null.
                int index = selectedView == glImage1 ? 0 : selectedView == glImage2 ? 1
                        : selectedView == glImage3 ? 2 : selectedView == glImage4 ? 3 : 4;
                ImageGalleryActivity.padSelectedBitmaps(index);
                updateGalleryBitmap(selectedView, bitmap);
                setupImageView(bitmap, (ImageView) selectedView);
                addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A replace comes from the popup, which opens only from a double tap on an image that
        // already has its touch setup. So only the stored bitmap and the GL view are refreshed
        // here, and a new ImageGLSurfaceView is added each time.
        if (requestCode == 633) {
            try {
                Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                updateGalleryBitmap(selectedView, bitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // PhotoEditor.outputBitmap is copied into a new mutable bitmap, so the stored slot image
        // is a separate object from the editor's output.
        if (requestCode == 733) {
            Bitmap bitmap = PhotoEditor.outputBitmap.copy(PhotoEditor.outputBitmap.getConfig(), true);
            updateGalleryBitmap(selectedView, bitmap);
            addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_27, container, false);
    }

    // Dragging a divider resizes the two panels on either side of it.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float tX;
        int dX;
        int dY;
        // dX and dY are the grab point minus the current point, so moving up or left gives
        // positive values that shrink the panel before the divider and grow the one after it.
        // Example: dragging div1 12px up gives dY = 12, so rl1 loses 12px of height, rl2 gains
        // 12px, and rl2 and the divider both move up 12px.
        switch (event.getAction()) {
            // Highlights the divider and records the grab point.
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Clears the highlight.
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                dY = (int) (touchStartY - y);
                dX = (int) (touchStartX - x);
                Log.i("movetest", "tX : " + touchStartX + "  x : " + x + "  dx : " + dX);
                view.bringToFront();
                // div1 may move only while its new top stays at or below y = 0 and its new bottom
                // stays at or above div2's bottom; a move outside these limits is consumed without
                // any change.
                if (view.getId() == R.id.div1) {
                    if (!((view.getY() - dY) + view.getHeight() > divider2.getY() + divider2.getHeight()) && !((view.getY() - dY) < 0.0f)) {
                        // A panel whose height drops below zero is set GONE, and it shows again
                        // once its height is back to zero or more; the same rule applies to every
                        // panel resized below.
                        panel1.getLayoutParams().height -= dY;
                        if (panel1.getLayoutParams().height >= 0) {
                            panel1.setVisibility(View.VISIBLE);
                        } else {
                            panel1.setVisibility(View.GONE);
                        }
                        panel2.getLayoutParams().height += dY;
                        if (panel2.getLayoutParams().height >= 0) {
                            panel2.setVisibility(View.VISIBLE);
                        } else {
                            panel2.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);
                        panel2.setY(panel2.getY() - dY);
                        view.setY(view.getY() - dY);
                        view.requestLayout();
                        view.postInvalidate();
                        break;
                    } else {
                        return true;
                    }
                } else if (view.getId() == R.id.div2) {
                    // div2 is kept between div1's top and rl3's bottom edge; rl2 shrinks and rl3
                    // grows by dY, and rl3 moves with the divider.
                    if (!((view.getY() - dY) + view.getHeight() > panel3.getY() + panel3.getHeight()) && !((view.getY() - dY) < divider1.getY())) {
                        panel2.getLayoutParams().height -= dY;
                        if (panel2.getLayoutParams().height >= 0) {
                            panel2.setVisibility(View.VISIBLE);
                        } else {
                            panel2.setVisibility(View.GONE);
                        }
                        panel3.getLayoutParams().height += dY;
                        if (panel3.getLayoutParams().height >= 0) {
                            panel3.setVisibility(View.VISIBLE);
                        } else {
                            panel3.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);
                        panel3.setY(panel3.getY() - dY);
                        view.setY(view.getY() - dY);
                        view.requestLayout();
                        view.postInvalidate();
                        break;
                    } else {
                        return true;
                    }
                } else {
                    if (!(view.getId() == R.id.div3)) {
                        if (view.getId() == R.id.div4) {
                            tX = view.getX();
                            float width = (float) dX;
                            // div4 is kept between div3's left edge and rl6's right edge; rl5
                            // shrinks and rl6 grows by dX, and rl6 moves with the divider.
                            if (tX - width + view.getWidth() <= panel6.getX() + panel6.getWidth() && view.getX() - width >= divider3.getX()) {
                                panel5.getLayoutParams().width -= dX;
                                if (panel5.getLayoutParams().width >= 0) {
                                    panel5.setVisibility(View.VISIBLE);
                                } else {
                                    panel5.setVisibility(View.GONE);
                                }
                                panel6.getLayoutParams().width += dX;
                                if (panel6.getLayoutParams().width >= 0) {
                                    panel6.setVisibility(View.VISIBLE);
                                } else {
                                    panel6.setVisibility(View.GONE);
                                }
                                panel6.setX(panel6.getX() - width);
                                view.setX(view.getX() - width);
                                view.requestLayout();
                                view.postInvalidate();
                                break;
                            } else {
                                return true;
                            }
                        }
                    } else {
                        // div3 is kept between x = 0 and div4's right edge. If the move stays
                        // within these limits, control falls through to the rl4/rl5 width update
                        // below.
                        tX = view.getX();
                        float width2 = (float) dX;
                        if (tX - width2 + view.getWidth() > divider4.getX() + divider4.getWidth() || view.getX() - width2 < 0.0f) {
                            return true;
                        }
                    }
                    // For div3, rl4 loses dX of width and rl5 gains it, then rl5 and the divider
                    // shift left by dX.
                    panel4.getLayoutParams().width -= dX;
                    if (panel4.getLayoutParams().width >= 0) {
                        panel4.setVisibility(View.VISIBLE);
                    } else {
                        panel4.setVisibility(View.GONE);
                    }
                    panel5.getLayoutParams().width += dX;
                    if (panel5.getLayoutParams().width >= 0) {
                        panel5.setVisibility(View.VISIBLE);
                    } else {
                        panel5.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + panel1.getLayoutParams().width + "  rl2 : " + panel2.getLayoutParams().width);
                    panel5.setX(panel5.getX() - dX);
                    view.setX(view.getX() - dX);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Called by each image's ImageTouchListener, so touching an image makes it the target of the
     * popup actions that a double tap on it opens.
     */
    @Override
    public void onTouchCallback(View img) {
        selectedView = img;
    }

    @Override
    public void onTouchUpCallback(View img) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // This value is in dp; setPadding converts it to pixels when the posted layout pass
        // reaches it.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        panel1 = (RelativeLayout) view.findViewById(R.id.rl1);
        panel2 = (RelativeLayout) view.findViewById(R.id.rl2);
        panel3 = (RelativeLayout) view.findViewById(R.id.rl3);
        panel4 = (RelativeLayout) view.findViewById(R.id.rl4);
        panel5 = (RelativeLayout) view.findViewById(R.id.rl5);
        panel6 = (RelativeLayout) view.findViewById(R.id.rl6);
        frameLayout1 = (FrameLayout) view.findViewById(R.id.fl1);
        frameLayout2 = (FrameLayout) view.findViewById(R.id.fl2);
        frameLayout3 = (FrameLayout) view.findViewById(R.id.fl3);
        frameLayout4 = (FrameLayout) view.findViewById(R.id.fl4);
        frameLayout5 = (FrameLayout) view.findViewById(R.id.fl5);
        glImage1 = (GLFilterImageView) view.findViewById(R.id.img1);
        glImage2 = (GLFilterImageView) view.findViewById(R.id.img2);
        glImage3 = (GLFilterImageView) view.findViewById(R.id.img3);
        glImage4 = (GLFilterImageView) view.findViewById(R.id.img4);
        glImage5 = (GLFilterImageView) view.findViewById(R.id.img5);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        // In show-off mode no divider or image listener is attached, so the dividers cannot be
        // dragged and images cannot be picked.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            glImage1.setOnClickListener(this);
            glImage2.setOnClickListener(this);
            glImage3.setOnClickListener(this);
            glImage4.setOnClickListener(this);
            glImage5.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), divider1);
        }
        super.onViewCreated(view, savedInstanceState);
        // Posted, so layoutCollage runs on a later pass of the UI thread; it sizes the square and
        // the panels, then posts setPadding.
        view.post(new LayoutRefreshTask(this, view));
        // This call must come before the image setup below, because setupImageView gives this
        // detector to each image's touch listener.
        setupGestureDetector();
        // Only slots that already hold a bitmap are filled; the other slots stay empty until they
        // are picked.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), glImage1);
            addGlView(view, glImage1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), glImage2);
            addGlView(view, glImage2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), glImage3);
            addGlView(view, glImage3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), glImage4);
            addGlView(view, glImage4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), glImage5);
            addGlView(view, glImage5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        setupPopup();
    }

    // Accessor used by the layout task posted from onViewCreated.
    static void layoutCollageOf(CollageFragment11 fragment, View view) {
        fragment.layoutCollage(view);
    }

    /**
     * Opens a chooser over apps that handle ACTION_PICK for images. The request code tells
     * onActivityResult whether this is a new pick (533) or a replace (633).
     */
    private void startImagePicker(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }

    /**
     * Makes main_rel a collageSize square, then positions rl1 to rl3 as three stacked bands of
     * thirdSize at offsets 0, thirdSize and twice thirdSize, and rl4 to rl6 as three side-by-side
     * bands, all sized from Dimens.
     */
    void layoutCollage(View view) {
        RelativeLayout mainRel = (RelativeLayout) view.findViewById(R.id.main_rel);
        mainRel.getLayoutParams().width = MainActivity.collageSize;
        mainRel.getLayoutParams().height = MainActivity.collageSize;
        mainRel.invalidate();
        CollageUtils.setViewBounds(panel1, 0.0f, 0.0f, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(panel2, 0.0f, Dimens.thirdSize, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(panel3, 0.0f, Dimens.thirdSize * 2, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(panel4, 0.0f, 0.0f, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel5, Dimens.thirdSize, 0.0f, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel6, Dimens.thirdSize * 2, 0.0f, Dimens.thirdSize, Dimens.fullSize);
        view.post(new PaddingRefreshTask());
    }

    /**
     * The flag is kept in the fragment's arguments, so it is restored with the fragment and read
     * back in onViewCreated.
     */
    public static CollageFragment11 newInstance(boolean forShowOffOnly) {
        CollageFragment11 fragment = new CollageFragment11();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Converts pad from dp to pixels and gives each frame the full padding on outer edges and half
     * on inner edges, then sizes and places the dividers. Example: padding 10px gives fl1 margins
     * 10, 10, 10, 5 (left, top, right, bottom) and fl2 a top margin of 5, so neighbours add up to
     * the same 10px gap as the border.
     */
    @Override
    public void setPadding(int pad) {
        padding = CollageUtils.dpToPx(getActivity(), pad);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frameLayout1.getLayoutParams();
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) frameLayout2.getLayoutParams();
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) frameLayout3.getLayoutParams();
        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) frameLayout4.getLayoutParams();
        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) frameLayout5.getLayoutParams();
        lp.setMargins(padding, padding, padding, padding / 2);
        lp2.setMargins(padding, padding / 2, padding, padding / 2);
        lp3.setMargins(padding, padding / 2, padding / 2, padding);
        lp4.setMargins(padding / 2, padding / 2, padding / 2, padding);
        lp5.setMargins(padding / 2, padding / 2, padding, padding);
        frameLayout1.setLayoutParams(lp);
        frameLayout2.setLayoutParams(lp2);
        frameLayout3.setLayoutParams(lp3);
        frameLayout4.setLayoutParams(lp4);
        frameLayout5.setLayoutParams(lp5);
        // Dividers are never thinner than 20dp, even when the visible gap is. padding keeps this
        // larger value afterwards.
        if (pad < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        divider1.getLayoutParams().height = padding;
        divider2.getLayoutParams().height = padding;
        divider3.getLayoutParams().width = padding;
        divider4.getLayoutParams().width = padding;
        // Each divider is centred on the boundary it controls. Example: with rl1 300px tall and
        // padding 40px, div1 sits at y = 280 and spans 280 to 320.
        divider1.setY(panel1.getHeight() - (padding / 2));
        divider2.setY((panel2.getY() + panel2.getHeight()) - (padding / 2));
        divider3.setX(panel4.getWidth() - (padding / 2));
        divider4.setX((panel5.getX() + panel5.getWidth()) - (padding / 2));
    }

    /**
     * Each frame is cast to RoundCornerFrameLayout, so fl1 to fl5 must be of that type in the
     * layout or this call throws a ClassCastException.
     */
    @Override
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        ((RoundCornerFrameLayout) frameLayout1).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frameLayout2).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frameLayout3).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frameLayout4).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frameLayout5).setCornerRadius(radius);
    }

    /**
     * Adds a new ImageGLSurfaceView to glview_container; once its surface exists,
     * CollageSurfaceCallback binds the surface and the bitmap to the image view. Nothing is added
     * in show-off mode. The id is the low 32 bits of the current time in milliseconds plus the
     * counter.
     */
    private void addGlView(View view, GLFilterImageView glFilterImageView, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView glView = new ImageGLSurfaceView(getActivity());
            glView.setId(((int) System.currentTimeMillis()) + viewIdCounter);
            viewIdCounter++;
            glView.setSurfaceCreatedCallback(new CollageSurfaceCallback(this, glFilterImageView, glView, bitmap));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(glView);
        }
    }

    /**
     * Inflates popup_dialog once. Its open entry replaces the selected image, the entry with id
     * delete opens that image in PhotoEditor, and cancel only closes the popup. Elevation is set
     * only on API 21 and above, where PopupWindow.setElevation exists.
     */
    private void setupPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_dialog, null);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }
        TextView delete = (TextView) layout.findViewById(R.id.delete);
        TextView cancel = (TextView) layout.findViewById(R.id.cancel);
        ((TextView) layout.findViewById(R.id.open)).setOnClickListener(new PickClickListener());
        delete.setOnClickListener(new EditClickListener());
        cancel.setOnClickListener(new CancelClickListener());
    }

    /**
     * A single instance is shared by all image touch listeners through gestureDetector.
     */
    class DoubleTapDetector extends GestureDetector.SimpleOnGestureListener {
        DoubleTapDetector() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A popup that is already showing is closed first, so it reopens at the new tap point.
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                int anchorX = (int) e.getRawX();
                int anchorY = (int) e.getRawY();
                RelativeLayout l = (RelativeLayout) rootView.findViewById(R.id.main_rel);
                // The raw tap point is already in screen coordinates.
                popupWindow.showAtLocation(l, Gravity.TOP | Gravity.LEFT, anchorX, anchorY);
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

    /**
     * Passes a mutable copy of the selected slot's bitmap to PhotoEditor through its static
     * inputBitmap, then waits for result 733, which reads PhotoEditor.outputBitmap.
     */
    class EditClickListener implements View.OnClickListener {
        EditClickListener() {
        }

        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            Bitmap bitmap = getBitmapFor(selectedView);
            PhotoEditor.inputBitmap = bitmap.copy(bitmap.getConfig(), true);
            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent, 733);
        }
    }

    /**
     * Replaces the selected image; the picker result arrives as 633, which keeps the slot's
     * existing touch setup.
     */
    class PickClickListener implements View.OnClickListener {
        PickClickListener() {
        }

        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            startImagePicker(633);
        }
    }

    class CancelClickListener implements View.OnClickListener {
        CancelClickListener() {
        }

        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    }

    /**
     * Applies the same filter to all five images. Images bound later copy glImage1's current
     * config in CollageSurfaceCallback, so a newly bound slot takes glImage1's filter.
     */
    @Override
    public void setFilterConfig(String config) {
        glImage1.setFilterConfig(config);
        glImage2.setFilterConfig(config);
        glImage3.setFilterConfig(config);
        glImage4.setFilterConfig(config);
        glImage5.setFilterConfig(config);
    }

    /**
     * Applies the same filter strength to every image.
     */
    @Override
    public void setFilterProgress(float progress) {
        glImage1.setFilterProgress(progress);
        glImage2.setFilterProgress(progress);
        glImage3.setFilterProgress(progress);
        glImage4.setFilterProgress(progress);
        glImage5.setFilterProgress(progress);
    }

    /**
     * Sets the view to a Dimens.fullSize square. Show-off mode uses CENTER_CROP and adds no touch
     * handling. Otherwise the view uses FIT_CENTER and gets an ImageTouchListener with this
     * fragment as callback and the shared gestureDetector, which must already exist.
     */
    private void setupImageView(Bitmap bitmap, ImageView view) {
        view.setImageBitmap(bitmap);
        view.getLayoutParams().width = Dimens.fullSize;
        view.getLayoutParams().height = Dimens.fullSize;
        if (showOffOnly) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageTouchListener imageTouchListener = new ImageTouchListener();
        imageTouchListener.setTouchEnabled(true);
        imageTouchListener.setTouchCallback(this);
        imageTouchListener.setGestureDetector(gestureDetector);
        view.setOnTouchListener(imageTouchListener);
    }

    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapDetector());
    }

    /**
     * Writes the bitmap into the slot that matches selectedImage by identity; a view that matches
     * none leaves the list unchanged. List.set needs the index to exist already, which the 533
     * path ensures with padSelectedBitmaps.
     */
    private void updateGalleryBitmap(View selectedImage, Bitmap bitmap) {
        if (selectedImage == glImage1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (selectedImage == glImage2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (selectedImage == glImage3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if (selectedImage == glImage4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
        if (selectedImage == glImage5) {
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        }
    }

    /**
     * Looks up the stored bitmap for the view's slot and returns a mutable copy, so changes to the
     * result leave the stored bitmap untouched.
     */
    private Bitmap getBitmapFor(View selectedImage) {
        Bitmap bitmap = null;
        if (selectedImage == glImage1) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (selectedImage == glImage2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (selectedImage == glImage3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (selectedImage == glImage4) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (selectedImage == glImage5) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        return bitmap.copy(bitmap.getConfig(), true);
    }
}
