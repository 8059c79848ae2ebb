/*
 * Shows four images in a grid of two rows and three columns and lets the user resize the cells by
 * dragging dividers, pick a new image per cell, or open one in the photo editor. onViewCreated
 * finds the views, wires touch and click listeners unless in show-off mode, posts the layout, and
 * restores any bitmaps already in ImageGalleryActivity.selectedBitmaps. selectedView is the shared
 * target: onClick and onTouchCallback set it, and onActivityResult and the popup listeners read
 * it. Results return with request code 533 after tapping a cell, 633 after the popup's open entry
 * and 733 from the editor, and each one writes its bitmap into the matching static slot.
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
 * Four-image collage with two rows and three columns, resized by dragging three dividers. Images
 * map to ImageGalleryActivity.selectedBitmaps slots 0..3 as top-left, top-right, bottom-left,
 * bottom-right. With forShowOffOnly set, no divider touch, image click, popup touch or GL view is
 * attached.
 */
public class CollageLayoutFragment2 extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {

    private RelativeLayout topRow, bottomRow;
    private RelativeLayout leftColumn, middleColumn, rightColumn;
    private FrameLayout topLeftFrame, topRightFrame, bottomLeftFrame, bottomRightFrame;
    /**
     * selectedView is the image that the next picker or editor result is written to; it must be
     * one of the four GLFilterImageViews for the slot lookups to match.
     */
    private View rootView, selectedView;
    private View topDivider, leftDivider, rightDivider;
    /**
     * Holds pixels once setPadding has run; after that call it is the divider thickness, which is
     * at least the 20 dp conversion, not the frame margin.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    private GestureDetector gestureDetector;
    private PopupWindow popupMenu;
    private boolean showOffOnly;

    GLFilterImageView topLeftImage;
    private GLFilterImageView topRightImage, bottomLeftImage, bottomRightImage;
    /**
     * Added to the current time in milliseconds to make each GL view id; the increment keeps two
     * views attached in the same millisecond apart, e.g. a cast time of 1000 gives ids 1001 and
     * then 1002.
     */
    int nextViewId = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a cancelled pick or edit leaves the slot and the
        // view as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 533) {
                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // Stored in the slot that belongs to selectedView, like 633 and 733; missing
                    // earlier slots are filled with null first.
                    int slot = Arrays.asList(topLeftImage, topRightImage, bottomLeftImage, bottomRightImage).indexOf(selectedView);
                    ImageGalleryActivity.padSelectedBitmaps(slot);
                    storeBitmap(selectedView, bitmap);

                    // A 533 target may never have shown an image, so showImage sizes it and
                    // installs its touch listener before the GL surface is attached.
                    showImage(bitmap, (ImageView) selectedView);
                    attachGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The popup is reached only by a double tap through the listener that showImage
            // installs, so this target is already sized and wired and only its bitmap and GL view
            // change; set requires the slot to exist already.
            if (requestCode == 633) {
                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    storeBitmap(selectedView, bitmap);
                    attachGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {
                // The editor's static output is copied into a mutable bitmap so the slot does not
                // hold the editor's own object.
                Bitmap copy = PhotoEditor.outputBitmap.copy(PhotoEditor.outputBitmap.getConfig(), true);
                storeBitmap(selectedView, copy);
                attachGlView(rootView, (GLFilterImageView) selectedView, copy);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each image records itself as the target before opening the picker, so the 533 result
        // lands in its slot; clicks on other ids do nothing.
        switch (v.getId()) {
            case R.id.img1:
                selectedView = topLeftImage;
                launchImagePicker(533);
                break;
            case R.id.img2:
                selectedView = topRightImage;
                launchImagePicker(533);
                break;
            case R.id.img3:
                selectedView = bottomLeftImage;
                launchImagePicker(533);
                break;
            case R.id.img4:
                selectedView = bottomRightImage;
                launchImagePicker(533);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_collage_20, container, false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // One handler serves all three dividers, told apart by id: div1 moves vertically between
        // the rows, div2 and div3 horizontally between the columns.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // The divider is raised and tinted while held, and the tint is cleared on
                // ACTION_UP.
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));

                // tX and tY are not updated during the drag. Because the divider moves with the
                // finger, event coordinates stay relative to it: touch down at y 10, move to view
                // y 4, dy is 6 and the divider rises 6, putting the finger at about y 10 again.
                tX = event.getX();
                tY = event.getY();

                break;

            case MotionEvent.ACTION_MOVE:

                float x = event.getX();
                float y = event.getY();

                // Positive dy means the finger moved up and positive dx means left; fractions are
                // truncated by the int cast.
                int dy = (int) (tY - y);
                int dx = (int) (tX - x);


                Log.i("movetest", "tX : " + tX + "  x : " + x + "  dx : " + dx);

                v.bringToFront();

                // A div1 move is dropped if the divider's bottom would pass the bottom edge of
                // bottomRow or its top would go above 0.
                if ((v.getId() == R.id.div1 && (v.getY() - dy + v.getHeight() > bottomRow.getY() + bottomRow.getHeight() || v.getY() - dy < 0))) {
                    // divider would leave its bounds: ignore the move
                } else if ((v.getId() == R.id.div2 && (v.getX() - dx + v.getWidth() > rightDivider.getX() + rightDivider.getWidth() || v.getX() - dx < 0)) ||
                        (v.getId() == R.id.div3 && (v.getX() - dx + v.getWidth() > rightColumn.getX() + rightColumn.getWidth() || v.getX() - dx < leftDivider.getX()))) {
                    // divider would leave its bounds: ignore the move
                } else {

                    if (v.getId() == R.id.div1) {

                        // The top row loses what the bottom row gains, so their sum stays fixed,
                        // and bottomRow is shifted by the same amount: heights 500 and 500 with dy
                        // 20 become 480 and 520, and bottomRow's y goes from 500 to 480.
                        topRow.getLayoutParams().height = topRow.getLayoutParams().height - dy;

                        // A row squeezed to a negative height is hidden; once its height is zero
                        // or more again it is shown.
                        if (topRow.getLayoutParams().height >= 0)
                            topRow.setVisibility(View.VISIBLE);
                        else
                            topRow.setVisibility(View.GONE);

                        bottomRow.getLayoutParams().height = bottomRow.getLayoutParams().height + dy;

                        if (bottomRow.getLayoutParams().height >= 0)
                            bottomRow.setVisibility(View.VISIBLE);
                        else
                            bottomRow.setVisibility(View.GONE);


                        Log.i("movetest", "rl1 : " + topRow.getLayoutParams().height + "  rl2 : " + bottomRow.getLayoutParams().height);


                        bottomRow.setY(bottomRow.getY() - dy);
                        v.setY(v.getY() - dy);
                        // requestLayout makes the changed layout params take effect in the next
                        // layout pass.
                        v.requestLayout();
                        v.postInvalidate();
                    } else {

                        if (v.getId() == R.id.div3) {

                            // div3 trades width between the middle and right columns and moves
                            // rightColumn by the same dx: widths 300 and 300 with dx 15 become 285
                            // and 315, and rightColumn's x drops by 15.
                            middleColumn.getLayoutParams().width = middleColumn.getLayoutParams().width - dx;

                            if (middleColumn.getLayoutParams().width >= 0)
                                middleColumn.setVisibility(View.VISIBLE);
                            else
                                middleColumn.setVisibility(View.GONE);

                            rightColumn.getLayoutParams().width = rightColumn.getLayoutParams().width + dx;

                            if (rightColumn.getLayoutParams().width >= 0)
                                rightColumn.setVisibility(View.VISIBLE);
                            else
                                rightColumn.setVisibility(View.GONE);

                            rightColumn.setX(rightColumn.getX() - dx);
                            v.setX(v.getX() - dx);
                            v.requestLayout();
                            v.postInvalidate();
                        } else {
                            // div2 trades width the same way between the left and middle columns,
                            // shifting middleColumn instead.
                            leftColumn.getLayoutParams().width = leftColumn.getLayoutParams().width - dx;

                            if (leftColumn.getLayoutParams().width >= 0)
                                leftColumn.setVisibility(View.VISIBLE);
                            else
                                leftColumn.setVisibility(View.GONE);

                            middleColumn.getLayoutParams().width = middleColumn.getLayoutParams().width + dx;

                            if (middleColumn.getLayoutParams().width >= 0)
                                middleColumn.setVisibility(View.VISIBLE);
                            else
                                middleColumn.setVisibility(View.GONE);

                            Log.i("movetest", "rl1 : " + topRow.getLayoutParams().width + "  rl2 : " + bottomRow.getLayoutParams().width);

                            middleColumn.setX(middleColumn.getX() - dx);
                            v.setX(v.getX() - dx);
                        }
                    }

                }


                break;

            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // Returning true keeps this listener receiving the MOVE and UP events of the drag.
        return true;
    }

    /**
     * Touch-down position of the current drag in the divider's own coordinates, read by every
     * following MOVE.
     */
    private float tX = 0, tY = 0;

    @Override
    public void onTouchCallback(View view) {
        // ImageTouchListener reports the touched image here, making it the target for the popup's
        // open and edit actions.
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // Starting value, handed to setPadding later by PaddingRunnable.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // Arguments come from newInstance; without them getArguments returns null and this call
        // throws.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        topRow = view.findViewById(R.id.rl1);
        bottomRow = view.findViewById(R.id.rl2);
        leftColumn = view.findViewById(R.id.rl3);
        middleColumn = view.findViewById(R.id.rl4);
        rightColumn = view.findViewById(R.id.rl5);

        topLeftFrame = view.findViewById(R.id.fl1);
        topRightFrame = view.findViewById(R.id.fl2);
        bottomLeftFrame = view.findViewById(R.id.fl3);
        bottomRightFrame = view.findViewById(R.id.fl4);

        topLeftImage = view.findViewById(R.id.img1);
        topRightImage = view.findViewById(R.id.img2);
        bottomLeftImage = view.findViewById(R.id.img3);
        bottomRightImage = view.findViewById(R.id.img4);

        topDivider = view.findViewById(R.id.div1);
        leftDivider = view.findViewById(R.id.div2);
        rightDivider = view.findViewById(R.id.div3);

        // In show-off mode the grid is display only: no divider drags, no image picks and no hint.
        if (!showOffOnly) {

            topDivider.setOnTouchListener(this);
            leftDivider.setOnTouchListener(this);
            rightDivider.setOnTouchListener(this);

            topLeftImage.setOnClickListener(this);
            topRightImage.setOnClickListener(this);
            bottomLeftImage.setOnClickListener(this);
            bottomRightImage.setOnClickListener(this);

            CollageUtils.showDividerHint(getActivity(), topDivider);
        }

        super.onViewCreated(view, savedInstanceState);
        // Posted so the layout work runs after onViewCreated returns.
        view.post(new CollageLayoutRunnable(this, view));
        // Must come before the showImage calls below, which hand gestureDetector to each
        // ImageTouchListener; moved later, those listeners would get null.
        initGestureDetector();
        // Each cell whose slot already holds a bitmap is shown and given a GL view; empty slots
        // leave their cell untouched.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {


            showImage(ImageGalleryActivity.selectedBitmaps.get(0), topLeftImage);
            attachGlView(view, topLeftImage, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {

            showImage(ImageGalleryActivity.selectedBitmaps.get(1), topRightImage);
            attachGlView(view, topRightImage, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {

            showImage(ImageGalleryActivity.selectedBitmaps.get(2), bottomLeftImage);
            attachGlView(view, bottomLeftImage, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {

            showImage(ImageGalleryActivity.selectedBitmaps.get(3), bottomRightImage);
            attachGlView(view, bottomRightImage, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        // The popup is built once here and only shown later by a double tap.
        setupPopup();
    }

    /**
     * Opens a chooser for ACTION_PICK on image types; the code comes back to onActivityResult, 533
     * from a cell click and 633 from the popup.
     */
    private void launchImagePicker(int code) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().
                        getString(R.string.select_picture)),
                code);
    }

    /**
     * Lays out a square canvas of MainActivity.collageSize, two rows of Dimens.halfSize and three
     * columns at 0, Dimens.thirdSize and 2 * Dimens.thirdSize. Padding is posted to run later because
     * applyPadding reads the measured row and column sizes.
     */
    void layoutCollage(View view) {
        RelativeLayout mainRelative = view.findViewById(R.id.main_rel);
        mainRelative.getLayoutParams().width = MainActivity.collageSize;
        mainRelative.getLayoutParams().height = MainActivity.collageSize;
        mainRelative.invalidate();
        CollageUtils.setViewBounds(topRow, 0, 0, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(bottomRow, 0, Dimens.halfSize, Dimens.fullSize, Dimens.halfSize);

        CollageUtils.setViewBounds(leftColumn, 0, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(middleColumn, Dimens.thirdSize, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(rightColumn, Dimens.thirdSize * 2, 0, Dimens.thirdSize, Dimens.fullSize);

        view.post(new PaddingRunnable());
    }

    /**
     * The only shown way to set the forShowOffOnly argument that onViewCreated reads.
     */
    public static CollageLayoutFragment2 newInstance(boolean forShowOffOnly) {

        CollageLayoutFragment2 collageFragment = new CollageLayoutFragment2();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", forShowOffOnly);
        collageFragment.setArguments(bundle);
        return collageFragment;
    }

    /**
     * Does nothing in show-off mode. Otherwise adds a new ImageGLSurfaceView to glview_container
     * and registers GlSurfaceCallback3 with the target and bitmap as its surface-created callback.
     */
    private void attachGlView(View parent, GLFilterImageView targetImage, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView glView = new ImageGLSurfaceView(getActivity());

            glView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;
            glView.setSurfaceCreatedCallback(new GlSurfaceCallback3(this, targetImage, glView, bitmap));
            RelativeLayout container = parent.findViewById(R.id.glview_container);
            container.addView(glView);
        }
    }

    @Override
    public void setCornerRadius(int radius) {
        // Each frame is cast, so all four must be RoundCornerFrameLayout in the inflated layout or
        // this throws ClassCastException.
        cornerRadius = radius;
        ((RoundCornerFrameLayout) topLeftFrame).setCornerRadius(radius);
        ((RoundCornerFrameLayout) topRightFrame).setCornerRadius(radius);
        ((RoundCornerFrameLayout) bottomLeftFrame).setCornerRadius(radius);
        ((RoundCornerFrameLayout) bottomRightFrame).setCornerRadius(radius);
    }

    @Override
    public void setFilterConfig(String config) {
        // All four images get the same config, so a filter applies to the whole collage at once.
        topLeftImage.setFilterConfig(config);
        topRightImage.setFilterConfig(config);
        bottomLeftImage.setFilterConfig(config);
        bottomRightImage.setFilterConfig(config);
    }

    @Override
    public void setFilterProgress(float progress) {
        // Filter strength likewise goes to all four images together.
        topLeftImage.setFilterProgress(progress);
        topRightImage.setFilterProgress(progress);
        bottomLeftImage.setFilterProgress(progress);
        bottomRightImage.setFilterProgress(progress);
    }

    @Override
    public void setPadding(int paddingValue) {
        // paddingValue is in dp and is converted to pixels for the margins.
        padding = CollageUtils.dpToPx(getActivity(), paddingValue);
        RelativeLayout.LayoutParams topLeftParams = (RelativeLayout.LayoutParams) topLeftFrame.getLayoutParams();
        // setMargins takes left, top, right, bottom; full and half values are mixed per frame, and
        // the halves round down, e.g. padding 5 gives 2.
        topLeftParams.setMargins(padding, padding, padding / 2, padding / 2);

        RelativeLayout.LayoutParams topRightParams = (RelativeLayout.LayoutParams) topRightFrame.getLayoutParams();
        topRightParams.setMargins(padding / 2, padding, padding / 2, padding / 2);

        RelativeLayout.LayoutParams bottomLeftParams = (RelativeLayout.LayoutParams) bottomLeftFrame.getLayoutParams();
        bottomLeftParams.setMargins(padding / 2, padding, padding, padding / 2);

        RelativeLayout.LayoutParams bottomRightParams = (RelativeLayout.LayoutParams) bottomRightFrame.getLayoutParams();
        bottomRightParams.setMargins(padding, padding / 2, padding, padding);

        topLeftFrame.setLayoutParams(topLeftParams);
        topRightFrame.setLayoutParams(topRightParams);
        bottomLeftFrame.setLayoutParams(bottomLeftParams);
        bottomRightFrame.setLayoutParams(bottomRightParams);

        // Margins use the requested value, but the dividers never get thinner than the 20 dp
        // conversion: a request of 8 gives margins from dpToPx(8) and dividers from dpToPx(20).
        if (paddingValue < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        //--------------Dividers---------------------------
        topDivider.getLayoutParams().height = padding;
        leftDivider.getLayoutParams().width = padding;
        rightDivider.getLayoutParams().width = padding;

        // Each divider is centred on its boundary: a top row 500 high with a 40 px divider puts it
        // at y 480, and the right divider sits on the middle column's right edge. Before layout
        // these widths and heights read 0.
        topDivider.setY(topRow.getHeight() - padding / 2);
        leftDivider.setX(leftColumn.getWidth() - padding / 2);
        rightDivider.setX(middleColumn.getX() + middleColumn.getWidth() - padding / 2);
    }

    /**
     * Builds the double-tap popup: open picks a replacement (633), the delete entry opens the
     * editor through EditClickListener, and cancel only dismisses.
     */
    private void setupPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_dialog, null);

        popupMenu = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // setElevation exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            popupMenu.setElevation(5.0f);

        TextView delete = popupView.findViewById(R.id.delete);
        TextView cancel = popupView.findViewById(R.id.cancel);
        TextView open = popupView.findViewById(R.id.open);
        open.setOnClickListener(new PickClickListener());
        delete.setOnClickListener(new EditClickListener());
        cancel.setOnClickListener(new DismissClickListener());
    }

    /**
     * Sizes the image to a Dimens.fullSize square. Show-off mode crops to fill. Interactive mode fits
     * the whole image and adds a touch listener that reports the selection and uses the shared
     * gesture detector.
     */
    private void showImage(Bitmap bitmap, ImageView targetImage) {
        targetImage.setImageBitmap(bitmap);
        targetImage.getLayoutParams().width = Dimens.fullSize;
        targetImage.getLayoutParams().height = Dimens.fullSize;

        if (showOffOnly) {
            targetImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            targetImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageTouchListener itl = new ImageTouchListener();
            itl.setTouchEnabled(true);
            itl.setTouchCallback(this);
            itl.setGestureDetector(gestureDetector);
            targetImage.setOnTouchListener(itl);
        }
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new PopupGestureListener());
    }

    /**
     * Maps the view to its slot by identity; a view that is none of the four changes nothing, and
     * set needs the slot to exist.
     */
    private void storeBitmap(View targetImage, Bitmap bitmap) {
        if (targetImage == topLeftImage)
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        if (targetImage == topRightImage)
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        if (targetImage == bottomLeftImage)
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        if (targetImage == bottomRightImage)
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
    }

    /**
     * Returns a mutable copy of the view's slot bitmap; for a view that is none of the four, or an
     * empty slot, source is null and the copy call throws NullPointerException.
     */
    private Bitmap copyBitmapOf(View targetImage) {
        Bitmap source = null;
        if (targetImage == topLeftImage)
            source = ImageGalleryActivity.selectedBitmaps.get(0);
        if (targetImage == topRightImage)
            source = ImageGalleryActivity.selectedBitmaps.get(1);
        if (targetImage == bottomLeftImage)
            source = ImageGalleryActivity.selectedBitmaps.get(2);
        if (targetImage == bottomRightImage)
            source = ImageGalleryActivity.selectedBitmaps.get(3);
        return source.copy(source.getConfig(), true);
    }

    /**
     * Passes the current padding field to setPadding, which treats its argument as a dp value.
     */
    class PaddingRunnable implements Runnable {
        @Override
        public void run() {
            setPadding(padding);
        }
    }

    class PopupGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }


        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // popupMenu is null until setupPopup runs. A showing popup is dismissed first because
            // showAtLocation does nothing while it is already showing, so a second double tap
            // moves it to the new spot.
            if (popupMenu != null) {
                if (popupMenu.isShowing()) {
                    popupMenu.dismiss();
                }
                // The raw tap is already in screen coordinates. A tap at raw (300, 400) shows the
                // popup at (300, 400).
                int touchX = (int) e.getRawX();
                int touchY = (int) e.getRawY();
                RelativeLayout relativeLayout = rootView.findViewById(R.id.main_rel);
                popupMenu.showAtLocation(relativeLayout, Gravity.TOP | Gravity.LEFT, touchX, touchY);
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    class PickClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Uses the selectedView set by the double tap that opened the popup; the picked image
            // returns as 633.
            popupMenu.dismiss();
            launchImagePicker(633);
        }
    }

    class DismissClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popupMenu.dismiss();
        }
    }

    /**
     * The editor gets its own mutable copy through the static PhotoEditor.inputBitmap. Its result
     * comes back as 733 through PhotoEditor.outputBitmap.
     */
    class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popupMenu.dismiss();
            // Reads the slot of the image last reported through onTouchCallback.
            Bitmap source = copyBitmapOf(selectedView);
            PhotoEditor.inputBitmap = source.copy(source.getConfig(), true);
            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent, 733);
        }
    }

}
