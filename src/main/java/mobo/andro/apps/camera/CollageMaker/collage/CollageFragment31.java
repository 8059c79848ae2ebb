/*
 * Builds a five-cell photo collage whose cell sizes change when the user drags four divider views,
 * and connects each cell to image picking, a GL filter surface and a photo editor. onViewCreated
 * looks up the panels, frames, images and dividers, fills cells from
 * ImageGalleryActivity.selectedBitmaps and queues layout work. layoutPanels sizes the panels and
 * then posts setPadding, which sets the frame margins and centres each divider on a panel edge. A
 * click on a cell, or an action from the double-tap popup, launches another screen, and
 * onActivityResult stores the returned bitmap by cell index and adds a GL surface for it.
 * selectedView is the state shared between the click, touch and popup paths and the later result;
 * in show-off mode no dragging, clicks, gestures or GL surfaces are set up.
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
 * A five-cell collage with two draggable vertical dividers and two horizontal ones. Cell images
 * live by index in ImageGalleryActivity.selectedBitmaps.
 */
public class CollageFragment31 extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {

    /**
     * The five cell images; their identity, compared with ==, maps a view to its index 0 to 4 in
     * ImageGalleryActivity.selectedBitmaps.
     */
    GLFilterImageView image1;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    private GLFilterImageView image4;
    private GLFilterImageView image5;
    /**
     * Built once by createPopup and shown by the double-tap listener at the tap position.
     */
    private PopupWindow popupWindow;
    /**
     * Holds the dp value from resources until setPadding runs; after that it holds pixels of at
     * least 20 dp, and that value is the divider thickness.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    /**
     * Added to the current time to build ids for GL surfaces, and bumped after each use, so two
     * surfaces made in the same millisecond still get different ids.
     */
    int nextViewIdOffset = 1;
    /**
     * The cell that the next picker, popup or editor result applies to; set by onClick for
     * empty-cell picks and by onTouchCallback for touched images.
     */
    private View selectedView;
    /**
     * Read from the forShowOffOnly argument; when true the collage is a static preview with no
     * divider dragging, cell clicks, image gestures or GL surfaces.
     */
    private boolean showOffOnly;
    /**
     * panel6 and panel7 trade height across the fourth divider, just as panel4 and panel5 do
     * across the third.
     */
    private RelativeLayout panel6;
    private RelativeLayout panel7;
    /**
     * One detector is handed to every image's touch listener, so a double tap on any cell opens
     * the popup.
     */
    private GestureDetector gestureDetector;
    /**
     * panel1 to panel3 trade width across the first two dividers; the divider's x and the panel
     * widths must change together or the divider drifts off the boundary.
     */
    private RelativeLayout panel1;
    private RelativeLayout panel2;
    private RelativeLayout panel3;
    private RelativeLayout panel4;
    private RelativeLayout panel5;
    /**
     * The frames carry the gap margins and the rounded corners for each cell.
     */
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    private FrameLayout frame4;
    private FrameLayout frame5;
    private View firstDivider;
    private View secondDivider;
    private View thirdDivider;
    private View fourthDivider;
    private View rootView;
    /**
     * Touch point inside the divider at ACTION_DOWN; it is not updated during the drag because the
     * divider moves with the finger, so each move is measured from this same spot.
     */
    private float touchStartX = 0, touchStartY = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers or editors leave the cell and the shared list untouched.
        if (resultCode == Activity.RESULT_OK) {
            // picked a new image for an empty cell
            if (requestCode == 533) {
                try {
                    // The picked image is scaled to the collage side before it is stored; a decode
                    // failure is only logged and the cell stays as it was.
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(
                            data.getData(), getActivity(), MainActivity.collageSize);
                    // An image for an empty cell is set at that cell's index, growing the shared
                    // list with null entries as far as that index when needed.
                    int index = selectedView == image1 ? 0 : selectedView == image2 ? 1 : selectedView == image3 ? 2 : selectedView == image4 ? 3 : 4;
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    // storeBitmap replaces the entry at the cell's index, so it runs only after
                    // the padding call has made that index exist.
                    storeBitmap(selectedView, bitmap);
                    // Only this path calls showBitmap: an empty cell has no bitmap or touch
                    // listener yet, while a replaced cell got its listener when its first bitmap
                    // was shown.
                    showBitmap(bitmap, (ImageView) selectedView);
                    // Each result adds one more GL surface to the container for the chosen cell.
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // picked a replacement image from the popup
            if (requestCode == 633) {
                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(
                            data.getData(), getActivity(), MainActivity.collageSize);
                    storeBitmap(selectedView, bitmap);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // returned from the photo editor
            if (requestCode == 733) {
                // The editor's output is copied as a mutable bitmap so the stored cell does not
                // share the PhotoEditor static bitmap.
                Bitmap bitmap = PhotoEditor.outputBitmap.copy(PhotoEditor.outputBitmap.getConfig(), true);
                storeBitmap(selectedView, bitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Views with other ids are ignored; only the five images are registered here, and only
        // outside show-off mode.
        switch (v.getId()) {
            case R.id.img1:
                // Setting selectedView before launching lets onActivityResult find the cell;
                // request code 533 sends the result down the empty-cell path.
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
            case R.id.img5:
                selectedView = image5;
                pickImage(533);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_collage_15, container, false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Brought to front and tinted so the dragged divider stays drawn over the panels
                // and shows it is held.
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                // event coordinates are relative to the divider view itself, not to its parent.
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_MOVE:
                final float currentXPosition = event.getX();
                // Positive means the finger moved left. Example: grabbed at x 10, finger now at x
                // 15 gives -5, so panel1 grows by 5, panel2 shrinks by 5 and moves right by 5, and
                // the divider moves right by 5, putting the grab point back at x 10.
                int moveFactorX = (int) ((touchStartX) - currentXPosition);

                final float currentYPosition = event.getY();
                int moveFactorY = (int) ((touchStartY) - currentYPosition);

                Log.i("movetest", "tX : " + (touchStartX) + "  x : " + (currentXPosition) + "  dx : " + (moveFactorX));
                v.bringToFront();

                // div1 may move only while its new left edge stays at or right of 0 and its new
                // right edge does not pass the second divider's right edge.
                if ((v.getId() == R.id.div1) && (!(v.getX() - moveFactorX + v.getWidth() > secondDivider.getX() + secondDivider.getWidth()) && !(v.getX() - moveFactorX < 0))) {
                    panel1.getLayoutParams().width -= moveFactorX;
                    // A width of zero still counts as visible; only a negative width hides the
                    // panel.
                    if (panel1.getLayoutParams().width >= 0) {
                        panel1.setVisibility(View.VISIBLE);
                    } else {
                        panel1.setVisibility(View.GONE);
                    }
                    panel2.getLayoutParams().width += moveFactorX;
                    if (panel2.getLayoutParams().width >= 0) {
                        panel2.setVisibility(View.VISIBLE);
                    } else {
                        panel2.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + panel1.getLayoutParams().width + "  rl2 : " + panel2.getLayoutParams().width);

                    // panel2 moves by the same amount its width changed, so its right edge stays
                    // fixed against panel3.
                    panel2.setX(panel2.getX() - moveFactorX);
                    v.setX(v.getX() - moveFactorX);
                    // Returning here skips the checks for the other dividers, since each divider
                    // id matches only one branch.
                    return true;
                }

                // div2 is kept between the first divider's x and panel3's right edge.
                if ((v.getId() == R.id.div2) && (!(v.getX() - moveFactorX + v.getWidth() > panel3.getX() + panel3.getWidth()) && !(v.getX() - moveFactorX < firstDivider.getX()))) {
                    panel2.getLayoutParams().width -= moveFactorX;
                    if (panel2.getLayoutParams().width >= 0) {
                        panel2.setVisibility(View.VISIBLE);
                    } else {
                        panel2.setVisibility(View.GONE);
                    }
                    panel3.getLayoutParams().width += moveFactorX;
                    if (panel3.getLayoutParams().width >= 0) {
                        panel3.setVisibility(View.VISIBLE);
                    } else {
                        panel3.setVisibility(View.GONE);
                    }

                    panel3.setX(panel3.getX() - moveFactorX);
                    v.setX(v.getX() - moveFactorX);
                    // requestLayout makes the changed layout params take effect; postInvalidate
                    // requests a redraw.
                    v.requestLayout();
                    v.postInvalidate();
                    return true;
                }
                //vertical
                if ((v.getId() == R.id.div3) && (!(v.getY() - moveFactorY + v.getHeight() > panel5.getY() + panel5.getHeight()) && !(v.getY() - moveFactorY < 0))) {
                    panel4.getLayoutParams().height -= moveFactorY;
                    if (panel4.getLayoutParams().height >= 0) {
                        panel4.setVisibility(View.VISIBLE);
                    } else {
                        panel4.setVisibility(View.GONE);
                    }
                    panel5.getLayoutParams().height += moveFactorY;
                    if (panel5.getLayoutParams().height >= 0) {
                        panel5.setVisibility(View.VISIBLE);
                    } else {
                        panel5.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);

                    panel5.setY(panel5.getY() - moveFactorY);
                    v.setY(v.getY() - moveFactorY);
                    v.requestLayout();
                    v.postInvalidate();
                    return true;
                }
                // div4 is bounded by panel7's bottom edge and trades panel6's height for panel7's.
                if ((v.getId() == R.id.div4) && (!(v.getY() - moveFactorY + v.getHeight() > panel7.getY() + panel7.getHeight()) && !(v.getY() - moveFactorY < 0))) {
                    panel6.getLayoutParams().height -= moveFactorY;
                    if (panel6.getLayoutParams().height >= 0) {
                        panel6.setVisibility(View.VISIBLE);
                    } else {
                        panel6.setVisibility(View.GONE);
                    }
                    panel7.getLayoutParams().height += moveFactorY;

                    if (panel7.getLayoutParams().height >= 0) {
                        panel7.setVisibility(View.VISIBLE);
                    } else {
                        panel7.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);

                    panel7.setY(panel7.getY() - moveFactorY);
                    v.setY(v.getY() - moveFactorY);
                    v.requestLayout();
                    v.postInvalidate();
                    return true;
                }
                // no bounds check passed: the layout stays as it is
                break;
        }
        // Every action, including a move outside the bounds, is reported as handled, so the
        // divider keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void onTouchCallback(View v) {
        // ImageTouchListener reports the touched image here, so the popup's pick and edit actions
        // apply to the cell last touched.
        selectedView = v;
    }

    @Override
    public void onTouchUpCallback(View v) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Kept so the popup and the GL surface code can find main_rel and glview_container in
        // later callbacks.
        rootView = view;

        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // The arguments come from newInstance.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        panel1 = view.findViewById(R.id.rl1);
        panel2 = view.findViewById(R.id.rl2);
        panel3 = view.findViewById(R.id.rl3);
        panel4 = view.findViewById(R.id.rl4);
        panel5 = view.findViewById(R.id.rl5);
        panel6 = view.findViewById(R.id.rl6);
        panel7 = view.findViewById(R.id.rl7);
        frame1 = view.findViewById(R.id.fl1);
        frame2 = view.findViewById(R.id.fl2);
        frame3 = view.findViewById(R.id.fl3);
        frame4 = view.findViewById(R.id.fl4);
        frame5 = view.findViewById(R.id.fl5);
        image1 = view.findViewById(R.id.img1);
        image2 = view.findViewById(R.id.img2);
        image3 = view.findViewById(R.id.img3);
        image4 = view.findViewById(R.id.img4);
        image5 = view.findViewById(R.id.img5);
        firstDivider = view.findViewById(R.id.div1);
        secondDivider = view.findViewById(R.id.div2);
        thirdDivider = view.findViewById(R.id.div3);
        fourthDivider = view.findViewById(R.id.div4);
        // In show-off mode dividers and images get no listeners, so the layout cannot be changed.
        if (!showOffOnly) {
            firstDivider.setOnTouchListener(this);
            secondDivider.setOnTouchListener(this);
            thirdDivider.setOnTouchListener(this);
            fourthDivider.setOnTouchListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            image4.setOnClickListener(this);
            image5.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), firstDivider);
        }
        super.onViewCreated(view, savedInstanceState);
        // Posted to the view's queue, so it runs after this method returns rather than during view
        // creation.
        view.post(new PageLayoutRunnable(this, view));
        // Must come before the showBitmap calls below, which hand gestureDetector to each image's
        // touch listener.
        createGestureDetector();
        // Each index is checked on its own, so a missing slot just leaves that cell empty and
        // clickable.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            addGlView(view, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            addGlView(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));

        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            addGlView(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));

        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            addGlView(view, image4, ImageGalleryActivity.selectedBitmaps.get(3));

        }
        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(4), image5);
            addGlView(view, image5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        // Created last; the double-tap listener checks for a null popup, so a tap before this
        // point does nothing.
        createPopup();
    }

    private void pickImage(int requestCode) {
        Intent photoPickerIntent = new Intent();

        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(
                Intent.createChooser(
                        photoPickerIntent,
                        getResources().getString(R.string.select_picture)
                ), requestCode);
    }

    void layoutPanels(View v) {
        // The container is made a square of side MainActivity.collageSize before the panels are
        // placed in it.
        RelativeLayout containerLayout = v.findViewById(R.id.main_rel);
        containerLayout.getLayoutParams().width = MainActivity.collageSize;
        containerLayout.getLayoutParams().height = MainActivity.collageSize;
        containerLayout.invalidate();
        CollageUtils.setViewBounds(panel1, 0, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel2, Dimens.thirdSize, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel3, Dimens.thirdSize * 2, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel4, 0, 0, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(panel5, 0, Dimens.halfSize, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(panel6, 0, 0, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(panel7, 0, Dimens.halfSize, Dimens.fullSize, Dimens.halfSize);
        // Posted so setPadding reads panel widths and heights after these new bounds are laid out,
        // since it centres dividers on those edges.
        v.post(new ApplyPaddingRunnable());
    }

    public static CollageFragment31 newInstance(boolean forShowOffOnly) {
        CollageFragment31 fragment = new CollageFragment31();

        // Passing the flag through arguments lets the fragment read it again if the system
        // re-creates it.
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);

        return fragment;
    }

    private void addGlView(View v, GLFilterImageView imageView, final Bitmap sourceBitmap) {
        // Show-off mode draws only the plain image views and gets no GL surface.
        if (!showOffOnly) {
            final ImageGLSurfaceView surfaceView = new ImageGLSurfaceView(getActivity());
            // The millisecond time is cast to int, so the offset is what keeps ids made in the
            // same millisecond apart.
            surfaceView.setId((int) System.currentTimeMillis() + nextViewIdOffset);
            nextViewIdOffset++;
            // The callback is given the cell, the new surface and its source bitmap.
            surfaceView.setSurfaceCreatedCallback(
                    new GlViewSurfaceCallback(this, imageView, surfaceView, sourceBitmap)
            );

            RelativeLayout surfaceContainer = v.findViewById(R.id.glview_container);
            // Each call adds another surface to the shared container; none are removed here.
            surfaceContainer.addView(surfaceView);
        }
    }

    @Override
    public void setPadding(int padding) {
        // The argument is taken as dp and stored as pixels. Example: if dpToPx yields 8, frame1
        // gets margins 8, 8, 4, 4.
        this.padding = CollageUtils.dpToPx(getActivity(), padding);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        // Outer edges get the full gap and inner edges half, so two neighbouring cells add up to
        // one full gap between them.
        p.setMargins(this.padding, this.padding, this.padding / 2, this.padding / 2);

        RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        p1.setMargins(this.padding, this.padding / 2, this.padding / 2, this.padding);

        RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        p2.setMargins(this.padding / 2, this.padding, this.padding / 2, this.padding);

        RelativeLayout.LayoutParams p3 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        p3.setMargins(this.padding / 2, this.padding, this.padding, this.padding / 2);

        RelativeLayout.LayoutParams p4 = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        p4.setMargins(this.padding / 2, this.padding / 2, this.padding, this.padding);

        frame1.setLayoutParams(p);
        frame2.setLayoutParams(p1);
        frame3.setLayoutParams(p2);
        frame4.setLayoutParams(p3);
        frame5.setLayoutParams(p4);

        // dividers stay wide enough to be dragged
        if (padding < 20) {
            this.padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        // Divider thickness follows the raised value, while the frame margins above used the value
        // before it was raised.
        firstDivider.getLayoutParams().width = this.padding;
        secondDivider.getLayoutParams().width = this.padding;
        thirdDivider.getLayoutParams().height = this.padding;
        fourthDivider.getLayoutParams().height = this.padding;

        // Each divider is shifted back by half its thickness so it sits centred on the panel edge
        // it controls.
        firstDivider.setX(panel1.getWidth() - (this.padding / 2));
        secondDivider.setX(panel2.getX() + panel2.getWidth() - (this.padding / 2));
        thirdDivider.setY(panel4.getHeight() - (this.padding / 2));
        fourthDivider.setY(panel6.getHeight() - (this.padding / 2));
    }

    @Override
    public void setCornerRadius(int cornerRadius) {
        // The casts need each frame to be a RoundCornerFrameLayout in the inflated layout, or they
        // throw ClassCastException.
        this.cornerRadius = cornerRadius;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(cornerRadius);
    }

    private void createPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the PopupWindow sizes it with WRAP_CONTENT.
        View v = inflater.inflate(R.layout.popup_dialog, null);

        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setElevation only exists from API 21, so older devices show the popup flat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }

        TextView pickImageButton = v.findViewById(R.id.open);
        TextView delete = v.findViewById(R.id.delete);
        TextView cancel = v.findViewById(R.id.cancel);

        // open launches the picker with code 633, the view with id delete opens the photo editor,
        // and cancel only closes the popup.
        pickImageButton.setOnClickListener(new PickImageListener());
        delete.setOnClickListener(new EditPhotoListener());
        cancel.setOnClickListener(new CancelListener());
    }

    @Override
    public void setFilterConfig(String config) {
        // One filter setting applies to all five cells at once.
        image1.setFilterConfig(config);
        image2.setFilterConfig(config);
        image3.setFilterConfig(config);
        image4.setFilterConfig(config);
        image5.setFilterConfig(config);
    }

    @Override
    public void setFilterProgress(float progress) {
        // The same progress value goes to every cell.
        image1.setFilterProgress(progress);
        image2.setFilterProgress(progress);
        image3.setFilterProgress(progress);
        image4.setFilterProgress(progress);
        image5.setFilterProgress(progress);
    }

    private void showBitmap(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        // The image view is sized fullSize on both sides whatever the size of its cell.
        imageView.getLayoutParams().width = Dimens.fullSize;
        imageView.getLayoutParams().height = Dimens.fullSize;

        // Show-off mode crops to fill the view; interactive mode fits the whole image and adds
        // touch handling.
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageTouchListener listener = new ImageTouchListener();
            listener.setTouchEnabled(true);
            // The fragment is the callback so a touch on this image updates selectedView.
            listener.setTouchCallback(CollageFragment31.this);
            listener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(listener);
        }
    }

    private void createGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener());
    }

    private void storeBitmap(View v, Bitmap bitmap) {
        // Views are matched by identity; a view that is none of the five images changes nothing.
        if (v == image1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (v == image2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (v == image3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if (v == image4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
        if (v == image5) {
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        }
    }

    private Bitmap copyBitmapOf(View v) {
        Bitmap original = null;
        if (v == image1) {
            original = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (v == image2) {
            original = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (v == image3) {
            original = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (v == image4) {
            original = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (v == image5) {
            original = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        // A mutable copy is returned, so edits to it leave the stored bitmap unchanged.
        return original.copy(original.getConfig(), true);
    }

    class PickImageListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The popup is closed before the picker starts; request 633 takes the replace path,
            // which skips padding and showBitmap.
            popupWindow.dismiss();
            pickImage(633);
        }
    }

    class CancelListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    }

    class EditPhotoListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            Bitmap bitmap = copyBitmapOf(selectedView);
            // The editor reads its input from PhotoEditor.inputBitmap; its output comes back
            // through PhotoEditor.outputBitmap under request code 733.
            PhotoEditor.inputBitmap = bitmap.copy(bitmap.getConfig(), true);
            Intent editIntent = new Intent(getActivity(), PhotoEditor.class);
            editIntent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(editIntent, 733);
        }
    }

    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A popup that is already open is closed first, so it reappears at the new tap
            // position.
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Raw coordinates are screen positions; with TOP and LEFT gravity the popup's
                // top-left corner lands at the tap.
                int x = (int) e.getRawX();
                int y = (int) e.getRawY();

                RelativeLayout containerLayout = rootView.findViewById(R.id.main_rel);

                popupWindow.showAtLocation(containerLayout, Gravity.TOP | Gravity.LEFT, x, y);
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Every event inside a double tap is reported as handled.
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Every down event is reported as handled, for whatever listener passes events to the
            // detector.
            return true;
        }
    }

    class ApplyPaddingRunnable implements Runnable {
        @Override
        public void run() {
            // Re-applies the current field value; on the first run that is the dp value read from
            // resources in onViewCreated.
            setPadding(padding);
        }
    }
}
