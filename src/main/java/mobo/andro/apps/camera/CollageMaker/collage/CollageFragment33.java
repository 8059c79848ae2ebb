/*
 * Builds a four-slot image collage whose panels can be resized by dragging three divider views,
 * and which becomes a static preview when the "forShowOffOnly" argument is set. onViewCreated
 * looks up the views, wires listeners outside preview mode, fills slots from the shared
 * ImageGalleryActivity.selectedBitmaps list and posts layoutPanels, which sizes the panels and
 * then posts PaddingRunnable to apply margins and divider positions. Tapping an empty slot, or the
 * popup shown on a double tap, starts a picker or PhotoEditor; onActivityResult writes the result
 * back to the list and adds a GL view. selectedView is the shared state that ties a tap to the
 * result that arrives later.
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
 * Collage layout with four image slots in frames, six panels and three draggable dividers. The
 * "forShowOffOnly" argument turns it into a static preview with no divider drags, no slot clicks
 * and no GL views. Slot images come from ImageGalleryActivity.selectedBitmaps by the fixed indices 0 to 3.
 */
public class CollageFragment33
        extends Fragment
        implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {

    /**
     * The four image slots map to list indices 0 to 3 in storeBitmap and copyBitmap; the same
     * filter settings are pushed to all four.
     */
    GLFilterImageView image1;
    private GLFilterImageView image2, image3, image4;
    private FrameLayout frame1, frame2, frame3, frame4;
    /**
     * Created by setupPopup at the end of onViewCreated; DoubleTapListener checks it for null
     * before use.
     */
    private PopupWindow popupWindow;
    private RelativeLayout panel1, panel2, panel3, panel4, panel5, panel6;
    /**
     * padding starts as the default_padding resource integer and is later replaced with a pixel
     * value by setPadding; cornerRadius is only stored here.
     */
    private int padding = 0, cornerRadius = 0;
    private GestureDetector gestureDetector;
    private boolean showOffOnly;
    /**
     * selectedView is the slot that the next picker or editor result is written to; onClick and
     * onTouchCallback set it.
     */
    private View rootView, selectedView, divider1, divider2, divider3;

    // added to the timestamp so that each GL view gets its own id
    int viewIdCounter = 0x01;
    /**
     * Position of the ACTION_DOWN inside the dragged divider, in the divider's own coordinates;
     * each ACTION_MOVE measures against it.
     */
    private float touchX = 0, touchY = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_collage_50, container, false);
    }

    @Override
    public void onTouchCallback(View view) {
        // ImageTouchListener reports each touched image here, so the double-tap popup acts on the
        // image touched last.
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Kept so that onActivityResult and DoubleTapListener, which run after this method
        // returns, can reach the layout.
        rootView = view;
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // Read from the arguments set by newInstance; it decides listeners, scale type and whether
        // GL views are created.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        panel1 = view.findViewById(R.id.rl1);
        panel2 = view.findViewById(R.id.rl2);
        panel3 = view.findViewById(R.id.rl3);
        panel4 = view.findViewById(R.id.rl4);
        panel5 = view.findViewById(R.id.rl5);
        panel6 = view.findViewById(R.id.rl6);

        frame1 = view.findViewById(R.id.fl1);
        frame2 = view.findViewById(R.id.fl2);
        frame3 = view.findViewById(R.id.fl3);
        frame4 = view.findViewById(R.id.fl4);

        image1 = view.findViewById(R.id.img1);
        image2 = view.findViewById(R.id.img2);
        image3 = view.findViewById(R.id.img3);
        image4 = view.findViewById(R.id.img4);

        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);

        // In preview mode no listener is set, so dividers cannot be dragged and slots cannot be
        // clicked.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);

            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            image4.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), divider1);
        }

        super.onViewCreated(view, savedInstanceState);

        // Panel bounds use MainActivity.collageSize and the Dimens values; posting runs
        // layoutPanels from the view's message queue after onViewCreated returns.
        view.post(new Runnable() {
            @Override
            public void run() {
                layoutPanels(view);
            }
        });

        // Must run before the setupImage calls below, because setupImage hands gestureDetector to
        // each ImageTouchListener and would otherwise pass null.
        setupGestureDetector();

        // Slot i is filled only when the shared list holds a bitmap at index i. Unfilled slots
        // keep their layout content and, outside preview mode, stay clickable to pick an image.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            setupImage(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            addGlView(view, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }

        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            setupImage(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            addGlView(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));

        }

        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            setupImage(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            addGlView(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));

        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            setupImage(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            addGlView(view, image4, ImageGalleryActivity.selectedBitmaps.get(3));

        }

        // Until this runs popupWindow is null, and a double tap then shows nothing.
        setupPopup();
    }

    /**
     * Opens a chooser for an ACTION_PICK of any image type; the choice returns to onActivityResult
     * with the same requestCode, and selectedView must already name the target slot.
     */
    private void pickImage(int requestCode) {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(photoPickerIntent, getResources().getString(R.string.select_picture)), requestCode);
    }

    /**
     * Three request codes arrive here: 533 from a slot click sets the bitmap and touch handling
     * through setupImage, 633 from the popup's open entry replaces only the stored bitmap and GL
     * view, and 733 from PhotoEditor stores the editor's output. Results other than RESULT_OK are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 533) {
                try {
                    Bitmap bitmapToAdd = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // Stored at the slot's fixed index, since storeBitmap and copyBitmap look a
                    // slot up by that index in this list. Empty slots before it hold null.
                    int index = selectedView == image1 ? 0 : selectedView == image2 ? 1 : selectedView == image3 ? 2 : 3;
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    storeBitmap(selectedView, bitmapToAdd);
                    setupImage(bitmapToAdd, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmapToAdd);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 633) {
                try {
                    Bitmap bitmapToAdd = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    storeBitmap(selectedView, bitmapToAdd);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmapToAdd);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {
                // copy(config, true) makes a new mutable bitmap, so the stored entry is separate
                // from PhotoEditor.outputBitmap.
                Bitmap bitmapToAdd = PhotoEditor.outputBitmap.copy(PhotoEditor.outputBitmap.getConfig(), true);
                storeBitmap(selectedView, bitmapToAdd);
                addGlView(rootView, (GLFilterImageView) selectedView, bitmapToAdd);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four image ids are handled, and all use request code 533; which slot was tapped
        // is carried by selectedView, not by the code.
        switch (v.getId()) {

            case R.id.img1:
                selectedView = image1;
                pickImage(533);
                break;

            case R.id.img2:
                selectedView = image2;
                pickImage(533);
                break;

            case R.id.img3:
                selectedView = image3;
                pickImage(533);
                break;

            case R.id.img4:
                selectedView = image4;
                pickImage(533);
                break;
        }
    }

    /**
     * Makes the root a square of MainActivity.collageSize, splits panel1 and panel2 into left and
     * right halves, panel3 and panel4 into top and bottom halves, and panel5 and panel6 the same
     * way. PaddingRunnable is posted so setPadding reads panel sizes after these bounds are
     * applied; divider1.setX, for one, depends on panel1.getWidth().
     */
    private void layoutPanels(View view) {
        RelativeLayout layoutRoot = (RelativeLayout) view.findViewById(R.id.main_rel);
        layoutRoot.getLayoutParams().width = MainActivity.collageSize;
        layoutRoot.getLayoutParams().height = MainActivity.collageSize;
        layoutRoot.invalidate();

        CollageUtils.setViewBounds(panel1, 0, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel2, Dimens.halfSize, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel3, 0, 0, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(panel4, 0, Dimens.halfSize, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(panel5, 0, 0, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(panel6, 0, Dimens.halfSize, Dimens.fullSize, Dimens.halfSize);

        view.post(new PaddingRunnable());
    }

    /**
     * The flag is kept in the fragment arguments, which onViewCreated reads back.
     */
    public static CollageFragment33 newInstance(boolean showOffOnly) {
        CollageFragment33 collageFragment = new CollageFragment33();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", showOffOnly);
        collageFragment.setArguments(bundle);
        return collageFragment;
    }

    /**
     * Preview mode gets no GL views; otherwise each call adds one new ImageGLSurfaceView to
     * glview_container.
     */
    private void addGlView(View view, GLFilterImageView imageView, Bitmap bitmapToAdd) {
        if (!showOffOnly) {
            final ImageGLSurfaceView glView = new ImageGLSurfaceView(getActivity());
            // The id is the current time in milliseconds cast to int plus a counter that rises on
            // each call, so two views created in the same millisecond still get different ids.
            glView.setId(((int) System.currentTimeMillis()) + viewIdCounter);
            viewIdCounter += 1;
            // The callback receives the fragment, the slot, the GL view and the bitmap, and runs
            // once the GL surface has been created.
            glView.setSurfaceCreatedCallback(new SurfaceReadyCallback4(this, imageView, glView, bitmapToAdd));

            RelativeLayout glContainer = view.findViewById(R.id.glview_container);
            glContainer.addView(glView);
        }
    }

    @Override
    public void setPadding(int value) {
        // value is in dp. Outer edges get the full padding and inner edges half, so two
        // neighbouring frames leave one full gap. Example: padding 10 px gives frame1 left/top 10
        // and right/bottom 5, and its neighbour adds another 5.
        padding = CollageUtils.dpToPx(getActivity(), (value));
        RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        lparams.setMargins(padding, padding, padding / 2, padding / 2);
        frame1.setLayoutParams(lparams);

        lparams = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        lparams.setMargins(padding, padding / 2, padding / 2, padding);
        frame2.setLayoutParams(lparams);

        lparams = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        lparams.setMargins(padding / 2, padding, padding, padding / 2);
        frame3.setLayoutParams(lparams);

        lparams = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        lparams.setMargins(padding / 2, padding / 2, padding, padding);
        frame4.setLayoutParams(lparams);

        // Dividers are at least 20 dp thick. Example: value 8 is under 20, so padding becomes
        // dpToPx(20) for the dividers only, since the frame margins above already used the smaller
        // value.
        padding = (value < 20) ? CollageUtils.dpToPx(getActivity(), 20) : padding;

        divider1.getLayoutParams().width = padding;
        // Centres divider1 on panel1's right edge. Example: panel1 width 500 and thickness 40 give
        // x 480, so the divider spans 480 to 520.
        divider1.setX((panel1.getWidth() - (padding / 2)));


        divider2.getLayoutParams().height = padding;
        // divider2 is centred on panel3's bottom edge and divider3 on panel5's, the same way.
        divider2.setY((panel3.getHeight() - (padding / 2)));

        divider3.getLayoutParams().height = padding;
        divider3.setY((panel5.getHeight() - (padding / 2)));


    }

    @Override
    public void setCornerRadius(int cornerRadius) {
        // Each frame must be a RoundCornerFrameLayout in the layout, or the cast throws
        // ClassCastException.
        this.cornerRadius = cornerRadius;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(cornerRadius);
    }

    private void setupPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the PopupWindow hosts the view.
        View popupView = inflater.inflate(R.layout.popup_dialog, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // PopupWindow.setElevation only exists from API 21 (LOLLIPOP).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }

        TextView delete = popupView.findViewById(R.id.delete);
        TextView cancel = popupView.findViewById(R.id.cancel);
        TextView open = popupView.findViewById(R.id.open);

        // open starts the picker with code 633, the view with id delete opens the selected image
        // in PhotoEditor, and cancel only closes the popup.
        open.setOnClickListener(new OpenClickListener());
        delete.setOnClickListener(new EditClickListener());
        cancel.setOnClickListener(new CancelClickListener());
    }

    @Override
    public void setFilterConfig(String filterConfig) {
        image1.setFilterConfig(filterConfig);
        image2.setFilterConfig(filterConfig);
        image3.setFilterConfig(filterConfig);
        image4.setFilterConfig(filterConfig);
    }

    @Override
    public void setFilterProgress(float progress) {
        image1.setFilterProgress(progress);
        image2.setFilterProgress(progress);
        image3.setFilterProgress(progress);
        image4.setFilterProgress(progress);
    }

    /**
     * Sizes the image to a Dimens.fullSize square. Preview mode crops it to fill the slot; edit
     * mode fits the whole image and attaches an ImageTouchListener that shares gestureDetector and
     * reports touches to this fragment.
     */
    private void setupImage(Bitmap bitmapToAdd, ImageView imageView) {
        imageView.setImageBitmap(bitmapToAdd);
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

    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(
                getActivity(),
                new DoubleTapListener());
    }

    /**
     * Writes to the slot's fixed index with List.set, which throws when the list is shorter than
     * that index; padSelectedBitmaps runs first on the 533 path for that reason. Any view other
     * than the four slots changes nothing.
     */
    private void storeBitmap(View view, Bitmap bitmapToAdd) {
        if (view == image1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmapToAdd);
        }
        if (view == image2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmapToAdd);
        }
        if (view == image3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmapToAdd);
        }
        if (view == image4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmapToAdd);
        }
    }

    /**
     * Returns a mutable copy of the slot's stored bitmap. If the view is not one of the four
     * slots, or its entry is null, bitmapToReturn stays null and the copy call throws
     * NullPointerException.
     */
    private Bitmap copyBitmap(View view) {
        Bitmap bitmapToReturn = null;
        if (view == image1) {
            bitmapToReturn = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == image2) {
            bitmapToReturn = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == image3) {
            bitmapToReturn = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == image4) {
            bitmapToReturn = ImageGalleryActivity.selectedBitmaps.get(3);
        }

        return bitmapToReturn.copy(bitmapToReturn.getConfig(), true);
    }

    /**
     * Drags the dividers. DOWN brings the divider to the front, highlights it and records the
     * touch point, UP clears the highlight, and MOVE shifts the divider and resizes the two panels
     * beside it. diff is the recorded point minus the current one, so it is positive when the
     * finger moves left or up. The divider moves by the same amount, so the finger stays at touchX
     * within it and each MOVE gives the step since the previous one.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchX = event.getX();
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(Color.TRANSPARENT);

                break;
            case MotionEvent.ACTION_MOVE:
                int diffX = (int) (touchX - event.getX());
                int diffY = (int) (touchY - event.getY());
                v.bringToFront();
                // Moves are allowed only while the divider's new left edge stays at or above 0 and
                // its right edge stays within panel2's right edge. Example: a 10 px drag right
                // gives diffX -10, so panel1 grows by 10, panel2 shrinks by 10 and moves right by
                // 10, and the divider moves right by 10.
                if (v.getId() == R.id.div1 && !(((v.getX() - diffX) + v.getWidth()) > (panel2.getX() + panel2.getWidth()) || (v.getX() - diffX) < 0)) {

                    panel1.getLayoutParams().width = (panel1.getLayoutParams().width - diffX);
                    // The width can fall below zero, and then the panel is hidden instead of
                    // drawn.
                    if (panel1.getLayoutParams().width >= 0) panel1.setVisibility(View.VISIBLE);
                    else panel1.setVisibility(View.GONE);

                    panel2.getLayoutParams().width = (panel2.getLayoutParams().width + diffX);
                    if (panel2.getLayoutParams().width >= 0) panel2.setVisibility(View.VISIBLE);
                    else panel2.setVisibility(View.GONE);
                    panel2.setX((panel2.getX() - diffX));
                    panel2.requestLayout();
                    panel2.postInvalidate();
                    v.setX(v.getX() - diffX);
                    v.requestLayout();
                    v.postInvalidate();
                } else if (v.getId() == R.id.div2 && !((((v.getY() - diffY) + v.getHeight()) > (panel4.getY() + panel4.getHeight())) || (v.getY() - diffY) < 0)) {

                    panel3.getLayoutParams().height = (panel3.getLayoutParams().height - diffY);
                    if (panel3.getLayoutParams().height >= 0) panel3.setVisibility(View.VISIBLE);
                    else panel3.setVisibility(View.GONE);

                    panel4.getLayoutParams().height = (panel4.getLayoutParams().height + diffY);
                    if (panel4.getLayoutParams().height >= 0) panel4.setVisibility(View.VISIBLE);
                    else panel4.setVisibility(View.GONE);
                    panel4.setY((panel4.getY() - diffY));
                    v.setY(v.getY() - diffY);
                    v.requestLayout();
                    v.postInvalidate();
                } else if (v.getId() == R.id.div3 && !((((v.getY() - diffY) + v.getHeight()) > (panel6.getY() + panel6.getHeight())) || (v.getY() - diffY) < 0)) {

                    panel5.getLayoutParams().height = (panel5.getLayoutParams().height - diffY);
                    if (panel5.getLayoutParams().height >= 0) panel5.setVisibility(View.VISIBLE);
                    else panel5.setVisibility(View.GONE);
                    panel6.getLayoutParams().height = (panel6.getLayoutParams().height + diffY);
                    if (panel6.getLayoutParams().height >= 0) panel6.setVisibility(View.VISIBLE);
                    else panel6.setVisibility(View.GONE);
                    panel6.setY((panel6.getY() - diffY));
                    v.setY(v.getY() - diffY);
                    v.requestLayout();
                    v.postInvalidate();
                }
                // Returning true consumes each event, so this listener keeps getting the MOVE and
                // UP events of the drag.
                return true;

        }
        return true;
    }

    class OpenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            pickImage(633);
        }
    }

    class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            // Puts a copy of the selected slot's bitmap in PhotoEditor.inputBitmap; the edited
            // result comes back in onActivityResult under code 733.
            Bitmap bitmapToOpen = copyBitmap(selectedView);
            PhotoEditor.inputBitmap = bitmapToOpen.copy(bitmapToOpen.getConfig(), true);
            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent, 733);
        }
    }

    class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    }

    /**
     * Used by the gestureDetector that every edit-mode image shares. onDown and onDoubleTapEvent
     * report each event as handled; a double tap opens the slot popup.
     */
    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Raw screen coordinates are used as offsets with TOP|LEFT gravity, so the popup's
                // corner sits at the finger.
                int x = (int) e.getRawX();
                int y = (int) e.getRawY();

                RelativeLayout rootView = (RelativeLayout) CollageFragment33.this.rootView.findViewById(R.id.main_rel);
                popupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.LEFT, x, y);
                return true;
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

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    /**
     * Posted by layoutPanels so that setPadding runs after the panel bounds are applied; it passes
     * the current padding field back into setPadding, which converts it from dp.
     */
    class PaddingRunnable implements Runnable {
        @Override
        public void run() {
            setPadding(padding);
        }
    }
}
