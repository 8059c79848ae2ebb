/*
 * Shows six photos in a square collage: three panels side by side at thirds, plus three pairs of
 * panels split at half height, with five draggable dividers that trade size between neighbouring
 * panels. Photos live in the shared ImageGalleryActivity.selectedBitmaps list, where index 0 to 5
 * maps to photoView1 to photoView6. Picking, the popup's open item and returns from PhotoEditor
 * write back to that list through storeBitmap and attach a new GL filter surface. Instances must
 * come from newInstance, because onViewCreated reads its arguments. Layout runs in two posted
 * steps after the view exists: panel bounds first, then setPadding, which places the dividers from
 * the resulting panel sizes.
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
 * Serves as the collage host's CollageListener for padding, corner radius and filter changes. It
 * is also the touch listener for the dividers, the click listener for slots, and the TouchCallback
 * that makes a touched photo the selected slot.
 */
public class CollageFragment26 extends Fragment implements CollageListener, View.OnTouchListener,View.OnClickListener,ImageTouchListener.TouchCallback
{
    /**
     * Dividers 1 and 2 move horizontally between the three side-by-side panels; dividers 3, 4 and
     * 5 move vertically, one per half-height pair.
     */
    private View divider1, divider2, divider3, divider4,divider5;
    /**
     * Panels resized by the dividers; each drag shrinks one panel by exactly what its neighbour
     * gains, so the pair's total size stays the same.
     */
    private RelativeLayout mainPanel,leftPanel,midLeftPanel,rightPanel,
            topLeftPanel,centerTopPanel,centerBottomPanel,bottomLeftPanel;
    /**
     * Frames around the photo slots; setPadding gives them margins and setCornerRadius casts them
     * to RoundCornerFrameLayout, so the layout must declare them as that type.
     */
    private FrameLayout frame1,frame2;
    private RelativeLayout bottomPanel;
    private RelativeLayout midTopPanel;
    private FrameLayout frame3,frame4,frame5,frame6;
    /**
     * Starts as the resource default in dp. setPadding replaces it with pixels, and with the pixel
     * size of 20 dp when the dp value is under 20, so afterwards it holds the divider thickness.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    GLFilterImageView photoView1;
    private GLFilterImageView photoView2, photoView3,photoView4,photoView5,photoView6;
    private View rootView;
    /**
     * Added to the time-based id of each GL surface, so surfaces created in the same millisecond
     * still get different ids.
     */
    int viewIdCounter = 1;
    /**
     * Touch point inside the divider at ACTION_DOWN; because the divider moves under the finger,
     * each move event compared against this fixed point yields only the step since the previous
     * event.
     */
    private float touchDownX = 0, touchDownY = 0;
    private PopupWindow popupWindow;
    /**
     * Slot that the next picker, popup or editor result applies to; set by onClick for slots and
     * by onTouchCallback when a photo is touched.
     */
    private View selectedView;
    /**
     * True when the collage is only displayed: no dividers, clicks, touch listeners or GL surfaces
     * are wired and photos are cropped to fill.
     */
    private boolean showOffOnly;
    private GestureDetector gestureDetector;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_33,container,false);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // Installed only on the five dividers; returns true for every event so the divider keeps
        // receiving the whole drag.
        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Brings the divider above the panels and highlights it until ACTION_UP clears the
                // background.
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchDownX = motionEvent.getX();
                touchDownY = motionEvent.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float x1 = motionEvent.getX();
                float y1 = motionEvent.getY();
                // Deltas are positive when the finger moves up or left. Example: down at x 10 and
                // a move to x 25 give deltaX -15, so the left panel grows by 15, the middle panel
                // shrinks by 15, and both the middle panel and the divider shift right by 15.
                int deltaY = (int) (touchDownY - y1);
                int deltaX = (int) (touchDownX - x1);
                view.bringToFront();

                // a divider moved past its bounds is left where it is
                if(view.getId() == R.id.div1
                        && !((view.getX() - deltaX + view.getWidth() > divider2.getX() + divider2.getWidth()) || (view.getX() - deltaX < 0)))
                {
                    // Widths are changed in place on the existing layout params; a panel whose
                    // width drops below zero is set to GONE and shown again once its width is back
                    // at zero or more.
                    leftPanel.getLayoutParams().width -= deltaX;
                    if (leftPanel.getLayoutParams().width >= 0) leftPanel.setVisibility(View.VISIBLE);
                    else leftPanel.setVisibility(View.GONE);

                    midLeftPanel.getLayoutParams().width += deltaX;
                    if (midLeftPanel.getLayoutParams().width >= 0) midLeftPanel.setVisibility(View.VISIBLE);
                    else midLeftPanel.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + leftPanel.getLayoutParams().width + "  rl2 : " + midLeftPanel.getLayoutParams().width);
                    // The middle panel's left edge moves with the divider, so its right edge stays
                    // put while its width changes.
                    midLeftPanel.setX(midLeftPanel.getX() - deltaX);
                    view.setX(view.getX() - deltaX);
                }
                else if (view.getId() == R.id.div2
                        && !((view.getX() - deltaX + view.getWidth() > rightPanel.getX() + rightPanel.getWidth()) || (view.getX() - deltaX < divider1.getX())))
                {
                    // Same exchange as divider 1, between the middle and right panels; the move is
                    // refused if the divider would pass the right panel's right edge or go left of
                    // divider 1.
                    midLeftPanel.getLayoutParams().width -= deltaX;
                    if(midLeftPanel.getLayoutParams().width >= 0) midLeftPanel.setVisibility(View.VISIBLE);
                    else midLeftPanel.setVisibility(View.GONE);

                    rightPanel.getLayoutParams().width += deltaX;
                    if(rightPanel.getLayoutParams().width >= 0) rightPanel.setVisibility(View.VISIBLE);
                    else rightPanel.setVisibility(View.GONE);

                    rightPanel.setX(rightPanel.getX() - deltaX);

                    view.setX(view.getX() - deltaX);
                    // requestLayout applies the changed layout params, and postInvalidate redraws
                    // the divider at its new position.
                    view.requestLayout();
                    view.postInvalidate();
                }
                else if(view.getId() == R.id.div3
                        && !((view.getY() - deltaY + view.getHeight() > midTopPanel.getY() + midTopPanel.getHeight()) || (view.getY() - deltaY < 0)))
                {
                    // Vertical counterpart: divider 3 trades height between the upper and lower
                    // panels of its pair, and the lower one moves so its bottom edge stays put.
                    // The move is refused past the lower panel's bottom or above y 0.
                    topLeftPanel.getLayoutParams().height -= deltaY;
                    if(topLeftPanel.getLayoutParams().height >= 0) topLeftPanel.setVisibility(View.VISIBLE);
                    else topLeftPanel.setVisibility(View.GONE);

                    midTopPanel.getLayoutParams().height += deltaY;
                    if(midTopPanel.getLayoutParams().height >= 0) midTopPanel.setVisibility(View.VISIBLE);
                    else midTopPanel.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + leftPanel.getLayoutParams().height + "  rl2 : " +
                            midLeftPanel.getLayoutParams().height);

                    midTopPanel.setY(midTopPanel.getY() - deltaY);

                    view.setY(view.getY() - deltaY);
                    view.requestLayout();
                    view.postInvalidate();
                }
                else if(view.getId() == R.id.div4
                        && !((view.getY() - deltaY + view.getHeight() > centerBottomPanel.getY() + centerBottomPanel.getHeight()) || (view.getY() - deltaY < 0)))
                {
                    // Divider 4 does the same for its pair, bounded by that pair's lower panel
                    // bottom and y 0.
                    centerTopPanel.getLayoutParams().height -= deltaY;
                    if(centerTopPanel.getLayoutParams().height >= 0) centerTopPanel.setVisibility(View.VISIBLE);
                    else centerTopPanel.setVisibility(View.GONE);

                    centerBottomPanel.getLayoutParams().height += deltaY;
                    if(centerBottomPanel.getLayoutParams().height >= 0) centerBottomPanel.setVisibility(View.VISIBLE);
                    else centerBottomPanel.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + leftPanel.getLayoutParams().height + "  rl2 : " +
                            midLeftPanel.getLayoutParams().height);

                    centerBottomPanel.setY(centerBottomPanel.getY() - deltaY);

                    view.setY(view.getY() - deltaY);
                    view.requestLayout();
                    view.postInvalidate();
                }
                else if(view.getId() == R.id.div5
                        && !((view.getY() - deltaY + view.getHeight() > bottomPanel.getY() + bottomPanel.getHeight()) || (view.getY() - deltaY < 0)))
                {
                    // Divider 5 does the same for the last pair.
                    bottomLeftPanel.getLayoutParams().height -= deltaY;
                    if(bottomLeftPanel.getLayoutParams().height >= 0) bottomLeftPanel.setVisibility(View.VISIBLE);
                    else bottomLeftPanel.setVisibility(View.GONE);

                    bottomPanel.getLayoutParams().height += deltaY;
                    if(bottomPanel.getLayoutParams().height >= 0) bottomPanel.setVisibility(View.VISIBLE);
                    else bottomPanel.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + leftPanel.getLayoutParams().height + "  rl2 : " +
                            midLeftPanel.getLayoutParams().height);

                    bottomPanel.setY(bottomPanel.getY() - deltaY);

                    view.setY(view.getY() - deltaY);
                    view.requestLayout();
                    view.postInvalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                // Clears the highlight set on ACTION_DOWN.
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 533 comes from tapping a slot and stores the picked image at the slot's index in the
        // shared list, lower empty slots held as null. 633 comes from the popup's open item and
        // replaces the slot's entry. 733 returns from PhotoEditor.
        if (resultCode == Activity.RESULT_OK)
        {
            // Any result other than RESULT_OK leaves the slot untouched. On a first pick the
            // slot's index is found among the six views and the list is padded so that set() at
            // that index is in range. The view then gets its bitmap, size and touch listener
            // before a filter surface is attached.
            if(requestCode == 533)
            {
                try {

                    // The image is decoded scaled against MainActivity.collageSize; on IOException
                    // the trace is printed and the slot stays as it was.
                    Bitmap b = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    int index = Arrays.asList(photoView1, photoView2, photoView3, photoView4, photoView5, photoView6).indexOf(selectedView);
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    storeBitmap(selectedView, b);
                    setupImageView(b,(ImageView)selectedView);
                    addGlSurface(rootView,(GLFilterImageView)selectedView,b);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(requestCode == 633)
            {
                try {
                    // The slot's view is already set up, so only the stored bitmap and a new GL
                    // surface change.
                    Bitmap b = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    storeBitmap(selectedView, b);

                    addGlSurface(rootView, (GLFilterImageView) selectedView, b);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(requestCode == 733)
            {
                // Takes a mutable copy of the editor's output, so the slot does not share
                // PhotoEditor.outputBitmap.
                Bitmap b = PhotoEditor.outputBitmap.copy(PhotoEditor.outputBitmap.getConfig(), true);
                storeBitmap(selectedView, b);

                addGlSurface(rootView, (GLFilterImageView) selectedView, b);

            }

        }
    }

    @Override
    public void onClick(View view)
    {
        // Each slot id marks its photo view as selected and opens the picker with 533, the code
        // whose result pads the list before storing.
        switch (view.getId())
        {
            case R.id.img1:
                selectedView = (View)photoView1;
                openImagePicker(533);
                break;

            case R.id.img2:
                selectedView = (View)photoView2;
                openImagePicker(533);
                break;

            case R.id.img3:
                selectedView = (View)photoView3;
                openImagePicker(533);
                break;

            case R.id.img4:
                selectedView = (View)photoView4;
                openImagePicker(533);
                break;

            case R.id.img5:
                selectedView = (View)photoView5;
                openImagePicker(533);
                break;

            case R.id.img6:
                selectedView = (View)photoView6;
                openImagePicker(533);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        this.rootView = view;
        // The default padding read here is in dp; setPadding converts it once the posted layout
        // runs.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // Throws if the fragment was built without arguments, so instances must come from
        // newInstance.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        mainPanel = (RelativeLayout) view.findViewById(R.id.main_rel);

        leftPanel = (RelativeLayout) view.findViewById(R.id.rl1);
        midLeftPanel = (RelativeLayout) view.findViewById(R.id.rl2);
        rightPanel = (RelativeLayout) view.findViewById(R.id.rl3);
        topLeftPanel = (RelativeLayout) view.findViewById(R.id.rl4);
        midTopPanel = (RelativeLayout) view.findViewById(R.id.rl5);
        centerTopPanel = (RelativeLayout) view.findViewById(R.id.rl6);
        centerBottomPanel = (RelativeLayout) view.findViewById(R.id.rl7);
        bottomLeftPanel = (RelativeLayout) view.findViewById(R.id.rl8);
        bottomPanel = (RelativeLayout) view.findViewById(R.id.rl9);

        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        frame4 = (FrameLayout) view.findViewById(R.id.fl4);
        frame5 = (FrameLayout) view.findViewById(R.id.fl5);
        frame6 = (FrameLayout) view.findViewById(R.id.fl6);

        photoView1 = (GLFilterImageView) view.findViewById(R.id.img1);
        photoView2 = (GLFilterImageView) view.findViewById(R.id.img2);
        photoView3 = (GLFilterImageView) view.findViewById(R.id.img3);
        photoView4 = (GLFilterImageView) view.findViewById(R.id.img4);
        photoView5 = (GLFilterImageView) view.findViewById(R.id.img5);
        photoView6 = (GLFilterImageView) view.findViewById(R.id.img6);

        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        divider5 = view.findViewById(R.id.div5);

        // In show-off mode none of these listeners are installed, so dividers cannot be dragged
        // and slots cannot be picked.
        if (!showOffOnly)
        {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            divider5.setOnTouchListener(this);

            photoView1.setOnClickListener(this);
            photoView2.setOnClickListener(this);
            photoView3.setOnClickListener(this);
            photoView4.setOnClickListener(this);
            photoView5.setOnClickListener(this);
            photoView6.setOnClickListener(this);

            CollageUtils.showDividerHint(getActivity(), divider1);
        }

        super.onViewCreated(view, savedInstanceState);
        // Queued on the view, so layoutCollage runs after this callback returns rather than during
        // view creation.
        view.post(new LayoutRunnable5(this, view));

        // Must come before the restore steps below, since setupImageView hands gestureDetector to
        // each slot's touch listener.
        initGestureDetector();

        // Restores each slot whose index holds a bitmap in the shared list, from index 0 for
        // photoView1 through index 5 for photoView6.
        if(ImageGalleryActivity.hasSelectedBitmap(0))
        {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0),photoView1);
            addGlSurface(view,photoView1,ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if(ImageGalleryActivity.hasSelectedBitmap(1))
        {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1),photoView2);
            addGlSurface(view,photoView2,ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if(ImageGalleryActivity.hasSelectedBitmap(2))
        {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2),photoView3);
            addGlSurface(view,photoView3,ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if(ImageGalleryActivity.hasSelectedBitmap(3))
        {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3),photoView4);
            addGlSurface(view,photoView4,ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if(ImageGalleryActivity.hasSelectedBitmap(4))
        {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4),photoView5);
            addGlSurface(view,photoView5,ImageGalleryActivity.selectedBitmaps.get(4));
        }
        if(ImageGalleryActivity.hasSelectedBitmap(5))
        {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(5),photoView6);
            addGlSurface(view,photoView6,ImageGalleryActivity.selectedBitmaps.get(5));
        }

        // Until this runs popupWindow is null, which onDoubleTap checks before showing it.
        createPopupMenu();
    }

    private void openImagePicker(int requestCode)
    {
        // Requests an image with ACTION_PICK inside a chooser; the result returns to
        // onActivityResult under the given request code.
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(i, getResources().getString(R.string.select_picture)), requestCode);
    }

    /**
     * Static runnable that carries the fragment and its root view into the posted layout step.
     */
    private static final class LayoutRunnable5 implements Runnable {

        private final CollageFragment26 fragment;
        private final View view;

        public LayoutRunnable5(CollageFragment26 fragment, View view) {
            this.fragment = fragment;
            this.view = view;
        }

        public void run() {
            fragment.layoutCollage(view);
        }
    }

    private void layoutCollage(View view) {
        // Forces the collage root to a square of MainActivity.collageSize by editing its layout
        // params in place.
        int size = MainActivity.collageSize;
        RelativeLayout fl = (RelativeLayout) (view.findViewById(R.id.main_rel));
        ViewGroup.LayoutParams params = fl.getLayoutParams();
        params.width = size;
        params.height = size;

        fl.invalidate();

        // The side-by-side panels start at x 0, thirdSize and twice thirdSize, each thirdSize wide
        // and fullSize high; each pair below is split at halfSize.
        CollageUtils.setViewBounds(leftPanel,0,0,Dimens.thirdSize,Dimens.fullSize); //left panel
        CollageUtils.setViewBounds(midLeftPanel, Dimens.thirdSize, 0, Dimens.thirdSize,Dimens.fullSize);
        CollageUtils.setViewBounds(rightPanel, Dimens.thirdSize * 2, 0,Dimens.thirdSize,Dimens.fullSize);

        CollageUtils.setViewBounds(topLeftPanel, 0, 0,Dimens.fullSize,Dimens.halfSize);
        CollageUtils.setViewBounds(midTopPanel, 0, Dimens.halfSize, Dimens.fullSize,Dimens.halfSize);
        CollageUtils.setViewBounds(centerTopPanel, 0, 0,Dimens.fullSize,Dimens.halfSize);
        CollageUtils.setViewBounds(centerBottomPanel, 0, Dimens.halfSize, Dimens.fullSize,Dimens.halfSize);
        CollageUtils.setViewBounds(bottomLeftPanel, 0, 0,Dimens.fullSize,Dimens.halfSize);
        CollageUtils.setViewBounds(bottomPanel, 0, Dimens.halfSize, Dimens.fullSize,Dimens.halfSize);

        // Posted again so setPadding runs after these bounds take effect, because it places
        // dividers from the panels' current widths and heights.
        view.post(new CollageFragment26.RelayoutRunnable());
    }

    /**
     * Reapplies the current padding field; on the first run it still holds the dp value read in
     * onViewCreated.
     */
    class RelayoutRunnable implements Runnable {

        @Override
        public void run() {
            setPadding(padding);
        }
    }

    /**
     * Sets the forShowOffOnly argument that onViewCreated requires.
     */
    public static CollageFragment26 newInstance(boolean forShowOffOnly)
    {
        CollageFragment26 fragment = new CollageFragment26();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);

        return fragment;
    }

    private void addGlSurface(View view, GLFilterImageView imageView, Bitmap imageBitmap)
    {
        // Show-off mode attaches no filter surface; otherwise each call adds one more surface to
        // glview_container.
        if(!showOffOnly)
        {
            ImageGLSurfaceView glView = new ImageGLSurfaceView(getActivity());
            glView.setId((int) System.currentTimeMillis() + viewIdCounter);
            viewIdCounter++;
            // Hands the slot view, the surface and the bitmap to FilterViewInitializer2 through
            // the surface's created callback.
            glView.setSurfaceCreatedCallback(new FilterViewInitializer2(this, imageView, glView, imageBitmap));
            RelativeLayout container = (RelativeLayout) view.findViewById(R.id.glview_container);
            container.addView(glView);
        }
    }

    @Override
    public void setPadding(int padding)
    {
        // Margins use the pixel value of the dp argument. Neighbouring frames each take half the
        // padding on their shared edge and the full padding on the collage's outer edges, so every
        // gap equals one padding. Example: 10 px gives frame1 margins 10, 10, 5, 5 and frame3 a
        // left margin of 5, a 10 px gap between them.
        this.padding = CollageUtils.dpToPx(getActivity(), padding);

        RelativeLayout.LayoutParams frame1Params = (RelativeLayout.LayoutParams) frame1.getLayoutParams(),
                frame2Params = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        frame1Params.setMargins(this.padding, this.padding, this.padding / 2, this.padding / 2);
        frame2Params.setMargins(this.padding, this.padding / 2, this.padding / 2, this.padding);

        RelativeLayout.LayoutParams frame3Params = (RelativeLayout.LayoutParams) frame3.getLayoutParams(),
                frame4Params = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        frame3Params.setMargins(this.padding / 2, this.padding, this.padding / 2, this.padding / 2);
        frame4Params.setMargins(this.padding / 2, this.padding / 2, this.padding / 2, this.padding);

        RelativeLayout.LayoutParams frame5Params = (RelativeLayout.LayoutParams) frame5.getLayoutParams(),
                frame6Params = (RelativeLayout.LayoutParams) frame6.getLayoutParams();
        frame5Params.setMargins(this.padding / 2, this.padding, this.padding, this.padding / 2);
        frame6Params.setMargins(this.padding / 2, this.padding / 2, this.padding, this.padding);

        frame1.setLayoutParams(frame1Params);
        frame2.setLayoutParams(frame2Params);
        frame3.setLayoutParams(frame3Params);
        frame4.setLayoutParams(frame4Params);
        frame5.setLayoutParams(frame5Params);
        frame6.setLayoutParams(frame6Params);

        // The check uses the dp argument: below 20 dp the field becomes the pixel size of 20 dp,
        // so dividers stay wide enough to drag even with thin or no padding, and the field no
        // longer equals the margin.
        if(padding < 20)
            this.padding = CollageUtils.dpToPx(getActivity(), 20);

        divider1.getLayoutParams().width = this.padding;
        divider2.getLayoutParams().width = this.padding;

        divider3.getLayoutParams().height = this.padding;
        divider4.getLayoutParams().height = this.padding;
        divider5.getLayoutParams().height = this.padding;

        // Centres each divider on a panel boundary by subtracting half its thickness. Example: a
        // 300 px left panel and a 40 px divider put divider1 at x 280.
        divider1.setX(leftPanel.getWidth() - this.padding / 2);
        divider2.setX(midLeftPanel.getX() + midLeftPanel.getWidth() - this.padding/2);

        divider3.setY(topLeftPanel.getHeight() - this.padding/2);
        divider4.setY(centerTopPanel.getHeight() - this.padding/2);
        divider5.setY(bottomLeftPanel.getHeight() - this.padding/2);
    }

    @Override
    public void setCornerRadius(int cornerRadius)
    {
        // Each frame is cast to RoundCornerFrameLayout, which throws ClassCastException if the
        // layout declares another frame type.
        this.cornerRadius = cornerRadius;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame6).setCornerRadius(cornerRadius);
    }

    private void createPopupMenu()
    {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the window below sizes itself to this content.
        View popupView = layoutInflater.inflate(R.layout.popup_dialog, null);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Elevation is applied only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            popupWindow.setElevation(5.0f);
        }
        TextView delete = (TextView) popupView.findViewById(R.id.delete);
        TextView cancel = (TextView) popupView.findViewById(R.id.cancel);
        TextView open = (TextView) popupView.findViewById(R.id.open);

        // The open item picks a replacement image under 633, the delete item sends a copy of the
        // slot's bitmap to PhotoEditor under 733, and cancel only dismisses; all of them act on
        // selectedView.
        open.setOnClickListener(new OpenClickListener());
        delete.setOnClickListener(new DeleteClickListener());
        cancel.setOnClickListener(new CancelClickListener());

    }

    class OpenClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            popupWindow.dismiss();
            openImagePicker(633);
        }
    }

    class DeleteClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            popupWindow.dismiss();
            // Throws if selectedView matches no slot or its slot holds no bitmap, since
            // getBitmapCopy then calls copy on null.
            Bitmap bitmap = CollageFragment26.this.getBitmapCopy(selectedView);
            // PhotoEditor reads its input from this static field; its result comes back through
            // PhotoEditor.outputBitmap under 733.
            PhotoEditor.inputBitmap = bitmap.copy(bitmap.getConfig(), true);

            Intent intent  = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent,733);
        }
    }

    class CancelClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            popupWindow.dismiss();
        }
    }

    @Override
    public void setFilterConfig(String imgFilterConfig)
    {
        // The same filter goes to all six slots.
        photoView1.setFilterConfig(imgFilterConfig);
        photoView2.setFilterConfig(imgFilterConfig);
        photoView3.setFilterConfig(imgFilterConfig);
        photoView4.setFilterConfig(imgFilterConfig);
        photoView5.setFilterConfig(imgFilterConfig);
        photoView6.setFilterConfig(imgFilterConfig);
    }

    @Override
    public void setFilterProgress(float progress)
    {
        photoView1.setFilterProgress(progress);
        photoView2.setFilterProgress(progress);
        photoView3.setFilterProgress(progress);
        photoView4.setFilterProgress(progress);
        photoView5.setFilterProgress(progress);
        photoView6.setFilterProgress(progress);
    }

    @Override
    public void onTouchCallback(View view)
    {
        // Called by the slot's ImageTouchListener, so the photo touched last is the one the popup
        // actions apply to.
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {

    }

    //Image bitmaps - private helper methods

    private void setupImageView(Bitmap b, ImageView view)
    {
        // Every slot is sized fullSize square.
        view.setImageBitmap(b);
        view.getLayoutParams().width = Dimens.fullSize;
        view.getLayoutParams().height = Dimens.fullSize;

        // Show-off mode crops to fill the slot; otherwise the whole image is fitted, and an
        // ImageTouchListener reports touches back and feeds gestures to the shared detector.
        if(showOffOnly)
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        else
        {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageTouchListener listener = new ImageTouchListener();
            listener.setTouchEnabled(true);
            listener.setTouchCallback(this);
            listener.setGestureDetector(gestureDetector);
            view.setOnTouchListener(listener);
        }
    }

    private void initGestureDetector()
    {
        // One detector is shared by every slot's touch listener.
        gestureDetector = new GestureDetector(getActivity(),new PhotoGestureListener());
    }

    class PhotoGestureListener extends GestureDetector.SimpleOnGestureListener
    {

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Returning true on down lets the detector keep tracking the gesture, which double-tap
            // detection needs.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent)
        {
            super.onLongPress(motionEvent);
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent)
        {
            // Any open popup is dismissed first so it reopens at the new tap; the slot it acts on
            // is whatever onTouchCallback last set.
            if(popupWindow != null)
            {
                if(popupWindow.isShowing())
                    popupWindow.dismiss();

                int x = (int) motionEvent.getRawX();
                int y = (int) motionEvent.getRawY();

                RelativeLayout rl =  (RelativeLayout) rootView.findViewById(R.id.main_rel);
                // With TOP|LEFT gravity the offsets are measured from the window's top-left. The
                // raw tap position is already in screen coordinates and is used as is.
                popupWindow.showAtLocation(rl, Gravity.TOP | Gravity.LEFT, x, y);

            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent)
        {
            // Consumes the remaining events of the double tap.
            return true;
        }
    }

    private void storeBitmap(View view, Bitmap b)
    {
        // List set() needs the index to exist already: the 533 path pads the list first, while 633
        // and 733 reuse a filled slot. A view matching none of the six changes nothing.
        if(view == photoView1)
            ImageGalleryActivity.selectedBitmaps.set(0,b);
        if(view == photoView2)
            ImageGalleryActivity.selectedBitmaps.set(1,b);
        if(view == photoView3)
            ImageGalleryActivity.selectedBitmaps.set(2,b);
        if(view == photoView4)
            ImageGalleryActivity.selectedBitmaps.set(3,b);
        if(view == photoView5)
            ImageGalleryActivity.selectedBitmaps.set(4,b);
        if(view == photoView6)
            ImageGalleryActivity.selectedBitmaps.set(5,b);
    }

    private Bitmap getBitmapCopy(View view)
    {
        // Uses the same view-to-index mapping as storeBitmap and returns a mutable copy, so edits
        // to the copy leave the stored bitmap unchanged.
        Bitmap b = null;
        if(view == photoView1)
            b = ImageGalleryActivity.selectedBitmaps.get(0);
        if(view == photoView2)
            b = ImageGalleryActivity.selectedBitmaps.get(1);
        if(view == photoView3)
            b = ImageGalleryActivity.selectedBitmaps.get(2);
        if(view == photoView4)
            b = ImageGalleryActivity.selectedBitmaps.get(3);
        if(view == photoView5)
            b = ImageGalleryActivity.selectedBitmaps.get(4);
        if(view == photoView6)
            b = ImageGalleryActivity.selectedBitmaps.get(5);
        return b.copy(b.getConfig(), true);
    }
}
