/*
 * Runs a four-cell collage with the cells side by side in one row, each showing the entry at index
 * 0 to 3 of the shared static list ImageGalleryActivity.selectedBitmaps. onViewCreated wires
 * listeners unless forShowOffOnly is set, fills cells that already have a bitmap, and posts sizing
 * and then padding for later passes of the UI thread. A tap on a cell opens a picker, and a double
 * tap opens a popup that reopens the picker or sends the image to PhotoEditor. onActivityResult
 * writes each result back to the list and the cell, and dragging a divider trades width between
 * its two neighbouring cells.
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

public class CollageFragment5 extends Fragment implements CollageListener, ImageTouchListener.TouchCallback, View.OnTouchListener, View.OnClickListener {

    /**
     * The four image cells; comparing a view with these fields by identity is how the code picks
     * index 0, 1, 2 or 3 in selectedBitmaps.
     */
    GLFilterImageView filterImage1;
    private GLFilterImageView filterImage2, filterImage3, filterImage4;
    /**
     * Cell containers whose layout widths onTouch moves between neighbours; the frames inside them
     * take the margins and corner radius.
     */
    private RelativeLayout layout1, layout2, layout3, layout4;
    private FrameLayout frame1, frame2, frame3, frame4;
    /**
     * divider1 sits between cells 1 and 2, divider2 between cells 2 and 3, and divider3 between
     * cells 3 and 4.
     */
    private View divider1, divider2, divider3;
    /**
     * Holds the default_padding resource integer until setPadding replaces it with a pixel value,
     * which also serves as the divider width.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    /**
     * The cell that the next picker, popup or editor result applies to, set by onClick or by
     * onTouchCallback.
     */
    private View selectedView;
    /**
     * Read from the forShowOffOnly argument; when true the cells get no listeners or GL views and
     * crop their images instead of fitting them.
     */
    private boolean showOffOnly;
    private View rootView;
    /**
     * Added to the current time for each GL view id and then incremented, so two views made in the
     * same millisecond still get different ids.
     */
    int idCounter = 1;
    /**
     * Finger x inside the divider at ACTION_DOWN, used as the reference for every ACTION_MOVE that
     * follows.
     */
    private float touchStartX = 0;
    private PopupWindow popupWindow;
    private GestureDetector gestureDetector;

    public CollageFragment5() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_10, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 533 fills a tapped cell and stores the image at the cell's index. 633 replaces the
        // cell's image from the popup's Open item. 733 takes the PhotoEditor result. Each case
        // also adds a fresh GL view so filtering covers the new image.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 533) {
                try {
                    // If decoding throws, the catch only logs, so the list and the cell keep their
                    // old image.
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // Any view that is not cell 1, 2 or 3 falls through to index 3; for example,
                    // filterImage3 gives 2.
                    int index = selectedView == filterImage1 ? 0 : selectedView == filterImage2 ? 1 : selectedView == filterImage3 ? 2 : 3;
                    // This runs before replaceBitmap, whose List.set needs the list to hold this
                    // index already.
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    replaceBitmap(selectedView, bitmap);
                    // Only this path calls setupImageView, which gives an empty cell its size,
                    // scale type and touch listener. The popup behind 633 and 733 is reached
                    // through that listener, so those paths skip it.
                    setupImageView(bitmap, (ImageView) selectedView);
                    addGLView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (requestCode == 633) {
                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    replaceBitmap(selectedView, bitmap);
                    addGLView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(requestCode == 733){
                // A mutable copy, so later changes to PhotoEditor.outputBitmap do not reach the
                // cell.
                Bitmap bitmap = PhotoEditor.outputBitmap.copy(PhotoEditor.outputBitmap.getConfig(), true);
                replaceBitmap(selectedView, bitmap);
                addGLView(rootView, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // Kept so addGLView from onActivityResult and the popup anchoring in onDoubleTap can find
        // views after this method returns.
        rootView = view;
        // The first setPadding call, made from ApplyPaddingRunnable, treats this plain integer as
        // dp and converts it to pixels.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // Needs the arguments Bundle that newInstance sets; a fragment made with only the
        // constructor has none.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        layout1 = (RelativeLayout) view.findViewById(R.id.rl1);
        layout2 = (RelativeLayout) view.findViewById(R.id.rl2);
        layout3 = (RelativeLayout) view.findViewById(R.id.rl3);
        layout4 = (RelativeLayout) view.findViewById(R.id.rl4);

        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        frame4 = (FrameLayout) view.findViewById(R.id.fl4);

        filterImage1 = (GLFilterImageView) view.findViewById(R.id.img1);
        filterImage2 = (GLFilterImageView) view.findViewById(R.id.img2);
        filterImage3 = (GLFilterImageView)view.findViewById(R.id.img3);
        filterImage4 = (GLFilterImageView)view.findViewById(R.id.img4);

        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);

        // In display-only mode nothing is wired, so dividers and cells ignore touches.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            filterImage1.setOnClickListener(this);
            filterImage2.setOnClickListener(this);
            filterImage3.setOnClickListener(this);
            filterImage4.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), divider1);
        }
        super.onViewCreated(view, savedInstanceState);
        // Posting moves resizeLayouts to a later pass of the UI thread's message queue, after
        // onViewCreated returns.
        view.post(new LayoutRunnable1(this, view));
        // Must run before the setupImageView calls below, which hand gestureDetector to each touch
        // listener; moving it lower would hand them null.
        initGestureDetector();
        // Each hasSelectedBitmap check guards the get(i) after it; cells without a bitmap stay
        // empty until tapped.
        if(ImageGalleryActivity.hasSelectedBitmap(0)){
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), filterImage1);
            addGLView(view, filterImage1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if(ImageGalleryActivity.hasSelectedBitmap(1)){
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), filterImage2);
            addGLView(view, filterImage2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if(ImageGalleryActivity.hasSelectedBitmap(2)){
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), filterImage3);
            addGLView(view, filterImage3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if(ImageGalleryActivity.hasSelectedBitmap(3)){
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), filterImage4);
            addGLView(view, filterImage4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        // Built last, so onDoubleTap may find popupWindow still null and then does nothing.
        initPopupWindow();
    }

    // Accessor used by the post-layout runnable to size the cells.
    static void resizeLayoutsOf(CollageFragment5 fragment, View view) {
        fragment.resizeLayouts(view);
    }

    /**
     * Shows a chooser for any image type. The result returns to onActivityResult under requestCode.
     */
    private void startImagePicker(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }

    @Override
    public void onClick(View v) {
        // Storing the cell before opening the picker tells onActivityResult which cell and index
        // request 533 fills.
        switch (v.getId()) {
            case R.id.img1:
                selectedView = filterImage1;
                startImagePicker(533);
                break;
            case R.id.img2:
                selectedView = filterImage2;
                startImagePicker(533);
                break;
            case R.id.img3:
                selectedView = filterImage3;
                startImagePicker(533);
                break;
            case R.id.img4:
                selectedView = filterImage4;
                startImagePicker(533);
                break;
        }
    }

    /**
     * The root becomes a collageSize square, and the four cells sit in one row at x = 0, w, 2w, 3w
     * for w = Dimens.quarterSize, all Dimens.fullSize high. For example, w = 270 gives x of 0, 270,
     * 540 and 810.
     */
    private void resizeLayouts(View view) {
        RelativeLayout root = (RelativeLayout) view.findViewById(R.id.main_rel);
        root.getLayoutParams().width = MainActivity.collageSize;
        root.getLayoutParams().height = MainActivity.collageSize;

        root.invalidate();
        CollageUtils.setViewBounds(layout1, 0, 0, Dimens.quarterSize, Dimens.fullSize);
        CollageUtils.setViewBounds(layout2, Dimens.quarterSize, 0, Dimens.quarterSize, Dimens.fullSize);
        CollageUtils.setViewBounds(layout3, 2 * Dimens.quarterSize, 0, Dimens.quarterSize, Dimens.fullSize);
        CollageUtils.setViewBounds(layout4, 3 * Dimens.quarterSize, 0, Dimens.quarterSize, Dimens.fullSize);

        // Posted again so the divider positions set in setPadding read the layout widths and x
        // values after these new bounds take effect.
        view.post(new ApplyPaddingRunnable());
    }

    /**
     * onViewCreated reads the forShowOffOnly flag from the arguments set here.
     */
    public static CollageFragment5 newInstance(boolean forShowOffOnly) {
        CollageFragment5 fragment = new CollageFragment5();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Drags a divider. dx is touchStartX minus the current x, so a positive dx means the
        // finger moved left. Because getX is measured inside the divider, which moves with the
        // finger, each move is relative to where the divider now sits. For example, touchStartX 30
        // and x 40 give dx -10: the left cell grows by 10, the right cell shrinks by 10, and the
        // right cell and divider move 10 to the right.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the divider drawn above the cells it overlaps.
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_MOVE:
                float touchedXPosition = event.getX();
                int dx = (int) (touchStartX - touchedXPosition);
                Log.i("movetest", "tX : " + touchStartX + "  x : " + touchedXPosition + "  dx : " + dx);
                v.bringToFront();
                // A move is dropped, with nothing changed, when it would push divider1 past
                // divider2's right edge or below x 0, divider2 outside divider1's x and divider3's
                // right edge, or divider3 outside divider2's x and layout4's right edge.
                if( ( v.getId() == R.id.div1 ) && (( (v.getX() - dx) + v.getWidth()) > ( divider2.getX() + divider2.getWidth())
                        ||  (v.getX() - dx) < 0) ) {
                    break;
                }
                if( ( v.getId() == R.id.div2 ) && (( (v.getX() - dx) + v.getWidth()) > ( divider3.getX() + divider3.getWidth())
                        || (v.getX() - dx) < divider1.getX()) ) {
                    break;
                }
                if( ( v.getId() == R.id.div3 ) && (( (v.getX() - dx) + v.getWidth()) > ( layout4.getX() + layout4.getWidth())
                        ||  (v.getX() - dx) < divider2.getX()) ) {
                    break;
                }
                if (v.getId() == R.id.div1) {
                    layout1.getLayoutParams().width = layout1.getLayoutParams().width - dx;

                    // Only a negative width hides a cell; a width of exactly 0 stays VISIBLE.
                    if (layout1.getLayoutParams().width >= 0) {
                        layout1.setVisibility(View.VISIBLE);
                    } else {
                        layout1.setVisibility(View.GONE);
                    }

                    layout2.getLayoutParams().width = layout2.getLayoutParams().width + dx;
                    if (layout2.getLayoutParams().width >= 0) {
                        layout2.setVisibility(View.VISIBLE);
                    } else {
                        layout2.setVisibility(View.GONE);
                    }

                    Log.i("movetest", "rl1 : " + layout1.getLayoutParams().width + "  rl2 : " + layout2.getLayoutParams().width);

                    // Only the right cell moves, since the left cell keeps its left edge and just
                    // changes width.
                    layout2.setX(layout2.getX() - dx);
                    v.setX(v.getX() - dx);
                }
                else if( v.getId() == R.id.div3 ){
                    layout3.getLayoutParams().width = layout3.getLayoutParams().width - dx;

                    if( layout3.getLayoutParams().width >= 0)
                        layout3.setVisibility(View.VISIBLE);
                    else
                        layout3.setVisibility(View.GONE);

                    layout4.getLayoutParams().width = layout4.getLayoutParams().width + dx;
                    if( layout4.getLayoutParams().width >= 0)
                        layout4.setVisibility(View.VISIBLE);
                    else
                        layout4.setVisibility(View.GONE);

                    layout4.setX(layout4.getX() - dx);
                    v.setX(v.getX() - dx);
                    // requestLayout makes the changed layout widths take effect on the next layout
                    // pass.
                    v.requestLayout();
                    v.postInvalidate();

                }else if(v.getId() == R.id.div2){

                    layout2.getLayoutParams().width = layout2.getLayoutParams().width - dx;

                    if( layout2.getLayoutParams().width >= 0)
                        layout2.setVisibility(View.VISIBLE);
                    else
                        layout2.setVisibility(View.GONE);

                    layout3.getLayoutParams().width = layout3.getLayoutParams().width + dx;
                    if( layout3.getLayoutParams().width >= 0)
                        layout3.setVisibility(View.VISIBLE);
                    else
                        layout3.setVisibility(View.GONE);

                    layout3.setX(layout3.getX() - dx);
                    v.setX(v.getX() - dx);
                    v.requestLayout();
                    v.postInvalidate();
                }
                break;
        }
        // Returning true for every action keeps the later events of the gesture coming to this
        // divider.
        return true;
    }

    private void addGLView(View contentView, GLFilterImageView imageView, Bitmap orgBitmap) {
        // Display-only cells get no GL surface.
        if (!showOffOnly) {
            ImageGLSurfaceView glSurfaceView = new ImageGLSurfaceView(getActivity());
            glSurfaceView.setId((int) System.currentTimeMillis() + idCounter);
            idCounter++;

            // The cell, the new surface and the source bitmap go to GlSurfaceCallback as the
            // surface-created callback before the view is added to glview_container.
            glSurfaceView.setSurfaceCreatedCallback(new GlSurfaceCallback(this, imageView, glSurfaceView, orgBitmap));
            ((RelativeLayout) contentView.findViewById(R.id.glview_container)).addView(glSurfaceView);
        }
    }


    @Override
    public void setCornerRadius(int radius) {
        // The frames are cast to RoundCornerFrameLayout, so any other frame type in the layout
        // throws ClassCastException here.
        cornerRadius = radius;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(radius);
    }

    @Override
    public void setPadding(int spacing) {
        // Spacing comes in as dp. Outer edges get the full padding and inner edges half, so two
        // neighbouring frames together leave one full padding between them. For example, 20 px
        // gives frame1 margins 20, 20, 10, 20 and frame2 margins 10, 20, 10, 20, leaving a 20 px
        // gap.
        padding = CollageUtils.dpToPx(getActivity(), spacing);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        lp.setMargins(padding, padding, padding / 2, padding);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        lp2.setMargins(padding / 2, padding, padding / 2, padding);
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        lp3.setMargins(padding / 2, padding, padding / 2, padding);
        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        lp4.setMargins(padding / 2, padding, padding, padding);
        frame1.setLayoutParams(lp);
        frame2.setLayoutParams(lp2);
        frame3.setLayoutParams(lp3);
        frame4.setLayoutParams(lp4);
        // Below 20 dp of spacing the divider width is raised to 20 dp, while the margins set above
        // keep the smaller value.
        if( spacing < 20){
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        divider1.getLayoutParams().width = padding;
        divider2.getLayoutParams().width = padding;
        divider3.getLayoutParams().width = padding;
        // Each divider is centred on its cell boundary at the left cell's right edge minus half
        // the divider width; layout1 width 270 with padding 60 gives x 240, so the divider spans
        // 240 to 300.
        divider1.setX(layout1.getWidth() - padding/2);
        divider2.setX(layout2.getX() + layout2.getWidth() - padding/2);
        divider3.setX(layout3.getX() + layout3.getWidth() - padding/2);
    }

    @Override
    public void onTouchCallback(View v) {
        // A touch on a cell marks it as selected, so a following double-tap popup and its results
        // act on that cell.
        selectedView = v;
    }

    @Override
    public void onTouchUpCallback(View v) {

    }

    @Override
    public void setFilterConfig(String config) {
        // All four cells get the same filter config, and setFilterProgress below likewise gives
        // them the same strength.
        filterImage1.setFilterConfig(config);
        filterImage2.setFilterConfig(config);
        filterImage3.setFilterConfig(config);
        filterImage4.setFilterConfig(config);

    }

    @Override
    public void setFilterProgress(float val) {
        filterImage1.setFilterProgress(val);
        filterImage2.setFilterProgress(val);
        filterImage3.setFilterProgress(val);
        filterImage4.setFilterProgress(val);

    }

    /**
     * Each cell starts as a Dimens.fullSize square. Display-only cells crop to fill. Interactive
     * cells fit the whole image and get a touch listener that shares gestureDetector.
     */
    private void setupImageView(Bitmap orgBitmap, ImageView imageView) {
        imageView.setImageBitmap(orgBitmap);
        imageView.getLayoutParams().width = Dimens.fullSize;
        imageView.getLayoutParams().height = Dimens.fullSize;
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageTouchListener imageTouchListener = new ImageTouchListener();
            imageTouchListener.setTouchEnabled(true);
            imageTouchListener.setTouchCallback(this);
            // Every cell shares this one detector, so a double tap on any cell shows the same
            // popup.
            imageTouchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(imageTouchListener);
        }


    }

    /**
     * The open item starts the picker with 633, the item with id delete sends the image to
     * PhotoEditor with 733, and cancel only closes the popup.
     */
    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_dialog, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Elevation is set only from Lollipop, where PopupWindow.setElevation exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }
        TextView delete = (TextView) view.findViewById(R.id.delete);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView open = (TextView) view.findViewById(R.id.open);
        open.setOnClickListener(new OpenClickListener());
        delete.setOnClickListener(new DeleteClickListener());
        cancel.setOnClickListener(new CancelClickListener());
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Writes into the shared static list at the cell's index; a view that is none of the four
     * cells changes nothing.
     */
    private void replaceBitmap(View v, Bitmap bitmap) {
        if (v == filterImage1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (v == filterImage2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (v == filterImage3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if (v == filterImage4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
    }


    /**
     * Returns a mutable copy of the cell's list entry, so changes to the result do not reach
     * selectedBitmaps.
     */
    private Bitmap getBitmapForView(View v){
        Bitmap bitmap = null;
        if (v == filterImage1) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (v == filterImage2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (v == filterImage3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (v == filterImage4) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * Runs setPadding again with the stored padding value once the cells have their new bounds.
     */
    class ApplyPaddingRunnable implements Runnable {
        @Override
        public void run() {
            setPadding(padding);
        }
    }


    /**
     * Hands a copy of the selected cell's image to PhotoEditor through the static inputBitmap.
     * The result returns under 733.
     */
    class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            Bitmap bitmap = getBitmapForView(selectedView);
            PhotoEditor.inputBitmap = bitmap.copy(bitmap.getConfig(), true);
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

    class OpenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            startImagePicker(633);
        }
    }

    /**
     * Handles the gestures that each cell's ImageTouchListener passes to the shared
     * gestureDetector.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Any open popup is dismissed first so it reopens at the new tap. The position is the
            // tap's raw screen point, shown over main_rel.
            if (popupWindow != null) {
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
                int x = (int) e.getRawX();
                int y = (int) e.getRawY();

                RelativeLayout anchor = (RelativeLayout) rootView.findViewById(R.id.main_rel);
                popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        /**
         * Returning true consumes the events inside a double tap.
         */
        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return true;
        }

        /**
         * Returning true from onDown lets the detector keep following the gesture through to a
         * double tap.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }


}
