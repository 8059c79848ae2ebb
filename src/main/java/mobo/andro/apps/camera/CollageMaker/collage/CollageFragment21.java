/*
 * Shows a six-cell photo collage built from nested panels inside a square of
 * MainActivity.collageSize pixels, with five draggable dividers that resize neighbouring panels.
 * Cell images live in the shared ImageGalleryActivity.selectedBitmaps list at indexes 0 to 5.
 * Clicking a cell or double-tapping an image sets selectedView, then launches the picker or
 * PhotoEditor; onActivityResult writes the result back to the shared list and adds a GL surface
 * for that cell. Panel bounds are laid out in a posted task, which in turn posts setPadding, so
 * margins and divider positions are computed from panel sizes that layout has already applied.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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
import java.util.Arrays;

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
 * Also receives the CollageListener calls that apply the same padding, corner radius, filter
 * config and filter progress to all six cells.
 */
public class CollageFragment21 extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener,
        ImageTouchListener.TouchCallback {
    private View divider3;
    private View divider4;
    private View divider5;
    /**
     * Starts as the raw default_padding resource value and is treated as dp by the first
     * setPadding call; after setPadding it holds pixels, or the 20 dp minimum when padding was
     * below 20.
     */
    private int cellMargin = 0;
    private int cornerRadius = 0;
    private View divider1;
    private View divider2;
    private GLFilterImageView image2;
    private FrameLayout frame2;
    private FrameLayout frame6;
    private RelativeLayout rightPanel;
    private GLFilterImageView image4;
    private GLFilterImageView image6;
    private FrameLayout frame3;
    private GLFilterImageView image5;
    private GLFilterImageView image3;
    private FrameLayout frame1;
    private RelativeLayout leftBottomPanel;
    private RelativeLayout leftPanel;
    private RelativeLayout centerPanel;
    private FrameLayout frame5;
    private FrameLayout frame4;
    private RelativeLayout topRightPanel;
    private RelativeLayout bottomRightPanel;
    private RelativeLayout centerRightPanel;
    private PopupWindow popupWindow;
    private GestureDetector gestureDetector;

    private RelativeLayout topPanel;
    private RelativeLayout bottomPanel;
    /**
     * True in preview mode: no divider or click listeners, no GL surfaces, and images are
     * centre-cropped.
     */
    private boolean showOffOnly;
    private View view;
    /**
     * The cell that the next picker, popup or editor result applies to; set by onClick or by
     * onTouchCallback.
     */
    private View selectedView;
    GLFilterImageView image1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_37, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or edit leaves the cell and the shared list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 533) {
                try {
                    Uri uri = data.getData();
                    //获得图片
                    Bitmap bm = CollageUtils.decodeScaledBitmap(uri, getActivity(), MainActivity.collageSize);
                    // A picked image, like a replacement (633), is written at the cell's own index
                    // by storeBitmap; lower indices without an image hold null.
                    int index = Arrays.asList(image1, image2, image3, image4, image5, image6).indexOf(selectedView);
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    storeBitmap(selectedView, bm);
                    showBitmap(bm, (ImageView) selectedView);
                    addGlSurface(view, (GLFilterImageView) selectedView, bm);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 633) {
                try {
                    Uri uri = data.getData();
                    //获得图片
                    Bitmap bm = CollageUtils.decodeScaledBitmap(uri, getActivity(),MainActivity.collageSize);
                    // A replacement only updates the stored bitmap and the GL surface; the
                    // ImageView was already given its bitmap and touch listener when it was first
                    // filled.
                    storeBitmap(selectedView, bm);
                    addGlSurface(view, (GLFilterImageView) selectedView, bm);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {
                // PhotoEditor hands its result back through a static field; a mutable copy is
                // stored so later edits of the cell start from their own bitmap.
                Bitmap tempBitmap = PhotoEditor.outputBitmap.copy(PhotoEditor.outputBitmap.getConfig(), true);
                storeBitmap(selectedView, tempBitmap);
                addGlSurface(view, (GLFilterImageView) selectedView, tempBitmap);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Each case sets selectedView before launching the picker, because onActivityResult has
        // only selectedView to know which cell the picked image belongs to.
        switch (v.getId()) {
            case R.id.img1:
                selectedView = image1;
                launchImagePicker(533);
                break;

            case R.id.img2:
                selectedView = image2;
                launchImagePicker(533);
                break;

            case R.id.img3:
                selectedView = image3;
                launchImagePicker(533);
                break;

            case R.id.img4:
                selectedView = image4;
                launchImagePicker(533);
                break;

            case R.id.img5:
                selectedView = image5;
                launchImagePicker(533);
                break;

            case R.id.img6:
                selectedView = image6;
                launchImagePicker(533);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true at the end consumes ACTION_DOWN, so this divider goes on getting the MOVE
        // and UP events of the drag.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Brings the divider above the panels and highlights it while it is held;
                // ACTION_UP clears the highlight.
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.divColor));
                float aX = event.getX();
                float aY = event.getY();
                // getX/getY are relative to the divider itself. Since the divider is moved by the
                // full delta on each MOVE, the finger stays at this offset inside it.
                touchDownX = aX;
                touchDownY = aY;
                break;

            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(Color.TRANSPARENT);
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // Positive when the finger moved up or left. Example: down at y 10 inside div1,
                // next event at y 25, so deltaY is -15; topPanel grows by 15, bottomPanel shrinks
                // by 15, and div1 moves down 15 so the finger is again at y 10 inside it.
                int deltaY = (int) (touchDownY - event.getY());
                int deltaX = (int) (touchDownX - x);

                v.bringToFront();


                // A div1 drag is applied only while the divider stays between y 0 and the bottom
                // edge of bottomPanel. A step that would leave that range is dropped.
                if (v.getId() == R.id.div1 && !(v.getY() - deltaY + v.getHeight() > (bottomPanel.getY() + bottomPanel.getHeight())) && !(v.getY() - deltaY < 0)) {

                    // The two heights change in opposite directions by the same amount, so their
                    // sum stays at the collage height. A negative height hides the panel with
                    // GONE.
                    topPanel.getLayoutParams().height = topPanel.getLayoutParams().height - deltaY;
                    if (topPanel.getLayoutParams().height >= 0)
                        topPanel.setVisibility(View.VISIBLE);
                    else topPanel.setVisibility(View.GONE);

                    bottomPanel.getLayoutParams().height = bottomPanel.getLayoutParams().height + deltaY;
                    if (bottomPanel.getLayoutParams().height >= 0)
                        bottomPanel.setVisibility(View.VISIBLE);
                    else bottomPanel.setVisibility(View.GONE);

                    // Keeps the right-hand column filling topPanel. Example: topPanel 600 and
                    // topRightPanel 300 give bottomRightPanel 300; when topPanel is not taller
                    // than topRightPanel, bottomRightPanel is left as it was.
                    if (topPanel.getLayoutParams().height > topRightPanel.getLayoutParams().height)
                        bottomRightPanel.getLayoutParams().height = topPanel.getLayoutParams().height - topRightPanel.getLayoutParams().height;

                    bottomPanel.setY(bottomPanel.getY() - deltaY);

                    v.setY(v.getY() - deltaY);
                    v.requestLayout();
                    v.postInvalidate();
                } else if (v.getId() == R.id.div2 && !(v.getX() - deltaX + v.getWidth() > (centerPanel.getX() + centerPanel.getWidth())) && !(v.getX() - deltaX < 0)) {

                    leftPanel.getLayoutParams().width = leftPanel.getLayoutParams().width - deltaX;
                    if (leftPanel.getLayoutParams().width >= 0)
                        leftPanel.setVisibility(View.VISIBLE);
                    else leftPanel.setVisibility(View.GONE);

                    centerPanel.getLayoutParams().width = centerPanel.getLayoutParams().width + deltaX;
                    if (centerPanel.getLayoutParams().width >= 0)
                        centerPanel.setVisibility(View.VISIBLE);
                    else centerPanel.setVisibility(View.GONE);

                    // Debug log only; it does not affect layout.
                    Log.i("movetest", "rl1 : " + topPanel.getLayoutParams().width + "  rl2 : " + bottomPanel.getLayoutParams().width);
                    centerPanel.setX(centerPanel.getX() - deltaX);

                    centerPanel.requestLayout();
                    centerPanel.postInvalidate();

                    v.setX(v.getX() - deltaX);
                    v.requestLayout();
                    v.postInvalidate();
                } else if (v.getId() == R.id.div3 && !(v.getY() - deltaY + v.getHeight() > (divider1.getY() + divider1.getHeight())) && !(v.getY() - deltaY < 0)) {

                    topRightPanel.getLayoutParams().height = topRightPanel.getLayoutParams().height - deltaY;
                    if (topRightPanel.getLayoutParams().height >= 0)
                        topRightPanel.setVisibility(View.VISIBLE);
                    else topRightPanel.setVisibility(View.GONE);

                    bottomRightPanel.getLayoutParams().height = bottomRightPanel.getLayoutParams().height + deltaY;
                    if (bottomRightPanel.getLayoutParams().height >= 0)
                        bottomRightPanel.setVisibility(View.VISIBLE);
                    else
                        bottomRightPanel.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + topPanel.getLayoutParams().height + "  rl2 : " + bottomPanel.getLayoutParams().height);
                    bottomRightPanel.setY(bottomRightPanel.getY() - deltaY);

                    v.setY(v.getY() - deltaY);
                    v.requestLayout();
                    v.postInvalidate();
                } else if (v.getId() == R.id.div5 && !(v.getX() - deltaX + v.getWidth() > (rightPanel.getX() + rightPanel.getWidth())) && !(v.getX() - deltaX < divider4.getX())) {

                    centerRightPanel.getLayoutParams().width = centerRightPanel.getLayoutParams().width - deltaX;
                    if (centerRightPanel.getLayoutParams().width >= 0)
                        centerRightPanel.setVisibility(View.VISIBLE);
                    else centerRightPanel.setVisibility(View.GONE);

                    rightPanel.getLayoutParams().width = rightPanel.getLayoutParams().width + deltaX;
                    if (rightPanel.getLayoutParams().width >= 0)
                        rightPanel.setVisibility(View.VISIBLE);
                    else
                        rightPanel.setVisibility(View.GONE);

                    rightPanel.setX(rightPanel.getX() - deltaX);

                    v.setX(v.getX() - deltaX);
                    v.requestLayout();
                    v.postInvalidate();
                } else if (v.getId() == R.id.div4 && !(v.getX() - deltaX > divider5.getX()) && !(v.getX() - deltaX < 0)) {
                    leftBottomPanel.getLayoutParams().width = leftBottomPanel.getLayoutParams().width - deltaX;
                    if (leftBottomPanel.getLayoutParams().width >= 0)
                        leftBottomPanel.setVisibility(View.VISIBLE);
                    else leftBottomPanel.setVisibility(View.GONE);

                    centerRightPanel.getLayoutParams().width = centerRightPanel.getLayoutParams().width + deltaX;
                    if (centerRightPanel.getLayoutParams().width >= 0)
                        centerRightPanel.setVisibility(View.VISIBLE);
                    else centerRightPanel.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + topPanel.getLayoutParams().width + "  rl2 : " + bottomPanel.getLayoutParams().width);
                    centerRightPanel.setX(centerRightPanel.getX() - deltaX);

                    v.setX(v.getX() - deltaX);
                }
                break;
        }

        return true;
    }

    /**
     * Touch-down offset inside the divider being dragged; each MOVE computes its delta against it.
     */
    private float touchDownX = 0;

    private float touchDownY = 0;
    /**
     * Added to the clock value when GL surfaces get view ids, so surfaces created in the same
     * millisecond still get different ids.
     */
    int nextViewId = 1;

    @Override
    public void onTouchCallback(View v) {
        // Called by the ImageTouchListener on an image, which makes that image the target of the
        // popup's open and edit actions.
        selectedView = v;
    }

    @Override
    public void onTouchUpCallback(View v) {

    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        this.view = view;
        cellMargin = getActivity().getResources().getInteger(R.integer.default_padding);
        // Only read from the arguments, so the fragment must be created through newInstance; on a
        // fragment with no arguments, getArguments() returns null.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        topPanel = (RelativeLayout) view.findViewById(R.id.rl1);
        bottomPanel = (RelativeLayout) view.findViewById(R.id.rl2);
        leftPanel = (RelativeLayout) view.findViewById(R.id.rl3);
        centerPanel = (RelativeLayout) view.findViewById(R.id.rl4);

        topRightPanel = (RelativeLayout) view.findViewById(R.id.rl5);
        bottomRightPanel = (RelativeLayout) view.findViewById(R.id.rl6);
        leftBottomPanel = (RelativeLayout) view.findViewById(R.id.rl7);
        centerRightPanel = (RelativeLayout) view.findViewById(R.id.rl8);
        rightPanel = (RelativeLayout) view.findViewById(R.id.rl9);

        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        frame4 = (FrameLayout) view.findViewById(R.id.fl4);
        frame5 = (FrameLayout) view.findViewById(R.id.fl5);
        frame6 = (FrameLayout) view.findViewById(R.id.fl6);

        image1 = (GLFilterImageView) view.findViewById(R.id.img1);
        image2 = (GLFilterImageView) view.findViewById(R.id.img2);
        image3 = (GLFilterImageView) view.findViewById(R.id.img3);
        image4 = (GLFilterImageView) view.findViewById(R.id.img4);
        image5 = (GLFilterImageView) view.findViewById(R.id.img5);
        image6 = (GLFilterImageView) view.findViewById(R.id.img6);

        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        divider5 = view.findViewById(R.id.div5);

        // Dividers and cells are interactive only outside preview mode.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            divider5.setOnTouchListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            image4.setOnClickListener(this);
            image5.setOnClickListener(this);
            image6.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), divider1);
        }




        // Posted so layoutPanels runs after the view is attached, when layout params can be
        // resized and later setPadding can read the real panel sizes.
        view.post(new Runnable() {
            @Override
            public void run() {
                CollageFragment21.this.layoutPanels(view);
            }
        });
        // Must run before the showBitmap calls below, because showBitmap gives this
        // gestureDetector to each image's touch listener.
        setupGestureDetector();
        // Fills each cell whose slot in the shared list already holds a bitmap; empty slots stay
        // clickable placeholders.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            addGlSurface(view, image1,ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            addGlSurface(view, image2,ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            addGlSurface(view, image3,ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            addGlSurface(view, image4,ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(4), image5);
            addGlSurface(view, image5,ImageGalleryActivity.selectedBitmaps.get(4));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(5)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(5), image6);
            addGlSurface(view, image6,ImageGalleryActivity.selectedBitmaps.get(5));
        }
        setupPopup();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The request code is how onActivityResult tells a fresh pick (533) from a replacement (633).
     */
    private void launchImagePicker(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }

    /**
     * Sizes the root to a collageSize square, then sets the first split into thirds. Read as left,
     * top, width, height, topPanel takes the upper two thirds and bottomPanel the lower third.
     * leftPanel takes two thirds of the width. Inside, topRightPanel and bottomRightPanel each
     * take one third of the height. leftBottomPanel, centerRightPanel and rightPanel each take one
     * third of the width.
     */
    void layoutPanels(View view) {
        RelativeLayout main_rel = (RelativeLayout) view.findViewById(R.id.main_rel);
        main_rel.getLayoutParams().width = MainActivity.collageSize;
        main_rel.getLayoutParams().height = MainActivity.collageSize;
        main_rel.invalidate();

        CollageUtils.setViewBounds(topPanel, 0, 0, Dimens.fullSize, Dimens.thirdSize * 2);
        CollageUtils.setViewBounds(bottomPanel, 0, Dimens.thirdSize * 2, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(leftPanel, 0, 0, Dimens.thirdSize * 2, Dimens.fullSize);
        CollageUtils.setViewBounds(centerPanel, Dimens.thirdSize * 2, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(topRightPanel, 0, 0, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(bottomRightPanel, 0, Dimens.thirdSize, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(leftBottomPanel, 0, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(centerRightPanel, Dimens.thirdSize, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(rightPanel, Dimens.thirdSize * 2, 0, Dimens.thirdSize, Dimens.fullSize);
        // Posted again so setPadding runs after these new bounds have gone through layout, because
        // it places dividers from panel getWidth/getHeight.
        view.post(new PaddingRunnable());
    }

    /**
     * The flag travels in the arguments Bundle, which Android restores when it recreates the
     * fragment.
     */
    public static CollageFragment21 newInstance(boolean forShowOffOnly) {
        CollageFragment21 fragment = new CollageFragment21();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * In preview mode no surface is created. Otherwise each call adds one more ImageGLSurfaceView
     * to glview_container. Fragment21LoadCallback gets the cell, the surface and the bitmap, and
     * runs once the GL surface has been created.
     */
    private void addGlSurface(final View view, final GLFilterImageView glFilterImageView, Bitmap bitmap) {


        if (!showOffOnly) {
            final ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            imageGLSurfaceView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;
            imageGLSurfaceView.setSurfaceCreatedCallback(
                    new Fragment21LoadCallback(this, glFilterImageView, imageGLSurfaceView, bitmap));
            RelativeLayout glview_container = (RelativeLayout) view.findViewById(R.id.glview_container);
            glview_container.addView(imageGLSurfaceView);
        }
    }

    /**
     * padding is in dp. Outer edges get the full margin and inner edges get half, so two
     * neighbouring cells are separated by one full margin. Example: 10 dp at density 2 gives
     * cellMargin 20 px, and frame1 gets margins 20, 20, 10, 10.
     */
    @Override
    public void setPadding(int padding) {
        cellMargin = CollageUtils.dpToPx(getActivity(), padding);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        // From the full-margin sides: frame1 is top-left, frame2 top-right, frame3 on the right
        // edge between top and bottom, frame4 bottom-left, frame5 bottom-middle and frame6
        // bottom-right.
        params1.setMargins(cellMargin, cellMargin, cellMargin / 2, cellMargin / 2);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params2.setMargins(cellMargin / 2, cellMargin, cellMargin, cellMargin / 2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        params3.setMargins(cellMargin / 2, cellMargin / 2, cellMargin, cellMargin / 2);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        params4.setMargins(cellMargin, cellMargin / 2, cellMargin / 2, cellMargin);
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        params5.setMargins(cellMargin / 2, cellMargin / 2, cellMargin / 2, cellMargin);
        RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) frame6.getLayoutParams();
        params6.setMargins(cellMargin / 2, cellMargin / 2, cellMargin, cellMargin);

        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        frame5.setLayoutParams(params5);
        frame6.setLayoutParams(params6);
        // Dividers stay at least 20 dp thick so they remain easy to grab. The test uses the dp
        // argument, not the pixel value.
        if (padding < 20)
            cellMargin = CollageUtils.dpToPx(getActivity(), 20);
        divider1.getLayoutParams().height = cellMargin;
        divider2.getLayoutParams().width = cellMargin;
        divider3.getLayoutParams().height = cellMargin;
        divider4.getLayoutParams().width = cellMargin;
        divider5.getLayoutParams().width = cellMargin;
        // Each divider is centred on its panel boundary by subtracting half its thickness. For
        // example, a 600 px topPanel and a 40 px divider put divider1 at y 580.
        divider1.setY(topPanel.getHeight() - cellMargin / 2);
        divider2.setX(leftPanel.getWidth() - cellMargin / 2);
        divider3.setY(topRightPanel.getHeight() - cellMargin / 2);
        divider4.setX(leftBottomPanel.getWidth() - cellMargin / 2);
        divider5.setX(centerRightPanel.getX() + centerRightPanel.getWidth() - cellMargin / 2);
    }

    @Override
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame6).setCornerRadius(cornerRadius);
    }

    /**
     * Reapplies the current cellMargin as a dp value after the posted layout pass.
     */
    class PaddingRunnable implements Runnable {

        @Override
        public void run() {
            setPadding(cellMargin);
        }
    }

    /**
     * Builds the popup once; double-taps only show and dismiss it. The view with id delete is
     * wired to the edit action.
     */
    private void setupPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_dialog, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setElevation exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }
        TextView edit = (TextView) popupView.findViewById(R.id.delete);
        TextView cancel = (TextView) popupView.findViewById(R.id.cancel);
        TextView open = (TextView) popupView.findViewById(R.id.open);
        open.setOnClickListener(new OpenClickListener());
        edit.setOnClickListener(new EditClickListener());
        cancel.setOnClickListener(new CancelClickListener());
    }

    @Override
    public void setFilterConfig(String config) {
        image1.setFilterConfig(config);
        image2.setFilterConfig(config);
        image3.setFilterConfig(config);
        image4.setFilterConfig(config);
        image5.setFilterConfig(config);
        image6.setFilterConfig(config);
    }

    @Override
    public void setFilterProgress(float progress) {
        image1.setFilterProgress(progress);
        image2.setFilterProgress(progress);
        image3.setFilterProgress(progress);
        image4.setFilterProgress(progress);
        image5.setFilterProgress(progress);
        image6.setFilterProgress(progress);
    }


    class OpenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
            // Re-opens the picker with code 633, so the result replaces the image of the current
            // selectedView.
            launchImagePicker(633);
        }
    }


    class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
        }
    }

    class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
            // Expects selectedView to be a filled cell. The editor gets its own mutable copy
            // through the static PhotoEditor.inputBitmap, and the stored bitmap stays untouched
            // until the 733 result is stored.
            Bitmap tempBitmap = copyBitmapOf(selectedView);
            PhotoEditor.inputBitmap = tempBitmap.copy(tempBitmap.getConfig(), true);
            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent, 733);
        }
    }

    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets GestureDetector keep tracking the sequence;
            // otherwise onDoubleTap would not be reported.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            if (popupWindow != null) {
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
                // Raw screen coordinates are used with TOP|LEFT gravity, so the popup opens at the
                // point of the second tap.
                int touchX = (int) motionEvent.getRawX();
                int touchY = (int) motionEvent.getRawY();
                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.main_rel);
                popupWindow.showAtLocation(relativeLayout, Gravity.TOP | Gravity.LEFT, touchX, touchY);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            super.onLongPress(motionEvent);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }
    }

    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener());
    }

    /**
     * Images are sized to the full collage square inside their cell. In edit mode they use
     * FIT_CENTER and get an ImageTouchListener that reports touches back here and passes events to
     * the shared double-tap detector.
     */
    private void showBitmap(Bitmap bm, ImageView imageView) {
        imageView.setImageBitmap(bm);
        imageView.getLayoutParams().width = Dimens.fullSize;
        imageView.getLayoutParams().height = Dimens.fullSize;
        if (showOffOnly)
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageTouchListener touchListener = new ImageTouchListener();
            touchListener.setTouchEnabled(true);
            touchListener.setTouchCallback(this);
            touchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(touchListener);
        }
    }

    /**
     * Maps a cell to its slot in the shared list by identity; a view that is not one of the six
     * images changes nothing. set needs the slot to exist already.
     */
    private void storeBitmap(View view, Bitmap bitmap) {
        if (view == image1)
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        if (view == image2)
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        if (view == image3)
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        if (view == image4)
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        if (view == image5)
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        if (view == image6)
            ImageGalleryActivity.selectedBitmaps.set(5, bitmap);
    }

    /**
     * Returns a mutable copy, so the caller can change it without changing the bitmap stored in
     * the shared list.
     */
    private Bitmap copyBitmapOf(View view) {
        Bitmap bitmapToBeReturned = null;
        if (view == image1)
            bitmapToBeReturned = ImageGalleryActivity.selectedBitmaps.get(0);
        if (view == image2)
            bitmapToBeReturned = ImageGalleryActivity.selectedBitmaps.get(1);
        if (view == image3)
            bitmapToBeReturned = ImageGalleryActivity.selectedBitmaps.get(2);
        if (view == image4)
            bitmapToBeReturned = ImageGalleryActivity.selectedBitmaps.get(3);
        if (view == image5)
            bitmapToBeReturned = ImageGalleryActivity.selectedBitmaps.get(4);
        if (view == image6)
            bitmapToBeReturned = ImageGalleryActivity.selectedBitmaps.get(5);

        return bitmapToBeReturned.copy(bitmapToBeReturned.getConfig(), true);
    }
}
