/*
 * Builds a three-column collage from the first three shared gallery bitmaps, and lets the user
 * resize the columns by dragging the two dividers. onViewCreated finds the views, posts the sizing
 * pass (applyLayout, which then posts setPadding) and fills each panel that has a bitmap through
 * setThumbnail and attachFilterView. Tapping a panel, or using the popup opened by double-tapping
 * it, starts a picker or the photo editor. onActivityResult then writes the returned bitmap into
 * ImageGalleryActivity.selectedBitmaps at the panel's index and adds a new GL view for it.
 * selectedView is the shared state that ties each launch to the panel its result lands in.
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
 * Three-panel collage. Panels 1 to 3 show ImageGalleryActivity.selectedBitmaps entries 0 to 2, split by two
 * draggable dividers. In show-off mode panels are static: no divider drags, taps, gestures or GL
 * views.
 */
public class CollageFragment19 extends Fragment implements CollageListener, View.OnTouchListener,
        View.OnClickListener, ImageTouchListener.TouchCallback {

    /**
     * Thin handles between columns; setPadding sets their widths and x positions, and onTouch
     * moves them.
     */
    private View divider1;
    private View divider2;
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    private GestureDetector gestureDetector;
    GLFilterImageView image1;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    /**
     * Counter that attachFilterView adds to each GL view id and then increments.
     */
    int nextViewId = 1;
    private PopupWindow popup;
    private RelativeLayout row1;
    private RelativeLayout row2;
    private RelativeLayout row3;
    private View rootView;
    /**
     * Panel that the next picker or editor result is applied to; set by panel clicks and by
     * ImageTouchListener callbacks.
     */
    private View selectedView;
    private boolean showOffMode;
    private int cornerRadius = 0;
    /**
     * Starts as the dp value read from resources in onViewCreated; setPadding rewrites it in
     * pixels, raised to at least 15 dp, as the divider width.
     */
    private int padding = 0;
    /**
     * Finger x inside the divider at ACTION_DOWN; each move measures its offset from this point.
     */
    private float touchStartX = 0.0f;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // A cancelled result changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // 533 comes from tapping a panel. The picked image is stored at the panel's gallery
            // index; lower indices without an image hold null.
            if (requestCode == 533) {
                try {
                    // Decoding is scaled against collageSize; an IOException leaves both the panel
                    // and the list unchanged, since nothing is written before the decode finishes.
                    Bitmap chosenImage = CollageUtils.decodeScaledBitmap(imageReturnedIntent.getData(), getActivity(), MainActivity.collageSize);
                    // Any view other than image1 or image2 maps to index 2.
                    int panelIndex = selectedView == image1 ? 0 : (selectedView == image2 ? 1 : 2);
                    ImageGalleryActivity.padSelectedBitmaps(panelIndex);
                    // List.set only replaces an existing slot, so the padding call must run first
                    // when the picked panel lies beyond the end of the list.
                    replaceGalleryImage(selectedView, chosenImage);
                    // Unlike the 633 path, this one installs the thumbnail and its touch listener,
                    // because the panel may have been empty until now.
                    setThumbnail(chosenImage, (ImageView) selectedView);
                    attachFilterView(rootView, (GLFilterImageView) selectedView, chosenImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 633 comes from the popup's open button. That button is reachable only through a
            // double tap on a panel, so the panel already holds an image and its slot exists.
            if (requestCode == 633) {
                try {
                    Bitmap chosenImage = CollageUtils.decodeScaledBitmap(imageReturnedIntent.getData(), getActivity(), MainActivity.collageSize);
                    replaceGalleryImage(selectedView, chosenImage);
                    attachFilterView(rootView, (GLFilterImageView) selectedView, chosenImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {
                // The editor's static output is copied, so the collage keeps its own mutable
                // bitmap instead of sharing the editor's.
                Bitmap bitmap = PhotoEditor.outputBitmap.copy(PhotoEditor.outputBitmap.getConfig(), true);
                replaceGalleryImage(selectedView, bitmap);
                // Each result path adds a fresh GL view for the panel instead of reusing an
                // earlier one.
                attachFilterView(rootView, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // All three panels use request 533; only selectedView differs, and the result handler maps
        // it back to a list index.
        switch (v.getId()) {
            case R.id.img1:
                selectedView = image1;
                startImagePicker(533);
                return;
            case R.id.img2:
                selectedView = image2;
                startImagePicker(533);
                return;
            case R.id.img3:
                selectedView = image3;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        return inflater.inflate(R.layout.fragment_collage_8, container, false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the dividers get this listener. Returning true for every event keeps the rest of
        // the gesture (MOVE and UP) coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.bringToFront();
                // The divider is tinted while held and cleared again on ACTION_UP.
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // getX is relative to the divider, and the divider moves by dx on each step, so dx
                // is the step since the last move. Example: touch at x 10, finger moves right to
                // 14. dx is -4, so the divider's x grows by 4, row2 widens by 4, and row3 narrows
                // by 4 while shifting right by 4.
                int dx = (int) (this.touchStartX - x);
                Log.i("movetest", "tX : " + touchStartX + "  x : " + x + "  dx : " + dx);

                v.bringToFront();

                // An in-bounds drag of the second divider resizes the second and third panels;
                // an in-bounds div1 drag resizes the first two.
                if (v.getId() == R.id.div2 &&
                        (v.getX() - dx) + v.getWidth() <=
                                row3.getX() + row3.getWidth() && v.getX() - dx >= divider1.getX()) {
                    // A step is dropped whole if it would push the divider's right edge past
                    // row3's right edge or its left edge before divider1's x.
                    row2.getLayoutParams().width = row2.getLayoutParams().width - dx;
                    // A negative width hides the column (GONE) instead of laying it out; a width
                    // of zero still counts as visible.
                    if (row2.getLayoutParams().width >= 0) {
                        row2.setVisibility(View.VISIBLE);
                    } else {
                        row2.setVisibility(View.GONE);
                    }
                    this.row3.getLayoutParams().width = this.row3.getLayoutParams().width + dx;
                    if (this.row3.getLayoutParams().width >= 0) {
                        this.row3.setVisibility(View.VISIBLE);
                    } else {
                        this.row3.setVisibility(View.GONE);
                    }
                    this.row3.setX(this.row3.getX() - dx);
                    v.setX(v.getX() - dx);
                    // Layout is requested so the changed widths take effect.
                    v.requestLayout();
                    v.postInvalidate();
                } else if (v.getId() == R.id.div1 &&
                        (v.getX() - dx) + v.getWidth() <=
                                divider2.getX() + divider2.getWidth() && v.getX() - dx >= 0.0f) {
                    // For div1 the allowed range runs from the parent's left edge to divider2's
                    // right edge. row1 keeps its x and only its width changes, while row2 shifts
                    // along with the divider.
                    row1.getLayoutParams().width = row1.getLayoutParams().width - dx;
                    if (row1.getLayoutParams().width >= 0) {
                        row1.setVisibility(View.VISIBLE);
                    } else {
                        row1.setVisibility(View.GONE);
                    }

                    this.row2.getLayoutParams().width = this.row2.getLayoutParams().width + dx;
                    if (this.row2.getLayoutParams().width >= 0) {
                        this.row2.setVisibility(View.VISIBLE);
                    } else {
                        this.row2.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + row1.getLayoutParams().width + "  rl2 : " + this.row2.getLayoutParams().width);
                    row2.setX(row2.getX() - dx);
                    v.setX(v.getX() - dx);
                }
                break;
        }
        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        // ImageTouchListener reports the touched panel here, which sets the target for the popup's
        // picker and editor actions.
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // Read in dp; the deferred setPadding call converts it to pixels.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // getArguments must hold this flag, so the fragment is expected to be created through
        // newInstance.
        showOffMode = getArguments().getBoolean("forShowOffOnly");
        row1 = (RelativeLayout) view.findViewById(R.id.rl1);
        row2 = (RelativeLayout) view.findViewById(R.id.rl2);
        row3 = (RelativeLayout) view.findViewById(R.id.rl3);
        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        image1 = (GLFilterImageView) view.findViewById(R.id.img1);
        image2 = (GLFilterImageView) view.findViewById(R.id.img2);
        image3 = (GLFilterImageView) view.findViewById(R.id.img3);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        // In show-off mode no listeners are attached, so the dividers and panels ignore input.
        if (!showOffMode) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), divider1);
        }
        super.onViewCreated(view, savedInstanceState);
        // Sizing is posted to run later on the UI thread, after this method returns.
        view.post(new ApplyLayoutRunnable(this, view));
        // The detector must exist before setThumbnail runs, because setThumbnail hands it to each
        // panel's touch listener.
        initGestureDetector();
        // Only panels with a stored bitmap are filled; the rest stay empty until the user picks an
        // image.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            attachFilterView(view, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            attachFilterView(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            attachFilterView(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        // Until this runs, popup is null, which is why onDoubleTap checks for it.
        createPopup();
    }

    /**
     * Static bridge that runs applyLayout on the given fragment.
     */
    static void layoutPanels(CollageFragment19 fragment, View view) {
        fragment.applyLayout(view);
    }

    private void startImagePicker(int requestCode) {
        Intent photoPickerIntent = new Intent();
        // A chooser wraps the ACTION_PICK intent; the request code tells onActivityResult which
        // path to take.
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(photoPickerIntent, getResources().getString(R.string.select_picture)), requestCode);
    }

    class ApplyPaddingRunnable implements Runnable {
        ApplyPaddingRunnable() {
        }

        @Override
        public void run() {
            // Passes the padding field, which on the first run still holds the dp value from
            // resources.
            setPadding(padding);
        }
    }

    /**
     * Forces the collage to a collageSize square, then places three columns side by side, each
     * Dimens.thirdSize wide and Dimens.fullSize tall, at x 0, thirdSize and twice thirdSize.
     */
    private void applyLayout(View view) {
        ((RelativeLayout) view.findViewById(R.id.main_rel)).getLayoutParams().width = MainActivity.collageSize;
        ((RelativeLayout) view.findViewById(R.id.main_rel)).getLayoutParams().height = MainActivity.collageSize;
        ((RelativeLayout) view.findViewById(R.id.main_rel)).invalidate();
        CollageUtils.setViewBounds(row1, 0.0f, 0.0f, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(row2, Dimens.thirdSize, 0.0f, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(row3, Dimens.thirdSize * 2, 0.0f, Dimens.thirdSize, Dimens.fullSize);
        // Padding is deferred by one more post, so the dividers are placed after the columns have
        // their new bounds.
        view.post(new ApplyPaddingRunnable());
    }

    public static CollageFragment19 newInstance(boolean forShowOffMode) {
        CollageFragment19 fragment = new CollageFragment19();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffMode);
        fragment.setArguments(args);
        return fragment;
    }

    private void attachFilterView(View view, GLFilterImageView filterView, Bitmap bitmap) {
        // In show-off mode the panel keeps only its thumbnail and no GL view is made.
        if (!this.showOffMode) {
            ImageGLSurfaceView glView = new ImageGLSurfaceView(getActivity());
            // The clock value cast to int, plus the counter, makes it unlikely that views made in
            // quick succession get the same id.
            glView.setId(((int) System.currentTimeMillis()) + this.nextViewId);
            this.nextViewId++;
            // The bitmap is bound later, once the GL surface exists; the callback then connects
            // the GL view to the panel.
            glView.setSurfaceCreatedCallback(new ImageLoadCallback(this, filterView, glView, bitmap));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(glView);
        }
    }

    @Override
    public void setCornerRadius(int radius) {
        // All three frames share one radius.
        cornerRadius = radius;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(radius);
    }

    @Override
    public void setPadding(int value) {
        // value is in dp; from here on the field holds pixels.
        padding = CollageUtils.dpToPx(getActivity(), value);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        // Outer edges get the full padding and shared inner edges get half each, so each gap
        // between panels equals the border. Example: padding 10 px gives frame1 margins
        // 10,10,5,10, frame2 5,10,5,10 and frame3 5,10,10,10, so each gap between columns is 5+5 =
        // 10.
        params1.setMargins(padding, padding, padding / 2, padding);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params2.setMargins(padding / 2, padding, padding / 2, padding);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        params3.setMargins(padding / 2, padding, padding, padding);
        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        // The check is on the dp input. Below 15 dp the divider width is raised to 15 dp, so from
        // here on padding holds the divider width, not the margin.
        if (value < 15) {
            padding = CollageUtils.dpToPx(getActivity(), 15);
        }
        divider1.getLayoutParams().width = padding;
        divider2.getLayoutParams().width = padding;
        // Each divider is centred on its column boundary: x is the boundary minus half the divider
        // width. Example: row1 is 300 px wide and padding is 40 px, so divider1's x is 280.
        divider1.setX(row1.getWidth() - (padding / 2));
        divider2.setX((row2.getX() + row2.getWidth()) - (padding / 2));
    }

    class PopupGestureListener extends GestureDetector.SimpleOnGestureListener {
        PopupGestureListener() {
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (popup != null) {
                // A popup that is already showing would not move, so it is dismissed and shown
                // again at the new tap.
                if (popup.isShowing()) {
                    popup.dismiss();
                }
                int xPos = (int) e.getRawX();
                int yPos = (int) e.getRawY();
                RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.main_rel);
                // The raw tap point is already in screen coordinates.
                popup.showAtLocation(container, Gravity.TOP | Gravity.LEFT, xPos, yPos);
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown and onDoubleTapEvent reports these events as handled.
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

    private void createPopup() {
        // Inflated with no parent, since the PopupWindow hosts the view.
        View popupContentView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_dialog, null);
        // Elevation is only set from API 21.
        popup = new PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popup.setElevation(5.0f);
        }
        TextView deleteButton = (TextView) popupContentView.findViewById(R.id.delete);
        TextView cancelButton = (TextView) popupContentView.findViewById(R.id.cancel);
        ((TextView) popupContentView.findViewById(R.id.open)).setOnClickListener(new PickImageClickListener());
        // The button with id delete opens the photo editor on the selected panel, open picks a
        // replacement image, and cancel only dismisses the popup.
        deleteButton.setOnClickListener(new PhotoEditClickListener());
        cancelButton.setOnClickListener(new DismissClickListener());
    }

    @Override
    public void setFilterConfig(String config) {
        // One filter config applies to all panels at once; the GL load callbacks copy image1's
        // config into panels bound later, so they match.
        image1.setFilterConfig(config);
        image2.setFilterConfig(config);
        image3.setFilterConfig(config);
    }

    @Override
    public void setFilterProgress(float progress) {
        // Progress likewise goes to every panel.
        image1.setFilterProgress(progress);
        image2.setFilterProgress(progress);
        image3.setFilterProgress(progress);
    }

    private void setThumbnail(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        // Thumbnails are forced to a Dimens.fullSize square.
        imageView.getLayoutParams().width = Dimens.fullSize;
        imageView.getLayoutParams().height = Dimens.fullSize;
        // Show-off panels crop to fill and get no touch handling.
        if (showOffMode) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Each call installs a new listener on the view, replacing any earlier one. The listener
        // uses the shared gesture detector and reports the touched panel back through
        // onTouchCallback.
        ImageTouchListener touchListener = new ImageTouchListener();
        touchListener.setTouchEnabled(true);
        touchListener.setTouchCallback(this);
        touchListener.setGestureDetector(gestureDetector);
        imageView.setOnTouchListener(touchListener);
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new PopupGestureListener());
    }

    class PickImageClickListener implements View.OnClickListener {
        PickImageClickListener() {
        }

        @Override
        public void onClick(View v) {
            popup.dismiss();
            // Request 633 replaces the selected panel's image in place.
            startImagePicker(633);
        }
    }

    class PhotoEditClickListener implements View.OnClickListener {
        PhotoEditClickListener() {
        }

        @Override
        public void onClick(View v) {
            popup.dismiss();
            // The bitmap is copied twice: copyGalleryImage copies the list entry, and this line
            // copies it again into the editor's static input, so edits never touch the collage's
            // bitmap.
            Bitmap bitmap = copyGalleryImage(selectedView);
            PhotoEditor.inputBitmap = bitmap.copy(bitmap.getConfig(), true);
            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            // Request 733 brings back PhotoEditor.outputBitmap.
            startActivityForResult(intent, 733);
        }
    }

    class DismissClickListener implements View.OnClickListener {
        DismissClickListener() {
        }

        @Override
        public void onClick(View v) {
            popup.dismiss();
        }
    }

    private void replaceGalleryImage(View view, Bitmap bitmap) {
        // Panels map to list indices 0, 1 and 2 by identity; a view that matches none leaves the
        // list untouched.
        if (view == image1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (view == image2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (view == image3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
    }

    private Bitmap copyGalleryImage(View view) {
        Bitmap imageBitmap = null;
        if (view == image1) {
            imageBitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == image2) {
            imageBitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == image3) {
            imageBitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        // Returns a mutable copy, so callers can change it without altering the stored bitmap.
        return imageBitmap.copy(imageBitmap.getConfig(), true);
    }
}
