/*
 * Builds an editable three-cell photo collage inside panels that two draggable dividers resize.
 * Pictures come from a system chooser, or from the photo editor through a popup. Each picture is
 * stored in ImageGalleryActivity.selectedBitmaps at its cell's index 0, 1 or 2, and is shown both
 * as a thumbnail and as a GL surface added to the shared container. selectedView is the shared
 * state that ties a click, touch or popup action to the result that later arrives in
 * onActivityResult. Setup runs in a fixed order: onViewCreated finds the views and posts
 * layoutPanels, and layoutPanels in turn posts ApplyPaddingRunnable, so the margins and divider
 * positions are computed after the new panel bounds have been laid out.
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
 * Acts as the touch listener for both dividers, the click listener for empty cells, and the
 * callback that records which image cell was touched.
 */
public class CollageTemplate45Fragment extends Fragment implements CollageListener,
        View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {
    /**
     * The three request codes let onActivityResult tell apart a first pick, a replacement picked
     * from the popup and an image returned by the editor.
     */
    private static final int FILTER_RESULT = 733;
    private static final int SELECT_PICTURE = 533;
    private static final int SELECT_PICTURE_POPUP = 633;
    private FrameLayout frame1, frame2, frame3;
    private View rootView, divider1, divider2;
    /**
     * The cell that the next activity result applies to; it is set by onClick, onTouchCallback or
     * the popup flow before any activity is launched.
     */
    private View selectedView;
    /**
     * Holds the default_padding resource value until setPadding overwrites it with a pixel width,
     * which may be raised to the 20dp drag minimum; ApplyPaddingRunnable passes this field back
     * into setPadding.
     */
    private int padding = 0;
    private RelativeLayout panel1;
    private RelativeLayout panel2, panel3;
    private RelativeLayout panel4;
    private int cornerRadius = 0;
    /**
     * When true the collage is display-only: no divider or cell listeners, no GL surfaces and
     * centre-cropped thumbnails.
     */
    private boolean showOffOnly;
    private PopupWindow popupWindow;
    GLFilterImageView image1;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    private GestureDetector gestureDetector;
    /**
     * Added to a time-based value so that surfaces created in the same millisecond still get
     * different ids.
     */
    int nextViewId = 1;
    /**
     * Touch-down position in the divider's own coordinates, kept for the whole drag.
     */
    private float touchStartX = 0, touchStartY = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                try {
                    // Decodes the picked URI scaled for a collage of MainActivity.collageSize
                    // pixels; a decode failure is only logged and the cell stays as it was.
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // A fresh pick from an empty cell is stored at the cell's own index, with
                    // empty entries before it if needed. Popup and editor results replace the
                    // entry at the cell's own index.
                    int index = selectedView == image1 ? 0 : (selectedView == image2 ? 1 : 2);
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    storeBitmap(selectedView, bitmap);
                    setThumbnail(bitmap, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A replacement from the popup is stored and gets a new GL surface, but the thumbnail
            // is not reset here.
            if (requestCode == SELECT_PICTURE_POPUP) {
                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    storeBitmap(selectedView, bitmap);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == FILTER_RESULT) {
                // Copies the editor's result as a mutable bitmap, so later edits of
                // PhotoEditor.outputBitmap do not affect the stored image.
                Bitmap bitmap = PhotoEditor.outputBitmap.copy(PhotoEditor.outputBitmap.getConfig(), true);
                storeBitmap(selectedView, bitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    /**
     * Matches the cell by reference; if selectedView is none of the three images, nothing is
     * stored.
     */
    private void storeBitmap(View selectedView, Bitmap bitmap) {
        if (selectedView == image1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (selectedView == image2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (selectedView == image3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
    }

    /**
     * selectedView must be one of the three cells and have a stored bitmap; otherwise bitmap stays
     * null and the copy call throws.
     */
    private Bitmap copyBitmap(View selectedView) {
        Bitmap bitmap = null;
        if (selectedView == image1) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }

        if (selectedView == image2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }

        if (selectedView == image3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }

        return bitmap.copy(bitmap.getConfig(), true);
    }

    @Override
    public void onClick(View view) {
        // Clicks on a cell record it as the target and open the chooser for a first pick.
        switch (view.getId()) {
            case R.id.img1:
                selectedView = image1;
                startImagePicker(SELECT_PICTURE);
                break;
            case R.id.img2:
                selectedView = image2;
                startImagePicker(SELECT_PICTURE);
                break;
            case R.id.img3:
                selectedView = image3;
                startImagePicker(SELECT_PICTURE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_5, container, false);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchStartX = motionEvent.getX();
                touchStartY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = motionEvent.getX();
                float y = motionEvent.getY();

                int moveAmountX = (int) (touchStartX - x);
                int moveAmountY = (int) (touchStartY - y);

                Log.i("movetest", "tX : " + touchStartX + "  x : " + x + "  dx : " + moveAmountX);
                view.bringToFront();


                // A move is dropped if div1 would pass the right edge of panel2 or the left edge
                // of the parent, or if div2 would pass the bottom of panel4 or the top of the
                // parent.
                if ((view.getId() == R.id.div1) && ((view.getX() - moveAmountX + view.getWidth() > panel2.getX() + panel2.getWidth())
                        || (view.getX() - moveAmountX < 0))) {
                    // the divider would leave its boundaries, ignore the move
                } else if ((view.getId() == R.id.div2) && ((view.getY() - moveAmountY + view.getHeight() > panel4.getY() + panel4.getHeight())
                        || (view.getY() - moveAmountY < 0))) {
                    // the divider would leave its boundaries, ignore the move
                } else {
                    //there is something to resize
                    if (view.getId() == R.id.div2) {
                        // Dragging div2 down 8px gives moveAmountY -8: panel3 grows by 8, panel4
                        // shrinks by 8 and moves down 8. A panel whose height goes negative is
                        // hidden.
                        panel3.getLayoutParams().height -= moveAmountY;
                        if (panel3.getLayoutParams().height >= 0)
                            panel3.setVisibility(View.VISIBLE);
                        else
                            panel3.setVisibility(View.GONE);

                        panel4.getLayoutParams().height += moveAmountY;
                        if (panel4.getLayoutParams().height >= 0)
                            panel4.setVisibility(View.VISIBLE);
                        else
                            panel4.setVisibility(View.GONE);

                        Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);

                        panel4.setY(panel4.getY() - moveAmountY);

                        view.setY(view.getY() - moveAmountY);
                        view.requestLayout();
                        view.postInvalidate();
                        // Leaves the switch so that a div2 drag never reaches the width code
                        // below.
                        break;
                    }
                    // The div1 path trades width between panel1 and panel2 in the same way, then
                    // moves panel2's left edge and the divider together.
                    panel1.getLayoutParams().width -= moveAmountX;
                    if (panel1.getLayoutParams().width >= 0)
                        panel1.setVisibility(View.VISIBLE);
                    else
                        panel1.setVisibility(View.GONE);

                    panel2.getLayoutParams().width += moveAmountX;
                    if (panel2.getLayoutParams().width >= 0)
                        panel2.setVisibility(View.VISIBLE);
                    else
                        panel2.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + panel1.getLayoutParams().width + "  rl2 : " + panel2.getLayoutParams().width);

                    panel2.setX(panel2.getX() - moveAmountX);
                    panel2.requestLayout();
                    panel2.postInvalidate();

                    view.setX(view.getX() - moveAmountX);

                    view.requestLayout();
                    view.postInvalidate();
                }
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this
        // listener.
        return true;
    }

    @Override
    public void onTouchCallback(View v) {
        selectedView = v;
    }

    @Override
    public void onTouchUpCallback(View v) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        panel1 = (RelativeLayout) view.findViewById(R.id.rl1);
        panel2 = (RelativeLayout) view.findViewById(R.id.rl2);
        panel3 = (RelativeLayout) view.findViewById(R.id.rl3);
        panel4 = (RelativeLayout) view.findViewById(R.id.rl4);

        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);

        image1 = (GLFilterImageView) view.findViewById(R.id.img1);
        image2 = (GLFilterImageView) view.findViewById(R.id.img2);
        image3 = (GLFilterImageView) view.findViewById(R.id.img3);

        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);


        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), divider1);
        }

        super.onViewCreated(view, savedInstanceState);
        // Posted so that layoutPanels runs on a later message-loop pass, after the view has been
        // attached.
        view.post(new Runnable() {
            @Override
            public void run() {
                layoutPanels(view);
            }
        });

        // Must come before setThumbnail, which hands this detector to each new touch listener.
        initGestureDetector();
        // Restores bitmaps chosen earlier, so a recreated fragment shows the same pictures.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            addGlView(rootView, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            addGlView(rootView, image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            addGlView(rootView, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }

        createPopup();
    }

    /**
     * Wraps an image ACTION_PICK in a chooser; the result returns to this fragment's
     * onActivityResult with the given code.
     */
    private void startImagePicker(int requestCode) {
        Intent pictureActionIntent = new Intent();
        pictureActionIntent.setType("image/*");
        pictureActionIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(pictureActionIntent,
                getResources().getString(R.string.select_picture)), requestCode);
    }

    /**
     * Fixes the collage to a square of MainActivity.collageSize and sets the four panels' bounds
     * from Dimens.
     */
    void layoutPanels(View rootView) {
        RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_rel);
        mainLayout.getLayoutParams().width = MainActivity.collageSize;
        mainLayout.getLayoutParams().height = MainActivity.collageSize;
        mainLayout.invalidate();

        CollageUtils.setViewBounds(panel1,
                0, 0,
                Dimens.halfSize,
                Dimens.fullSize);

        CollageUtils.setViewBounds(panel2,
                Dimens.halfSize, 0,
                Dimens.halfSize,
                Dimens.fullSize);

        CollageUtils.setViewBounds(panel3,
                0, 0,
                Dimens.fullSize,
                Dimens.halfSize);

        CollageUtils.setViewBounds(panel4,
                0, Dimens.halfSize,
                Dimens.fullSize,
                Dimens.halfSize);

        // Posted because setPadding reads panel1.getWidth() and panel3.getHeight(), which reflect
        // the new bounds only after layout.
        rootView.post(new ApplyPaddingRunnable());
    }

    /**
     * Passing the flag through arguments rather than a field lets it survive the platform
     * recreating the fragment.
     */
    public static CollageTemplate45Fragment newInstance(boolean forShowOffOnly) {
        CollageTemplate45Fragment fragment = new CollageTemplate45Fragment();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each call adds a new surface to glview_container for the given cell; in display-only mode
     * nothing is added.
     */
    private void addGlView(View rootView, GLFilterImageView glImage, final Bitmap bitmap) {
        if (!showOffOnly) {
            final ImageGLSurfaceView imagSurface = new ImageGLSurfaceView(getActivity());
            // The millisecond time is truncated to int before nextViewId is added.
            imagSurface.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;


            // The callback receives this fragment, the target cell, the surface and the bitmap,
            // for use once the GL surface exists.
            imagSurface.setSurfaceCreatedCallback(new ImageFilterCallback(this, glImage, imagSurface, bitmap));

            RelativeLayout glviewContainer = (RelativeLayout) rootView.findViewById(R.id.glview_container);
            glviewContainer.addView(imagSurface);
        }
    }


    @Override
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(radius);
    }

    @Override
    public void setPadding(int p) {
        padding = CollageUtils.dpToPx(getActivity(), p);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        params.setMargins(padding, padding, padding / 2, padding);
        frame1.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params.setMargins(padding / 2, padding, padding, padding / 2);
        frame2.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        params.setMargins(padding / 2, padding / 2, padding, padding);
        frame3.setLayoutParams(params);

        // keep the dividers wide enough to be dragged
        if (p < 20)
            padding = CollageUtils.dpToPx(getActivity(), 20);

        // Centres the divider on the panel boundary: with panel1 at 540px wide and padding 60, x
        // is 510 and the divider spans 510 to 570.
        divider1.getLayoutParams().width = padding;
        divider1.setX(panel1.getWidth() - padding / 2);

        divider2.getLayoutParams().height = padding;
        divider2.setY(panel3.getHeight() - padding / 2);
    }

    /**
     * The popup is built once here and only shown by a double tap.
     */
    private void createPopup() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_dialog, null);
        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // setElevation exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5);
        }


        TextView delete = (TextView) popupView.findViewById(R.id.delete);
        TextView dismiss = (TextView) popupView.findViewById(R.id.cancel);
        TextView open = (TextView) popupView.findViewById(R.id.open);
        // The view found as delete opens the editor through EditClickListener, not a delete
        // action.
        open.setOnClickListener(new OpenClickListener());
        delete.setOnClickListener(new EditClickListener());
        dismiss.setOnClickListener(new DismissClickListener());
    }

    @Override
    public void setFilterConfig(String config) {
        image1.setFilterConfig(config);
        image2.setFilterConfig(config);
        image3.setFilterConfig(config);
    }

    @Override
    public void setFilterProgress(float progress) {
        image1.setFilterProgress(progress);
        image2.setFilterProgress(progress);
        image3.setFilterProgress(progress);
    }

    /**
     * In display-only mode the thumbnail is centre-cropped and gets no touch handling.
     */
    private void setThumbnail(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = Dimens.fullSize;
        imageView.getLayoutParams().height = Dimens.fullSize;

        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Replaces any earlier touch listener on the cell; all cells share one gesture detector,
        // so a double tap on any of them opens the same popup.
        ImageTouchListener touchListener = new ImageTouchListener();
        touchListener.setTouchEnabled(true);
        touchListener.setTouchCallback(this);
        touchListener.setGestureDetector(gestureDetector);
        imageView.setOnTouchListener(touchListener);
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new PopupGestureListener());
    }

    class DismissClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    }

    class EditClickListener implements View.OnClickListener {
        /**
         * Hands the editor a mutable copy through the static PhotoEditor.inputBitmap; its output
         * returns through FILTER_RESULT.
         */
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            Bitmap copiedBitmap = copyBitmap(selectedView);
            PhotoEditor.inputBitmap = copiedBitmap.copy(copiedBitmap.getConfig(), true);
            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent, FILTER_RESULT);
        }
    }

    class OpenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dismisses first, then picks a replacement for selectedView under
            // SELECT_PICTURE_POPUP.
            popupWindow.dismiss();
            startImagePicker(SELECT_PICTURE_POPUP);
        }
    }

    /**
     * Returning true from onDown is what lets the detector keep receiving the events it needs to
     * recognise a double tap.
     */
    class PopupGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // A popup that is already open is dismissed, then reopened at the new tap point.
            if (popupWindow != null) {
                if (popupWindow.isShowing())
                    popupWindow.dismiss();

                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                RelativeLayout main_rel = (RelativeLayout) rootView.findViewById(R.id.main_rel);
                // The tap's raw position is already in screen coordinates.
                popupWindow.showAtLocation(main_rel, Gravity.TOP | Gravity.LEFT, x, y);
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }
    }

    /**
     * Reapplies the stored padding after layout so that the divider positions use the final panel
     * sizes.
     */
    class ApplyPaddingRunnable implements Runnable {
        @Override
        public void run() {
            setPadding(padding);
        }
    }
}
