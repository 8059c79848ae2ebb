/*
 * Runs a square collage screen of eight photo slots that the user fills from the gallery, resizes
 * by dragging dividers, and edits or replaces through a popup shown on double tap. onViewCreated
 * binds the views and wires listeners unless the show-off flag is set, then fills slots from
 * ImageGalleryActivity.selectedBitmaps and builds the popup. Picker and editor results return
 * through onActivityResult with request codes 533 (empty slot tapped), 633 (replace from popup)
 * and 733 (editor), and each one writes the shared bitmap list and attaches a GL surface for the
 * slot. The selectedView field links these steps: a click or the image touch callback sets it, and
 * a later result or popup action reads it. Padding, corner radius and filter calls from
 * CollageListener apply to all eight slots at once.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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
 * Collage of eight photo slots split by seven draggable dividers. div1 to div3 move sideways
 * between four columns, and div4 to div7 move up and down inside them. The shared list
 * ImageGalleryActivity.selectedBitmaps holds the slot bitmaps, with photoViewN at index N-1.
 */
public class CollageFragment25 extends Fragment implements

        CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {


    /**
     * Framework fragments need a public no-argument constructor to be recreated; newInstance sets
     * the arguments.
     */
    public CollageFragment25() {

    }

    /**
     * panel1 to panel4 are the four side-by-side columns resized by div1 to div3, and panel5 to
     * panel12 are four pairs of half-height rows, one pair per vertical divider div4 to div7 (see
     * resizeLayouts).
     */
    private RelativeLayout panel1, panel2,panel3,panel4,panel5,panel6,panel7,panel8,panel9,panel10,panel11,panel12;
    GLFilterImageView photoView1;
    private GLFilterImageView photoView2, photoView3, photoView4, photoView5, photoView6, photoView7;
    private GLFilterImageView photoView8;
    /**
     * Frames hold the slot margins set in setPadding and are cast to RoundCornerFrameLayout in
     * setCornerRadius, so the layout must inflate that type for them.
     */
    private FrameLayout frame1,frame2,frame3,frame4,frame5,frame6,frame7,frame8;
    private View rootView;
    private View divider1, divider2,divider3,divider4,divider5,divider6,divider7;
    /**
     * padding starts as the resource default and is treated as dp by setPadding (LayoutRunnable
     * passes it back in), after which it holds pixels; cornerRadius keeps the raw value last given
     * to setCornerRadius.
     */
    private int padding = 0,cornerRadius = 0;
    /**
     * Added to the truncated clock time in addGlView so GL views created within the same
     * millisecond still get different ids.
     */
    int idCounter = 1;
    /**
     * Built at the end of onViewCreated; stays null until then, which onDoubleTap checks.
     */
    private PopupWindow popupWindow;
    /**
     * Slot that the next picker result, editor result or popup action applies to; onClick and
     * onTouchCallback both overwrite it.
     */
    private View selectedView;
    private GestureDetector gestureDetector;
    /**
     * Touch position at ACTION_DOWN in the divider's own coordinates; because the divider is moved
     * with the finger, later events measure their offset from this same point again.
     */
    private float touchStartX = 0,touchStartY = 0;
    /**
     * When true the collage is display only: no divider or click listeners, no GL views, and
     * images are center-cropped.
     */
    private boolean showOffOnly;


    /**
     * Request codes are distinct, so at most one of the three branches runs; any other result code
     * leaves every slot as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // 533 fills a slot that had no image yet, so besides storing the bitmap it also sets
            // up the view and its touch listener through setBitmapToView.
            if (requestCode == 533) {
                try {
                    Uri selectedImage = data.getData();
                    // If decoding throws IOException, the catch below only logs it, and the list,
                    // the view and the GL layer stay unchanged.
                    Bitmap bmp = CollageUtils.decodeScaledBitmap(selectedImage, getActivity(), MainActivity.collageSize);
                    // Stores the bitmap at the slot's own index, so indices stay aligned with
                    // slots; lower slots without an image hold null.
                    int index = Arrays.asList(photoView1, photoView2, photoView3, photoView4, photoView5, photoView6, photoView7, photoView8).indexOf(selectedView);
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    updateGalleryBitmap(selectedView, bmp);
                    // Must follow updateGalleryBitmap and padSelectedBitmaps; the view shows the
                    // decoded bitmap and gets FIT_CENTER plus a touch listener that reports taps
                    // back to this fragment.
                    setBitmapToView(bmp, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 633) {
                try {
                    Uri selectedImage = data.getData();
                    Bitmap bmp = CollageUtils.decodeScaledBitmap(selectedImage, getActivity(), MainActivity.collageSize);
                    // Overwrites the slot's existing index, so the list keeps one entry per slot.
                    updateGalleryBitmap(selectedView, bmp);
                    // The slot already had an image and a touch listener from an earlier
                    // setBitmapToView, so only the stored bitmap and the GL layer are refreshed
                    // here.
                    addGlView(rootView, (GLFilterImageView) selectedView, bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {
                // Takes a mutable copy of the editor's static output so this slot owns a bitmap
                // the editor will not change later.
                Bitmap bmp = PhotoEditor.outputBitmap.copy(PhotoEditor.outputBitmap.getConfig(), true);
                updateGalleryBitmap(selectedView, bmp);
                addGlView(rootView, (GLFilterImageView) selectedView, bmp);
            }
        }
    }

    /**
     * Each image view maps to its own slot; all of them start the picker with 533, so the result
     * takes the fill-empty-slot path.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img1:
                selectedView = photoView1;
                startImagePicker(533);
                break;
            case R.id.img2:
                selectedView = photoView2;
                startImagePicker(533);
                break;
            case R.id.img3:
                selectedView = photoView3;
                startImagePicker(533);
                break;
            case R.id.img4:
                selectedView = photoView4;
                startImagePicker(533);
                break;
            case R.id.img5:
                selectedView = photoView5;
                startImagePicker(533);
                break;
            case R.id.img6:
                selectedView = photoView6;
                startImagePicker(533);
                break;
            case R.id.img7:
                selectedView = photoView7;
                startImagePicker(533);
                break;
            case R.id.img8:
                selectedView = photoView8;
                startImagePicker(533);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collage_42, container, false);


        return view;
    }

    /**
     * Drives divider dragging; each divider trades size between the two panels on either side of
     * it, and every handled event returns true so the drag keeps coming to this listener.
     */
    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Raises the divider above the panels it overlaps so it stays visible and keeps
                // receiving touches while highlighted.
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchStartY = event.getY();
                touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:

                float currentX = event.getX();
                float currentY = event.getY();

                // Truncated to whole pixels. Example: down at local x 10 and a move to 15 gives
                // deltaX = -5; the divider moves right 5, panel1 grows by 5, and panel2 shrinks by
                // 5 and shifts right 5, so the panels' shared edge follows the finger.
                int deltaY = (int) (touchStartY - currentY);
                int deltaX = (int) (touchStartX - currentX);
                view.bringToFront();

                if (view.getId() == R.id.div1) {

                    // Rejects a step that would move div1 past div2's right edge or left of the
                    // collage; returning true still consumes the event without moving anything.
                    if (view.getX() - deltaX + view.getWidth() > divider2.getX() + divider2.getWidth() || view.getX() - deltaX < 0) {
                        return true;

                    } else {
                        // A width below zero hides the panel with GONE instead of giving it a
                        // negative size; moving the divider back restores it once the width is
                        // zero or more.
                        panel1.getLayoutParams().width -= deltaX;

                        if (panel1.getLayoutParams().width >= 0)
                            panel1.setVisibility(View.VISIBLE);
                        else panel1.setVisibility(View.GONE);

                        panel2.getLayoutParams().width += deltaX;

                        if (panel2.getLayoutParams().width >= 0)
                            panel2.setVisibility(View.VISIBLE);
                        else panel2.setVisibility(View.GONE);

                        Log.i("movetest", "rl1 : " + panel1.getLayoutParams().width + "  rl2 : " + panel2.getLayoutParams().width);

                        // panel2 is shifted by the same amount its width grows, so its right edge
                        // stays put and only the shared edge moves.
                        panel2.setX(panel2.getX() - deltaX);

                        view.setX(view.getX() - deltaX);
                        return true;
                    }
                }if(view.getId() == R.id.div2){
                    // div2 is bounded by div1's left edge and div3's right edge, so the three
                    // column dividers cannot cross each other.
                    if (view.getX() - deltaX + view.getWidth() > divider3.getX() + divider3.getWidth() || view.getX() - deltaX < divider1.getX()) {
                        return true;
                    } else {
                        panel2.getLayoutParams().width -= deltaX;
                        if (panel2.getLayoutParams().width >= 0)
                            panel2.setVisibility(View.VISIBLE);
                        else panel2.setVisibility(View.GONE);

                        panel3.getLayoutParams().width += deltaX;
                        if (panel3.getLayoutParams().width >= 0)
                            panel3.setVisibility(View.VISIBLE);
                        else panel3.setVisibility(View.GONE);

                        panel3.setX(panel3.getX() - deltaX);
                        view.setX(view.getX() - deltaX);
                        view.requestLayout();
                        view.postInvalidate();
                        return true;
                    } }if(view.getId() == R.id.div3){
                    // The right bound of div3 is the right edge of panel4, the last column.
                    if (view.getX() - deltaX + view.getWidth() > panel4.getX() + panel4.getWidth() || view.getX() - deltaX < divider2.getX()) {
                        return true;
                    } else {
                        panel3.getLayoutParams().width -= deltaX;
                        if (panel3.getLayoutParams().width >= 0)
                            panel3.setVisibility(View.VISIBLE);
                        else panel3.setVisibility(View.GONE);

                        panel4.getLayoutParams().width += deltaX;
                        if (panel4.getLayoutParams().width >= 0)
                            panel4.setVisibility(View.VISIBLE);
                        else panel4.setVisibility(View.GONE);

                        panel4.setX(panel4.getX() - deltaX);
                        view.setX(view.getX() - deltaX);
                        view.requestLayout();
                        view.postInvalidate();
                        return true;
                    } }
                if(view.getId() == R.id.div4){
                    // Vertical counterpart of the column logic: deltaY is start minus current y,
                    // so dragging down makes it negative, grows panel5 and shrinks panel6 while
                    // shifting it down; the top bound is y 0 and the bottom bound is panel6's
                    // bottom edge.
                    if (view.getY() - deltaY + view.getHeight() > panel6.getY() + panel6.getHeight() || view.getY() - deltaY < 0) {
                        return true;

                    } else {
                        panel5.getLayoutParams().height -= deltaY;
                        if (panel5.getLayoutParams().height >= 0)
                            panel5.setVisibility(View.VISIBLE);
                        else panel5.setVisibility(View.GONE);
                        panel6.getLayoutParams().height += deltaY;
                        if (panel6.getLayoutParams().height >= 0)
                            panel6.setVisibility(View.VISIBLE);
                        else panel6.setVisibility(View.GONE);

                        Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);
                        panel6.setY(panel6.getY() - deltaY);
                        view.setY(view.getY() - deltaY);
                        view.requestLayout();
                        view.postInvalidate();
                        return true;
                    }
                }
                    // Same vertical trade for the panel7/panel8 pair.
                    if(view.getId() == R.id.div5){
                    if (view.getY() - deltaY + view.getHeight() > panel8.getY() + panel8.getHeight() || view.getY() - deltaY < 0) {
                        return true;

                    } else {
                        panel7.getLayoutParams().height -= deltaY;
                        if (panel7.getLayoutParams().height >= 0)
                            panel7.setVisibility(View.VISIBLE);
                        else panel7.setVisibility(View.GONE);
                        panel8.getLayoutParams().height += deltaY;
                        if (panel8.getLayoutParams().height >= 0)
                            panel8.setVisibility(View.VISIBLE);
                        else panel8.setVisibility(View.GONE);

                        Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);
                        panel8.setY(panel8.getY() - deltaY);
                        view.setY(view.getY() - deltaY);
                        view.requestLayout();
                        view.postInvalidate();
                        return true;
                    }
                }
                    // Same vertical trade for the panel9/panel10 pair.
                    if(view.getId() == R.id.div6){
                    if (view.getY() - deltaY + view.getHeight() > panel10.getY() + panel10.getHeight() || view.getY() - deltaY < 0) {
                        return true;

                    } else {
                        panel9.getLayoutParams().height -= deltaY;
                        if (panel9.getLayoutParams().height >= 0)
                            panel9.setVisibility(View.VISIBLE);
                        else panel9.setVisibility(View.GONE);
                        panel10.getLayoutParams().height += deltaY;
                        if (panel10.getLayoutParams().height >= 0)
                            panel10.setVisibility(View.VISIBLE);
                        else panel10.setVisibility(View.GONE);

                        Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);
                        panel10.setY(panel10.getY() - deltaY);
                        view.setY(view.getY() - deltaY);
                        view.requestLayout();
                        view.postInvalidate();
                        return true;
                    }
                }  if(view.getId() == R.id.div7){
                    // Same vertical trade for the panel11/panel12 pair, bounded by panel12's
                    // bottom edge.
                    if (view.getY() - deltaY + view.getHeight() > panel12.getY() + panel12.getHeight() || view.getY() - deltaY < 0) {
                        return true;

                    } else {
                        panel11.getLayoutParams().height -= deltaY;
                        if (panel11.getLayoutParams().height >= 0)
                            panel11.setVisibility(View.VISIBLE);
                        else panel11.setVisibility(View.GONE);
                        panel12.getLayoutParams().height += deltaY;
                        if (panel12.getLayoutParams().height >= 0)
                            panel12.setVisibility(View.VISIBLE);
                        else panel12.setVisibility(View.GONE);

                        Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);
                        panel12.setY(panel12.getY() - deltaY);
                        view.setY(view.getY() - deltaY);
                        view.requestLayout();
                        view.postInvalidate();
                        return true;
                    }
                }
                // any move not handled above resizes the rl9/rl10 rows
                panel9.getLayoutParams().height -= deltaY;
                        if (panel9.getLayoutParams().height >= 0)
                            panel9.setVisibility(View.VISIBLE);
                        else panel9.setVisibility(View.GONE);
                        panel10.getLayoutParams().height += deltaY;
                        if (panel10.getLayoutParams().height >= 0)
                            panel10.setVisibility(View.VISIBLE);
                        else panel10.setVisibility(View.GONE);

                        Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);
                        panel10.setY(panel10.getY() - deltaY);
                        view.setY(view.getY() - deltaY);
                        view.requestLayout();
                        view.postInvalidate();

                break;
            // Clears the highlight set at ACTION_DOWN; other actions fall through to the final
            // return true.
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        return true;
    }

    /**
     * Called by the ImageTouchListener installed in setBitmapToView, so a touch on a filled image
     * makes it the target of the double-tap popup.
     */
    @Override
    public void onTouchCallback(View callbackView) {
        selectedView = callbackView;
    }

    @Override
    public void onTouchUpCallback(View callbackView) {
    }

    /**
     * The order matters: views are bound first, initGestureDetector runs before the slots are
     * filled because setBitmapToView hands gestureDetector to each image's touch listener, and the
     * popup is built last.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        rootView = view;
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // Read without a null check, so the fragment is expected to be created through
        // newInstance.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        panel1 = (RelativeLayout) view.findViewById(R.id.rl1);
        panel2 = (RelativeLayout) view.findViewById(R.id.rl2);
        panel3 = (RelativeLayout) view.findViewById(R.id.rl3);
        panel4 = (RelativeLayout) view.findViewById(R.id.rl4);
        panel5 = (RelativeLayout) view.findViewById(R.id.rl5);
        panel6 = (RelativeLayout) view.findViewById(R.id.rl6);
        panel7 = (RelativeLayout) view.findViewById(R.id.rl7);
        panel8 = (RelativeLayout) view.findViewById(R.id.rl8);
        panel9 = (RelativeLayout) view.findViewById(R.id.rl9);
        panel10 = (RelativeLayout) view.findViewById(R.id.rl10);
        panel11 = (RelativeLayout) view.findViewById(R.id.rl11);
        panel12 = (RelativeLayout) view.findViewById(R.id.rl12);

        frame1 =  (FrameLayout) view.findViewById(R.id.fl1);
        frame2 =  (FrameLayout) view.findViewById(R.id.fl2);
        frame3 =  (FrameLayout) view.findViewById(R.id.fl3);
        frame4 =  (FrameLayout) view.findViewById(R.id.fl4);
        frame5 =  (FrameLayout) view.findViewById(R.id.fl5);
        frame6 =  (FrameLayout) view.findViewById(R.id.fl6);
        frame7 =  (FrameLayout) view.findViewById(R.id.fl7);
        frame8 =  (FrameLayout) view.findViewById(R.id.fl8);

        photoView1 = (GLFilterImageView) view.findViewById(R.id.img1);
        photoView2 = (GLFilterImageView) view.findViewById(R.id.img2);
        photoView3 = (GLFilterImageView) view.findViewById(R.id.img3);
        photoView4 = (GLFilterImageView) view.findViewById(R.id.img4);
        photoView5 = (GLFilterImageView) view.findViewById(R.id.img5);
        photoView6 = (GLFilterImageView) view.findViewById(R.id.img6);
        photoView7 = (GLFilterImageView) view.findViewById(R.id.img7);
        photoView8 = (GLFilterImageView) view.findViewById(R.id.img8);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        divider5 = view.findViewById(R.id.div5);
        divider6 = view.findViewById(R.id.div6);
        divider7 = view.findViewById(R.id.div7);

        // Listeners are only attached in editable mode, so in show-off mode the dividers and empty
        // slots do not react.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            divider5.setOnTouchListener(this);
            divider6.setOnTouchListener(this);
            divider7.setOnTouchListener(this);

            photoView1.setOnClickListener(this);
            photoView2.setOnClickListener(this);
            photoView3.setOnClickListener(this);
            photoView4.setOnClickListener(this);
            photoView5.setOnClickListener(this);
            photoView6.setOnClickListener(this);
            photoView7.setOnClickListener(this);
            photoView8.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), divider1);
        }
        super.onViewCreated(view, savedInstanceState);

        // Posted so the task runs later on the UI thread, not during this method.
        view.post(new ImageViewRefreshTask(this, view));

        initGestureDetector();

        // Slot N-1 is filled only if the shared list reports a bitmap at that index; empty slots
        // keep the layout's placeholder and wait for a click.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            setBitmapToView(ImageGalleryActivity.selectedBitmaps.get(0), photoView1);
            addGlView(view, photoView1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            setBitmapToView(ImageGalleryActivity.selectedBitmaps.get(1), photoView2);
            addGlView(view, photoView2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            setBitmapToView(ImageGalleryActivity.selectedBitmaps.get(2), photoView3);
            addGlView(view, photoView3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            setBitmapToView(ImageGalleryActivity.selectedBitmaps.get(3), photoView4);
            addGlView(view, photoView4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            setBitmapToView(ImageGalleryActivity.selectedBitmaps.get(4), photoView5);
            addGlView(view, photoView5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(5)) {
            setBitmapToView(ImageGalleryActivity.selectedBitmaps.get(5), photoView6);
            addGlView(view, photoView6, ImageGalleryActivity.selectedBitmaps.get(5));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(6)) {
            setBitmapToView(ImageGalleryActivity.selectedBitmaps.get(6), photoView7);
            addGlView(view, photoView7, ImageGalleryActivity.selectedBitmaps.get(6));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(7)) {
            setBitmapToView(ImageGalleryActivity.selectedBitmaps.get(7), photoView8);
            addGlView(view, photoView8, ImageGalleryActivity.selectedBitmaps.get(7));
        }

        setupPopupWindow();
    }

    /**
     * ACTION_PICK for any image type, wrapped in a chooser; the result returns to this fragment's
     * onActivityResult with the same request code.
     */
    private void startImagePicker(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }

    /**
     * Sizes the root to a collageSize square and places the twelve panels as (x, y, width,
     * height): four quarter-width full-height columns at x 0, q, 2q and 3q, and in each pair a
     * half-height top panel at y 0 over a bottom one at y half.
     */
    void resizeLayouts(View view) {
        RelativeLayout mr = (RelativeLayout) view.findViewById(R.id.main_rel);
        mr.getLayoutParams().width = MainActivity.collageSize;
        mr.getLayoutParams().height = MainActivity.collageSize;
        mr.invalidate();

        CollageUtils.setViewBounds(panel1, 0, 0, Dimens.quarterSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel2, Dimens.quarterSize, 0, Dimens.quarterSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel3, 2*Dimens.quarterSize, 0, Dimens.quarterSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel4, 3*Dimens.quarterSize, 0, Dimens.quarterSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel5, 0, 0, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(panel6, 0, Dimens.halfSize, Dimens.fullSize,Dimens.halfSize);
        CollageUtils.setViewBounds(panel7, 0, 0, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(panel8, 0, Dimens.halfSize, Dimens.fullSize,Dimens.halfSize);
        CollageUtils.setViewBounds(panel9, 0, 0, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(panel10, 0, Dimens.halfSize, Dimens.fullSize,Dimens.halfSize);
        CollageUtils.setViewBounds(panel11, 0, 0, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(panel12, 0, Dimens.halfSize, Dimens.fullSize,Dimens.halfSize);

        // Posted so that setPadding, which reads the panels' getWidth, getHeight and getX to place
        // the dividers, runs after this call rather than inside it.
        view.post(new LayoutRunnable());
    }

    /**
     * The flag travels in the argument Bundle, which Android keeps when the fragment is recreated,
     * and onViewCreated reads it back.
     */
    public static CollageFragment25 newInstance(boolean forShowOffOnly) {

        CollageFragment25 fragment = new CollageFragment25();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * In show-off mode no GL view is created. Otherwise each call adds one new ImageGLSurfaceView
     * to glview_container, and its surface callback gets the slot view and bitmap.
     */
    private void addGlView(View rootView, GLFilterImageView filterImageView, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView glView = new ImageGLSurfaceView(getActivity());
            // The cast keeps only the low 32 bits of the clock, so the id may be negative;
            // idCounter separates calls in the same millisecond.
            glView.setId((int) (System.currentTimeMillis()) + idCounter);
            idCounter++;
            glView.setSurfaceCreatedCallback(new AltCollageSurfaceCallback(this, filterImageView, glView, bitmap));
            RelativeLayout gl = (RelativeLayout) rootView.findViewById(R.id.glview_container);
            gl.addView(glView);
        }
    }

    /**
     * value is in dp. Outer edges of the collage get the full padding and inner edges get half, so
     * two neighbouring frames together leave a full-padding gap. Example: 8 px gives 8 px at the
     * border and 4 + 4 px between slots.
     */
    @Override
    public void setPadding(int value) {
        this.padding = CollageUtils.dpToPx(getActivity(), value);

        // frame1 and frame2 are the top and bottom of the left column, and frame7 and frame8 of
        // the right column, which is why only those get full padding on their outer side.
        RelativeLayout.LayoutParams lp1=(RelativeLayout.LayoutParams)frame1.getLayoutParams();
        lp1.setMargins(padding, padding, padding / 2, padding / 2);

        RelativeLayout.LayoutParams lp2=(RelativeLayout.LayoutParams)frame2.getLayoutParams();
        lp2.setMargins(padding, padding /2, padding/2, padding );

        RelativeLayout.LayoutParams lp3=(RelativeLayout.LayoutParams)frame3.getLayoutParams();
        lp3.setMargins(padding /2, padding, padding/2, padding/2 );

        RelativeLayout.LayoutParams lp4=(RelativeLayout.LayoutParams)frame4.getLayoutParams();
        lp4.setMargins(padding/2, padding /2, padding/2, padding );

        RelativeLayout.LayoutParams lp5=(RelativeLayout.LayoutParams)frame5.getLayoutParams();
        lp5.setMargins(padding/2, padding, padding /2, padding /2);

        RelativeLayout.LayoutParams lp6=(RelativeLayout.LayoutParams)frame6.getLayoutParams();
        lp6.setMargins(padding/2, padding/2, padding/2, padding );

        RelativeLayout.LayoutParams lp7=(RelativeLayout.LayoutParams)frame7.getLayoutParams();
        lp7.setMargins(padding/2, padding, padding, padding /2);

        RelativeLayout.LayoutParams lp8=(RelativeLayout.LayoutParams)frame8.getLayoutParams();
        lp8.setMargins(padding/2, padding /2, padding, padding );


        frame1.setLayoutParams(lp1);
        frame2.setLayoutParams(lp2);
        frame3.setLayoutParams(lp3);
        frame4.setLayoutParams(lp4);
        frame5.setLayoutParams(lp5);
        frame6.setLayoutParams(lp6);
        frame7.setLayoutParams(lp7);
        frame8.setLayoutParams(lp8);


        // From here padding means divider thickness, raised to at least 20 dp so a divider stays
        // wide enough to grab even with small or zero margins; the field keeps this larger value.
        if (value < 20) padding = CollageUtils.dpToPx(getActivity(), 20);

        divider1.getLayoutParams().width = padding;
        divider2.getLayoutParams().width = padding;
        divider3.getLayoutParams().width = padding;
        divider4.getLayoutParams().height = padding;
        divider5.getLayoutParams().height = padding;
        divider6.getLayoutParams().height = padding;
        divider7.getLayoutParams().height = padding;

        // Centres each divider on its panel edge. Example: panel1 width 250 and thickness 40 put
        // div1 at x 230, spanning 230 to 270 over the border.
        divider1.setX(panel1.getWidth() - padding / 2);
        divider2.setX(panel2.getX()+panel2.getWidth() - padding / 2);
        divider3.setX(panel3.getX()+panel3.getWidth() - padding / 2);
        // The vertical dividers use only the top panel's height because each top panel starts at y
        // 0.
        divider4.setY(panel5.getHeight() - padding / 2);
        divider5.setY(panel7.getHeight() - padding / 2);
        divider6.setY(panel9.getHeight() - padding / 2);
        divider7.setY(panel11.getHeight() - padding / 2);
    }

    /**
     * Passed on unconverted to each frame; unlike setPadding there is no dp conversion here.
     */
    @Override
    public void setCornerRadius(int value) {

        this.cornerRadius = value;
        ((RoundCornerFrameLayout)frame1).setCornerRadius(value);
        ((RoundCornerFrameLayout)frame2).setCornerRadius(value);
        ((RoundCornerFrameLayout)frame3).setCornerRadius(value);
        ((RoundCornerFrameLayout)frame4).setCornerRadius(value);
        ((RoundCornerFrameLayout)frame5).setCornerRadius(value);
        ((RoundCornerFrameLayout)frame6).setCornerRadius(value);
        ((RoundCornerFrameLayout)frame7).setCornerRadius(value);
        ((RoundCornerFrameLayout)frame8).setCornerRadius(value);
    }

    /**
     * Builds the popup once; onDoubleTap shows it and each button dismisses it before acting.
     */
    private void setupPopupWindow() {
        LayoutInflater layoutInflater = (LayoutInflater)getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the PopupWindow, not a view group, holds this content.
        View popupView = layoutInflater.inflate(R.layout.popup_dialog, null);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setElevation exists only from API 21, so older devices show the popup without a shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }

        // Ids are used as they stand: the view with id delete opens the editor, open picks a
        // replacement, and cancel only dismisses.
        TextView editBtn = (TextView) popupView.findViewById(R.id.delete);
        TextView cancelBtn = (TextView) popupView.findViewById(R.id.cancel);
        TextView pickBtn = (TextView) popupView.findViewById(R.id.open);

        pickBtn.setOnClickListener(new PickClickListener());
        editBtn.setOnClickListener(new EditClickListener());
        cancelBtn.setOnClickListener(new DismissClickListener());
    }

    /**
     * The same filter goes to all eight slot views, whether or not a slot holds an image.
     */
    @Override
    public void setFilterConfig(String config) {
        photoView1.setFilterConfig(config);
        photoView2.setFilterConfig(config);
        photoView3.setFilterConfig(config);
        photoView4.setFilterConfig(config);
        photoView5.setFilterConfig(config);
        photoView6.setFilterConfig(config);
        photoView7.setFilterConfig(config);
        photoView8.setFilterConfig(config);
    }

    /**
     * Applies the same strength to all eight slot views, matching setFilterConfig.
     */
    @Override
    public void setFilterProgress(float value) {
        photoView1.setFilterProgress(value);
        photoView2.setFilterProgress(value);
        photoView3.setFilterProgress(value);
        photoView4.setFilterProgress(value);
        photoView5.setFilterProgress(value);
        photoView6.setFilterProgress(value);
        photoView7.setFilterProgress(value);
        photoView8.setFilterProgress(value);
    }

    /**
     * Reapplies the current padding field; posted from resizeLayouts so the dividers are placed
     * from the updated panel sizes.
     */
    class LayoutRunnable implements Runnable {
        @Override
        public void run() {
            setPadding(padding);
        }
    }

    /**
     * Every call installs a new ImageTouchListener, replacing any earlier one on the view.
     */
    private void setBitmapToView(Bitmap bitmap, ImageView view) {
        view.setImageBitmap(bitmap);
        // Gives the view the fullSize square in both dimensions; its scale type below decides how
        // the bitmap fits inside.
        view.getLayoutParams().width = Dimens.fullSize;
        view.getLayoutParams().height = Dimens.fullSize;

        // Show-off mode fills the slot with CENTER_CROP and no touch handling; edit mode shows the
        // whole image with FIT_CENTER and routes touches through the gesture detector, so double
        // taps reach CollageGestureListener.
        if (showOffOnly) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageTouchListener touchListener = new ImageTouchListener();
            touchListener.setTouchEnabled(true);
            touchListener.setTouchCallback(this);
            touchListener.setGestureDetector(gestureDetector);
            view.setOnTouchListener(touchListener);
        }
    }

    /**
     * Must run before any setBitmapToView call, otherwise the touch listeners receive a null
     * detector.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new CollageGestureListener());
    }

    /**
     * List.set needs the index to exist already, which is why the 533 path pads the list first; a
     * view that is not one of the eight slots leaves the list unchanged.
     */
    private void updateGalleryBitmap(View selectedView, Bitmap newBitmap) {
        if (selectedView == photoView1) ImageGalleryActivity.selectedBitmaps.set(0, newBitmap);
        if (selectedView == photoView2) ImageGalleryActivity.selectedBitmaps.set(1, newBitmap);
        if (selectedView == photoView3) ImageGalleryActivity.selectedBitmaps.set(2, newBitmap);
        if (selectedView == photoView4) ImageGalleryActivity.selectedBitmaps.set(3, newBitmap);
        if (selectedView == photoView5) ImageGalleryActivity.selectedBitmaps.set(4, newBitmap);
        if (selectedView == photoView6)ImageGalleryActivity.selectedBitmaps.set(5,newBitmap);
        if (selectedView == photoView7)ImageGalleryActivity.selectedBitmaps.set(6,newBitmap);
        if (selectedView == photoView8)ImageGalleryActivity.selectedBitmaps.set(7,newBitmap);
    }

    /**
     * Precondition: selectedView is one of the eight slots and its entry is non-null, since the
     * copy below dereferences the result.
     */
    private Bitmap getBitmapForView(View selectedView) {
        Bitmap toReturn = null;
        if (selectedView == photoView1) toReturn = ImageGalleryActivity.selectedBitmaps.get(0);
        if (selectedView == photoView2) toReturn = ImageGalleryActivity.selectedBitmaps.get(1);
        if (selectedView == photoView3) toReturn = ImageGalleryActivity.selectedBitmaps.get(2);
        if (selectedView == photoView4) toReturn = ImageGalleryActivity.selectedBitmaps.get(3);
        if (selectedView == photoView5) toReturn = ImageGalleryActivity.selectedBitmaps.get(4);
        if (selectedView == photoView6) toReturn = ImageGalleryActivity.selectedBitmaps.get(5);
        if (selectedView == photoView7) toReturn = ImageGalleryActivity.selectedBitmaps.get(6);
        if (selectedView == photoView8) toReturn = ImageGalleryActivity.selectedBitmaps.get(7);
        // Returns a mutable copy so the caller can change it without touching the stored slot
        // bitmap.
        return toReturn.copy(toReturn.getConfig(), true);
    }

    /**
     * Receives gestures from the image touch listeners; only double tap has its own behaviour,
     * opening the slot popup.
     */
    class CollageGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {

            if (popupWindow != null) {
                // A showing PopupWindow does not move on showAtLocation, so it is dismissed first
                // so that a new double tap reopens it at the new spot.
                if (popupWindow.isShowing()) popupWindow.dismiss();
                int x = (int) (e.getRawX());
                int y = (int) (e.getRawY());
                RelativeLayout r = (RelativeLayout)rootView.findViewById(R.id.main_rel);
                // Raw coordinates are already on screen. The popup opens at the tap with its
                // top-left corner there.
                popupWindow.showAtLocation(r, Gravity.TOP | Gravity.LEFT, x, y);
            }
            return true;
        }

        /**
         * Does nothing beyond the default, so a long press has no collage action.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        /**
         * Consumes the events inside a double tap so the detector keeps handling the whole
         * sequence.
         */
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        /**
         * Reports the down as handled so the detector goes on to recognise taps and double taps.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    //region Clicks
    class PickClickListener implements View.OnClickListener {
        /**
         * Replace action: requests 633, whose result updates the stored bitmap and GL layer of
         * selectedView.
         */
        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
            startImagePicker(633);
        }
    }

    /**
     * Copies the slot bitmap into PhotoEditor's static input and starts the editor; the edited
     * image comes back as request 733 through PhotoEditor.outputBitmap.
     */
    class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
            Bitmap bmp = getBitmapForView(selectedView);
            // A second copy on top of getBitmapForView's, so the editor never holds the same
            // object that is stored in the shared list.
            PhotoEditor.inputBitmap = bmp.copy(bmp.getConfig(),true);
            Intent i = new Intent(getActivity(), PhotoEditor.class);
            i.setAction(Intent.ACTION_MAIN);
            startActivityForResult(i, 733);
        }
    }

    /**
     * Only closes the popup; the selected slot stays as it was.
     */
    class DismissClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
        }
    }
    //endregion
}
