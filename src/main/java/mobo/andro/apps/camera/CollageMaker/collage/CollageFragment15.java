/*
 * Shows a five-column collage in which each column holds a filterable image, four dividers can be
 * dragged to change column widths, and padding, corner radius and filter settings arrive through
 * CollageListener. Images come from the shared ImageGalleryActivity.selectedBitmaps list by slot
 * index: onViewCreated loads slots 0 to 4, and picking or editing an image writes the new bitmap
 * back to the same index. Tapping a slot starts a picker (request 533), and a double tap opens a
 * popup whose actions start a picker (633) or PhotoEditor (733); onActivityResult sends each
 * result to the slot held in selectedView. When built with showOffOnly set, divider dragging,
 * clicks, touch gestures and GL surfaces are all left off, and images are only center-cropped for
 * display.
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
 * Serves as the CollageListener target for styling calls, the touch listener for the dividers, the
 * click listener for the image slots, and the callback ImageTouchListener uses to report which
 * image was touched.
 */
public class CollageFragment15 extends Fragment implements CollageListener, View.OnTouchListener,
        View.OnClickListener, ImageTouchListener.TouchCallback {

    /**
     * Root passed to onViewCreated, kept so the popup and onActivityResult can reach main_rel and
     * add GL surfaces later.
     */
    private View rootView;
    /**
     * Frames inside each column; setPadding sets their margins, and setCornerRadius casts them to
     * RoundCornerFrameLayout, so the layout must use that type for them.
     */
    private FrameLayout frame1, frame2, frame3, frame4,
            frame5;
    /**
     * The five columns, left to right; layoutViews sets their first widths and x positions, and
     * divider drags change them afterwards.
     */
    private RelativeLayout layout1, layout2, layout3, layout4, layout5;

    /**
     * Handles between columns: divider k sits on the boundary between column k and column k+1.
     */
    private View divider1, divider2, divider3, divider4;

    /**
     * Starts as the default_padding resource integer and is passed as dp to setPadding, which then
     * replaces it with a pixel value (raised to 20 dp when the dp value is below 20).
     */
    private int padding = 0;
    /**
     * True for display-only use: no divider drags, no clicks, no gestures, no GL surfaces, and
     * images are center-cropped.
     */
    private boolean showOffOnly;

    private int cornerRadius = 0;

    /**
     * The five filterable images for slots 0 to 4; image1 has no private modifier, so other
     * classes in the package can read it.
     */
    GLFilterImageView image1;
    private GLFilterImageView image2, image3, image4, image5;

    /**
     * Added to the current time to form each new GL surface id, and incremented after each use so
     * two surfaces made in the same millisecond still get different ids.
     */
    int viewIdCounter = 1;
    /**
     * Image slot that the next picker or editor result applies to; set by onClick and by
     * onTouchCallback.
     */
    private View selectedView;
    /**
     * Shared by every image's ImageTouchListener, so it must exist before setupImageView runs.
     */
    private GestureDetector gestureDetector;
    /**
     * Built once by setupPopup and reused for every double tap.
     */
    private PopupWindow popupWindow;

    /**
     * Handles the three request codes this fragment starts; any result other than RESULT_OK is
     * dropped and the slot stays unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // 533 comes from tapping a slot, so the slot may have no entry in selectedBitmaps yet
            // and its image view may still need its full setup.
            if (requestCode == 533) {
                try {

                    // Decodes the picked URI scaled against MainActivity.collageSize; if it throws
                    // IOException, the rest of the block is skipped and the slot stays as it was.
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // The bitmap is stored at the slot's index; lower slots without an image are
                    // held as null.
                    int index = selectedView == image1 ? 0 : selectedView == image2 ? 1 : selectedView == image3 ? 2 : selectedView == image4 ? 3 : 4;
                    // Example: a pick for image3 gives index 2, so the list is padded before
                    // replaceGalleryImage calls set(2, ...); a view that is none of the first four
                    // maps to 4.
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    replaceGalleryImage(selectedView, bitmap);

                    // Gives the slot its bitmap, full-size layout and touch listener, which a slot
                    // that was empty in onViewCreated would not yet have.
                    setupImageView(bitmap, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The slot's list entry is overwritten, so that index must already exist in
            // selectedBitmaps.
            if (requestCode == 633) {
                try {

                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    replaceGalleryImage(selectedView, bitmap);
                    // Unlike 533, setupImageView is not called, so the slot keeps its existing
                    // touch listener and layout, and only a new GL surface is added for the new
                    // bitmap.
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == 733) {
                // 733 returns from PhotoEditor, whose result comes back through the static
                // outputBitmap; the intent data is not read.
                Bitmap bitmap = PhotoEditor.outputBitmap;
                // Takes a mutable copy so the collage does not share the bitmap held in
                // PhotoEditor.outputBitmap.
                bitmap = bitmap.copy(bitmap.getConfig(), true);

                replaceGalleryImage(selectedView, bitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
            }
        }

    }

    @Override
    public void onClick(View view) {

        // Only the image slots register this listener; each tap records its slot and opens the
        // picker with 533, whose result also sets up the image view.
        switch (view.getId()) {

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
        // Inflates the layout holding main_rel, the rl, fl and img groups, the div views and
        // glview_container that onViewCreated looks up.
        return inflater.inflate(R.layout.fragment_collage_41, container, false);
    }

    /**
     * Makes main_rel a collageSize square and splits it into five columns of Dimens.fifthSize
     * width, each starting at fifthSize times its index.
     */
    void layoutViews(View root) {
        RelativeLayout main_rel = (RelativeLayout) root.findViewById(R.id.main_rel);
        main_rel.getLayoutParams().width = MainActivity.collageSize;
        main_rel.getLayoutParams().height = MainActivity.collageSize;

        main_rel.invalidate();
        // Example: with fifthSize 200 the columns start at x 0, 200, 400, 600 and 800, each
        // Dimens.fullSize tall.
        CollageUtils.setViewBounds(layout1, 0, 0, Dimens.fifthSize, Dimens.fullSize);
        CollageUtils.setViewBounds(layout2, Dimens.fifthSize, 0, Dimens.fifthSize, Dimens.fullSize);
        CollageUtils.setViewBounds(layout3, Dimens.fifthSize * 2, 0, Dimens.fifthSize, Dimens.fullSize);
        CollageUtils.setViewBounds(layout4, Dimens.fifthSize * 3, 0, Dimens.fifthSize, Dimens.fullSize);
        CollageUtils.setViewBounds(layout5, Dimens.fifthSize * 4, 0, Dimens.fifthSize, Dimens.fullSize);
        // Posted because setPadding reads column widths and x positions, which are only valid
        // after a layout pass has applied these bounds.
        root.post(new ApplyPaddingRunnable());
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        rootView = root;

        // Read as a dp value; ApplyPaddingRunnable later passes it to setPadding.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // getArguments is non-null only when arguments were set, as newInstance does; without them
        // this line throws.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        layout1 = (RelativeLayout) root.findViewById(R.id.rl1);
        layout2 = (RelativeLayout) root.findViewById(R.id.rl2);
        layout3 = (RelativeLayout) root.findViewById(R.id.rl3);
        layout4 = (RelativeLayout) root.findViewById(R.id.rl4);
        layout5 = (RelativeLayout) root.findViewById(R.id.rl5);

        frame1 = (FrameLayout) root.findViewById(R.id.fl1);
        frame2 = (FrameLayout) root.findViewById(R.id.fl2);
        frame3 = (FrameLayout) root.findViewById(R.id.fl3);
        frame4 = (FrameLayout) root.findViewById(R.id.fl4);
        frame5 = (FrameLayout) root.findViewById(R.id.fl5);

        image1 = (GLFilterImageView) root.findViewById(R.id.img1);
        image2 = (GLFilterImageView) root.findViewById(R.id.img2);
        image3 = (GLFilterImageView) root.findViewById(R.id.img3);
        image4 = (GLFilterImageView) root.findViewById(R.id.img4);
        image5 = (GLFilterImageView) root.findViewById(R.id.img5);

        divider1 = root.findViewById(R.id.div1);
        divider2 = root.findViewById(R.id.div2);
        divider3 = root.findViewById(R.id.div3);
        divider4 = root.findViewById(R.id.div4);
        // All interaction is wired only outside display-only mode, and the hint is shown on the
        // first divider only.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);

            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            image4.setOnClickListener(this);
            image5.setOnClickListener(this);

            CollageUtils.showDividerHint(getActivity(), divider1);
        }

        super.onViewCreated(root, savedInstanceState);
        // Posted, so it runs on the UI thread after this method returns.
        root.post(new LayoutWrapRunnable(this, root));
        // Must run before the image setup below, because setupImageView passes gestureDetector to
        // each ImageTouchListener.
        initGestureDetector();

        // Slot i shows selectedBitmaps[i]. Images past the fifth are ignored, and slots without an
        // image keep their layout content.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            addGlView(root, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            addGlView(root, image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            addGlView(root, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            addGlView(root, image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), image5);
            addGlView(root, image5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        // Built after the images are loaded; onDoubleTap does nothing while popupWindow is still
        // null.
        setupPopup();
    }

    /**
     * Touch x inside the divider at ACTION_DOWN. Because the divider moves with the finger, each
     * move compares the new in-view x against this grab point.
     */
    private float touchStartX = 0;

    /**
     * Drags a divider sideways: each move shrinks one neighbouring column and grows the other by
     * the same amount, so their combined width stays fixed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Raised so the highlighted divider draws above the columns it overlaps.
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));

                touchStartX = event.getX();

                break;
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);

                break;

            case MotionEvent.ACTION_MOVE:

                float x = event.getX();

                // Positive when the finger has moved left of the grab point. Example: grab at 10
                // and move to 25 gives diff -15, so the left column gains 15 px, the right column
                // loses 15 px and shifts right 15 px, and the divider moves right 15 px.
                int diff = (int) (touchStartX - x);

                Log.i("movetest", "tX : " + touchStartX + "  x : " + x + "  dx : " + diff);
                view.bringToFront();

                if (view.getId() == R.id.div1) {

                    // consider touch area ignorable
                    if (view.getX() - diff + view.getWidth()
                            > divider2.getX() + divider2.getWidth()
                            || view.getX() - diff < 0) {
                        // A move that would put divider1 left of 0, or its right edge past
                        // divider2's right edge, is swallowed with no change.
                        return true;
                    } else {

                        layout1.getLayoutParams().width -= diff;
                        // A width below zero hides the column; zero or more shows it.
                        if (layout1.getLayoutParams().width >= 0) {
                            layout1.setVisibility(View.VISIBLE);
                        } else {
                            layout1.setVisibility(View.GONE);
                        }


                        layout2.getLayoutParams().width += diff;
                        if (layout2.getLayoutParams().width >= 0) {
                            layout2.setVisibility(View.VISIBLE);
                        } else {
                            layout2.setVisibility(View.GONE);
                        }

                        Log.i("movetest", "rl1 : " + layout1.getLayoutParams().width
                                + "  rl2 : " + layout2.getLayoutParams().width);
                        // Only the right column moves, because its left edge is the boundary being
                        // dragged; the left column keeps its x and changes only its width.
                        layout2.setX(layout2.getX() - diff);
                        view.setX(view.getX() - diff);
                    }


                }
                else if (view.getId() == R.id.div2) {

                    // consider touch area ignorable
                    if (view.getX() - diff + view.getWidth()
                            > divider3.getX() + divider3.getWidth()
                            || view.getX() - diff < divider1.getX()) {
                        // divider2 stays between divider1's x and divider3's right edge.
                        return true;
                    } else {
                        layout2.getLayoutParams().width -= diff;
                        if (layout2.getLayoutParams().width >= 0) {
                            layout2.setVisibility(View.VISIBLE);
                        } else {
                            layout2.setVisibility(View.GONE);
                        }

                        layout3.getLayoutParams().width += diff;
                        if (layout3.getLayoutParams().width >= 0) {
                            layout3.setVisibility(View.VISIBLE);
                        } else {
                            layout3.setVisibility(View.GONE);
                        }

                        layout3.setX(layout3.getX() - diff);
                        view.setX(view.getX() - diff);
                        // Requests a new layout pass so the changed widths are applied.
                        view.requestLayout();
                        view.postInvalidate();
                    }
                }
                else if (view.getId() == R.id.div3) {

                    // consider touch area ignorable
                    if (view.getX() - diff + view.getWidth()
                            > divider4.getX() + divider4.getWidth()
                            || view.getX() - diff < divider2.getX()) {
                        // divider3 stays between divider2's x and divider4's right edge.
                        return true;
                    } else {
                        layout3.getLayoutParams().width -= diff;
                        if (layout3.getLayoutParams().width >= 0) {
                            layout3.setVisibility(View.VISIBLE);
                        } else {
                            layout3.setVisibility(View.GONE);
                        }

                        layout4.getLayoutParams().width += diff;
                        if (layout4.getLayoutParams().width >= 0) {
                            layout4.setVisibility(View.VISIBLE);
                        } else {
                            layout4.setVisibility(View.GONE);
                        }

                        layout4.setX(layout4.getX() - diff);
                        view.setX(view.getX() - diff);
                        view.requestLayout();
                        view.postInvalidate();
                    }
                } else if (view.getId() == R.id.div4) {

                    // consider touch area ignorable
                    if (view.getX() - diff + view.getWidth()
                            > layout5.getX() + layout5.getWidth()
                            || view.getX() - diff < divider3.getX()) {
                        // The last divider is bounded on the right by column five's right edge
                        // instead of by another divider.
                        return true;
                    } else {
                        layout4.getLayoutParams().width -= diff;
                        if (layout4.getLayoutParams().width >= 0) {
                            layout4.setVisibility(View.VISIBLE);
                        } else {
                            layout4.setVisibility(View.GONE);
                        }

                        layout5.getLayoutParams().width += diff;
                        if (layout5.getLayoutParams().width >= 0) {
                            layout5.setVisibility(View.VISIBLE);
                        } else {
                            layout5.setVisibility(View.GONE);
                        }

                        layout5.setX(layout5.getX() - diff);
                        view.setX(view.getX() - diff);
                        view.requestLayout();
                        view.postInvalidate();
                    }
                }
        }

        // Every event is consumed, out-of-range moves included, so the divider keeps receiving the
        // gesture.
        return true;
    }


    /**
     * Applies one radius to all five frames and stores it in cornerRadius.
     */
    @Override
    public void setCornerRadius(int radius) {

        cornerRadius = radius;

        ((RoundCornerFrameLayout) frame1).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(cornerRadius);
    }


    /**
     * Called by each image's ImageTouchListener on touch, so a later popup action edits or
     * replaces the image touched last.
     */
    @Override
    public void onTouchCallback(View view) {
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    /**
     * Takes dp, converts it to pixels, sets the frame margins, and then resizes the four dividers
     * and centres them on the column boundaries.
     */
    @Override
    public void setPadding(int value) {
        padding = CollageUtils.dpToPx(getActivity(), value);

        RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        // Outer edges get the full padding and inner edges half, so the gap between neighbouring
        // frames equals the outer margin. Example: 10 dp at density 2 gives 20 px, so frame1 has
        // 20 on the left and 10 on the right, frame2 has 10 on the left, and their gap is 20.
        param1.setMargins(padding, padding, padding / 2, padding);

        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        param2.setMargins(padding / 2, padding, padding / 2, padding);

        RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        param3.setMargins(padding / 2, padding, padding / 2, padding);

        RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        param4.setMargins(padding / 2, padding, padding / 2, padding);

        RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        param5.setMargins(padding / 2, padding, padding, padding);


        frame1.setLayoutParams(param1);
        frame2.setLayoutParams(param2);
        frame3.setLayoutParams(param3);
        frame4.setLayoutParams(param4);
        frame5.setLayoutParams(param5);


        // From here, padding holds the divider width rather than the margin: a value under 20 dp
        // gives dividers that are 20 dp wide.
        if (value < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        divider1.getLayoutParams().width = padding;
        divider2.getLayoutParams().width = padding;
        divider3.getLayoutParams().width = padding;
        divider4.getLayoutParams().width = padding;

        // Each divider is centred on its column's right edge by subtracting half its width;
        // layout1 starts at 0, so its width alone gives that edge. These reads need laid-out
        // sizes, which is why layoutViews posts the call.
        divider1.setX(layout1.getWidth() - padding / 2);
        divider2.setX(layout2.getX() + layout2.getWidth() - padding / 2);
        divider3.setX(layout3.getX() + layout3.getWidth() - padding / 2);
        divider4.setX(layout4.getX() + layout4.getWidth() - padding / 2);


    }

    /**
     * setupPopup method is used to create popup window
     */
    private void setupPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        View popupView = layoutInflater.inflate(R.layout.popup_dialog, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Elevation is set only from Lollipop on; older devices show the popup without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }

        // The view named delete opens PhotoEditor, open starts a picker with 633, and cancel only
        // dismisses the popup.
        TextView delete = (TextView) popupView.findViewById(R.id.delete);
        TextView cancel = (TextView) popupView.findViewById(R.id.cancel);

        TextView open = (TextView) popupView.findViewById(R.id.open);
        open.setOnClickListener(new PickImageClickListener());
        delete.setOnClickListener(new EditClickListener());
        cancel.setOnClickListener(new CancelClickListener());


    }


    /**
     * One filter config goes to all five images at once.
     */
    @Override
    public void setFilterConfig(String config) {
        image1.setFilterConfig(config);
        image2.setFilterConfig(config);
        image3.setFilterConfig(config);
        image4.setFilterConfig(config);
        image5.setFilterConfig(config);
    }

    /**
     * The same progress value goes to every slot.
     */
    @Override
    public void setFilterProgress(float progress) {
        image1.setFilterProgress(progress);
        image2.setFilterProgress(progress);
        image3.setFilterProgress(progress);
        image4.setFilterProgress(progress);
        image5.setFilterProgress(progress);
    }

    /**
     * Display-only mode crops the image to fill the view and adds no touch handling; otherwise the
     * whole image fits inside, and an ImageTouchListener gets this fragment as its callback and
     * the shared gestureDetector for double taps.
     */
    private void setupImageView(Bitmap bitmap, ImageView imageView) {

        imageView.setImageBitmap(bitmap);
        // Both sides use Dimens.fullSize, the same value layoutViews uses for column height, not
        // the column width.
        imageView.getLayoutParams().width = Dimens.fullSize;
        imageView.getLayoutParams().height = Dimens.fullSize;
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageTouchListener touchListener = new ImageTouchListener();
            touchListener.setTouchEnabled(true);
            touchListener.setTouchCallback(this);
            touchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(touchListener);
        }
    }

    /**
     * Stores showOffOnly under the key that onViewCreated reads, so instances need to come from
     * here.
     */
    public static CollageFragment15 newInstance(boolean showOffOnly) {

        CollageFragment15 fragment = new CollageFragment15();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", showOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds a new GL surface to glview_container for this slot, with a FilterViewBinder holding the
     * image view and bitmap as its surface-created callback; earlier surfaces are not removed
     * here.
     */
    private void addGlView(View root, GLFilterImageView filterImageView, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView glView = new ImageGLSurfaceView(getActivity());
            // The millisecond time is cast to int before the counter is added.
            glView.setId((int) System.currentTimeMillis() + viewIdCounter);
            viewIdCounter += 1;
            glView.setSurfaceCreatedCallback(new FilterViewBinder(this, filterImageView, glView, bitmap));
            RelativeLayout container = (RelativeLayout) root.findViewById(R.id.glview_container);
            container.addView(glView);

        }
    }


    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new PopupGestureListener());
    }

    /**
     * A view that is not one of the five images changes nothing. List.set throws if selectedBitmaps
     * has no entry at that slot's index.
     */
    private void replaceGalleryImage(View view, Bitmap bitmap) {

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


    }

    /**
     * copyImageOf method is used to create copy of the Bitmap of the specific image view
     *
     * @param view image view whose bitmap is copied
     * @return copied bitmap
     */
    private Bitmap copyImageOf(View view) {

        // Stays null if the view is none of the five images, and then the copy call below throws.
        Bitmap copiedBitmap = null;
        if (view == image1)
            copiedBitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        if (view == image2)
            copiedBitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        if (view == image3)
            copiedBitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        if (view == image4)
            copiedBitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        if (view == image5)
            copiedBitmap = ImageGalleryActivity.selectedBitmaps.get(4);


        // Returns a mutable copy, so changes to it leave the bitmap in the list untouched.
        return copiedBitmap.copy(copiedBitmap.getConfig(), true);
    }


    /**
     * The result comes back to this fragment's onActivityResult under requestCode.
     */
    private void startImagePicker(int requestCode) {
        // Wraps an ACTION_PICK for any image type in a chooser titled with select_picture.
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(photoPickerIntent,
                getResources().getString(R.string.select_picture)), requestCode);
    }

    /**
     * ApplyPaddingRunnable class is used to layout padding to the image views
     */
    class ApplyPaddingRunnable implements Runnable {

        @Override
        public void run() {
            // Reapplies the current padding field through setPadding once the posted work has run.
            setPadding(padding);
        }
    }

    /**
     * PopupGestureListener class is used to detect double tap on particular image view to open popup
     */
    class PopupGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown keeps the detector tracking the gesture, which double-tap
            // detection needs.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            if (popupWindow != null) {
                // Dismissed first, so a new double tap shows the popup again at the new point.
                if (popupWindow.isShowing())
                    popupWindow.dismiss();

                // Raw coordinates are screen-based, matching showAtLocation with TOP and LEFT
                // gravity, so the popup's top-left corner lands on the tap. Example: a double tap
                // at screen point 300,500 shows the popup at 300,500.
                int touchPointX = (int) e.getRawX();
                int touchPointY = (int) e.getRawY();

                RelativeLayout main_rel = (RelativeLayout) rootView.findViewById(R.id.main_rel);
                popupWindow.showAtLocation(main_rel, Gravity.TOP | Gravity.LEFT, touchPointX, touchPointY);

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
     * CancelClickListener class is used to hide current popup window
     */
    class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            popupWindow.dismiss();
        }
    }

    /**
     * EditClickListener class is used to navigate user to PhotoEditor
     */
    class EditClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // The image goes to PhotoEditor through its static inputBitmap, and the result comes
            // back under 733 through outputBitmap.
            popupWindow.dismiss();

            // Uses selectedView from the last touch callback; copyImageOf already returns a copy,
            // which is copied once more here.
            Bitmap selectedBitmap = copyImageOf(selectedView);

            PhotoEditor.inputBitmap = selectedBitmap.copy(selectedBitmap.getConfig(), true);

            Intent i = new Intent(getActivity(), PhotoEditor.class);
            i.setAction(android.content.Intent.ACTION_MAIN);
            startActivityForResult(i, 733);

        }
    }

    /**
     * PickImageClickListener class is used to open picture selection activity
     */
    class PickImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // 633 replaces the bitmap of selectedView, which is already set up, without running
            // setupImageView again.
            popupWindow.dismiss();
            startImagePicker(633);
        }
    }

}
