/*
 * Builds a square three-row collage where each row shows one photo through a GL filter view, and
 * two draggable dividers resize the rows next to them. Photos come from
 * ImageGalleryActivity.selectedBitmaps, a shared static list whose slots 0 to 2 map to imageView1
 * to imageView3. Picking, replacing or editing a photo writes back into that slot and attaches a
 * new ImageGLSurfaceView, whose SecondSurfaceCallback binds the bitmap once its surface exists.
 * selectedView is set by a click, a touch callback or onClick, and tells onActivityResult and the
 * popup actions which cell to change. When the "forShowOffOnly" argument is true, divider
 * dragging, cell clicks, image touch handling and GL views are all left out, and images are
 * center-cropped.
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
 * Implementing CollageListener lets the host push padding, corner radius and filter changes, and
 * each one is applied to all three cells.
 */
public class CollageFragment27 extends Fragment implements CollageListener
                        , View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {

    /**
     * Starts as the resource default, then holds the divider thickness in pixels that setPadding
     * last computed.
     */
    private int padding = 0;
    /**
     * Last value given to setCornerRadius; the frames hold the radius that is actually drawn.
     */
    private int cornerRadius = 0;
    private RelativeLayout layout1,  layout2,  layout3;
    private FrameLayout frame1, frame2, frame3;
    GLFilterImageView imageView1;
    private GLFilterImageView imageView2, imageView3;
    private View rootView;
    /**
     * Added to the current time so GL views created within the same millisecond still get
     * different ids.
     */
    int viewIdCounter = 1;
    private View dividerTop, dividerBottom;
    /**
     * Read from the arguments in onViewCreated; true means a display-only collage with no editing.
     */
    private boolean forShowOffOnly;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled pick or edit leaves the cell
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Request 533 comes from tapping a cell directly in onClick. The image is decoded
            // scaled to MainActivity.collageSize, stored in the shared list, shown in the
            // ImageView and given a new GL view, in that order.
            if (requestCode == 533) {
                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(),
                            getActivity(),MainActivity.collageSize);
                    // Maps the selected cell to its slot: imageView1 is 0, imageView2 is 1, and
                    // anything else falls to 2. padSelectedBitmaps runs with that index before
                    // replaceBitmap writes the slot.
                    int index = selectedView == imageView1 ? 0 : (selectedView == imageView2 ? 1 : 2);
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    replaceBitmap(selectedView, bitmap);
                    setupImageView(bitmap, (ImageView) selectedView);
                    addGLView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Request 633 comes from the popup's open entry. That popup is reached by a double-tap
            // on a cell that already went through setupImageView, so this branch skips the padding
            // and setup steps.
            if (requestCode == 633) {
                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(),
                            getActivity(),MainActivity.collageSize);
                    replaceBitmap(selectedView, bitmap);
                    addGLView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Request 733 returns from PhotoEditor, which EditClickListener starts. The edited
            // result is read from the static field, not from the Intent.
            if (requestCode == 733) {
                Bitmap bitmap = PhotoEditor.outputBitmap;
                // The cell gets its own mutable copy instead of sharing the bitmap object held in
                // PhotoEditor.outputBitmap.
                bitmap =  bitmap.copy(bitmap.getConfig(),true);
                replaceBitmap(selectedView, bitmap);
                addGLView(rootView, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each image view id selects its cell and opens the picker under request 533; other ids do
        // nothing. These click listeners are installed only outside show-off mode.
        switch (view.getId()){
            case R.id.img1 : selectedView = imageView1; pickImage(533);break;
            case R.id.img2 : selectedView = imageView2; pickImage(533);break;
            case R.id.img3 : selectedView = imageView3; pickImage(533);break;
        }
    }

    @Override
    public void setCornerRadius(int value) {
        cornerRadius = value;
        ((RoundCornerFrameLayout)frame1).setCornerRadius(value);
        ((RoundCornerFrameLayout)frame2).setCornerRadius(value);
        ((RoundCornerFrameLayout)frame3).setCornerRadius(value);
    }

    /**
     * The cell that the next picker or editor result is applied to. It stays null until a cell is
     * clicked or touched, and onActivityResult and copyBitmapOf rely on it being one of the three
     * image views.
     */
    private View selectedView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing false for attach lets the framework add the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_collage_9, container, false);
    }

    @Override
    public void setPadding(int pad) {
        // pad arrives in dp and is converted to pixels here.
        padding = CollageUtils.dpToPx(getActivity(),pad);

        // Outer edges get the full padding and shared edges get half on each side, so every gap is
        // the same. With 20px, frame1's bottom 10 plus frame2's top 10 gives 20 between rows,
        // matching the 20 at the top and bottom border.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        params1.setMargins(padding, padding, padding, padding/2);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params2.setMargins(padding, padding / 2, padding, padding/2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        params3.setMargins(padding, padding / 2, padding, padding);

        // Setting the params again makes the frames lay out with the new margins.
        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);

        // From here on, padding is the divider thickness, kept at 20dp or more so a divider still
        // has a touch strip when pad is 0. This overwrites the field with the pixel value.
        if(pad<20)
        padding = CollageUtils.dpToPx(getActivity(),20);

        dividerTop.getLayoutParams().height = padding;
        dividerBottom.getLayoutParams().height = padding;
        // Each divider is centered on a row boundary. With layout1 height 400 and padding 60,
        // dividerTop starts at 370 and covers 370 to 430. This reads laid-out heights, so it only
        // works after a layout pass, which is why initLayout posts LayoutRunnable.
        dividerTop.setY(layout1.getHeight()-padding/2);
        dividerBottom.setY(layout2.getY()+layout2.getHeight()-padding/2);
    }

    @Override
    public void setFilterConfig(String config) {
        // Every cell gets the same filter. SecondSurfaceCallback copies imageView1's config to
        // cells bound later, so they match.
        imageView1.setFilterConfig(config);
        imageView2.setFilterConfig(config);
        imageView3.setFilterConfig(config);
    }

    @Override
    public void setFilterProgress(float progress){
        // Filter strength is also kept the same across the three cells.
        imageView1.setFilterProgress(progress);
        imageView2.setFilterProgress(progress);
        imageView3.setFilterProgress(progress);
    }

    /**
     * Finger y inside the divider at ACTION_DOWN. The divider moves by the same amount as the
     * finger, so later event y values are still measured against this grip point, and startY is
     * not reset during moves.
     */
    private float startY =0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Down highlights the divider and records the grip point, and up clears the highlight.
        // Returning true for every action keeps the move and up events coming to this listener.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN :
                                            // bringToFront keeps the divider drawn above the rows
                                            // it overlaps.
                                            v.bringToFront();
                                            v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                                            startY = event.getY();
                                        break;
            case MotionEvent.ACTION_MOVE :
                                            float y = event.getY();
                                            // value is positive when the finger moves up. startY
                                            // 40 and y 30 give 10, so the divider moves up 10
                                            // pixels.
                                            int value = (int) (startY - y);
                                            Log.i("movetest", "tY : "+startY+"  y : "+y+"  dy : "+value);
                                            v.bringToFront();

                                            // Ignore drags that would move a divider out of its allowed range
                                            if ((v.getId()==R.id.div1 &&
                                                    (v.getY()-value+v.getHeight()>dividerBottom.getY()+dividerBottom.getHeight()
                                                    || v.getY()-value<0))
                                                    || ((v.getId()==R.id.div2 &&
                                                            (v.getY()-value+v.getHeight()>layout3.getY()+layout3.getHeight()
                                                            || v.getY()-value<dividerTop.getY())))
                                            ){
                                            }
                                            else {
                                                // dividerTop may travel from the top of the collage
                                                // to the bottom edge of dividerBottom, and
                                                // dividerBottom from dividerTop's y to the bottom of
                                                // layout3. A move that would leave these bounds is
                                                // dropped as a whole.
                                                if (v.getId() == R.id.div2) {
                                                    // Moving dividerBottom up by value trades height
                                                    // between rows 2 and 3: rl2 loses value and rl3
                                                    // gains it. With value 10 and heights 300 and 300,
                                                    // they become 290 and 310.
                                                    layout2.getLayoutParams().height = layout2.getLayoutParams().height - value;
                                                    // A row whose height drops below zero is hidden with
                                                    // GONE, and shown again once its height is zero or
                                                    // more.
                                                    if (layout2.getLayoutParams().height >= 0) layout2.setVisibility(View.VISIBLE);
                                                    else layout2.setVisibility(View.GONE);
                                                    layout3.getLayoutParams().height = layout3.getLayoutParams().height + value;
                                                    if (layout3.getLayoutParams().height >= 0) layout3.setVisibility(View.VISIBLE);
                                                    else layout3.setVisibility(View.GONE);
                                                    Log.i("movetest", "rl1 : "+layout1.getLayoutParams().height+"  rl2 : "+layout2.getLayoutParams().height);
                                                    // layout3 moves up by the same amount it grew, so
                                                    // its bottom edge stays where it was.
                                                    layout3.setY(layout3.getY() - value);
                                                    v.setY(v.getY() - value);
                                                    // requestLayout applies the changed height params,
                                                    // and postInvalidate redraws the divider.
                                                    v.requestLayout();
                                                    v.postInvalidate();
                                                }
                                                else {
                                                    // The dividerTop branch does the same between rows 1
                                                    // and 2. rl1 only changes height because its top is
                                                    // fixed, while rl2 gets the opposite change and
                                                    // moves by value.
                                                    layout1.getLayoutParams().height = layout1.getLayoutParams().height - value;
                                                    if (layout1.getLayoutParams().height >= 0) layout1.setVisibility(View.VISIBLE);
                                                    else layout1.setVisibility(View.GONE);
                                                    layout2.getLayoutParams().height = layout2.getLayoutParams().height + value;
                                                    if (layout2.getLayoutParams().height >= 0) layout2.setVisibility(View.VISIBLE);
                                                    else layout2.setVisibility(View.GONE);
                                                    Log.i("movetest", "rl1 : "+layout1.getLayoutParams().height+"  rl2 : "+layout2.getLayoutParams().height);
                                                    layout2.setY(layout2.getY() - value);
                                                    v.setY(v.getY() - value);
                                                    v.requestLayout();
                                                    v.postInvalidate();
                                                }
                                            }
                                        break;
            case MotionEvent.ACTION_UP :
                                        v.setBackgroundColor(Color.TRANSPARENT);
                                        break;
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Kept for onActivityResult and the double-tap popup, which need the view tree after this
        // method returns.
        rootView=view;
        // This default stands until initLayout's posted LayoutRunnable hands padding to
        // setPadding.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // getArguments() is non-null only when the fragment was created through newInstance.
        forShowOffOnly = getArguments().getBoolean("forShowOffOnly");
        layout1 = (RelativeLayout) view.findViewById(R.id.rl1);
        layout2 = (RelativeLayout) view.findViewById(R.id.rl2);
        layout3 = (RelativeLayout) view.findViewById(R.id.rl3);
        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        imageView1 = (GLFilterImageView) view.findViewById(R.id.img1);
        imageView2 = (GLFilterImageView) view.findViewById(R.id.img2);
        imageView3 = (GLFilterImageView) view.findViewById(R.id.img3);
        dividerTop = view.findViewById(R.id.div1);
        dividerBottom = view.findViewById(R.id.div2);
        // In show-off mode no touch or click listener is attached, so the dividers stay fixed and
        // cells cannot be picked.
        if (!forShowOffOnly) {
            dividerTop.setOnTouchListener(this);
            dividerBottom.setOnTouchListener(this);

            imageView1.setOnClickListener(this);
            imageView2.setOnClickListener(this);
            imageView3.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), dividerTop);
        }

        super.onViewCreated(view, savedInstanceState);

        // The posted ViewRefresherAlt runs later on the UI thread, after this method has returned.
        view.post(new ViewRefresherAlt(this, view));
        // The gesture detector must exist before setupImageView, which hands it to each
        // ImageTouchListener. Creating it later would give those listeners null.
        initGestureDetector();
        // Only slots that hasSelectedBitmap reports are filled; other cells stay empty until an
        // image is picked.
        if(ImageGalleryActivity.hasSelectedBitmap(0)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), imageView1);
            addGLView(view, imageView1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if(ImageGalleryActivity.hasSelectedBitmap(1)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), imageView2);
            addGLView(view, imageView2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if(ImageGalleryActivity.hasSelectedBitmap(2)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), imageView3);
            addGLView(view, imageView3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        // The popup is built last, and the null check in GestureHandler covers double-taps that
        // come before this.
        setupPopup();
    }

    /**
     * Opens a chooser over ACTION_PICK for any image type. i is the request code that comes back
     * to onActivityResult.
     */
    private void pickImage(int i) {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(
                Intent.createChooser(
                        photoPickerIntent, getResources().getString(R.string.select_picture)),i);
    }

    /**
     * Sizes the root to a collageSize square and gives the three rows equal heights, stacked at 0,
     * thirdSize and 2*thirdSize, all fullSize wide. setPadding is delayed with post because it
     * reads row heights and positions that only exist after layout.
     */
    void initLayout(View view){
        RelativeLayout mainRel = (RelativeLayout)view.findViewById(R.id.main_rel);
        mainRel.getLayoutParams().width = MainActivity.collageSize;
        mainRel.getLayoutParams().height = MainActivity.collageSize;
        mainRel.invalidate();
        CollageUtils.setViewBounds(layout1, 0, 0, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(layout2, 0, Dimens.thirdSize, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(layout3, 0, Dimens.thirdSize*2, Dimens.fullSize, Dimens.thirdSize);
        view.post(new LayoutRunnable());
    }

    class LayoutRunnable implements Runnable{
        @Override
        public void run() {
            setPadding(padding);
        }
    }

    /**
     * Arguments survive fragment recreation, so the flag is read back from them in onViewCreated.
     */
    public static CollageFragment27 newInstance(boolean forShowOffOnly) {
        CollageFragment27 collageFragment = new CollageFragment27();
        Bundle args =   new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        collageFragment.setArguments(args);
        return collageFragment;
    }

    private void addGLView(View view, GLFilterImageView imageView,
                           Bitmap bitmap) {
        // Show-off mode gets no GL views; the cell keeps the plain bitmap set by setupImageView.
        if (!forShowOffOnly) {
            ImageGLSurfaceView glView = new ImageGLSurfaceView
                    (getActivity());
            // Time plus counter gives each view a new id. The cast to int keeps only the low 32
            // bits of the millisecond value.
            glView.setId((int) (System.currentTimeMillis() + viewIdCounter));
            viewIdCounter++;
            // Binding waits for the surface: SecondSurfaceCallback attaches the GL view and bitmap
            // to imageView only when surfaceCreated fires.
            glView.setSurfaceCreatedCallback
                    (new SecondSurfaceCallback
                            (this, imageView, glView, bitmap));
            ((RelativeLayout) view.findViewById(R.id.glview_container))
                    .addView(glView);
        }
    }

    private PopupWindow popupWindow;
    /**
     * Builds the cell menu once. Its open entry picks again under 633, the entry with id delete
     * opens the editor, and cancel only dismisses.
     */
    private void setupPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the custom layout/view
        View customView = inflater.inflate(R.layout.popup_dialog,null);
        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        // setElevation is only available from Lollipop onward.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            popupWindow.setElevation(5.0f);
        }
        TextView deleteView = customView.findViewById(R.id.delete);
        TextView cancelView = customView.findViewById(R.id.cancel);
        TextView openView = customView.findViewById(R.id.open);
        openView.setOnClickListener(new PickClickListener());
        deleteView.setOnClickListener(new EditClickListener());
        cancelView.setOnClickListener(new DismissListener());
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    @Override
    public void onTouchCallback(View view) {
        // ImageTouchListener reports the touched cell here, so a later double-tap popup acts on
        // that cell.
        selectedView = view;
    }

    /**
     * Cells are sized as fullSize squares. Show-off mode center-crops and has no touch handling.
     * Otherwise the image fits inside the cell, and an ImageTouchListener reports touches and
     * feeds gestureDetector.
     */
    private void setupImageView(Bitmap bitmap, ImageView iv) {
        iv.setImageBitmap(bitmap);
        iv.getLayoutParams().width = Dimens.fullSize;
        iv.getLayoutParams().height = Dimens.fullSize;
        if(forShowOffOnly){
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        else {
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageTouchListener imageTouchListener = new ImageTouchListener();
            imageTouchListener.setTouchEnabled(true);
            imageTouchListener.setTouchCallback(this);
            imageTouchListener.setGestureDetector(gestureDetector);
            iv.setOnTouchListener(imageTouchListener);
        }
    }

    private void initGestureDetector(){
        gestureDetector = new GestureDetector(getActivity(), new GestureHandler());
    }

    private GestureDetector gestureDetector;

    /**
     * Returns a mutable copy of the cell's stored bitmap, so edits never touch the list entry.
     * view must be one of the three image views; otherwise bitmap stays null and the copy call
     * throws NullPointerException.
     */
    private Bitmap copyBitmapOf(View view) {
        Bitmap bitmap = null;
        if(view == imageView1) bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        if(view == imageView2) bitmap  = ImageGalleryActivity.selectedBitmaps.get(1);
        if(view == imageView3) bitmap  = ImageGalleryActivity.selectedBitmaps.get(2);
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * Writes into the shared static list that onViewCreated and copyBitmapOf read from. A view
     * other than the three cells changes nothing.
     */
    private void replaceBitmap(View view, Bitmap bitmap) {
        if(view == imageView1) ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        if(view == imageView2) ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        if(view == imageView3) ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
    }

    class PickClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
            // Re-picks for the selected cell under request 633, which replaces only the stored
            // bitmap and the GL view.
            pickImage(633);
        }
    }

    class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
            // copyBitmapOf already returns a copy, and the editor gets a further copy, so it never
            // holds the bitmap that stays in the list.
            Bitmap bitmap = copyBitmapOf(selectedView);
            // The editor's input goes through the static PhotoEditor.inputBitmap, and the result
            // comes back through PhotoEditor.outputBitmap under request 733.
            PhotoEditor.inputBitmap = bitmap.copy(bitmap.getConfig(), true);
            Intent i = new Intent(getActivity(), PhotoEditor.class);
            i.setAction(Intent.ACTION_MAIN);
            startActivityForResult(i,733);
        }
    }

    class DismissListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
        }
    }

    class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes the detector's onTouchEvent report the down event as handled.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // popupWindow stays null until setupPopup runs at the end of onViewCreated.
            if(popupWindow!=null) {
                // A popup that is already showing is dismissed first, so a second double-tap moves
                // it instead of stacking another one.
                if (popupWindow.isShowing()) popupWindow.dismiss();

                int x = (int) e.getRawX();
                int y = (int) e.getRawY();
                RelativeLayout mainRel = (RelativeLayout) rootView.findViewById(R.id.main_rel);

                // The position is the raw tap in screen coordinates: a tap at (200, 500) gives
                // (200, 500).
                popupWindow.showAtLocation(mainRel, Gravity.TOP|Gravity.LEFT, x, y);
            }
            return true;
        }

    }
}
