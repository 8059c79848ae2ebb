/*
 * Shows a three-photo collage whose square size comes from MainActivity.collageSize and whose
 * cells are filled from the shared ImageGalleryActivity.selectedBitmaps list, with slots 0 to 2
 * matching image1 to image3. Outside show-off mode, tapping an empty cell opens an image picker.
 * Double tapping a filled image opens a popup that can replace the image or send it to
 * PhotoEditor. Each result comes back through onActivityResult, is written into the shared list
 * and gets a GL surface view. The selectedView field ties these steps together: it is set before
 * each picker or editor launch and read when the result arrives. Two dividers can be dragged to
 * resize the columns and rows, and padding, corner radius and filter settings from the
 * CollageListener callbacks are applied to all three frames or images alike.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.annotation.SuppressLint;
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
import mobo.andro.apps.camera.CollageMaker.ImageTouchListener.TouchCallback;
import mobo.andro.apps.camera.CollageMaker.MainActivity;
import mobo.andro.apps.camera.CollageMaker.RoundCornerFrameLayout;
import mobo.andro.apps.camera.editormodule.PhotoEditor;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Acts as its own click, divider-touch, image-touch and collage-settings listener, so every
 * callback works on the same fields below.
 */
public class CollageFragment extends Fragment implements CollageListener,View.OnTouchListener, View.OnClickListener, TouchCallback {
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    private RelativeLayout layout1;
    private RelativeLayout layout2;
    private RelativeLayout layout3;
    private RelativeLayout layout4;
    GLFilterImageView image1;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    private View divider1;
    private View divider2;
    /**
     * Holds the raw default_padding resource value, in dp, until setPadding runs; after that it
     * holds pixels, raised to at least the 20dp divider thickness.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    private boolean showOffOnly;
    /**
     * Created once near the end of onViewCreated and reused for every double tap; onDoubleTap
     * checks for null in case a tap arrives before it exists.
     */
    private PopupWindow popup;
    private View rootView;
    /**
     * Added to the time-based id in addGlView, so surface views created in the same millisecond
     * still get different ids.
     */
    int nextViewId = 1;
    /**
     * Cell that the next picker or editor result is written to; set by onClick for empty cells and
     * by onTouchCallback for filled ones.
     */
    private View selectedView;
    private GestureDetector gestureDetector;



    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results change nothing; the target cell is whatever selectedView holds when
        // the result arrives.
        if (resultCode == Activity.RESULT_OK) {
            // Fresh pick for an empty cell: written to the cell's index, with empty slots before
            // it held as null.
            if (requestCode == 533) {
                try {
                    // Decoded to fit the collage size; an IOException is only printed, so the cell
                    // stays as it was.
                    Bitmap img1 = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // Any view other than image1 or image2 maps to slot 2.
                    int index = selectedView == image1 ? 0 : (selectedView == image2 ? 1 : 2);
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    storeBitmap(selectedView, img1);
                    showBitmap(img1, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, img1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Replacement chosen from the popup's open action; unlike 533, showBitmap is not
            // called, so only the stored bitmap and a new GL view are updated.
            if (requestCode == 633) {
                try {
                    Bitmap img1 = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    storeBitmap(selectedView,img1);
                    addGlView(rootView, (GLFilterImageView) selectedView, img1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {
                // The editor's result is read from the static PhotoEditor.outputBitmap and copied
                // as mutable before it is stored, so the cell holds its own bitmap object.
                Bitmap img1 = PhotoEditor.outputBitmap;
                final Bitmap bitmap = img1.copy(img1.getConfig(), true);
                storeBitmap(selectedView,bitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case records the target cell before launching the picker, because onActivityResult
        // reads selectedView to know where the image goes.
        switch (v.getId()) {
            case R.id.img1: {
                selectedView = image1;
                startImagePicker(533);
                break;
            }
            case R.id.img2: {
                selectedView = image2;
                startImagePicker(533);
                break;
            }
            case R.id.img3: {
                selectedView = image3;
                startImagePicker(533);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain rl1 to rl4, fl1 to fl3, img1 to img3, both dividers,
        // main_rel and glview_container, since later lookups cast them without checks.
        return inflater.inflate(R.layout.fragment_collage_4, container, false);
    }

    /**
     * Touch-down point in the divider's own coordinates; because the divider moves along with the
     * finger, each move is measured against this fixed point.
     */
    private float touchDownX = 0;
    private float touchDownY = 0;
    @Override public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raising the divider keeps it drawn above the cells it overlaps while it is
                // highlighted.
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                // dx and dy are positive when the finger moves left or up, so positions subtract
                // them to follow the finger.
                int dx = (int) (touchDownX - x);
                int dy = (int) (touchDownY - event.getY());
                Log.i("movetest", "tX : " + touchDownX + "  x : " + x + "  dx : " + dx);
                view.bringToFront();
                // Divider 2 moves vertically while it stays inside the bounds; divider 1 resizes the columns
                if (view.getId() == R.id.div2 && view.getY()-dy + view.getHeight() <= (layout4.getY() + layout4.getHeight())
                        && view.getY()-dy >= 0) {
                    // Example: a 10px drag down gives dy = -10, so layout3 grows by 10, layout4
                    // shrinks by 10, and both layout4 and the divider shift down 10, keeping the
                    // bottom edge fixed. The bounds check stops the divider from passing the top
                    // or layout4's bottom.
                    ViewGroup.LayoutParams params3 = layout3.getLayoutParams();
                    params3.height = params3.height - dy;
                    // A negative height hides the row instead of laying it out.
                    if(params3.height >= 0) layout3.setVisibility(View.VISIBLE);
                    else layout3.setVisibility(View.GONE);
                    ViewGroup.LayoutParams params4 = layout4.getLayoutParams();
                    params4.height = params4.height+dy;
                    if(params4.height >= 0) layout4.setVisibility(View.VISIBLE);
                    else layout4.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + layout1.getLayoutParams().height +
                                           "  rl2 : " + layout2.getLayoutParams().height);
                    layout4.setY(layout4.getY()-dy);
                    view.setY(view.getY()-dy);
                    view.requestLayout();
                    view.postInvalidate();
                }
                else if (view.getId() == R.id.div1 && view.getX()-dx + view.getWidth() <= (layout2.getX() + layout2.getWidth())
                        && view.getX()-dx >= 0) {
                    // Example: a 15px drag right gives dx = -15, so layout1 widens by 15 while
                    // layout2 narrows by 15 and moves right 15, keeping its right edge in place.
                    ViewGroup.LayoutParams params1 = layout1.getLayoutParams();
                    params1.width = params1.width - dx;
                    if(params1.width >= 0) layout1.setVisibility(View.VISIBLE);
                    else layout1.setVisibility(View.GONE);
                    ViewGroup.LayoutParams params2 = layout2.getLayoutParams();
                    params2.width = params2.width+dx;
                    if(params2.width >= 0) layout2.setVisibility(View.VISIBLE);
                    else layout2.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + layout1.getLayoutParams().width +
                                           "  rl2 : " + layout2.getLayoutParams().width);
                    layout2.setX(layout2.getX()-dx);
                    layout2.requestLayout();
                    layout2.postInvalidate();
                    view.setX(view.getX()-dx);
                    view.requestLayout();
                    view.postInvalidate();
                }
            }
        }
        // Consuming every event keeps the move and up events coming to this divider.
        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        // Records the image the user touched, so the popup's open and edit actions work on that
        // cell.
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Kept so the popup can be anchored later and so GL views can be added from
        // onActivityResult.
        rootView = view;
        // Raw value in dp; PaddingRunnable later passes it to setPadding, which converts it to
        // pixels.
        padding=getActivity().getResources().getInteger(R.integer.default_padding);
        // The arguments must hold this flag, as newInstance sets it; when true the collage is
        // display-only, without listeners or GL views.
        showOffOnly=getArguments().getBoolean("forShowOffOnly");
        layout1 = (RelativeLayout) view.findViewById(R.id.rl1);
        layout2 = (RelativeLayout) view.findViewById(R.id.rl2);
        layout3 = (RelativeLayout) view.findViewById(R.id.rl3);
        layout4 = (RelativeLayout) view.findViewById(R.id.rl4);
        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        image1= (GLFilterImageView) view.findViewById(R.id.img1);
        image2= (GLFilterImageView) view.findViewById(R.id.img2);
        image3= (GLFilterImageView) view.findViewById(R.id.img3);
        divider1= view.findViewById(R.id.div1);
        divider2= view.findViewById(R.id.div2);
        if(!showOffOnly){
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(),divider1);
        }
        super.onViewCreated(view, savedInstanceState);
        // Sizing is deferred by posting to the view's queue instead of being applied inline.
        view.post(new LayoutRunnable8(this,view));
        // Must run before the showBitmap calls below, which hand this detector to each image's
        // touch listener.
        setupGestureDetector();
        // Only slots that hold a bitmap are shown; empty cells keep their click listener for
        // picking.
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
        // Created last; until then onDoubleTap's null check skips showing the popup.
        createPopup();
    }

    // Lets LayoutRunnable8 lay out the collage once the root view is attached
    static void runApplyLayout(CollageFragment fragment, View view) {
        fragment.applyLayout(view);
    }

    private void startImagePicker(int id) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // The request code picks the branch in onActivityResult: 533 fills the cell's index, 633 replaces.
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), id);
    }

    void applyLayout(View view) {
        // Makes the collage a square of collageSize pixels, then gives the two columns and the two
        // rows their half-size bounds.
        RelativeLayout main_rel = (RelativeLayout) view.findViewById(R.id.main_rel);
        main_rel.getLayoutParams().width = MainActivity.collageSize;
        main_rel.getLayoutParams().height = MainActivity.collageSize;
        main_rel.invalidate();
        CollageUtils.setViewBounds(layout1,0,0,Dimens.halfSize,Dimens.fullSize);
        CollageUtils.setViewBounds(layout2,Dimens.halfSize,0,Dimens.halfSize,Dimens.fullSize);
        CollageUtils.setViewBounds(layout3,0,0,Dimens.fullSize,Dimens.halfSize);
        CollageUtils.setViewBounds(layout4,0,Dimens.halfSize,Dimens.fullSize,Dimens.halfSize);
        // Padding is applied on a later pass, after these bounds, because setPadding places the
        // dividers using the laid-out widths and heights of layout1 and layout3.
        view.post(new PaddingRunnable());
    }

    public static CollageFragment newInstance(boolean isFromEditing) {
        CollageFragment collageFragment = new CollageFragment();
        Bundle args = new Bundle();
        // isFromEditing is stored as the show-off flag, so true turns off picking, dragging and GL
        // views.
        args.putBoolean("forShowOffOnly", isFromEditing);
        collageFragment.setArguments(args);
        return collageFragment;
    }

    @SuppressLint("ResourceType")
    private void addGlView(View view, GLFilterImageView image, Bitmap bitmap) {
        // Only in editing mode; display-only collages keep plain image views.
        if (!showOffOnly) {
            ImageGLSurfaceView glSurfaceView = new ImageGLSurfaceView(getActivity());
            // The millisecond clock is cast to int and the counter is added, so two views made in
            // the same millisecond still differ.
            glSurfaceView.setId(((int) System.currentTimeMillis() +nextViewId));
            nextViewId ++;
            // The callback object receives the image view, this surface and the bitmap to use once
            // the surface is created.
            glSurfaceView.setSurfaceCreatedCallback(new SurfaceReadyCallbackImpl(this,image, glSurfaceView, bitmap));
            RelativeLayout glRel = (RelativeLayout) view.findViewById(R.id.glview_container);
            glRel.addView(glSurfaceView);
        }
    }

    @Override
    public void setCornerRadius(int value) {
        cornerRadius=value;
        ((RoundCornerFrameLayout)frame1).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout)frame2).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout)frame3).setCornerRadius(cornerRadius);
    }

    @Override
    public void setPadding(int value) {
        // value is in dp and is converted once here for the frame margins.
        padding=CollageUtils.dpToPx(getActivity(),value);
        RelativeLayout.LayoutParams params1=(RelativeLayout.LayoutParams)frame1.getLayoutParams();
        // Outer edges get the full gap and inner edges half of it, so two neighbouring frames
        // together leave one full gap between them.
        params1.setMargins(padding,padding,(padding/2),(padding/2));
        frame1.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2=(RelativeLayout.LayoutParams)frame2.getLayoutParams();
        params2.setMargins(padding,(padding/2),(padding/2),padding);
        frame2.setLayoutParams(params2);
        RelativeLayout.LayoutParams params3=(RelativeLayout.LayoutParams)frame3.getLayoutParams();
        params3.setMargins((padding/2),padding,padding,padding);
        frame3.setLayoutParams(params3);
        // Dividers are kept at least 20dp thick so they stay easy to grab, while the margins above
        // still use the smaller value. Example: if 10dp converts to 20px, the margins are 20px
        // outer and 10px inner, but the divider uses the 20dp conversion.
        if(value < 20){
            padding=CollageUtils.dpToPx(getActivity(),20);
        }
        divider1.getLayoutParams().width=padding;
        // Centres each divider on its boundary, half its thickness before the edge of layout1 or
        // layout3.
        divider1.setX(layout1.getWidth()-(padding/2));
        divider2.getLayoutParams().height=padding;
        divider2.setY(layout3.getHeight()-(padding/2));
    }

    private void createPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View popupView = layoutInflater.inflate(R.layout.popup_dialog, null);
        popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setElevation exists only from Lollipop on, so older devices show the popup without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popup.setElevation(5.0f);
        }
        final TextView delete = popupView.findViewById(R.id.delete);
        final TextView cancel = popupView.findViewById(R.id.cancel);
        final TextView open = popupView.findViewById(R.id.open);
        open.setOnClickListener(new OpenClickListener());
        // The button with id delete opens the photo editor through EditClickListener.
        delete.setOnClickListener(new EditClickListener());
        cancel.setOnClickListener(new CancelClickListener());
    }

    @Override
    public void setFilterConfig(String filterConfig) {
        // One filter config is shared by all three cells.
        image1.setFilterConfig(filterConfig);
        image2.setFilterConfig(filterConfig);
        image3.setFilterConfig(filterConfig);
    }

    @Override
    public void setFilterProgress(float value) {
        image1.setFilterProgress(value);
        image2.setFilterProgress(value);
        image3.setFilterProgress(value);
    }

    private void showBitmap(Bitmap photo, ImageView img) {
        img.setImageBitmap(photo);
        // The image view is sized to the full collage side; the scale type chosen below decides
        // how the bitmap fits inside it.
        img.getLayoutParams().width = Dimens.fullSize;
        img.getLayoutParams().height = Dimens.fullSize;
        if(showOffOnly){
            // Display-only cells fill their frame by cropping.
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        else {
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // In editing mode each image gets its own touch listener. All of them report back
            // through onTouchCallback and share the one gesture detector that raises the popup.
            ImageTouchListener touchAdapter=new ImageTouchListener();
            touchAdapter.setTouchEnabled(true);
            touchAdapter.setTouchCallback(this);
            touchAdapter.setGestureDetector(gestureDetector);
            img.setOnTouchListener(touchAdapter);
        }
    }

    class OpenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popup.dismiss();
            // Code 633 makes the result replace the existing cell without padding the shared list.
            startImagePicker(633);
        }
    }

    class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popup.dismiss();
            // selectedView must be a filled image view here. The editor reads its input from the
            // static inputBitmap, and its result returns with code 733.
            Bitmap bit = loadBitmap(selectedView);
            PhotoEditor.inputBitmap = bit.copy(bit.getConfig(), true);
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

    private void setupGestureDetector() {
        gestureDetector =
                new GestureDetector(getActivity(), new DoubleTapListener());
    }

    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Any popup already showing is closed first, so it reappears at the new tap point.
            if(popup != null) {
                if(popup.isShowing()){
                    popup.dismiss();
                }
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                RelativeLayout main = (RelativeLayout) rootView.findViewById(R.id.main_rel);
                // Shown at the tap's raw screen point.
                popup.showAtLocation(main, Gravity.TOP | Gravity.LEFT, x, y);
            }
            return true;
        }
        @Override
        public void onLongPress(MotionEvent event) {
            super.onLongPress(event);
        }
        @Override public boolean onDoubleTapEvent(MotionEvent event) {
            return true;
        }
        /**
         * Returning true from onDown lets the detector keep tracking the gesture, so a second tap
         * can be recognised as a double tap.
         */
        @Override public boolean onDown(MotionEvent event) {
            return true;
        }
    }

    private void storeBitmap(View view, Bitmap bitmap) {
        // List.set needs the slot to exist already; for code 533, padSelectedBitmaps runs first. A
        // view that is none of the three images stores nothing.
        if (view == image1) {
            ImageGalleryActivity.selectedBitmaps.set(0,bitmap);
        }
        if (view == image2) {
            ImageGalleryActivity.selectedBitmaps.set(1,bitmap);
        }
        if (view == image3) {
            ImageGalleryActivity.selectedBitmaps.set(2,bitmap);
        }
    }

    private Bitmap loadBitmap(View view) {
        // The view must be one of the three images with a stored bitmap. The result is a mutable
        // copy, so edits to it leave the shared list entry unchanged.
        Bitmap temp = null;
        if (view == image1) {
            temp =  ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == image2) {
            temp =  ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == image3) {
            temp =  ImageGalleryActivity.selectedBitmaps.get(2);
        }
        return temp.copy(temp.getConfig(), true);
    }

    class PaddingRunnable implements Runnable {
        @Override
        public void run() {
            // Reapplies the current padding field through setPadding, which also repositions both
            // dividers against the bounds set in applyLayout.
            setPadding(padding);
        }
    }
}
