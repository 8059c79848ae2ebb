/*
 * Hosts a five-slot photo collage in which each slot is a GLFilterImageView inside a rounded frame
 * and draws its image from ImageGalleryActivity.selectedBitmaps at index 0 to 4. Slots are filled
 * when the view is created, and the list is written back when the user picks a new image (requests
 * 533 and 633) or edits one (request 733, passed through PhotoEditor's static input and output
 * bitmaps). selectedView carries the target slot across these round trips; a slot click or
 * ImageTouchListener's callback sets it. Dragging div1 moves the boundary between panel1 and
 * panel2 vertically, and div2 to div4 move the boundaries between panels 3 to 6 horizontally.
 * setPadding, setCornerRadius and the filter setters restyle all five slots at once.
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

public class CollageFragment10 extends Fragment implements CollageListener, View.OnTouchListener,
        View.OnClickListener, ImageTouchListener.TouchCallback {

    /**
     * Panels are the resizable regions the dividers push against; layoutPanels gives them their
     * starting bounds and onTouch edits their layout widths and heights.
     */
    private RelativeLayout panel1, panel2, panel3, panel4, panel5, panel6;
    private FrameLayout frame1, frame2, frame3, frame4, frame5;
    /**
     * Package-visible so SurfaceSetupCallback can read this image's current filter config and
     * apply it to each newly attached surface.
     */
    GLFilterImageView image1;
    private GLFilterImageView image2, image3, image4, image5;
    private View divider1, divider2, divider3, divider4;
    /**
     * selectedView is the slot the next picker or editor result is written to; rootView is the
     * inflated layout, kept for later lookups of main_rel and glview_container.
     */
    private View selectedView, rootView;
    /**
     * padding holds the default_padding resource until setPadding runs, and afterwards the pixel
     * divider thickness it last applied.
     */
    private int padding = 0, cornerRadius = 0;
    /**
     * Added to the current time to give each new GL surface view a distinct id, and incremented
     * after each use.
     */
    int viewIdCounter = 1;
    /**
     * True when built with forShowOffOnly; then no divider dragging, slot clicks, touch listeners
     * or GL surfaces are set up.
     */
    private boolean readOnly;
    private GestureDetector gestureDetector;
    private PopupWindow popup;
    /**
     * Finger position inside the divider at ACTION_DOWN; every later move is measured against it.
     */
    private float touchDownX = 0, touchDownY = 0;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 533) {
                try {
                    // Decodes the picked content URI, scaled against MainActivity.collageSize.
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // A 533 pick is written at the slot's index, with skipped earlier slots held
                    // as null.
                    int index = selectedView == image1 ? 0 : selectedView == image2 ? 1
                            : selectedView == image3 ? 2 : selectedView == image4 ? 3 : 4;
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    storeBitmap(selectedView, bitmap);
                    // A first pick needs showThumbnail so the slot gets its size, scale type and
                    // touch listener.
                    showThumbnail(bitmap, (ImageView) selectedView);
                    attachGlView(rootView, ((GLFilterImageView) selectedView), bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 633) {
                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(),
                            getActivity(), MainActivity.collageSize);
                    storeBitmap(selectedView, bitmap);
                    // Only the stored bitmap and the GL surface are refreshed here; unlike the 533
                    // path, the thumbnail, scale type and touch listener stay as they were.
                    attachGlView(rootView, (GLFilterImageView) selectedView, bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == 733) {
                Bitmap editedBitmap = PhotoEditor.outputBitmap;
                // Takes a mutable copy so the stored slot bitmap is a separate object from the
                // editor's static output field.
                Bitmap newBitmap = editedBitmap.copy(editedBitmap.getConfig(),true);
                storeBitmap(selectedView, newBitmap);
                attachGlView(rootView, (GLFilterImageView) selectedView, newBitmap);

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each slot tap records which image to replace and opens the gallery with request 533;
        // these taps arrive only when not readOnly, since the listeners are set only then.
        switch (v.getId()) {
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
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; all view lookups happen later in onViewCreated.
        return inflater.inflate(R.layout.fragment_collage_30, container, false);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            // Brings the divider above the panels and tints it while it is held; ACTION_UP clears
            // the tint.
            case MotionEvent.ACTION_DOWN:
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                // Coordinates are relative to the divider itself. Because each move shifts the
                // divider by the finger's delta, the finger stays at the same local point, so the
                // down position remains a valid reference for the next move.
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // Positive deltas mean the finger moved up or left. Example: down at y 30 and a
                // move to y 22 give yds 8, so panel1 loses 8 px of height, panel2 gains 8 px and
                // moves up 8 px, and the divider moves up 8 px.
                int yds = (int) (touchDownY - event.getY());
                int xds = (int) (touchDownX - x);
                v.bringToFront();
                // div1 moves only while its bottom edge stays above panel2's bottom and its top
                // stays at or below y 0.
                if (v.getId() == R.id.div1 && !(v.getY() - yds + v.getHeight() > panel2.getY() + panel2.getHeight()) && !(v.getY() - yds < 0)) {
                    panel1.getLayoutParams().height = panel1.getLayoutParams().height - yds;
                    // A negative size hides the panel with GONE instead of laying it out.
                    if (panel1.getLayoutParams().height >= 0)
                        panel1.setVisibility(View.VISIBLE);
                    else panel1.setVisibility(View.GONE);

                    panel2.getLayoutParams().height = panel2.getLayoutParams().height + yds;
                    if (panel2.getLayoutParams().height >= 0)
                        panel2.setVisibility(View.VISIBLE);
                    else panel2.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height +
                            "  rl2 : " + panel2.getLayoutParams().height);

                    // Panel2 is shifted up by the same amount it grew, so its bottom edge stays
                    // fixed.
                    panel2.setY(panel2.getY() - yds);
                    v.setY(v.getY() - yds);
                    // requestLayout applies the changed layout params; postInvalidate schedules
                    // the redraw.
                    v.requestLayout();
                    v.postInvalidate();
                } else if (v.getId() == R.id.div2 && !(v.getX() - xds + v.getWidth() > divider3.getX() + divider3.getWidth()) && !(v.getX() - xds < 0)) {
                    panel3.getLayoutParams().width = panel3.getLayoutParams().width - xds;
                    if (panel3.getLayoutParams().width >= 0)
                        panel3.setVisibility(View.VISIBLE);
                    else panel3.setVisibility(View.GONE);

                    panel4.getLayoutParams().width = panel4.getLayoutParams().width + xds;
                    if (panel4.getLayoutParams().width >= 0)
                        panel4.setVisibility(View.VISIBLE);
                    else panel4.setVisibility(View.GONE);

                    // Shifting panel4 by the delta keeps its right edge fixed while its left edge
                    // follows the divider.
                    panel4.setX(panel4.getX() - xds);
                    v.setX(v.getX() - xds);
                    v.requestLayout();
                    v.postInvalidate();
                } else if (v.getId() == R.id.div3 && !(v.getX() - xds + v.getWidth() > divider4.getX() + divider4.getWidth()) && !(v.getX() - xds < divider2.getX())) {
                    panel4.getLayoutParams().width = panel4.getLayoutParams().width - xds;
                    if (panel4.getLayoutParams().width >= 0)
                        panel4.setVisibility(View.VISIBLE);
                    else panel4.setVisibility(View.GONE);

                    panel5.getLayoutParams().width = panel5.getLayoutParams().width + xds;
                    if (panel5.getLayoutParams().width >= 0)
                        panel5.setVisibility(View.VISIBLE);
                    else panel5.setVisibility(View.GONE);

                    panel5.setX(panel5.getX() - xds);
                    v.setX(v.getX() - xds);
                    v.requestLayout();
                    v.postInvalidate();
                } else if (v.getId() == R.id.div4 && !(v.getX() - xds + v.getWidth() > panel6.getX() + panel6.getWidth()) && !(v.getX() - xds < divider3.getX())) {
                    panel5.getLayoutParams().width = panel5.getLayoutParams().width - xds;
                    if (panel5.getLayoutParams().width >= 0)
                        panel5.setVisibility(View.VISIBLE);
                    else panel5.setVisibility(View.GONE);

                    panel6.getLayoutParams().width = panel6.getLayoutParams().width + xds;
                    if (panel6.getLayoutParams().width >= 0)
                        panel6.setVisibility(View.VISIBLE);
                    else panel6.setVisibility(View.GONE);

                    panel6.setX(panel6.getX() - xds);
                    v.setX(v.getX() - xds);
                    v.requestLayout();
                    v.postInvalidate();
                }
                break;
        }
        // Consuming every event keeps the gesture's MOVE and UP events coming to this listener.
        return true;
    }

    @Override
    public void onTouchCallback(View v) {
        // ImageTouchListener reports the touched image, so the popup's pick and edit actions act
        // on that slot.
        selectedView = v;
    }

    @Override
    public void onTouchUpCallback(View v) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // getArguments must be non-null, which holds when the fragment is built by newInstance.
        readOnly = getArguments().getBoolean("forShowOffOnly");

        panel1 = (RelativeLayout) view.findViewById(R.id.rl1);
        panel2 = (RelativeLayout) view.findViewById(R.id.rl2);
        panel3 = (RelativeLayout) view.findViewById(R.id.rl3);
        panel4 = (RelativeLayout) view.findViewById(R.id.rl4);
        panel5 = (RelativeLayout) view.findViewById(R.id.rl5);
        panel6 = (RelativeLayout) view.findViewById(R.id.rl6);

        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        frame4 = (FrameLayout) view.findViewById(R.id.fl4);
        frame5 = (FrameLayout) view.findViewById(R.id.fl5);

        image1 = (GLFilterImageView) view.findViewById(R.id.img1);
        image2 = (GLFilterImageView) view.findViewById(R.id.img2);
        image3 = (GLFilterImageView) view.findViewById(R.id.img3);
        image4 = (GLFilterImageView) view.findViewById(R.id.img4);
        image5 = (GLFilterImageView) view.findViewById(R.id.img5);

        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);

        // Only an editable collage gets divider dragging, slot tapping and the divider hint.
        if(!readOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);

            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            image4.setOnClickListener(this);
            image5.setOnClickListener(this);

            CollageUtils.showDividerHint(getActivity(),divider1);
        }

        super.onViewCreated(view, savedInstanceState);

        // View.post queues this to run on the UI thread after the current message finishes.
        view.post(new ThirdOwnerLayoutRunnable(this, view));

        // Must come before the showThumbnail calls below, which hand gestureDetector to each
        // slot's touch listener.
        setupGestureDetector();

        // Slots with a stored bitmap at their index are filled now; the others stay empty until
        // tapped.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            showThumbnail(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            attachGlView(view, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            showThumbnail(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            attachGlView(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            showThumbnail(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            attachGlView(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            showThumbnail(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            attachGlView(view, image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            showThumbnail(ImageGalleryActivity.selectedBitmaps.get(4), image5);
            attachGlView(view, image5, ImageGalleryActivity.selectedBitmaps.get(4));
        }

        // Built last; until then popup is null and the double-tap handler does nothing.
        setupPopup();
    }

    private void startImagePicker(int requestCode) {
        // Asks for any image through ACTION_PICK wrapped in a chooser; the result comes back to
        // onActivityResult with the given request code.
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(galleryIntent,
                getResources().getString(R.string.select_picture)), requestCode);
    }

    /**
     * Makes main_rel a collageSize square and gives the six panels starting bounds from Dimens,
     * with panels 3 to 6 at offsets of 0, one, two and three quarterSize steps. setPadding is
     * posted afterwards because it reads panel sizes and positions, which hold real values only
     * after layout.
     */
    void layoutPanels(View v) {
        RelativeLayout mainContainer = (RelativeLayout) v.findViewById(R.id.main_rel);
        mainContainer.getLayoutParams().width = MainActivity.collageSize;
        mainContainer.getLayoutParams().height = MainActivity.collageSize;
        mainContainer.invalidate();


        CollageUtils.setViewBounds(panel1, 0, 0, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(panel2, 0, Dimens.halfSize, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(panel3, 0, 0, Dimens.quarterSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel4, Dimens.quarterSize, 0, Dimens.quarterSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel5, Dimens.quarterSize * 2, 0, Dimens.quarterSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel6, Dimens.quarterSize * 3, 0, Dimens.quarterSize, Dimens.fullSize);

        v.post(new InitialLayoutTask());
    }

    /**
     * The only place shown that sets forShowOffOnly, which onViewCreated reads into readOnly.
     */
    public static CollageFragment10 newInstance(boolean forShowOffOnly) {
        CollageFragment10 fragment = new CollageFragment10();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds a fresh ImageGLSurfaceView to glview_container for the slot; once its surface exists,
     * SurfaceSetupCallback binds it to the image and bitmap. Nothing is attached when readOnly.
     */
    private void attachGlView(View view, GLFilterImageView imageView, Bitmap bitmap) {
        if (!readOnly) {
            ImageGLSurfaceView glv = new ImageGLSurfaceView(getActivity());
            // The millisecond time is truncated to int; adding the counter keeps two views made in
            // the same millisecond apart.
            glv.setId((int) System.currentTimeMillis() + viewIdCounter);
            viewIdCounter++;
            glv.setSurfaceCreatedCallback(new SurfaceSetupCallback(this, imageView, glv, bitmap));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(glv);
        }
    }

    @Override
    public void setPadding(int padding) {

        // The argument is in dp and is stored as pixels through CollageUtils.dpToPx.
        this.padding = CollageUtils.dpToPx(getActivity(), padding);

        // Outer edges get the full padding and shared inner edges get half, so two neighbouring
        // frames leave one padding between them. Example: 10 px gives frame1 a bottom margin of 5
        // and frame2 a top margin of 5, a 10 px gap; with 9 px, integer division gives 4 + 4.
        RelativeLayout.LayoutParams f1Params = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        f1Params.setMargins(this.padding, this.padding, this.padding, this.padding / 2);
        RelativeLayout.LayoutParams f2Params = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        f2Params.setMargins(this.padding, this.padding / 2, this.padding / 2, this.padding);
        RelativeLayout.LayoutParams f3Params = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        f3Params.setMargins(this.padding / 2, this.padding / 2, this.padding / 2, this.padding);
        RelativeLayout.LayoutParams f4Params = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        f4Params.setMargins(this.padding / 2, this.padding / 2, this.padding / 2, this.padding);
        RelativeLayout.LayoutParams f5Params = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        f5Params.setMargins(this.padding / 2, this.padding / 2, this.padding, this.padding);

        frame1.setLayoutParams(f1Params);
        frame2.setLayoutParams(f2Params);
        frame3.setLayoutParams(f3Params);
        frame4.setLayoutParams(f4Params);
        frame5.setLayoutParams(f5Params);


        // Dividers keep a minimum touch size
        if (padding < 20) this.padding = CollageUtils.dpToPx(getActivity(), 20);

        // From here this.padding is the divider thickness rather than the frame padding. The check
        // above compares the dp argument, so any value under 20 dp becomes 20 dp.
        divider1.getLayoutParams().height = this.padding;
        divider2.getLayoutParams().width = this.padding;
        divider3.getLayoutParams().width = this.padding;
        divider4.getLayoutParams().width = this.padding;

        // Each divider is centred on its panel boundary. Example: a panel1 height of 600 and a
        // thickness of 40 put divider1 at y 580, spanning 580 to 620.
        divider1.setY((float) panel1.getHeight() - this.padding / 2);
        divider2.setX(panel3.getX() + panel3.getWidth() - this.padding / 2);
        divider3.setX(panel4.getX() + panel4.getWidth() - this.padding / 2);
        divider4.setX(panel5.getX() + panel5.getWidth() - this.padding / 2);
    }

    @Override
    public void setCornerRadius(int cornerRadius) {
        // Every frame must be a RoundCornerFrameLayout, or these casts throw ClassCastException.
        this.cornerRadius = cornerRadius;

        ((RoundCornerFrameLayout) frame1).setCornerRadius(this.cornerRadius);

        ((RoundCornerFrameLayout) frame2).setCornerRadius(this.cornerRadius);

        ((RoundCornerFrameLayout) frame3).setCornerRadius(this.cornerRadius);

        ((RoundCornerFrameLayout) frame4).setCornerRadius(this.cornerRadius);

        ((RoundCornerFrameLayout) frame5).setCornerRadius(this.cornerRadius);
    }

    private void setupPopup() {
        // The popup holds three actions: the view with id open re-picks the slot image, the one
        // with id delete opens the editor, and cancel only closes the popup.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.popup_dialog, null);
        popup = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setElevation exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popup.setElevation(5.0f);
        }
        TextView deleteTxt = (TextView) customView.findViewById(R.id.delete);
        TextView pickTxt = (TextView) customView.findViewById(R.id.open);
        TextView cancelTxt = (TextView) customView.findViewById(R.id.cancel);

        pickTxt.setOnClickListener(new PickClickListener());
        deleteTxt.setOnClickListener(new EditClickListener());
        cancelTxt.setOnClickListener(new CancelClickListener());
    }

    /**
     * Sends a copy of the selected slot's bitmap to PhotoEditor through its static inputBitmap and
     * starts it with request 733; the edited result returns through PhotoEditor.outputBitmap.
     */
    class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popup.dismiss();
            Bitmap copy = copyBitmapFor(selectedView);
            // copyBitmapFor already returns a copy; this makes a second mutable copy for the
            // editor.
            PhotoEditor.inputBitmap = copy.copy(copy.getConfig(),true);
            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent, 733);
        }

    }

    class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popup.dismiss();
        }
    }

    @Override
    public void setFilterConfig(String config) {
        // One filter config goes to all five images; newly attached surfaces pick it up again from
        // image1.
        image1.setFilterConfig(config);
        image2.setFilterConfig(config);
        image3.setFilterConfig(config);
        image4.setFilterConfig(config);
        image5.setFilterConfig(config);
    }

    @Override
    public void setFilterProgress(float intensity) {
        // The same intensity goes to all five images.
        image1.setFilterProgress(intensity);
        image2.setFilterProgress(intensity);
        image3.setFilterProgress(intensity);
        image4.setFilterProgress(intensity);
        image5.setFilterProgress(intensity);
    }

    private void showThumbnail(Bitmap bitmap, ImageView imageView) {
        // Every slot image is first sized to a fullSize square; SurfaceSetupCallback later refits
        // it to its frame.
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = Dimens.fullSize;
        imageView.getLayoutParams().height = Dimens.fullSize;

        // Read-only collages crop to fill with no touch handling; editable ones show the whole
        // image and get a listener that reports selection back here and is given gestureDetector.
        if (readOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageTouchListener listener = new ImageTouchListener();
            listener.setTouchEnabled(true);
            listener.setTouchCallback(this);
            listener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(listener);
        }
    }

    private void setupGestureDetector() {
        // Double taps on a slot open the action popup.
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener());
    }

    class PickClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popup.dismiss();
            // Re-pick for the selected slot, handled as request 633.
            startImagePicker(633);
        }
    }

    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {

            if (popup != null) {
                // Dismissing first lets a second double tap move a popup that is already open.
                if (popup.isShowing()) popup.dismiss();
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                RelativeLayout main_rel = (RelativeLayout) rootView.findViewById(R.id.main_rel);
                // With TOP|LEFT gravity, the tap's raw screen coordinates become the offset from
                // the top-left, so the popup opens at the finger.
                popup.showAtLocation(main_rel, Gravity.TOP | Gravity.LEFT, x, y);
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
     * Writes the bitmap at the slot's index 0 to 4, chosen by view identity; any other view
     * changes nothing. List.set replaces an existing entry, so the list must already reach that
     * index, which the 533 path prepares with padSelectedBitmaps.
     */
    private void storeBitmap(View view, Bitmap bitmap){
        if (view == image1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (view== image2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (view== image3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if (view== image4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
        if (view== image5) {
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        }
    }

    /**
     * Looks up the stored bitmap with the same index mapping and returns a mutable copy, so
     * editing the copy leaves the stored one untouched.
     */
    private Bitmap copyBitmapFor(View view) {
        Bitmap result = null;
        if (view == image1) {
            result = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view== image2) {
            result = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view== image3) {
            result = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view== image4) {
            result = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (view== image5) {
            result = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        return result.copy(result.getConfig(), true);
    }

    /**
     * Posted from layoutPanels so setPadding reads panel sizes after layout; it passes the current
     * padding field back in as a dp value.
     */
    class InitialLayoutTask implements Runnable {
        @Override
        public void run() {
            setPadding(padding);
        }
    }
}
