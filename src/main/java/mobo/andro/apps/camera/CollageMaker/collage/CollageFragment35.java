/*
 * Shows a four-cell collage whose cells read their bitmaps from the shared
 * ImageGalleryActivity.selectedBitmaps list, with a fixed index 0 to 3 per cell, and can overlay
 * each cell with a GL filter surface. Tapping a cell, or an item in the popup opened by a double
 * tap, starts a picker or PhotoEditor. onActivityResult then writes the result back into the list
 * and the cell, and selectedView records which cell is meant across that round trip. Three
 * dividers can be dragged to trade size between two side-by-side layouts and between three stacked
 * layouts. setPadding reads laid-out sizes, so it is posted after applyLayout. Preview instances
 * (forShowOffOnly) only display images: they set up no dividers, picking, touch handling or GL
 * views.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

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

public class CollageFragment35 extends Fragment implements CollageListener, View.OnTouchListener,
        View.OnClickListener, ImageTouchListener.TouchCallback {
    /**
     * The three draggable dividers. firstDivider (div1) trades width between layout1 and layout2,
     * secondDivider (div2) trades height between layout3 and layout4, and thirdDivider (div3)
     * trades height between layout4 and layout5.
     */
    private View thirdDivider;
    private View secondDivider;
    private View firstDivider;
    private View rootView;
    private int cornerRadius = 0;
    /**
     * Null until setupPopup runs at the end of onViewCreated; DoubleTapListener checks for that.
     */
    private PopupWindow popupMenu;
    private RelativeLayout layout5;
    private RelativeLayout layout4;
    private RelativeLayout layout3;
    private GLFilterImageView imageView4;
    private FrameLayout frame4;
    private RelativeLayout layout2;
    private RelativeLayout layout1;
    private GLFilterImageView imageView3;
    private FrameLayout frame3;
    private FrameLayout frame2;
    private GLFilterImageView imageView2;
    private FrameLayout frame1;
    GLFilterImageView imageView1;
    /**
     * Holds the resource default, which setPadding treats as dp, until setPadding runs. After that
     * it holds the divider thickness in pixels, which is never below 20 dp.
     */
    private int padding = 0;
    private GestureDetector gestureDetector;
    /**
     * Added to the clock when each new GL surface gets an id, so two surfaces created in the same
     * millisecond still get different ids.
     */
    int viewIdCounter = 1;
    /**
     * True for preview instances: images are only displayed, with no dividers, picking, touch
     * handling or GL views.
     */
    private boolean showOffOnly;
    /**
     * The cell that the next pick or edit result is written to; onClick sets it on a tap, and
     * onTouchCallback sets it on touch.
     */
    private View selectedView;
    /**
     * Touch-down point in the dragged divider's own coordinates.
     */
    private float touchStartX = 0;
    private float touchStartY = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, leaving the cell as it was.
        if (resultCode == getActivity().RESULT_OK) {
            // Picked for a cell by tapping it. The bitmap is stored at the cell's fixed index 0 to 3,
            // the same slot that replaceBitmap and getBitmapFor address; empty slots before it hold
            // null.
            if (requestCode == 533) {//IMAGE
                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    int index = selectedView == imageView1 ? 0 : selectedView == imageView2 ? 1 : selectedView == imageView3 ? 2 : 3;
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    replaceBitmap(selectedView, bitmap);
                    setImage(bitmap, (ImageView) selectedView);
                    setupGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 633 comes from the popup's open item. The popup is reached only through the gesture
            // detector, which only setImage hands out, so this cell already went through setImage.
            // Here only the stored slot and a new GL view are updated.
            if (requestCode == 633) {
                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    replaceBitmap(selectedView, bitmap);
                    setupGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {// EDITOR
                // PhotoEditor.outputBitmap is a static field shared with the editor. A mutable
                // copy is stored so the slot does not share the editor's bitmap object.
                Bitmap editBitmap = PhotoEditor.outputBitmap;
                Bitmap bitmap = editBitmap.copy(editBitmap.getConfig(), true);
                replaceBitmap(selectedView, bitmap);
                setupGlView(rootView, (GLFilterImageView) selectedView, bitmap);


            }
        }
    }

    /**
     * Closes the double-tap popup without any other action.
     */
    class CancelPopupListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popupMenu.dismiss();
        }
    }

    /**
     * Popup action that passes a copy of the selected cell's bitmap to PhotoEditor through its
     * static inputBitmap, then waits for request 733.
     */
    class EditPhotoListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popupMenu.dismiss();
            Bitmap bitmap = getBitmapFor(selectedView);
            PhotoEditor.inputBitmap = bitmap.copy(bitmap.getConfig(), true);
            Intent i = new Intent(getActivity(), PhotoEditor.class);
            i.setAction(Intent.ACTION_MAIN);
            startActivityForResult(i, 733);
        }
    }

    /**
     * A tap on any of the four cells records the cell and starts a picker with request 533; any
     * other view id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img1:
                selectedView = imageView1;
                pickImage(533);
                break;
            case R.id.img2:
                selectedView = imageView2;
                pickImage(533);
                break;

            case R.id.img3:
                selectedView = imageView3;
                pickImage(533);
                break;
            case R.id.img4:
                selectedView = imageView4;
                pickImage(533);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_collage_17, viewGroup, false);
    }

    /**
     * Popup action that picks a replacement image for the cell in selectedView, using request 633.
     */
    class PickImageListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popupMenu.dismiss();
            pickImage(633);
        }
    }

    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        DoubleTapListener() {
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // showAtLocation does not move a popup that is already showing, so a showing popup is
            // dismissed first. The popup then reopens at the second tap's screen position.
            if (popupMenu != null) {
                if (popupMenu.isShowing()) {
                    popupMenu.dismiss();
                }
                // Raw coordinates are screen based, so they are used as they are.
                int x = (int) motionEvent.getRawX();
                int y = (int) motionEvent.getRawY();
                RelativeLayout placer = (RelativeLayout) rootView.findViewById(R.id.main_rel);
                // main_rel only serves as the anchor that supplies the window token; the position
                // comes from x and y.
                popupMenu.showAtLocation(placer, Gravity.TOP | Gravity.LEFT, x, y);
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

        /**
         * Reporting the down event as handled keeps the detector following the gesture, so it can
         * recognise the second tap.
         */
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }
    }

    /**
     * Posted by applyLayout so that setPadding runs after the new bounds are laid out, once the
     * widths and heights it reads are set.
     */
    class ApplyPaddingRunnable implements Runnable {
        ApplyPaddingRunnable() {
        }

        @Override
        public void run() {
            setPadding(padding);
        }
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

                float mX = motionEvent.getX();
                float mY = motionEvent.getY();

                // Each delta is start minus current, so it is positive when the finger moves left
                // or up. Example: a start x of 30 and a current x of 40 give dX = -10.
                int dY = (int) (touchStartY - mY);
                int dX = (int) (touchStartX - mX);

                Log.i("movetest", "tX : " + touchStartX + "  x : " + mX + "  dx : " + dX);

                view.bringToFront();


                // Divider 1 moves only if it stays between x 0 and the right edge of layout2. With
                // dX = -10, layout1 grows by 10 px, layout2 shrinks by 10 px and shifts right by
                // 10, and the divider follows, so the two widths keep the same sum.
                if (view.getId() == R.id.div1 && !(view.getX() - dX + view.getWidth() > layout2.getX() + layout2.getWidth()) && !(view.getX() - dX < 0)) {
                    layout1.getLayoutParams().width = layout1.getLayoutParams().width - dX;
                    // A width pushed below zero hides the cell; a width of zero still counts as
                    // visible.
                    if (layout1.getLayoutParams().width >= 0) {
                        layout1.setVisibility(View.VISIBLE);
                    } else {
                        layout1.setVisibility(View.GONE);
                    }

                    layout2.getLayoutParams().width = layout2.getLayoutParams().width + dX;
                    if (layout2.getLayoutParams().width >= 0) {
                        layout2.setVisibility(View.VISIBLE);
                    } else {
                        layout2.setVisibility(View.GONE);
                    }

                    Log.i("movetest", "rl1 : " + layout1.getLayoutParams().width + "  rl2 : " + layout2.getLayoutParams().width);

                    layout2.setX(layout2.getX() - dX);
                    layout2.requestLayout();
                    layout2.postInvalidate();

                    view.setX(view.getX() - dX);
                    view.requestLayout();
                    view.postInvalidate();

                } else // == DIVIDER 2 = //
                if ((view.getId() == R.id.div2) && !(view.getY() - dY + view.getHeight() > thirdDivider.getY() + thirdDivider.getHeight()) && !(view.getY() - dY < 0)) {

                    // Divider 2 stays between the top and the bottom edge of thirdDivider. It
                    // trades height between layout3 above and layout4 below, and moves layout4's
                    // top edge along with it.
                    layout3.getLayoutParams().height = layout3.getLayoutParams().height - dY;

                    if (layout3.getLayoutParams().height >= 0) {
                        layout3.setVisibility(View.VISIBLE);
                    } else {
                        layout3.setVisibility(View.GONE);
                    }

                    layout4.getLayoutParams().height = layout4.getLayoutParams().height + dY;

                    if (layout4.getLayoutParams().height >= 0) {
                        layout4.setVisibility(View.VISIBLE);
                    } else {
                        layout4.setVisibility(View.GONE);
                    }

                    Log.i("movetest", "rl1 : " + layout1.getLayoutParams().height + "  rl2 : " + layout2.getLayoutParams().height);

                    layout4.setY(layout4.getY() - dY);

                    view.setY(view.getY() - dY);
                    view.requestLayout();
                    view.postInvalidate();
                } else // == DIVIDER 3 = //
                if (view.getId() == R.id.div3 && !(view.getY() - dY + view.getHeight() > layout5.getY() + layout5.getHeight()) && !(view.getY() - dY < secondDivider.getY())) {

                    // Divider 3 stays between secondDivider's top and layout5's bottom. It trades
                    // height between layout4 and layout5, and moves layout5's top edge.
                    layout4.getLayoutParams().height = layout4.getLayoutParams().height - dY;

                    if (layout4.getLayoutParams().height >= 0) {
                        layout4.setVisibility(View.VISIBLE);
                    } else {
                        layout4.setVisibility(View.GONE);
                    }

                    layout5.getLayoutParams().height = layout5.getLayoutParams().height + dY;

                    if (layout5.getLayoutParams().height >= 0) {
                        layout5.setVisibility(View.VISIBLE);
                    } else {
                        layout5.setVisibility(View.GONE);
                    }

                    Log.i("movetest", "rl1 : " + layout1.getLayoutParams().height + "  rl2 : " + layout2.getLayoutParams().height);

                    layout5.setY(layout5.getY() - dY);
                    view.setY(view.getY() - dY);
                    view.requestLayout();
                    view.postInvalidate();
                }
        }
        // Every event is consumed, so the divider keeps receiving the move and up events of its
        // drag.
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // rootView is kept for later GL views and as the popup anchor.
        rootView = view;
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // Requires the arguments that newInstance sets; without them getArguments returns null and
        // this line throws.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        layout1 = (RelativeLayout) view.findViewById(R.id.rl1);
        layout2 = (RelativeLayout) view.findViewById(R.id.rl2);
        layout3 = (RelativeLayout) view.findViewById(R.id.rl3);
        layout4 = (RelativeLayout) view.findViewById(R.id.rl4);
        layout5 = (RelativeLayout) view.findViewById(R.id.rl5);
        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        frame4 = (FrameLayout) view.findViewById(R.id.fl4);
        imageView1 = (GLFilterImageView) view.findViewById(R.id.img1);
        imageView2 = (GLFilterImageView) view.findViewById(R.id.img2);
        imageView3 = (GLFilterImageView) view.findViewById(R.id.img3);
        imageView4 = (GLFilterImageView) view.findViewById(R.id.img4);
        firstDivider = view.findViewById(R.id.div1);
        secondDivider = view.findViewById(R.id.div2);
        thirdDivider = view.findViewById(R.id.div3);

        // Preview instances get no divider or cell listeners, so their layout cannot be resized
        // and their images cannot be re-picked.
        if (!showOffOnly) {
            firstDivider.setOnTouchListener(this);
            secondDivider.setOnTouchListener(this);
            thirdDivider.setOnTouchListener(this);

            imageView1.setOnClickListener(this);
            imageView2.setOnClickListener(this);
            imageView3.setOnClickListener(this);
            imageView4.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), firstDivider);
        }
        super.onViewCreated(view, savedInstanceState);
        // Runs on a later pass of the main thread, after this view is attached.
        view.post(new SecondaryArrangeRunnable(this, view));
        // Must come before the setImage calls below, which hand gestureDetector to each cell's
        // touch listener.
        initGestureDetector();
        // Slot i of the shared list fills cell i+1; an empty slot leaves its cell blank.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            setImage(ImageGalleryActivity.selectedBitmaps.get(0), imageView1);
            setupGlView(view, imageView1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            setImage(ImageGalleryActivity.selectedBitmaps.get(1), imageView2);
            setupGlView(view, imageView2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            setImage(ImageGalleryActivity.selectedBitmaps.get(2), imageView3);
            setupGlView(view, imageView3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            setImage(ImageGalleryActivity.selectedBitmaps.get(3), imageView4);
            setupGlView(view, imageView4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        // Built last; until then, double taps find popupMenu null and do nothing.
        setupPopup();
    }

    /**
     * The chooser's result comes back to onActivityResult under requestCode.
     */
    private void pickImage(int requestCode) {
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_PICK);

        Intent chooserIntent = Intent.createChooser(pickIntent, getResources().getString(R.string.select_picture));
        startActivityForResult(chooserIntent, requestCode);
    }

    /**
     * Makes main_rel a square of MainActivity.collageSize. It places layout1 and layout2 side by
     * side at offsets 0 and halfSize, and stacks layout3 to layout5 at 0, thirdSize and twice
     * thirdSize. Padding is then posted so it reads the new sizes.
     */
    void applyLayout(View view) {
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.main_rel);
        relativeLayout.getLayoutParams().width = MainActivity.collageSize;
        relativeLayout.getLayoutParams().height = MainActivity.collageSize;
        relativeLayout.invalidate();
        CollageUtils.setViewBounds(layout1, 0.0f, 0.0f, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(layout2, Dimens.halfSize, 0.0f, Dimens.halfSize, Dimens.fullSize);

        CollageUtils.setViewBounds(layout3, 0.0f, 0.0f, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(layout4, 0.0f, Dimens.thirdSize, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(layout5, 0.0f, Dimens.thirdSize * 2, Dimens.fullSize, Dimens.thirdSize);

        view.post(new ApplyPaddingRunnable());
    }

    /**
     * Stores forShowOffOnly in the arguments that onViewCreated reads.
     */
    public static CollageFragment35 newInstance(boolean forShowOffOnly) {
        CollageFragment35 fragment = new CollageFragment35();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds a new GL surface to glview_container for the cell. ImageFilterCallbackAlt receives the
     * fragment, the cell, the surface and the bitmap for when the surface is created. Preview
     * instances skip this and show only the plain bitmap.
     */
    private void setupGlView(View view, GLFilterImageView glFilterImageView, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            // The id is the clock plus the counter, truncated to an int.
            imageGLSurfaceView.setId((int) (System.currentTimeMillis() + viewIdCounter));
            viewIdCounter++;
            imageGLSurfaceView.setSurfaceCreatedCallback(new ImageFilterCallbackAlt(this, glFilterImageView, imageGLSurfaceView, bitmap));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(imageGLSurfaceView);
        }
    }

    @Override
    public void setCornerRadius(int value) {
        cornerRadius = value;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(value);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(value);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(value);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(value);
    }

    /**
     * value is in dp. Inner edges get half the padding, so two neighbouring cells' margins add up
     * to the full gap. Example: padding 20 px gives margins of 10 + 10.
     */
    @Override
    public void setPadding(int value) {
        padding = CollageUtils.dpToPx(getActivity(), value);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        layoutParams.setMargins(padding, padding, padding / 2, padding);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        layoutParams2.setMargins(padding / 2, padding, padding, padding / 2);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        layoutParams3.setMargins(padding / 2, padding / 2, padding, padding / 2);
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        layoutParams4.setMargins(padding / 2, padding / 2, padding, padding);

        frame1.setLayoutParams(layoutParams);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);

        // From here, padding holds the divider thickness, which is kept at 20 dp or more. The
        // check uses the dp argument, so value 5 gives 5 dp margins but 20 dp dividers.
        if (value < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }

        firstDivider.getLayoutParams().width = padding;
        secondDivider.getLayoutParams().height = padding;
        thirdDivider.getLayoutParams().height = padding;

        // Each divider is centred on the edge it controls. Example: a layout1 width of 540 px and
        // padding of 60 px put firstDivider at x 510, so it spans 510 to 570 around the edge at
        // 540. These reads need a completed layout.
        firstDivider.setX(layout1.getWidth() - padding / 2);
        secondDivider.setY(layout3.getHeight() - padding / 2);
        thirdDivider.setY(layout4.getY() + layout4.getHeight() - padding / 2);
    }

    private void setupPopup() {
        View inflate = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_dialog, null);
        popupMenu = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setElevation exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupMenu.setElevation(5.0f);
        }
        // The view with id delete opens the editor for the selected cell, open picks a new image,
        // and cancel only closes the popup.
        TextView editButton = (TextView) inflate.findViewById(R.id.delete);
        TextView cancelPopupButton = (TextView) inflate.findViewById(R.id.cancel);
        ((TextView) inflate.findViewById(R.id.open)).setOnClickListener(new PickImageListener());
        editButton.setOnClickListener(new EditPhotoListener());
        cancelPopupButton.setOnClickListener(new CancelPopupListener());
    }

    @Override
    public void setFilterConfig(String filterConfig) {
        imageView1.setFilterConfig(filterConfig);
        imageView2.setFilterConfig(filterConfig);
        imageView3.setFilterConfig(filterConfig);
        imageView4.setFilterConfig(filterConfig);
    }

    @Override
    public void setFilterProgress(float filterProgress) {
        imageView1.setFilterProgress(filterProgress);
        imageView2.setFilterProgress(filterProgress);
        imageView3.setFilterProgress(filterProgress);
        imageView4.setFilterProgress(filterProgress);
    }

    /**
     * Shows source in the cell at Dimens.fullSize. Preview cells crop to fill and stay static.
     * Editable cells fit the whole image and get an ImageTouchListener that shares gestureDetector
     * and reports touches to onTouchCallback.
     */
    private void setImage(Bitmap source, ImageView view) {
        view.setImageBitmap(source);
        view.getLayoutParams().width = Dimens.fullSize;
        view.getLayoutParams().height = Dimens.fullSize;
        if (showOffOnly) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageTouchListener touchListener = new ImageTouchListener();
        touchListener.setTouchEnabled(true);
        touchListener.setTouchCallback(this);
        touchListener.setGestureDetector(gestureDetector);
        view.setOnTouchListener(touchListener);
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener());
    }


    /**
     * Writes into the shared slot for the cell; a view that is none of the four changes nothing.
     * The slot must already exist, because List.set does not grow the list.
     */
    private void replaceBitmap(View view, Bitmap newImage) {
        if (view == imageView1) {
            ImageGalleryActivity.selectedBitmaps.set(0, newImage);
        }
        if (view == imageView2) {
            ImageGalleryActivity.selectedBitmaps.set(1, newImage);
        }
        if (view == imageView3) {
            ImageGalleryActivity.selectedBitmaps.set(2, newImage);
        }
        if (view == imageView4) {
            ImageGalleryActivity.selectedBitmaps.set(3, newImage);
        }
    }

    /**
     * Returns a mutable copy of the cell's stored bitmap. The view must be one of the four cells,
     * with a non-null slot; otherwise source is null and the copy call throws.
     */
    private Bitmap getBitmapFor(View view) {
        Bitmap source = null;
        if (view == imageView1) {
            source = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == imageView2) {
            source = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == imageView3) {
            source = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == imageView4) {
            source = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        return source.copy(source.getConfig(), true);
    }

    @Override
    public void onTouchCallback(View view) {
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {

    }
}
