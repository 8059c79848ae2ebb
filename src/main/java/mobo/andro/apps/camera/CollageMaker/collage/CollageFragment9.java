/*
 * Runs a five-slot collage whose image views sit in frames inside seven overlapping relative
 * layouts, resized by four draggable dividers. Slot bitmaps are kept in
 * ImageGalleryActivity.selectedBitmaps at indices 0 to 4, matching imageOne to imageFive.
 * onViewCreated wires the listeners (skipped in show-off mode), shows any stored bitmaps and adds
 * a GL surface per filled slot. A tap on a slot picks an image (request 533). A double tap opens a
 * popup whose open action picks again (633) and whose edit action sends a copy to PhotoEditor
 * (733). selectedView is the shared state that ties a tap or touch to the result handling that
 * follows.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.app.Activity;
import android.app.Fragment;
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

public class CollageFragment9 extends Fragment implements View.OnTouchListener, View.OnClickListener,
        ImageTouchListener.TouchCallback, CollageListener {

    /**
     * Kept from onViewCreated so that onActivityResult can add GL views and the double-tap popup
     * can find main_rel.
     */
    private View rootView;
    /**
     * Read from the "forShowOffOnly" argument; when true, no listeners or GL views are added and
     * images are center-cropped.
     */
    private boolean showOffOnly;

    /**
     * The slot that result handlers and popup actions work on; it is set by onClick and by
     * onTouchCallback.
     */
    private View selectedView;

    /**
     * divider1 is vertical between layoutOne and layoutTwo; divider2 splits
     * layoutThree/layoutFour, divider3 splits layoutFive/layoutSix, and divider4 splits
     * layoutSix/layoutSeven.
     */
    private View divider1, divider2, divider3, divider4;

    private RelativeLayout layoutOne, layoutTwo, layoutThree, layoutFour, layoutFive, layoutSix, layoutSeven;
    private FrameLayout frameOne, frameTwo, frameThree, frameFour, frameFive;

    /**
     * Slot 0; imageTwo to imageFive map to indices 1 to 4 in every slot-to-index lookup below.
     */
    GLFilterImageView imageOne;
    private GLFilterImageView imageTwo, imageThree, imageFour, imageFive;

    /**
     * Holds the resource value in dp until setPadding runs, which overwrites it with a pixel value
     * (at least 20dp worth) that is then used as divider thickness.
     */
    private int padding = 0;
    private int cornerRadius = 0;


    /**
     * Added to the current time when a GL view id is made, and incremented each time, so that two
     * views created in the same millisecond still get different ids.
     */
    int viewIdCounter = 1;

    private PopupWindow popupWindow;
    private GestureDetector gestureDetector;

    // Touch-down position while dragging a divider
    private float downX = 0;
    private float downY = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks or edits leave the slot unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // 533 comes from tapping an image: the new bitmap is stored at that slot's index and
            // shown in the slot chosen in onClick.
            if (requestCode == 533) {
                try {
                    // The picked image is decoded scaled against collageSize; an IOException is
                    // only printed, so the slot keeps its old bitmap.
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // Any view that is not one of the first four slots falls through to index 4.
                    int index = selectedView == imageOne ? 0 : selectedView == imageTwo ? 1
                            : selectedView == imageThree ? 2 : selectedView == imageFour ? 3 : 4;
                    // storeBitmap writes with List.set, which throws if the index is not already
                    // inside the list, so this call for the slot's index comes first.
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    storeBitmap(selectedView, bitmap);
                    showBitmap(bitmap, (ImageView) selectedView);
                    // The picked bitmap gets a new GL surface; SurfaceReadyListener-style
                    // callbacks bind it to the slot once the surface exists.
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 633 comes from the popup's open action and replaces the bitmap at the selected
            // slot's index.
            if (requestCode == 633) {
                try {
                    // This branch has no padding step and no showBitmap call: the popup is only
                    // reachable through the gesture detector that showBitmap attached, so the slot
                    // already holds a shown bitmap.
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    storeBitmap(selectedView, bitmap);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            if (requestCode == 733) {
                // A mutable copy is stored, so the slot does not keep the very instance held in
                // PhotoEditor's static field.
                Bitmap mutableBitmap = PhotoEditor.outputBitmap.copy(PhotoEditor.outputBitmap.getConfig(), true);
                storeBitmap(selectedView, mutableBitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, mutableBitmap);
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Each slot id records its view as selectedView and then starts the picker with 533; any
        // other id is ignored.
        switch (view.getId()) {
            case R.id.img1:
                selectedView = imageOne;
                pickImage(533);
                break;
            case R.id.img2:
                selectedView = imageTwo;
                pickImage(533);
                break;
            case R.id.img3:
                selectedView = imageThree;
                pickImage(533);
                break;
            case R.id.img4:
                selectedView = imageFour;
                pickImage(533);
                break;
            case R.id.img5:
                selectedView = imageFive;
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
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_collage_21, container, false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {



        // Only the dividers receive this listener; every event is consumed, since the method ends
        // with return true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // On press, the divider is raised above the layouts and highlighted, and the touch
                // point inside it is saved.
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                downX = event.getX();
                downY = event.getY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();

                // Both deltas are the saved point minus the current point, so they are positive
                // when the finger moves left or up. The divider moves with the finger, so event
                // coordinates stay relative to where it was pressed.
                final int dy = (int) (downY - event.getY());
                final int dx = (int) (downX - x);

                Log.i("movetest", "tX : " + downX + "  x : " + x + "  dx : " + dx);

                v.bringToFront();

                // Example: the finger moves 5px right, so dx = -5. layoutOne grows by 5, layoutTwo
                // shrinks by 5 and shifts right by 5, and the divider moves 5 right. A step is
                // skipped if the divider would pass layoutTwo's right edge or go left of 0.
                if (v.getId() == R.id.div1) {
                    if (!((v.getX() - dx + v.getWidth() > layoutTwo.getX() + layoutTwo.getWidth())
                            || (v.getX() - dx < 0))) {

                        layoutOne.getLayoutParams().width -= dx;
                        // A negative width hides the layout rather than passing a negative size to
                        // layout.
                        if (layoutOne.getLayoutParams().width >= 0)
                            layoutOne.setVisibility(View.VISIBLE);
                        else
                            layoutOne.setVisibility(View.GONE);

                        layoutTwo.getLayoutParams().width += dx;
                        if (layoutTwo.getLayoutParams().width >= 0)
                            layoutTwo.setVisibility(View.VISIBLE);
                        else
                            layoutTwo.setVisibility(View.GONE);

                        Log.i("movetest", "rl1 : " + layoutOne.getLayoutParams().width + "  rl2 : " +
                                layoutTwo.getLayoutParams().width);

                        // layoutTwo's left edge moves together with its width change, so its right
                        // edge stays where it was.
                        layoutTwo.setX(layoutTwo.getX() - dx);
                        layoutTwo.requestLayout();
                        layoutTwo.postInvalidate();

                        v.setX(v.getX() - dx);
                        v.requestLayout();
                        v.postInvalidate();

                    }

                    return true;
                }


                if (v.getId() == R.id.div2) {

                    // The same pattern as divider1, applied vertically: the move is allowed only
                    // while the divider stays between the top of the view and layoutFour's bottom
                    // edge.
                    if (!((v.getY() - dy + v.getHeight() > layoutFour.getY() + layoutFour.getHeight())
                            || (v.getY() - dy < 0))) {

                        layoutThree.getLayoutParams().height -= dy;
                        if (layoutThree.getLayoutParams().height >= 0)
                            layoutThree.setVisibility(View.VISIBLE);
                        else
                            layoutThree.setVisibility(View.GONE);

                        layoutFour.getLayoutParams().height += dy;
                        if (layoutFour.getLayoutParams().height >= 0)
                            layoutFour.setVisibility(View.VISIBLE);
                        else
                            layoutFour.setVisibility(View.GONE);

                        Log.i("movetest", "rl1 : " + layoutOne.getLayoutParams().height + "  rl2 : " +
                                layoutTwo.getLayoutParams().height);

                        layoutFour.setY(layoutFour.getY() - dy);
                        v.setY(v.getY() - dy);
                        v.requestLayout();
                        v.postInvalidate();

                    }

                    return true;
                }

                if (v.getId() == R.id.div3) {

                    // divider3's downward limit is divider4's bottom edge, so the upper divider
                    // cannot be dragged past the lower one.
                    if (!((v.getY() - dy + v.getHeight() > divider4.getY() + divider4.getHeight())
                            || (v.getY() - dy < 0))) {

                        layoutFive.getLayoutParams().height -= dy;
                        if (layoutFive.getLayoutParams().height >= 0)
                            layoutFive.setVisibility(View.VISIBLE);
                        else
                            layoutFive.setVisibility(View.GONE);

                        layoutSix.getLayoutParams().height += dy;
                        if (layoutSix.getLayoutParams().height >= 0)
                            layoutSix.setVisibility(View.VISIBLE);
                        else
                            layoutSix.setVisibility(View.GONE);

                        Log.i("movetest", "rl1 : " + layoutOne.getLayoutParams().height + "  rl2 : " +
                                layoutTwo.getLayoutParams().height);

                        layoutSix.setY(layoutSix.getY() - dy);
                        v.setY(v.getY() - dy);
                        v.requestLayout();
                        v.postInvalidate();

                    }

                    return true;
                }



                if (v.getId() == R.id.div4) {

                    // divider4 cannot move above divider3's y or below layoutSeven's bottom edge.
                    if (!((v.getY() - dy + v.getHeight() > layoutSeven.getY() + layoutSeven.getHeight())
                            || (v.getY() - dy < divider3.getY()))) {

                        layoutSix.getLayoutParams().height -= dy;
                        if (layoutSix.getLayoutParams().height >= 0)
                            layoutSix.setVisibility(View.VISIBLE);
                        else
                            layoutSix.setVisibility(View.GONE);

                        layoutSeven.getLayoutParams().height += dy;
                        if (layoutSeven.getLayoutParams().height >= 0)
                            layoutSeven.setVisibility(View.VISIBLE);
                        else
                            layoutSeven.setVisibility(View.GONE);

                        Log.i("movetest", "rl1 : " + layoutOne.getLayoutParams().height + "  rl2 : " +
                                layoutTwo.getLayoutParams().height);

                        layoutSeven.setY(layoutSeven.getY() - dy);
                        v.setY(v.getY() - dy);
                        v.requestLayout();
                        v.postInvalidate();

                    }

                    return true;
                }


                // Any other view resizes the fifth and sixth rows
                layoutFive.getLayoutParams().height -= dy;
                if (layoutFive.getLayoutParams().height >= 0)
                    layoutFive.setVisibility(View.VISIBLE);
                else
                    layoutFive.setVisibility(View.GONE);

                layoutSix.getLayoutParams().height += dy;
                if (layoutSix.getLayoutParams().height >= 0)
                    layoutSix.setVisibility(View.VISIBLE);
                else
                    layoutSix.setVisibility(View.GONE);

                Log.i("movetest", "rl1 : " + layoutOne.getLayoutParams().height + "  rl2 : " +
                        layoutTwo.getLayoutParams().height);

                layoutSix.setY(layoutSix.getY() - dy);
                v.setY(v.getY() - dy);
                v.requestLayout();
                v.postInvalidate();

                break;
            }

            case MotionEvent.ACTION_UP: {
                // Release clears the highlight set on press.
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
            }
        }


        return true;
    }

    @Override
    public void onTouchCallback(View v) {
        // Called by the ImageTouchListener that showBitmap attaches, so a touch or double tap on
        // an image makes that slot the target of the popup actions.
        selectedView = v;
    }

    @Override
    public void onTouchUpCallback(View v) {

    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {

        rootView = view;

        // This dp value is later passed to setPadding by ApplyPaddingRunnable.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);

        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        layoutOne = (RelativeLayout) view.findViewById(R.id.rl1);
        layoutTwo = (RelativeLayout) view.findViewById(R.id.rl2);
        layoutThree = (RelativeLayout) view.findViewById(R.id.rl3);
        layoutFour = (RelativeLayout) view.findViewById(R.id.rl4);
        layoutFive = (RelativeLayout) view.findViewById(R.id.rl5);
        layoutSix = (RelativeLayout) view.findViewById(R.id.rl6);
        layoutSeven = (RelativeLayout) view.findViewById(R.id.rl7);

        frameOne = (FrameLayout) view.findViewById(R.id.fl1);
        frameTwo = (FrameLayout) view.findViewById(R.id.fl2);
        frameThree = (FrameLayout) view.findViewById(R.id.fl3);
        frameFour = (FrameLayout) view.findViewById(R.id.fl4);
        frameFive = (FrameLayout) view.findViewById(R.id.fl5);

        imageOne = (GLFilterImageView) view.findViewById(R.id.img1);
        imageTwo = (GLFilterImageView) view.findViewById(R.id.img2);
        imageThree = (GLFilterImageView) view.findViewById(R.id.img3);
        imageFour = (GLFilterImageView) view.findViewById(R.id.img4);
        imageFive = (GLFilterImageView) view.findViewById(R.id.img5);
        
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);

        // In show-off mode the dividers and images get no listeners, so the collage is view-only.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            
            imageOne.setOnClickListener(this);
            imageTwo.setOnClickListener(this);
            imageThree.setOnClickListener(this);
            imageFour.setOnClickListener(this);
            imageFive.setOnClickListener(this);

            CollageUtils.showDividerHint(getActivity(), divider1);
        }

        super.onViewCreated(view, savedInstanceState);

        // Runs on a later UI-thread pass, after this method returns.
        view.post(new OwnerLayoutRunnable(CollageFragment9.this, view));
        // This must come before the showBitmap calls below, because showBitmap hands
        // gestureDetector to each image's touch listener.
        setupGestureDetector();

        // Only slots with a stored bitmap are filled; empty slots keep their layout content.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(0), imageOne);
           addGlView(view, imageOne, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(1), imageTwo);
            addGlView(view, imageTwo, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(2), imageThree);
            addGlView(view, imageThree, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(3), imageFour);
            addGlView(view, imageFour, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(4), imageFive);
            addGlView(view, imageFive, ImageGalleryActivity.selectedBitmaps.get(4));
        }

        // onDoubleTap returns early while popupWindow is still null, which covers touches that
        // arrive before this line has run.
        setupPopup();

    }

    /**
     * Opens a chooser over ACTION_PICK for any image type; the result returns to onActivityResult
     * under the given request code.
     */
    private void pickImage(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(
                Intent.createChooser(intent,
                        getResources().getString(R.string.select_picture)),
                requestCode);
    }

    /**
     * Makes main_rel a square of collageSize and places three overlapping groups in it.
     * layoutOne/layoutTwo form a left/right pair, layoutThree/layoutFour a top/bottom pair, and
     * layoutFive to layoutSeven three stacked rows.
     */
    void layoutGrid(View view) {

        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.main_rel);
        rl.getLayoutParams().width = MainActivity.collageSize;
        rl.getLayoutParams().height = MainActivity.collageSize;
        rl.invalidate();

        CollageUtils.setViewBounds(layoutOne, 0, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(layoutTwo, Dimens.halfSize, 0, Dimens.halfSize, Dimens.fullSize);

        CollageUtils.setViewBounds(layoutThree, 0, 0, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(layoutFour, 0, Dimens.halfSize, Dimens.fullSize, Dimens.halfSize);

        CollageUtils.setViewBounds(layoutFive, 0, 0, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(layoutSix, 0, Dimens.thirdSize, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(layoutSeven, 0, Dimens.thirdSize*2, Dimens.fullSize, Dimens.thirdSize);

        // This is posted because setPadding positions dividers from layout widths and heights,
        // which show the new bounds only after a layout pass.
        view.post(new ApplyPaddingRunnable());
    }

    /**
     * The flag travels in the arguments Bundle, which the platform restores when it recreates the
     * fragment.
     */
    public static CollageFragment9 newInstance(boolean showOffOnly) {
        CollageFragment9 collageFragment = new CollageFragment9();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", showOffOnly);
        collageFragment.setArguments(args);
        return collageFragment;
    }

    private void addGlView(View view, GLFilterImageView glImageView, Bitmap bitmap) {

        // In show-off mode no GL surface is created, so slots show only the plain bitmap from
        // showBitmap.
        if (!showOffOnly) {
            ImageGLSurfaceView glView = new ImageGLSurfaceView(getActivity());
            // The millisecond time is truncated to an int, and the counter offsets it.
            glView.setId((int) (System.currentTimeMillis() + viewIdCounter));
            viewIdCounter++;

            // The slot is bound to the bitmap only when the surface reports it exists, through the
            // callback.
            glView.setSurfaceCreatedCallback(new SecondFilterSurfaceCallback(this, glImageView, glView, bitmap));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(glView);
        }
    }

    class ApplyPaddingRunnable implements Runnable {

        @Override
        public void run() {
            // Passes the field as it stands, which at this point is the dp value read in
            // onViewCreated.
            setPadding(padding);
        }
    }

    @Override
    public void setPadding(int paddingDp) {
        // Converts dp to pixels and stores the result back into the field, so later divider sizing
        // uses pixels.
        padding = CollageUtils.dpToPx(getActivity(), paddingDp);
        RelativeLayout.LayoutParams layoutOneParams = (RelativeLayout.LayoutParams) frameOne.getLayoutParams();
        // Each side gets either the full padding or half of it. Where two frames meet with half
        // margins, the halves add up to one full gap, for example 10px as 5 + 5.
        layoutOneParams.setMargins(padding, padding, padding / 2, padding / 2);

        RelativeLayout.LayoutParams layoutTwoParams = (RelativeLayout.LayoutParams) frameTwo.getLayoutParams();
        layoutTwoParams.setMargins(padding, padding / 2, padding / 2, padding);

        RelativeLayout.LayoutParams layoutThreeParams = (RelativeLayout.LayoutParams) frameThree.getLayoutParams();
        layoutThreeParams.setMargins(padding / 2, padding, padding, padding / 2);

        RelativeLayout.LayoutParams layoutFourParams = (RelativeLayout.LayoutParams) frameFour.getLayoutParams();
        layoutFourParams.setMargins(padding / 2, padding / 2, padding, padding / 2);

        RelativeLayout.LayoutParams layoutFiveParams = (RelativeLayout.LayoutParams) frameFive.getLayoutParams();
        layoutFiveParams.setMargins(padding / 2, padding / 2, padding, padding);

        frameOne.setLayoutParams(layoutOneParams);
        frameTwo.setLayoutParams(layoutTwoParams);
        frameThree.setLayoutParams(layoutThreeParams);
        frameFour.setLayoutParams(layoutFourParams);
        frameFive.setLayoutParams(layoutFiveParams);

        // Dividers keep a minimum touch size
        if (paddingDp < 20){
            // Example: paddingDp 4 gives dividers 20dp thick, while frame margins still use the
            // 4dp value converted above.
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }

        divider1.getLayoutParams().width = padding;
        divider2.getLayoutParams().height = padding;
        divider3.getLayoutParams().height = padding;
        divider4.getLayoutParams().height = padding;
        

        // Each divider is centred on the edge it controls by offsetting it by half its thickness.
        // divider4 adds layoutSix's y because that row does not start at the top.
        divider1.setX(layoutOne.getWidth() - (padding / 2));
        divider2.setY(layoutThree.getHeight() - (padding / 2));
        divider3.setY(layoutFive.getHeight() - (padding / 2));
        divider4.setY(layoutSix.getY()+layoutSix.getHeight() - (padding / 2));

    }

    @Override
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;

        ((RoundCornerFrameLayout) frameOne).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frameTwo).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frameThree).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frameFour).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frameFive).setCornerRadius(cornerRadius);
    }

    private void setupPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().
                getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // The view is inflated with a null parent because a PopupWindow supplies its own window.
        View popupView = inflater.inflate(R.layout.popup_dialog, null);

        // Creation of popup
        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // setElevation exists on PopupWindow only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }

        TextView delete = (TextView) popupView.findViewById(R.id.delete);
        TextView cancel = (TextView) popupView.findViewById(R.id.cancel);
        TextView open = (TextView) popupView.findViewById(R.id.open);

        open.setOnClickListener(new OpenClickListener());
        // The view with id delete starts the editor flow rather than clearing the slot.
        delete.setOnClickListener(new EditClickListener());
        cancel.setOnClickListener(new DismissClickListener());
    }

    @Override
    public void setFilterConfig(String config) {
        // The same filter goes to all five slots, so the collage stays uniformly filtered.
        imageOne.setFilterConfig(config);
        imageTwo.setFilterConfig(config);
        imageThree.setFilterConfig(config);
        imageFour.setFilterConfig(config);
        imageFive.setFilterConfig(config);

    }

    @Override
    public void setFilterProgress(float progress) {
        imageOne.setFilterProgress(progress);
        imageTwo.setFilterProgress(progress);
        imageThree.setFilterProgress(progress);
        imageFour.setFilterProgress(progress);
        imageFive.setFilterProgress(progress);

    }
    
    private void showBitmap(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        // The view size is set to fullSize before the scale type is chosen;
        // SurfaceReadyListener-style callbacks resize it again once the GL surface exists.
        imageView.getLayoutParams().width = Dimens.fullSize;
        imageView.getLayoutParams().height = Dimens.fullSize;

        // Show-off mode center-crops the image and attaches no touch handling.
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // A new listener is made for each call. It reports touches through onTouchCallback and
        // feeds gestureDetector, which must already exist.
        ImageTouchListener touchListener = new ImageTouchListener();
        touchListener.setTouchEnabled(true);
        touchListener.setTouchCallback(this);
        touchListener.setGestureDetector(gestureDetector);
        imageView.setOnTouchListener(touchListener);
    }

    class OpenClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            // Uses 633, so the result replaces the bitmap of the slot that was double-tapped.
            pickImage(633);
        }
    }

    class EditClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            // If selectedView matches no slot, loadBitmap's bitmap stays null and the copy there
            // throws NullPointerException.
            Bitmap mutableBitmap = loadBitmap(selectedView);

            // The editor reads its input from a static field; its result comes back through
            // PhotoEditor.outputBitmap under request 733.
            PhotoEditor.inputBitmap = mutableBitmap.copy(mutableBitmap.getConfig(), true);
            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent, 733);
        }
    }

    class DismissClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    }

    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener());
    }

    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap that arrives before setupPopup has run is consumed without showing
            // anything.
            if (popupWindow == null) return true;
            // An open popup is closed first, so a new double tap moves it to the new point.
            if (popupWindow.isShowing())
                popupWindow.dismiss();

            // Raw screen coordinates are used because showAtLocation with TOP|LEFT offsets the
            // popup from the window origin.
            int x = (int) e.getRawX();
            int y = (int) e.getRawY();

            RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.main_rel);
            popupWindow.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, x, y);

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Returning true marks the events of the double-tap sequence, and the initial press,
            // as handled.
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    /**
     * Maps a slot view to its index 0 to 4; a view that is no slot writes nothing. Each index must
     * already exist in the list, or List.set throws.
     */
    private void storeBitmap(View view, Bitmap bitmap) {
        if (view == imageOne) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (view == imageTwo) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (view == imageThree) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if (view == imageFour) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
        if (view == imageFive) {
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        }
    }

    /**
     * Looks up the slot's bitmap by the same mapping and returns a mutable copy, so callers can
     * change it without touching the stored one.
     */
    private Bitmap loadBitmap(View view) {
        Bitmap bitmap = null;

        if (view == imageOne) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == imageTwo) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == imageThree) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == imageFour) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (view == imageFive) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        }

        return bitmap.copy(bitmap.getConfig(), true);
    }
}
