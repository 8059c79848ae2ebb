/*
 * Lays out six photo cells in a three-by-two collage, fills them from the shared selected-bitmap
 * list, and lets the user resize cells by dragging dividers and replace or edit a cell's image.
 * onViewCreated finds the views, sets listeners, posts layout work and then loads any bitmaps
 * already picked. selectedView links the steps: onClick, onTouchCallback and the popup set it
 * before a picker or editor starts, and onActivityResult reads it when the result returns. Each
 * loaded image gets an ImageGLSurfaceView added to a shared container, and filter, padding and
 * corner-radius calls are applied to all six cells; in show-off mode no listeners are set and no
 * GL views are added.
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
 * Collage of six image cells in three rows of two. div1 and div2 are horizontal and resize
 * neighbouring rows; div3 to div5 are vertical and resize the column pair in each row. Cell images
 * come from ImageGalleryActivity.selectedBitmaps, where index 0 to 5 maps to image1 to image6.
 */
public class CollageFragment14 extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {


    private RelativeLayout rowOne;
    private RelativeLayout rowTwo;
    private RelativeLayout rowThree;
    private RelativeLayout colOne;
    private RelativeLayout colTwo;
    private RelativeLayout colThree;
    private RelativeLayout colFour;
    private RelativeLayout colFive;
    private RelativeLayout colSix;
    /**
     * Starts as the integer resource read in onViewCreated. After setPadding runs it holds the
     * divider thickness in pixels, which is at least 20dp, not the margin size.
     */
    private int padding = 0;
    private View dividerOne;
    private View dividerTwo;
    private View dividerThree;
    private View dividerFour;
    private View dividerFive;
    private FrameLayout frameOne;
    private FrameLayout frameTwo;
    private FrameLayout frameThree;
    private FrameLayout frameFour;
    private FrameLayout frameFive;
    private FrameLayout frameSix;
    GLFilterImageView image1;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    private GLFilterImageView image4;
    private GLFilterImageView image5;
    private GLFilterImageView image6;
    private View rootView;
    private PopupWindow popup;
    /**
     * The cell that a pending picker or editor result belongs to. onClick and onTouchCallback set
     * it, and onActivityResult and EditClickListener read it, so it must be set before either
     * activity starts.
     */
    private View selectedView;
    private GestureDetector gestureDetector;
    private int cornerRadius = 0;
    /**
     * Read from the "forShowOffOnly" argument. When true the collage is display-only: no divider
     * dragging, no tap-to-pick, no GL views.
     */
    private boolean showOffOnly;
    /**
     * Added to the current time to form GL view ids and incremented for each view, so two views
     * created in the same millisecond still get different ids.
     */
    int nextViewId = 1;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK)
        {
            // 533 comes from tapping a cell. The picked image is stored at that cell's index in the
            // shared list and shown in selectedView, which onClick set before starting the picker.
            if(requestCode == 533)
            {
                try {
                    // Decodes the picked URI scaled to collageSize. On IOException the trace is
                    // printed and the cell and list stay as they were.
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // The cell's position among the six, from 0 to 5. replaceGalleryBitmap uses
                    // List.set, which throws when the list holds fewer than index + 1 entries, so
                    // padSelectedBitmaps is called with the index first.
                    int index = Arrays.asList(image1, image2, image3, image4, image5, image6).indexOf(selectedView);
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    replaceGalleryBitmap(selectedView, bitmap);
                    setupImageView(bitmap, (ImageView) selectedView);
                    // Each result appends a new surface to the GL container through addGlView.
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 633 comes from the popup's open action. That popup is reached only through a cell's
            // touch listener, which setupImageView installs after the cell already has a list
            // entry, so this path skips padSelectedBitmaps and setupImageView.
            if(requestCode == 633)
            {
                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    replaceGalleryBitmap(selectedView, bitmap);
                    addGlView(rootView, (GLFilterImageView)selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 733 is the return from PhotoEditor. Its result is read from the static outputBitmap
            // and copied into a new mutable bitmap before being stored.
            if(requestCode == 733)
            {
                Bitmap bit = PhotoEditor.outputBitmap;
                // A mutable copy in the same config, so the stored bitmap is a separate object
                // from the editor's static field.
                Bitmap bitmap = bit.copy(bit.getConfig(), true);
                replaceGalleryBitmap(selectedView, bitmap);
                addGlView(rootView, (GLFilterImageView)selectedView, bitmap);
            }
        }
    }

    /**
     * Maps each cell id to its view and opens the picker with code 533. Taps on any other id are
     * ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.img1:
                selectedView = image1;
                startImagePicker(533);
                break;
            case R.id.img2:
                selectedView = image2;
                startImagePicker(533);
                break;
            case R.id.img3:
                selectedView = image3;
                startImagePicker(533);
                break;
            case R.id.img4:
                selectedView = image4;
                startImagePicker(533);
                break;
            case R.id.img5:
                selectedView = image5;
                startImagePicker(533);
                break;
            case R.id.img6:
                selectedView = image6;
                startImagePicker(533);
                break;
        }
    }

    /**
     * A touch-up on a cell needs no action here; only the touch-down callback records the
     * selection.
     */
    @Override
    public void onTouchUpCallback(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout; finding views and wiring listeners happen in onViewCreated.
        return inflater.inflate(R.layout.fragment_collage_34, container, false);
    }

    /**
     * The touch point from ACTION_DOWN, in the divider's own coordinates. The divider is moved by
     * each step's difference, so the finger returns to this same local point. Example: down at
     * local y = 10, finger moves 5 px down, getY gives 15, diffY is -5, and the divider moves down
     * 5, which puts the finger at local 10 again.
     */
    private float touchStartX = 0;
    private float touchStartY = 0;

    // Dragging a divider resizes the two cells on either side of it, as long as it stays within bounds.
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchStartX = motionEvent.getX();
                touchStartY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = motionEvent.getX();
                // A positive difference means the finger moved up or left. Both values are
                // truncated to whole pixels.
                int diffY = (int) (touchStartY - motionEvent.getY());
                int diffX = (int) (touchStartX - currentX);

                view.bringToFront();
                if (view.getId() == R.id.div1)
                {
                    // Rejects the step if the divider's bottom would pass the bottom of dividerTwo
                    // or its top would go above 0. The test uses the position before this step is
                    // applied.
                    if (((view.getY() - diffY + view.getHeight() > dividerTwo.getY() + dividerTwo.getHeight()) || (view.getY() - diffY < 0)))
                    {

                    } else {
                        // rowOne shrinks by diffY and rowTwo grows by the same amount, so their
                        // total stays fixed. Moving rowTwo up by diffY keeps its bottom edge in
                        // place. Example: dragging down 5 px gives diffY = -5, so rowOne grows by
                        // 5, rowTwo loses 5 and shifts down 5.
                        rowOne.getLayoutParams().height -= diffY;
                        // A height that has gone negative hides the row rather than passing a
                        // negative size to layout.
                        if (rowOne.getLayoutParams().height >= 0) rowOne.setVisibility(View.VISIBLE);
                        else rowOne.setVisibility(View.GONE);
                         
                        rowTwo.getLayoutParams().height += diffY;

                        if (rowTwo.getLayoutParams().height >= 0) rowTwo.setVisibility(View.VISIBLE);
                        else rowTwo.setVisibility(View.GONE);
                         
                        Log.i("movetest", "rl1 : " + rowOne.getLayoutParams().height + "  rl2 : " + rowTwo.getLayoutParams().height);
                        rowTwo.setY(rowTwo.getY() - diffY);
                        view.setY(view.getY() - diffY);

                        view.requestLayout();
                        view.postInvalidate();
                        // A handled step returns here. The break further down is reached only when
                        // a step is rejected or the id matches no divider.
                        return true;
                    }
                }
                if (view.getId() == R.id.div2) {
                     
                    // Bounded below by the bottom of rowThree and above by dividerOne's top, so
                    // the two horizontal dividers cannot cross.
                    if (((view.getY() - diffY + view.getHeight() > rowThree.getY() + rowThree.getHeight()) || (view.getY() - diffY < dividerOne.getY())))
                    {

                    } else {
                        rowTwo.getLayoutParams().height -= diffY;
                        if (rowTwo.getLayoutParams().height >= 0) rowTwo.setVisibility(View.VISIBLE);
                        else rowTwo.setVisibility(View.GONE);
                         
                        rowThree.getLayoutParams().height += diffY;

                        if (rowThree.getLayoutParams().height >= 0) rowThree.setVisibility(View.VISIBLE);
                        else rowThree.setVisibility(View.GONE);
                         
                        Log.i("movetest", "rl1 : " + rowOne.getLayoutParams().height + "  rl2 : " + rowTwo.getLayoutParams().height);

                        rowThree.setY(rowThree.getY() - diffY);
                        view.setY(view.getY() - diffY);

                        view.requestLayout();
                        view.postInvalidate();
                        return true;
                    }

                }
                if (view.getId() == R.id.div3) {
                    // Horizontal counterpart for the first row's pair. The divider may not go left
                    // of 0 or past colTwo's right edge. colTwo shifts left by diffX so its right
                    // edge stays fixed while its width changes.
                    if (((view.getX() - diffX + view.getWidth() > colTwo.getX() + colTwo.getWidth()) || (view.getX() - diffX < 0))) {

                    } else {
                        colOne.getLayoutParams().width -= diffX;
                        if (colOne.getLayoutParams().width >= 0) colOne.setVisibility(View.VISIBLE);
                        else colOne.setVisibility(View.GONE);
                         
                        colTwo.getLayoutParams().width += diffX;
                        if (colTwo.getLayoutParams().width >= 0) colTwo.setVisibility(View.VISIBLE);
                        else colTwo.setVisibility(View.GONE);
                         
                        Log.i("movetest", "rl1 : " + rowOne.getLayoutParams().width + "  rl2 : " + rowTwo.getLayoutParams().width);

                        colTwo.setX(colTwo.getX() - diffX);
                        colTwo.requestLayout();
                        colTwo.postInvalidate();
                        view.setX(view.getX() - diffX);

                        view.requestLayout();
                        view.postInvalidate();
                        return true;
                    }
                }

                if (view.getId() == R.id.div4) {
                    // Same rule for the second row's pair, colThree and colFour.
                    if (((view.getX() - diffX + view.getWidth() > colFour.getX() + colFour.getWidth()) || (view.getX() - diffX < 0))) {
                         
                    } else {
                        colThree.getLayoutParams().width -= diffX;
                        if (colThree.getLayoutParams().width >= 0) colThree.setVisibility(View.VISIBLE);
                        else colThree.setVisibility(View.GONE);
                         
                        colFour.getLayoutParams().width += diffX;
                        if (colFour.getLayoutParams().width >= 0) colFour.setVisibility(View.VISIBLE);
                        else colFour.setVisibility(View.GONE);
                         
                        Log.i("movetest", "rl1 : " + rowOne.getLayoutParams().width + "  rl2 : " + rowTwo.getLayoutParams().width);

                        colFour.setX(colFour.getX() - diffX);
                        colFour.requestLayout();
                        colFour.postInvalidate();
                        view.setX(view.getX() - diffX);

                        view.requestLayout();
                        view.postInvalidate();
                        return true;
                    }
                }


                if (view.getId() == R.id.div5) {
                    // Same rule for the third row's pair, colFive and colSix.
                    if (((view.getX() - diffX + view.getWidth() > colSix.getX() + colSix.getWidth()) || (view.getX() - diffX < 0))) {
                         
                    } else {
                        colFive.getLayoutParams().width -= diffX;
                        if (colFive.getLayoutParams().width >= 0) colFive.setVisibility(View.VISIBLE);
                        else colFive.setVisibility(View.GONE);
                         
                        colSix.getLayoutParams().width += diffX;
                        if (colSix.getLayoutParams().width >= 0) colSix.setVisibility(View.VISIBLE);
                        else colSix.setVisibility(View.GONE);
                         
                        Log.i("movetest", "rl1 : " + rowOne.getLayoutParams().width + "  rl2 : " + rowTwo.getLayoutParams().width);

                        colSix.setX(colSix.getX() - diffX);
                        colSix.requestLayout();
                        colSix.postInvalidate();
                        view.setX(view.getX() - diffX);

                        view.requestLayout();
                        view.postInvalidate();
                        return true;
                    }
                }

                 
                break;
            case MotionEvent.ACTION_UP:
                // Clears the highlight that ACTION_DOWN set.
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }

        // Returning true for every action keeps the divider receiving the rest of the gesture.
        return true;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // getArguments returns null for a fragment built without arguments; newInstance sets them.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        rowOne = view.findViewById(R.id.rl1);
        rowTwo = view.findViewById(R.id.rl2);
        rowThree = view.findViewById(R.id.rl3);
        colOne = view.findViewById(R.id.rl4);
        colTwo = view.findViewById(R.id.rl5);
        colThree = view.findViewById(R.id.rl6);
        colFour = view.findViewById(R.id.rl7);
        colFive = view.findViewById(R.id.rl8);
        colSix = view.findViewById(R.id.rl9);
        frameOne = view.findViewById(R.id.fl1);
        frameTwo = view.findViewById(R.id.fl2);
        frameThree = view.findViewById(R.id.fl3);
        frameFour = view.findViewById(R.id.fl4);
        frameFive = view.findViewById(R.id.fl5);
        frameSix = view.findViewById(R.id.fl6);
        image1 = view.findViewById(R.id.img1);
        image2 = view.findViewById(R.id.img2);
        image3 = view.findViewById(R.id.img3);
        image4 = view.findViewById(R.id.img4);
        image5 = view.findViewById(R.id.img5);
        image6 = view.findViewById(R.id.img6);
        dividerOne = view.findViewById(R.id.div1);
        dividerTwo = view.findViewById(R.id.div2);
        dividerThree = view.findViewById(R.id.div3);
        dividerFour = view.findViewById(R.id.div4);
        dividerFive = view.findViewById(R.id.div5);
        // In show-off mode dividers and cells get no listeners, so the layout stays fixed and taps
        // do nothing.
        if (!showOffOnly) {
            dividerOne.setOnTouchListener(this);
            dividerTwo.setOnTouchListener(this);
            dividerThree.setOnTouchListener(this);
            dividerFour.setOnTouchListener(this);
            dividerFive.setOnTouchListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            image4.setOnClickListener(this);
            image5.setOnClickListener(this);
            image6.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), dividerOne);
        }
        super.onViewCreated(view, savedInstanceState);
        // Posting defers LayoutAlignRunnable until the view has been laid out.
        view.post(new LayoutAlignRunnable(this, view));
        // Must run before the setupImageView calls below, since each call hands gestureDetector to
        // the cell's touch listener.
        setupGestureDetector();


        // A cell loads only if its index has a bitmap. Empty cells keep just the click listener
        // that opens the picker.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            addGlView(view, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            addGlView(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            addGlView(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            addGlView(view, image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), image5);
            addGlView(view, image5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(5)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(5), image6);
            addGlView(view, image6, ImageGalleryActivity.selectedBitmaps.get(5));
        }
         
        setupPopup();
    }

    /**
     * Matches by reference. A view that is none of the six cells leaves the list unchanged.
     */
    private void replaceGalleryBitmap(View image, Bitmap bitmap) {
        if (image == image1) ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        if (image == image2) ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        if (image == image3) ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        if (image == image4) ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        if (image == image5) ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        if (image == image6) ImageGalleryActivity.selectedBitmaps.set(5, bitmap);
    }

    /**
     * The request code comes back in onActivityResult and chooses how the picked image is applied.
     */
    private void startImagePicker(int code)
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent , getResources().getString(R.string.select_picture)), code);
    }

    /**
     * Makes the main container a square of collageSize pixels. It stacks the rows at 0, thirdSize
     * and 2 × thirdSize, and places each column pair at x = 0 and x = halfSize. Padding is posted
     * because it needs the laid-out sizes.
     */
    void layoutGrid(View rootView) {
        RelativeLayout mainContainer = rootView.findViewById(R.id.main_rel);
        // The container becomes a square of collageSize pixels on each side.
        mainContainer.getLayoutParams().width = MainActivity.collageSize;
        mainContainer.getLayoutParams().height = MainActivity.collageSize;
        mainContainer.invalidate();

        CollageUtils.setViewBounds(rowOne, 0, 0, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(rowTwo, 0, Dimens.thirdSize, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(rowThree, 0, Dimens.thirdSize * 2, Dimens.fullSize, Dimens.thirdSize);

        CollageUtils.setViewBounds(colOne, 0, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(colTwo, Dimens.halfSize, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(colThree, 0, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(colFour, Dimens.halfSize, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(colFive, 0, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(colSix, Dimens.halfSize, 0, Dimens.halfSize, Dimens.fullSize);


        rootView.post(new LayoutRunnable());
    }


    private void setupGestureDetector() {
        // One detector is shared by the touch listeners of all six cells.
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Sizes the image to fullSize on both sides. In show-off mode CENTER_CROP fills the cell and
     * no touch listener is set. Otherwise FIT_CENTER shows the whole image, and an
     * ImageTouchListener reports touches to this fragment and receives the shared gestureDetector,
     * whose GestureListener opens the popup.
     */
    private void setupImageView(Bitmap bitmap, ImageView view) {
        view.setImageBitmap(bitmap);
        view.getLayoutParams().width = Dimens.fullSize;
        view.getLayoutParams().height = Dimens.fullSize;
        if (showOffOnly)  {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageTouchListener listener = new ImageTouchListener();
        listener.setTouchEnabled(true);
        listener.setTouchCallback(this);
        listener.setGestureDetector(gestureDetector);
        view.setOnTouchListener(listener);
    }


    /**
     * Stores the flag under the key that onViewCreated reads back.
     */
    public static CollageFragment14 newInstance(boolean forDisplayOnly) {
        CollageFragment14 displayFragment = new CollageFragment14();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", forDisplayOnly);
        displayFragment.setArguments(bundle);
        return displayFragment;
    }


    /**
     * Does nothing in show-off mode. Otherwise it creates a surface whose id is the current time
     * truncated to int plus the counter, hands the fragment, cell, surface and bitmap to
     * FilterSurfaceCallbackAlt, and adds the surface to the GL container.
     */
    private void addGlView(View rootView, final GLFilterImageView image, Bitmap bitmap) {
        if (!showOffOnly) {
            final ImageGLSurfaceView glView = new ImageGLSurfaceView(getActivity());
            glView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;
            glView.setSurfaceCreatedCallback(new FilterSurfaceCallbackAlt(this, image, glView, bitmap));
            RelativeLayout glViewContainer = rootView.findViewById(R.id.glview_container);
            glViewContainer.addView(glView);
        }

    }

    /**
     * Posted by layoutGrid so setPadding runs after a layout pass, when the row and column sizes
     * it reads are measured.
     */
    class LayoutRunnable implements Runnable {

        @Override
        public void run() {
            setPadding(padding);
        }
    }

    @Override
    public void setPadding(int pad) {
        // The argument is treated as dp. Outer edges get the full padding and inner edges half, so
        // neighbouring cells are separated by one padding in total. Example: with p = 21 px,
        // frameOne's right margin of 10 and frameTwo's left margin of 10 give a gap of 20, since
        // the halves use integer division.
        this.padding = CollageUtils.dpToPx(getActivity(), pad);

        ((RelativeLayout.LayoutParams)frameOne.getLayoutParams()).setMargins(padding, padding, padding / 2, padding / 2);
        ((RelativeLayout.LayoutParams)frameTwo.getLayoutParams()).setMargins(padding / 2, padding, padding, padding / 2);
        ((RelativeLayout.LayoutParams)frameThree.getLayoutParams()).setMargins(padding, padding / 2, padding / 2, padding / 2);
        ((RelativeLayout.LayoutParams)frameFour.getLayoutParams()).setMargins(padding / 2, padding / 2, padding, padding / 2);
        ((RelativeLayout.LayoutParams)frameFive.getLayoutParams()).setMargins(padding, padding / 2, padding / 2, padding);
        ((RelativeLayout.LayoutParams)frameSix.getLayoutParams()).setMargins(padding / 2, padding / 2, padding, padding);

        // Passing the same params back in requests a new layout; editing the margins in place does
        // not.
        frameOne.setLayoutParams(frameOne.getLayoutParams());
        frameTwo.setLayoutParams(frameTwo.getLayoutParams());
        frameThree.setLayoutParams(frameThree.getLayoutParams());
        frameFour.setLayoutParams(frameFour.getLayoutParams());
        frameFive.setLayoutParams(frameFive.getLayoutParams());
        frameSix.setLayoutParams(frameSix.getLayoutParams());

        // Dividers keep a minimum thickness of 20dp.
        if (pad < 20) this.padding = CollageUtils.dpToPx(getActivity(), 20);
        // From here padding is the divider thickness. Example: pad = 5 gives 5dp margins but 20dp
        // dividers.
        dividerOne.getLayoutParams().height = padding;
        dividerTwo.getLayoutParams().height = padding;
        dividerThree.getLayoutParams().width = padding;
        dividerFour.getLayoutParams().width = padding;
        dividerFive.getLayoutParams().width = padding;

        // Each divider is centred on its boundary. A 300 px row with a 60 px divider puts the
        // divider at y = 270, spanning 270 to 330. These reads need measured sizes, which is why
        // setPadding runs from a posted runnable.
        dividerOne.setY(rowOne.getHeight() - padding / 2);
        // rowTwo does not start at 0, so its y is added to its height to find the lower boundary.
        dividerTwo.setY(rowTwo.getY() + rowTwo.getHeight() - padding / 2);
        dividerThree.setX(colOne.getWidth() - padding / 2);
        dividerFour.setX(colThree.getWidth() - padding / 2);
        dividerFive.setX(colFive.getWidth() - padding / 2);

    }

    @Override
    public void setCornerRadius(int radius) {
        // The cast requires each frame in the layout to be a RoundCornerFrameLayout, or it throws
        // ClassCastException.
        this.cornerRadius = radius;
        ((RoundCornerFrameLayout)frameOne).setCornerRadius(radius);
        ((RoundCornerFrameLayout)frameTwo).setCornerRadius(radius);
        ((RoundCornerFrameLayout)frameThree).setCornerRadius(radius);
        ((RoundCornerFrameLayout)frameFour).setCornerRadius(radius);
        ((RoundCornerFrameLayout)frameFive).setCornerRadius(radius);
        ((RoundCornerFrameLayout)frameSix).setCornerRadius(radius);
    }


    @Override
    public void setFilterConfig(String config) {
        // One filter config is applied to all six cells, so the collage stays uniform.
        image1.setFilterConfig(config);
        image2.setFilterConfig(config);
        image3.setFilterConfig(config);
        image4.setFilterConfig(config);
        image5.setFilterConfig(config);
        image6.setFilterConfig(config);
    }

    @Override
    public void setFilterProgress(float val) {
        // The same progress value goes to all six cells.
        image1.setFilterProgress(val);
        image2.setFilterProgress(val);
        image3.setFilterProgress(val);
        image4.setFilterProgress(val);
        image5.setFilterProgress(val);
        image6.setFilterProgress(val);
    }

    @Override
    public void onTouchCallback(View view) {
        // Records the touched cell so the popup actions and their results act on it.
        selectedView = view;
    }

    private void setupPopup() {
        // The popup view is inflated once and reused for every double tap.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = layoutInflater.inflate(R.layout.popup_dialog, null);
        popup = new PopupWindow(popUpView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setElevation exists only from API 21, so older devices show the popup flat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popup.setElevation(5.0f);
        }
        TextView tvDelete = popUpView.findViewById(R.id.delete);
        TextView tvCancel = popUpView.findViewById(R.id.cancel);
        TextView tvOpen = popUpView.findViewById(R.id.open);
        tvOpen.setOnClickListener(new PickClickListener());
        // The delete view opens the editor, the open view opens the picker, and cancel only
        // dismisses.
        tvDelete.setOnClickListener(new EditClickListener());
        tvCancel.setOnClickListener(new DismissListener());
    }

    /**
     * Looks up the cell's bitmap by reference and returns a mutable copy, so later edits do not
     * touch the stored one.
     */
    private Bitmap getBitmapOf(View source) {
        Bitmap bitmap = null;
        if (source == image1) bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        if (source == image2) bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        if (source == image3) bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        if (source == image4) bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        if (source == image5) bitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        if (source == image6) bitmap = ImageGalleryActivity.selectedBitmaps.get(5);

        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * Hands the cell's bitmap to PhotoEditor through its static inputBitmap and starts it with
     * 733. The result comes back in onActivityResult through outputBitmap.
     */
    class EditClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            popup.dismiss();
            Bitmap bitmap = getBitmapOf(selectedView);
            PhotoEditor.inputBitmap = bitmap.copy(bitmap.getConfig(), true);
            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent, 733);
        }
    }

    /**
     * Replaces the selected cell's image through the picker with code 633, which updates the list
     * and adds a new GL view without calling setupImageView again.
     */
    class PickClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            popup.dismiss();
            startImagePicker(633);
        }
    }

    class DismissListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            popup.dismiss();
        }
    }


    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector keep receiving the gesture, which
            // double-tap detection needs.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // An open popup is dismissed first so it reopens at the new tap. It is placed at the
            // raw screen coordinates, measured from the top-left.
            if (popup != null) {
                if (popup.isShowing()) popup.dismiss();
                int mouseX = (int) e.getRawX();
                int mouseY = (int) e.getRawY();
                RelativeLayout mainContainer = (rootView.findViewById(R.id.main_rel));
                popup.showAtLocation(mainContainer, Gravity.TOP | Gravity.LEFT, mouseX, mouseY);
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Defers to the default handling; a long press triggers no action of its own.
            super.onLongPress(e);
        }
    }
}
