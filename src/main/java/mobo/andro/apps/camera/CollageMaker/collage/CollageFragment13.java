/*
 * Shows a five-panel photo collage and lets the user replace panel images, open them in the photo
 * editor, and drag dividers to resize the panel containers. Each panel's bitmap lives in the
 * shared ImageGalleryActivity.selectedBitmaps list, at index 0 to 4 for panels 1 to 5.
 * onViewCreated loads any bitmaps already there. Panel clicks and the double-tap popup start a
 * picker or the editor, and onActivityResult writes the returned bitmap back through storeBitmap.
 * Every stored bitmap also gets a new ImageGLSurfaceView, and FilterSurfaceCallback3 attaches it
 * to the panel once GL is ready. When the forShowOffOnly argument is set, no divider, click,
 * popup-touch or GL surface handling is wired up.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
 * Implementing CollageListener lets the host push padding, corner radius and filter changes to all
 * five panels at once. TouchCallback lets each panel's ImageTouchListener report which panel was
 * touched.
 */
public class CollageFragment13 extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {
    private RelativeLayout row1;
    private RelativeLayout row2;
    private RelativeLayout panel3;
    private RelativeLayout panel4;
    private RelativeLayout panel5;
    private RelativeLayout rightPanel;
    private RelativeLayout leftPanel;
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    private FrameLayout frame4;
    private FrameLayout frame5;
    /**
     * Package-private rather than private because FilterSurfaceCallback3 reads this view's current
     * filter config, so new surfaces start with the same filter as the first panel.
     */
    GLFilterImageView filterView1;
    private GLFilterImageView filterView2;
    private GLFilterImageView filterView3;
    private GLFilterImageView filterView4;
    private GLFilterImageView filterView5;
    private View rootView;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    private PopupWindow previewPopup;
    private GestureDetector gestureDetector;
    /**
     * Panel that the next picker or editor result is written to. Panel clicks and onTouchCallback
     * set it before any request starts.
     */
    private View selectedView;
    /**
     * Read once from the arguments in onViewCreated. When true, the collage is display-only: no
     * dividers respond, panels use CENTER_CROP, and no GL surfaces are created.
     */
    private boolean showOffOnly;
    /**
     * Starts as the default_padding resource in dp. After setPadding runs, it holds pixels, raised
     * to the 20 dp divider thickness when the requested padding is smaller.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    /**
     * Added to the current time to build IDs for new GL surfaces, and incremented after each use
     * so two surfaces made in the same millisecond still get different IDs.
     */
    int nextViewId = 1;

    /**
     * Grab point of the current divider drag, in the divider's own coordinates, recorded on
     * ACTION_DOWN.
     */
    private float touchStartX = 0.0f;
    private float touchStartY = 0.0f;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes: 533 picks an image and stores it at the selected panel's index, 633
        // replaces the selected panel's bitmap, and 733 takes the editor's result. A failed decode
        // is only logged and leaves the panel as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 533) {
                try {
                    // Decodes the picked URI scaled to the collage size. An IOException skips all
                    // of the panel updates that follow.
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(intent.getData(), getActivity(), MainActivity.collageSize);
                    // Maps the selected panel to its list index. Any view other than the first
                    // four falls through to index 4.
                    int index = selectedView == filterView1 ? 0 : selectedView == filterView2 ? 1
                            : selectedView == filterView3 ? 2 : selectedView == filterView4 ? 3 : 4;
                    // Runs before storeBitmap, which writes into the list by index.
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    storeBitmap(selectedView, bitmap);
                    // A new preview also installs a fresh ImageTouchListener, so the panel keeps
                    // responding to touches and double taps.
                    setPreviewBitmap(bitmap, (ImageView) selectedView);
                    addFilterSurface(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 633) {
                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(intent.getData(), getActivity(), MainActivity.collageSize);
                    storeBitmap(selectedView, bitmap);
                    addFilterSurface(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {
                Bitmap bitmap = PhotoEditor.outputBitmap;
                // Stores a mutable copy, so the panel's bitmap is a separate object from the
                // editor's static output field.
                Bitmap newBitmap = bitmap.copy(bitmap.getConfig(), true);
                storeBitmap(selectedView, newBitmap);
                addFilterSurface(rootView, (GLFilterImageView) selectedView, newBitmap);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each panel click first records that panel as the target and then opens the picker with
        // code 533. IDs other than the five panels are ignored.
        switch (view.getId()) {
            case R.id.img1:
                selectedView = filterView1;
                startImagePicker(533);
                break;
            case R.id.img2:
                selectedView = filterView2;
                startImagePicker(533);
                break;
            case R.id.img3:
                selectedView = filterView3;
                startImagePicker(533);
                break;
            case R.id.img4:
                selectedView = filterView4;
                startImagePicker(533);
                break;
            case R.id.img5:
                selectedView = filterView5;
                startImagePicker(533);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain every ID looked up in onViewCreated, with the frames
        // being RoundCornerFrameLayout instances for setCornerRadius.
        return inflater.inflate(R.layout.fragment_collage_23, container, false);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true for every action keeps the whole gesture stream going to the divider.
        // ACTION_DOWN highlights the divider with divColor, and ACTION_UP clears it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                // The start point is never updated during a drag. Event coordinates are relative
                // to the divider, and the divider is moved by the same offset it reports, so each
                // move is measured from the same grab point.
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_MOVE:
                // dragging a divider resizes the panels on both of its sides
                float x = event.getX();
                float y = event.getY();
                // A positive diff means the finger moved up or left of the grab point. For
                // example, grab at y=10 and move to y=25: yDiff is -15, row1 grows by 15, row2
                // shrinks by 15, and the divider moves down 15.
                int yDiff = (int) (touchStartY - y);
                int xDiff = (int) (touchStartX - x);
                Log.i("movetest", "tX : " + touchStartX + "  x : " + x + "  dx : " + xDiff);
                view.bringToFront();
                // The drag is accepted only while the divider's new top stays at or below 0 and
                // its new bottom stays within row2's bottom edge. Otherwise the branch is skipped
                // and the event is still consumed.
                if (view.getId() == R.id.div1
                        && !(view.getY() - yDiff + view.getHeight() > row2.getY() + row2.getHeight())
                        && !(view.getY() - yDiff < 0)) {
                    // This changes the layout-param height directly. A result below zero hides the
                    // row instead of passing a negative size to layout.
                    row1.getLayoutParams().height -= yDiff;
                    if (row1.getLayoutParams().height >= 0)
                        row1.setVisibility(View.VISIBLE);
                    else
                        row1.setVisibility(View.GONE);

                    row2.getLayoutParams().height += yDiff;
                    if (row2.getLayoutParams().height >= 0) {
                        row2.setVisibility(View.VISIBLE);
                    } else {
                        row2.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + row1.getLayoutParams().height + "  rl2 : " + row2.getLayoutParams().height);
                    // row2 moves by the same offset that its height grows, so its bottom edge
                    // stays fixed while its top follows the divider.
                    row2.setY(row2.getY() - yDiff);
                    view.setY(view.getY() - yDiff);

                    view.requestLayout();
                    view.postInvalidate();
                    return true;
                }
                // div2 sits between panel3 and panel4. It may move from x 0 up to where its right
                // edge would pass divider3's right edge, and shrinking one side widens the other
                // by the same amount.
                if (view.getId() == R.id.div2
                        && !(view.getX() - xDiff + view.getWidth() > divider3.getX() + divider3.getWidth())
                        && !(view.getX() - xDiff < 0)) {
                    panel3.getLayoutParams().width -= xDiff;
                    if (panel3.getLayoutParams().width >= 0) {
                        panel3.setVisibility(View.VISIBLE);
                    } else {
                        panel3.setVisibility(View.GONE);
                    }
                    panel4.getLayoutParams().width += xDiff;
                    if (panel4.getLayoutParams().width >= 0) {
                        panel4.setVisibility(View.VISIBLE);
                    } else {
                        panel4.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + row1.getLayoutParams().width + "  rl2 : " + row2.getLayoutParams().width);
                    panel4.setX(panel4.getX() - xDiff);
                    view.setX(view.getX() - xDiff);
                    return true;
                }
                // div3 sits between panel4 and panel5. Its left limit is divider2's current x and
                // its right limit is panel5's right edge, so it cannot cross div2.
                if (view.getId() == R.id.div3
                        && !(view.getX() - xDiff + view.getWidth() > panel5.getX() + panel5.getWidth())
                        && !(view.getX() - xDiff < divider2.getX())) {
                    panel4.getLayoutParams().width -= xDiff;
                    if (panel4.getLayoutParams().width >= 0) {
                        panel4.setVisibility(View.VISIBLE);
                    } else {
                        panel4.setVisibility(View.GONE);
                    }
                    panel5.getLayoutParams().width += xDiff;
                    if (panel5.getLayoutParams().width >= 0) {
                        panel5.setVisibility(View.VISIBLE);
                    } else {
                        panel5.setVisibility(View.GONE);
                    }
                    panel5.setX(panel5.getX() - xDiff);
                    view.setX(view.getX() - xDiff);
                    view.requestLayout();
                    view.postInvalidate();
                    return true;
                }
                // div4 splits leftPanel from rightPanel. It may move from x 0 up to rightPanel's
                // right edge, and rightPanel shifts left or right by the same offset it grows or
                // shrinks.
                if (view.getId() == R.id.div4
                        && view.getX() - xDiff + view.getWidth() <= rightPanel.getX() + rightPanel.getWidth()
                        && view.getX() - xDiff >= 0) {
                    leftPanel.getLayoutParams().width -= xDiff;
                    if (leftPanel.getLayoutParams().width >= 0) {
                        leftPanel.setVisibility(View.VISIBLE);
                    } else {
                        leftPanel.setVisibility(View.GONE);
                    }
                    rightPanel.getLayoutParams().width += xDiff;
                    if (rightPanel.getLayoutParams().width >= 0) {
                        rightPanel.setVisibility(View.VISIBLE);
                    } else {
                        rightPanel.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + row1.getLayoutParams().width + "  rl2 : " + row2.getLayoutParams().width);
                    rightPanel.setX(rightPanel.getX() - xDiff);
                    rightPanel.requestLayout();
                    rightPanel.postInvalidate();
                    view.setX(view.getX() - xDiff);
                    view.requestLayout();
                    view.postInvalidate();
                }
                return true;
        }
        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        // ImageTouchListener reports the touched panel here, so the double-tap popup's actions act
        // on that panel.
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;

        // The resource value is in dp and becomes pixels only when setPadding runs.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // getArguments() is read without a null check, so the fragment has to be created through
        // newInstance.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        row1 = (RelativeLayout) view.findViewById(R.id.rl1);
        row2 = (RelativeLayout) view.findViewById(R.id.rl2);
        panel3 = (RelativeLayout) view.findViewById(R.id.rl3);
        panel4 = (RelativeLayout) view.findViewById(R.id.rl4);
        panel5 = (RelativeLayout) view.findViewById(R.id.rl5);
        leftPanel = (RelativeLayout) view.findViewById(R.id.rl6);
        rightPanel = (RelativeLayout) view.findViewById(R.id.rl7);
        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        frame4 = (FrameLayout) view.findViewById(R.id.fl4);
        frame5 = (FrameLayout) view.findViewById(R.id.fl5);
        filterView1 = (GLFilterImageView) view.findViewById(R.id.img1);
        filterView2 = (GLFilterImageView) view.findViewById(R.id.img2);
        filterView3 = (GLFilterImageView) view.findViewById(R.id.img3);
        filterView4 = (GLFilterImageView) view.findViewById(R.id.img4);
        filterView5 = (GLFilterImageView) view.findViewById(R.id.img5);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        // Divider dragging, panel clicks and the divider hint are set up only for the editable
        // collage.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);

            filterView1.setOnClickListener(this);
            filterView2.setOnClickListener(this);
            filterView3.setOnClickListener(this);
            filterView4.setOnClickListener(this);
            filterView5.setOnClickListener(this);

            CollageUtils.showDividerHint(getActivity(), divider1);
        }
        super.onViewCreated(view, savedInstanceState);
        // The deferred update is posted to the UI thread and runs after this method returns.
        view.post(new DeferredViewUpdater(this, view));
        initGestureDetector();

        // Preloads every slot that already has a bitmap. The gesture detector was created above,
        // so each panel's touch listener receives a non-null detector.
        if(ImageGalleryActivity.hasSelectedBitmap(0)){
            setPreviewBitmap(ImageGalleryActivity.selectedBitmaps.get(0), filterView1);
            addFilterSurface(view, filterView1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if(ImageGalleryActivity.hasSelectedBitmap(1)){
            setPreviewBitmap(ImageGalleryActivity.selectedBitmaps.get(1), filterView2);
            addFilterSurface(view, filterView2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if(ImageGalleryActivity.hasSelectedBitmap(2)){
            setPreviewBitmap(ImageGalleryActivity.selectedBitmaps.get(2), filterView3);
            addFilterSurface(view, filterView3, ImageGalleryActivity.selectedBitmaps.get(2));

        }
        if(ImageGalleryActivity.hasSelectedBitmap(3)){
            setPreviewBitmap(ImageGalleryActivity.selectedBitmaps.get(3), filterView4);
            addFilterSurface(view, filterView4, ImageGalleryActivity.selectedBitmaps.get(3));

        }
        if(ImageGalleryActivity.hasSelectedBitmap(4)){
            setPreviewBitmap(ImageGalleryActivity.selectedBitmaps.get(4), filterView5);
            addFilterSurface(view, filterView5, ImageGalleryActivity.selectedBitmaps.get(4));

        }
        initGestureDetector();
        createPopup();
    }

    private void createPopup() {
        // The popup is built last in onViewCreated, so a double tap before then finds previewPopup
        // null and shows nothing.
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_dialog, null);
        previewPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) popupView.findViewById(R.id.open)).setOnClickListener(new OpenClickListener());
        ((TextView) popupView.findViewById(R.id.delete)).setOnClickListener(new EditClickListener());
        ((TextView) popupView.findViewById(R.id.cancel)).setOnClickListener(new CancelClickListener());
    }

    class OpenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            previewPopup.dismiss();
            // Code 633 replaces the selected panel's bitmap without installing a new preview
            // listener.
            startImagePicker(633);
        }
    }

    class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            previewPopup.dismiss();
            // Panel n shows index n-1; the editor gets a mutable copy and answers with 733.
            int index = selectedView == filterView1 ? 0 : selectedView == filterView2 ? 1
                    : selectedView == filterView3 ? 2 : selectedView == filterView4 ? 3 : 4;
            Bitmap bitmap = ImageGalleryActivity.selectedBitmaps.get(index);
            // The editor receives its input through a static field, not the intent, and gets a
            // mutable copy so edits do not touch the stored bitmap.
            PhotoEditor.inputBitmap = bitmap.copy(bitmap.getConfig(), true);
            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent, 733);
        }
    }

    class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            previewPopup.dismiss();
        }
    }

    class ApplyMarginRunnable implements Runnable {
        @Override
        public void run() {
            // Posted from layoutPanels so that setPadding reads container sizes after the new
            // bounds have been laid out.
            setPadding(padding);
        }
    }

    void layoutPanels(View rootView) {
        RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_rel);
        // Forces the collage root to a square of MainActivity.collageSize pixels on both sides.
        mainLayout.getLayoutParams().width = MainActivity.collageSize;
        mainLayout.getLayoutParams().height = MainActivity.collageSize;
        mainLayout.invalidate();
        // The arguments are x, y, width and height. row1 and row2 stack at y 0 and halfSize.
        CollageUtils.setViewBounds(row1, 0, 0, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(row2, 0, Dimens.halfSize, Dimens.fullSize, Dimens.halfSize);
        // The three columns sit at x 0, thirdSize and twice thirdSize, each thirdSize wide and
        // fullSize tall.
        CollageUtils.setViewBounds(panel3, 0, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel4, Dimens.thirdSize, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel5, Dimens.thirdSize * 2, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(leftPanel, 0, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(rightPanel, Dimens.halfSize, 0, Dimens.halfSize, Dimens.fullSize);

        // Divider placement in setPadding uses getWidth and getHeight, which reflect these bounds
        // only after a layout pass, so it is posted instead of called now.
        rootView.post(new ApplyMarginRunnable());
    }

    @Override
    public void setPadding(int padding) {
        // The argument is treated as dp and converted to pixels before it is used for margins.
        this.padding = CollageUtils.dpToPx(getActivity(), padding);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        // Outer edges get the full padding and inner edges get half, so two neighbouring frames
        // leave a full-padding gap. For example, p=10 gives frame1 margins of 10, 10, 5, 5. With
        // an odd p=9, the halves are 4 each, so the inner gap is 8.
        layoutParams1.setMargins(this.padding, this.padding, this.padding / 2, this.padding / 2);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        layoutParams2.setMargins(this.padding / 2, this.padding, this.padding / 2, this.padding / 2);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        layoutParams3.setMargins(this.padding / 2, this.padding, this.padding, this.padding / 2);
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        layoutParams4.setMargins(this.padding, this.padding / 2, this.padding / 2, this.padding);
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        layoutParams5.setMargins(this.padding / 2, this.padding / 2, this.padding, this.padding);
        frame1.setLayoutParams(layoutParams1);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);
        frame5.setLayoutParams(layoutParams5);
        // Compares the dp argument, not the converted field. Below 20 dp, the dividers stay 20 dp
        // thick so they can still be grabbed when the padding is small or zero.
        if (padding < 20) {
            this.padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        // From here on, this.padding holds the divider thickness, which may differ from the
        // margins set above.
        divider1.getLayoutParams().height = this.padding;
        divider2.getLayoutParams().width = this.padding;
        divider3.getLayoutParams().width = this.padding;
        divider4.getLayoutParams().width = this.padding;
        // Each divider is centred on the boundary it controls by offsetting it by half its
        // thickness. For example, row1 height 500 and thickness 20 put div1 at y=490.
        divider1.setY(row1.getHeight() - this.padding / 2);
        divider2.setX(panel3.getWidth() - this.padding/2);
        divider3.setX(panel4.getX() + panel4.getWidth() - this.padding/2);
        divider4.setX(leftPanel.getWidth() - this.padding/2);
    }

    @Override
    public void setCornerRadius(int cornerRadius) {
        // Each frame is cast to RoundCornerFrameLayout, so the layout must use that class for all
        // five.
        this.cornerRadius = cornerRadius;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(this.cornerRadius);
    }

    private void startImagePicker(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // The chooser wraps an ACTION_PICK for any image type, and the request code comes back to
        // onActivityResult to pick the branch.
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }

    @Override
    public void setFilterConfig(String config) {
        // All five panels share one filter config. New surfaces copy filterView1's config, so they
        // match the rest.
        filterView1.setFilterConfig(config);
        filterView2.setFilterConfig(config);
        filterView3.setFilterConfig(config);
        filterView4.setFilterConfig(config);
        filterView5.setFilterConfig(config);
    }

    @Override
    public void setFilterProgress(float progress) {
        // Applies the same filter strength to all five panels.
        filterView1.setFilterProgress(progress);
        filterView2.setFilterProgress(progress);
        filterView3.setFilterProgress(progress);
        filterView4.setFilterProgress(progress);
        filterView5.setFilterProgress(progress);
    }

    /**
     * The only place the forShowOffOnly argument is set, and onViewCreated requires it.
     */
    public static CollageFragment13 newInstance(boolean forShowOffOnly) {
        CollageFragment13 collageFragment = new CollageFragment13();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        collageFragment.setArguments(args);
        return collageFragment;
    }

    private void setPreviewBitmap(Bitmap bitmap, ImageView img) {
        img.setImageBitmap(bitmap);
        // Sizes the image view to a fullSize square before any GL fitting. FilterSurfaceCallback3
        // later replaces this size with the fitted dimensions.
        img.getLayoutParams().width = Dimens.fullSize;
        img.getLayoutParams().height = Dimens.fullSize;
        // Display-only panels crop to fill with no touch handling. Editable panels fit the whole
        // image and route touches through ImageTouchListener to the shared gesture detector.
        if (showOffOnly) {
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageTouchListener touchListener = new ImageTouchListener();
            touchListener.setTouchEnabled(true);
            touchListener.setTouchCallback(this);
            touchListener.setGestureDetector(gestureDetector);
            img.setOnTouchListener(touchListener);
        }
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener());
    }

    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets the GestureDetector keep tracking the sequence,
            // which is needed for it to report a double tap.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Any popup already showing is dismissed first, so the popup reopens at the new tap
            // point instead of staying where it was.
            if (previewPopup != null) {
                if (previewPopup.isShowing()) {
                    previewPopup.dismiss();
                }
                int x = (int) e.getRawX();
                int y = (int) e.getRawY();
                RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_rel);
                // With TOP|LEFT gravity, the raw screen coordinates of the tap become the popup's
                // offset from the top-left corner.
                previewPopup.showAtLocation(mainLayout, Gravity.TOP | Gravity.LEFT, x, y);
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

    private void addFilterSurface(View rootView, GLFilterImageView filterView, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView surfaceView = new ImageGLSurfaceView(getActivity());
            // The int cast of the millisecond time wraps, but adding the counter still gives
            // distinct IDs for surfaces created within one millisecond.
            surfaceView.setId((int) System.currentTimeMillis() + nextViewId);
            ++nextViewId;
            // The panel is bound to this surface only after GL reports the surface created. Each
            // call adds one more surface to glview_container.
            surfaceView.setSurfaceCreatedCallback(new FilterSurfaceCallback3(this, filterView, surfaceView, bitmap));
            ((RelativeLayout) rootView.findViewById(R.id.glview_container)).addView(surfaceView);
        }
    }

    private void storeBitmap(View view, Bitmap bitmap) {
        // Writes the bitmap into the slot of the matching panel. A view that is none of the five
        // panels stores nothing.
        if (view == filterView1)
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);

        if (view == filterView2)
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);

        if (view == filterView3)
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);

        if (view == filterView4)
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);

        if (view == filterView5)
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
    }
}
