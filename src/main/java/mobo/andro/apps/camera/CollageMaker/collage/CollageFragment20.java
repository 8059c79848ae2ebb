/*
 * Shows ten photo slots in panels whose sizes the user changes by dragging dividers, and lets the
 * user pick, replace and edit each slot's photo. onViewCreated binds the views, fills slots from
 * the static list ImageGalleryActivity.selectedBitmaps and posts ApplyLayoutTask. That task's
 * applyLayout sizes the panels and then posts ApplyPaddingTask, which calls setPadding once the
 * panel sizes can be read. Slot clicks and the double-tap popup set selectedView and start an
 * activity for a result; onActivityResult writes the returned bitmap to that slot's list entry and
 * adds a GL surface for it. In read-only mode no divider, click or slot touch listeners and no GL
 * surfaces are attached, so the collage only displays.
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
 * Implements CollageListener so the host can change filter, padding and corner radius,
 * OnTouchListener for divider drags, OnClickListener for slot clicks, and TouchCallback so each
 * slot's ImageTouchListener can report which slot was touched.
 */
public class CollageFragment20 extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {

    /**
     * The slot that picker, popup and activity results act on. onClick sets it before a picker
     * starts, and onTouchCallback sets it whenever a slot with a photo is touched; it holds null
     * until one of them runs.
     */
    private View selectedView;
    private View rootView;
    /**
     * Starts as the default_padding integer read in onViewCreated, which setPadding treats as dp.
     * After setPadding has run it holds pixels, namely the divider thickness, which is at least 20
     * dp.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    /**
     * Comes from the forShowOffOnly argument. When true, dividers, slot clicks, slot touch
     * handling and GL surfaces are all skipped.
     */
    private boolean readOnly;
    /**
     * Built once per view in buildPopup and shown by GestureListener.onDoubleTap at the tap point.
     */
    private PopupWindow deletePopup;
    private GestureDetector gestureDetector;
    /**
     * Added to the current time to make GL surface view ids. It grows after each surface, so two
     * surfaces made in the same millisecond still get different ids.
     */
    int idCounter = 1;

    /**
     * Position of the finger inside the dragged divider at ACTION_DOWN, in that divider's own
     * coordinates. onTouch measures each move against these values.
     */
    private float touchStartY = 0, touchStartX = 0;

    /**
     * Panels that onTouch resizes in pairs or runs. divider1 splits panel1 from panel2 and
     * divider2 splits panel3 from panel4. divider3 to divider5 split panels 5 to 8 in turn, and
     * divider6 to divider9 split 9/10, 11/12, 13/14 and 15/16.
     */
    private RelativeLayout panel1, panel2, panel3, panel4, panel5, panel6, panel7, panel8, panel9, panel10, panel11, panel12, panel13, panel14, panel15, panel16;
    /**
     * Photo frames: setPadding sets their margins and setCornerRadius rounds their corners.
     * setCornerRadius casts each one to RoundCornerFrameLayout, so the layout must declare them
     * with that class.
     */
    private FrameLayout frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8, frame9, frame10;
    /**
     * The ten photo slots. Slot N maps to list entry N-1 in storeBitmap, getSlotBitmap and the
     * refill in onViewCreated.
     */
    GLFilterImageView photoSlot1;
    private GLFilterImageView photoSlot2, photoSlot3, photoSlot4, photoSlot5, photoSlot6, photoSlot7, photoSlot8, photoSlot9, photoSlot10;
    /**
     * Draggable dividers. setPadding sets their thickness and centres each one on its panel
     * boundary, and onTouch moves them.
     */
    private View divider1, divider2, divider3, divider4, divider5, divider6, divider7, divider8, divider9;

    /**
     * Puts the flag into the argument bundle, which the framework keeps when it re-creates the
     * fragment. onViewCreated reads it through getArguments, which returns null unless arguments
     * were set, so the fragment has to be made through this method.
     */
    public static CollageFragment20 newInstance(boolean forShowOffOnly) {
        CollageFragment20 fragment = new CollageFragment20();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_collage_46, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photoBitmap;
        // Results other than RESULT_OK, such as a cancelled picker, leave both the slot and the
        // list as they were.
        if (resultCode == Activity.RESULT_OK) {
            // 533: photo picked for an empty slot
            if (requestCode == 533) {
                try {
                    // Stored at the slot's index, as storeBitmap and getSlotBitmap map slot N to
                    // list index N-1; lower indices without a photo hold null.
                    photoBitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // indexOf compares with equals, which for views is identity, so photoSlot1
                    // gives 0 and photoSlot10 gives 9.
                    int index = Arrays.asList(photoSlot1, photoSlot2, photoSlot3, photoSlot4, photoSlot5, photoSlot6, photoSlot7, photoSlot8, photoSlot9, photoSlot10).indexOf(selectedView);
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    storeBitmap(selectedView, photoBitmap);
                    // Only this path calls showBitmap, because a slot that was never filled has no
                    // bitmap or touch listener yet. The GL surface is added after the ImageView is
                    // set up.
                    showBitmap(photoBitmap, (ImageView) selectedView);
                    addGlSurface(rootView, (GLFilterImageView) selectedView, photoBitmap);
                } catch (IOException e) {
                    // Decoding runs first, so when it fails nothing has been padded or stored; the
                    // error is only printed.
                    e.printStackTrace();
                }

            }

            // 633: photo picked to replace the selected slot's photo
            if (requestCode == 633) {
                try {
                    // Unlike 533, this path skips padSelectedBitmaps and showBitmap. The ImageView
                    // keeps its earlier bitmap and listener, while the list entry and a new GL
                    // surface take the new photo.
                    photoBitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    storeBitmap(selectedView, photoBitmap);
                    addGlSurface(rootView, (GLFilterImageView) selectedView, photoBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 733: result coming back from the photo editor
            if (requestCode == 733) {
                photoBitmap = PhotoEditor.outputBitmap;
                // PhotoEditor.outputBitmap is a static field, so a mutable copy is stored and the
                // list entry does not share a bitmap with the editor.
                photoBitmap = photoBitmap.copy(photoBitmap.getConfig(), true);
                storeBitmap(selectedView, photoBitmap);
                addGlSurface(rootView, (GLFilterImageView) selectedView, photoBitmap);
            }
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // padding must be set here, before ApplyPaddingTask runs, because that task passes the
        // field to setPadding.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        readOnly = getArguments().getBoolean("forShowOffOnly");
        // Every lookup comes before the listeners, posts and refill below, which use these fields.
        panel1 = view.findViewById(R.id.rl1);
        panel2 = view.findViewById(R.id.rl2);
        panel3 = view.findViewById(R.id.rl3);
        panel4 = view.findViewById(R.id.rl4);
        panel5 = view.findViewById(R.id.rl5);
        panel6 = view.findViewById(R.id.rl6);
        panel7 = view.findViewById(R.id.rl7);
        panel8 = view.findViewById(R.id.rl8);
        panel9 = view.findViewById(R.id.rl9);
        panel10 = view.findViewById(R.id.rl10);
        panel11 = view.findViewById(R.id.rl11);
        panel12 = view.findViewById(R.id.rl12);
        panel13 = view.findViewById(R.id.rl13);
        panel14 = view.findViewById(R.id.rl14);
        panel15 = view.findViewById(R.id.rl15);
        panel16 = view.findViewById(R.id.rl16);

        frame1 = view.findViewById(R.id.fl1);
        frame2 = view.findViewById(R.id.fl2);
        frame3 = view.findViewById(R.id.fl3);
        frame4 = view.findViewById(R.id.fl4);
        frame5 = view.findViewById(R.id.fl5);
        frame6 = view.findViewById(R.id.fl6);
        frame7 = view.findViewById(R.id.fl7);
        frame8 = view.findViewById(R.id.fl8);
        frame9 = view.findViewById(R.id.fl9);
        frame10 = view.findViewById(R.id.fl10);

        photoSlot1 = view.findViewById(R.id.img1);
        photoSlot2 = view.findViewById(R.id.img2);
        photoSlot3 = view.findViewById(R.id.img3);
        photoSlot4 = view.findViewById(R.id.img4);
        photoSlot5 = view.findViewById(R.id.img5);
        photoSlot6 = view.findViewById(R.id.img6);
        photoSlot7 = view.findViewById(R.id.img7);
        photoSlot8 = view.findViewById(R.id.img8);
        photoSlot9 = view.findViewById(R.id.img9);
        photoSlot10 = view.findViewById(R.id.img10);

        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        divider5 = view.findViewById(R.id.div5);
        divider6 = view.findViewById(R.id.div6);
        divider7 = view.findViewById(R.id.div7);
        divider8 = view.findViewById(R.id.div8);
        divider9 = view.findViewById(R.id.div9);

        // In read-only mode dividers get no touch listener and slots no click listener, so nothing
        // can be resized or picked.
        if (!readOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            divider5.setOnTouchListener(this);
            divider6.setOnTouchListener(this);
            divider7.setOnTouchListener(this);
            divider8.setOnTouchListener(this);
            divider9.setOnTouchListener(this);
            photoSlot1.setOnClickListener(this);
            photoSlot2.setOnClickListener(this);
            photoSlot3.setOnClickListener(this);
            photoSlot4.setOnClickListener(this);
            photoSlot5.setOnClickListener(this);
            photoSlot6.setOnClickListener(this);
            photoSlot7.setOnClickListener(this);
            photoSlot8.setOnClickListener(this);
            photoSlot9.setOnClickListener(this);
            photoSlot10.setOnClickListener(this);
            // Only divider1 gets the hint.
            CollageUtils.showDividerHint(getActivity(), divider1);
        }

        super.onViewCreated(view, savedInstanceState);

        // applyLayout is posted rather than called, so it runs later on the UI thread after this
        // method returns; it then posts the padding step in its turn.
        view.post(new ApplyLayoutTask(this, view));

        // The detector must exist before the showBitmap calls below, which give it to each slot's
        // ImageTouchListener. If it were made later, those listeners would get null.
        initGestureDetector();


        // Refills slot N from list entry N-1 wherever hasSelectedBitmap reports one. The other
        // slots stay without a photo and only respond to clicks.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(0), photoSlot1);
            addGlSurface(view, photoSlot1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(1), photoSlot2);
            addGlSurface(view, photoSlot2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(2), photoSlot3);
            addGlSurface(view, photoSlot3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(3), photoSlot4);
            addGlSurface(view, photoSlot4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(4), photoSlot5);
            addGlSurface(view, photoSlot5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(5)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(5), photoSlot6);
            addGlSurface(view, photoSlot6, ImageGalleryActivity.selectedBitmaps.get(5));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(6)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(6), photoSlot7);
            addGlSurface(view, photoSlot7, ImageGalleryActivity.selectedBitmaps.get(6));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(7)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(7), photoSlot8);
            addGlSurface(view, photoSlot8, ImageGalleryActivity.selectedBitmaps.get(7));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(8)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(8), photoSlot9);
            addGlSurface(view, photoSlot9, ImageGalleryActivity.selectedBitmaps.get(8));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(9)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(9), photoSlot10);
            addGlSurface(view, photoSlot10, ImageGalleryActivity.selectedBitmaps.get(9));
        }

        // The popup is built once here and reused for every double tap on any slot.
        buildPopup();
    }

    // Lets ApplyLayoutTask run the private layout step on this fragment
    static void layoutFragment(CollageFragment20 fragment, View view) {
        fragment.applyLayout(view);
    }

    /**
     * Uses GestureListener, whose onDoubleTap opens the photo popup. This one detector is shared
     * by all slots.
     */
    private void initGestureDetector() {
        this.gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Posted by applyLayout. It calls setPadding with the current padding field on the UI thread
     * after the panel bounds have been set.
     */
    class ApplyPaddingTask implements Runnable {
        @Override
        public void run() {
			setPadding(CollageFragment20.this.padding);
        }
    }

    @Override
    public void onClick(View view) {
        // Each slot click selects that slot and starts the picker with 533. That is the request
        // code for which onActivityResult calls padSelectedBitmaps, storeBitmap, showBitmap and
        // addGlSurface. Clicks from other views are ignored.
        switch (view.getId()) {
            case R.id.img1:
                selectedView = photoSlot1;
                startImagePicker(533);
                return;
            case R.id.img2:
                selectedView = photoSlot2;
                startImagePicker(533);
                return;
            case R.id.img3:
                selectedView = photoSlot3;
                startImagePicker(533);
                return;
            case R.id.img4:
                selectedView = photoSlot4;
                startImagePicker(533);
                return;
            case R.id.img5:
                selectedView = photoSlot5;
                startImagePicker(533);
                return;
            case R.id.img6:
                selectedView = photoSlot6;
                startImagePicker(533);
                return;
            case R.id.img7:
                selectedView = photoSlot7;
                startImagePicker(533);
                return;
            case R.id.img8:
                selectedView = photoSlot8;
                startImagePicker(533);
                return;
            case R.id.img9:
                selectedView = photoSlot9;
                startImagePicker(533);
                return;
            case R.id.img10:
                selectedView = photoSlot10;
                startImagePicker(533);
                return;
            default:
                return;
        }
    }

    private void startImagePicker(int requestCode) {
        // Builds an ACTION_PICK request for any image type, wrapped in a chooser titled
        // select_picture. Fragment.startActivityForResult sends the result back to this fragment's
        // onActivityResult with the same requestCode.
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(photoPickerIntent, getResources().getString(R.string.select_picture)),
                requestCode);
    }

    @Override
    public void onTouchCallback(View touchedView) {
        // Each slot's ImageTouchListener calls this on touch, so the popup actions that follow a
        // double tap act on the slot touched last.
        selectedView = touchedView;
    }

    /**
     * Nothing happens on touch up; selectedView keeps the touched slot.
     */
    @Override
    public void onTouchUpCallback(View touchedView) {
    }


    /**
     * Makes main_rel a square with sides of MainActivity.collageSize, then places all sixteen
     * panels with CollageUtils.setViewBounds using Dimens sizes. Finally it posts
     * ApplyPaddingTask, so divider positions are worked out from these bounds.
     */
    void applyLayout(View view) {
        RelativeLayout rel = view.findViewById(R.id.main_rel);
        rel.getLayoutParams().width = MainActivity.collageSize;
        rel.getLayoutParams().height = MainActivity.collageSize;
        rel.invalidate();

        CollageUtils.setViewBounds(panel1, 0.0f, 0.0f, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel2, Dimens.halfSize, 0.0f, Dimens.halfSize, Dimens.fullSize);

        CollageUtils.setViewBounds(panel3, 0.0f, 0.0f, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(panel4, 0.0f, Dimens.halfSize, Dimens.fullSize, Dimens.halfSize);


        CollageUtils.setViewBounds(panel5, 0.0f, 0.0f, Dimens.fullSize, Dimens.quarterSize);
        CollageUtils.setViewBounds(panel6, 0.0f, Dimens.quarterSize, Dimens.fullSize, Dimens.quarterSize);
        CollageUtils.setViewBounds(panel7, 0.0f, Dimens.quarterSize * 2, Dimens.fullSize, Dimens.quarterSize);
        CollageUtils.setViewBounds(panel8, 0.0f, Dimens.quarterSize * 3, Dimens.fullSize, Dimens.quarterSize);

        // Pairs 9/10, 11/12, 13/14 and 15/16 all get identical starting bounds; onTouch later
        // resizes each pair on its own.
        CollageUtils.setViewBounds(panel9, 0.0f, 0.0f, Dimens.quarterSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel10, Dimens.quarterSize, 0.0f, Dimens.quarterSize, Dimens.fullSize);

        CollageUtils.setViewBounds(panel11, 0.0f, 0.0f, Dimens.quarterSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel12, Dimens.quarterSize, 0.0f, Dimens.quarterSize, Dimens.fullSize);

        CollageUtils.setViewBounds(panel13, 0.0f, 0.0f, Dimens.quarterSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel14, Dimens.quarterSize, 0.0f, Dimens.quarterSize, Dimens.fullSize);

        CollageUtils.setViewBounds(panel15, 0.0f, 0.0f, Dimens.quarterSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel16, Dimens.quarterSize, 0.0f, Dimens.quarterSize, Dimens.fullSize);

        // Posted again rather than called, so setPadding runs in a later message than these bound
        // changes. setPadding reads panel sizes with getWidth and getHeight, which stay zero until
        // a layout pass has measured the panels.
        view.post(new ApplyPaddingTask());
    }


    /**
     * Does nothing in read-only mode. Otherwise each call adds a new ImageGLSurfaceView to
     * glview_container and gives the slot, the surface and the bitmap to PhotoLoadCallback as the
     * surface-created callback. Earlier surfaces for the same slot are not removed here.
     */
    private void addGlSurface(View view, GLFilterImageView imageView, Bitmap bitmap) {
        if (!readOnly) {
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            // The time in milliseconds is cut to an int and may be negative. Adding idCounter
            // keeps ids apart within one millisecond: a base of 1000 gives 1001 and then 1002.
            imageGLSurfaceView.setId((int) System.currentTimeMillis() + idCounter);
            idCounter++;
            imageGLSurfaceView.setSurfaceCreatedCallback(new PhotoLoadCallback(this, imageView, imageGLSurfaceView, bitmap));
            RelativeLayout glContainer = view.findViewById(R.id.glview_container);
            glContainer.addView(imageGLSurfaceView);
        }
    }

    @Override
    public void setPadding(int value) {
        // value is in dp; it becomes pixels here and is stored in the padding field.
        this.padding = CollageUtils.dpToPx(getActivity(), value);

        // Outer edges get the full padding and shared edges get padding / 2, so where two frames
        // meet the gap is two halves. For example, padding 30 px gives 15 + 15 = 30, the same as
        // an outer edge. Integer division drops odd pixels, so 31 px also gives a 30 px gap.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        params1.setMargins(padding, padding, padding / 2, padding / 2);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params2.setMargins(padding, padding / 2, padding / 2, padding);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        params3.setMargins(padding / 2, padding, padding / 2, padding / 2);

        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        params4.setMargins(padding / 2, padding, padding, padding / 2);

        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        params5.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);

        RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) frame6.getLayoutParams();
        params6.setMargins(padding / 2, padding / 2, padding, padding / 2);

        RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) frame7.getLayoutParams();
        params7.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);

        RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) frame8.getLayoutParams();
        params8.setMargins(padding / 2, padding / 2, padding, padding / 2);

        RelativeLayout.LayoutParams params9 = (RelativeLayout.LayoutParams) frame9.getLayoutParams();
        params9.setMargins(padding / 2, padding / 2, padding / 2, padding);

        RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams) frame10.getLayoutParams();
        params10.setMargins(padding / 2, padding / 2, padding, padding);

        // Setting the params back makes each frame request a new layout with its changed margins.
        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        frame5.setLayoutParams(params5);
        frame6.setLayoutParams(params6);
        frame7.setLayoutParams(params7);
        frame8.setLayoutParams(params8);
        frame9.setLayoutParams(params9);
        frame10.setLayoutParams(params10);

        // Only the divider thickness is clamped. With value = 10, the frame gaps use 10 dp but the
        // dividers are still 20 dp thick.
        if (value < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }

        // Dividers moved along X (1 and 6 to 9) take the thickness as their width, and those moved
        // along Y (2 to 5) take it as their height, matching their moves in onTouch.
        divider1.getLayoutParams().width = padding;
        divider2.getLayoutParams().height = padding;
        divider3.getLayoutParams().height = padding;
        divider4.getLayoutParams().height = padding;
        divider5.getLayoutParams().height = padding;
        divider6.getLayoutParams().width = padding;
        divider7.getLayoutParams().width = padding;
        divider8.getLayoutParams().width = padding;
        divider9.getLayoutParams().width = padding;

        // Each divider is centred on the far edge of the panel before it. With panel1 at 240 px
        // wide and padding at 40 px, divider1 starts at 220 and covers 220 to 260. divider4 and
        // divider5 add the panel's Y, because panels 6 and 7 do not start at the top.
        divider1.setX(panel1.getWidth() - (padding / 2));
        divider2.setY(panel3.getHeight() - (padding / 2));
        divider3.setY(panel5.getHeight() - (padding / 2));
        divider4.setY(panel6.getY() + panel6.getHeight() - (padding / 2));
        divider5.setY(panel7.getY() + panel7.getHeight() - (padding / 2));
        divider6.setX(panel9.getWidth() - (padding / 2));
        divider7.setX(panel11.getWidth() - (padding / 2));
        divider8.setX(panel13.getWidth() - (padding / 2));
        divider9.setX(panel15.getWidth() - (padding / 2));
    }

    @Override
    public void setCornerRadius(int radius) {
        // Stores radius and passes it unchanged to each of the ten frames, with or without a
        // photo.
        this.cornerRadius = radius;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame6).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame7).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame8).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame9).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame10).setCornerRadius(radius);
    }

    /**
     * Inflates popup_dialog with no parent and wraps it in a PopupWindow sized to its content.
     * Each of its three texts closes the popup before acting.
     */
    private void buildPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View container = inflater.inflate(R.layout.popup_dialog, null);
        deletePopup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow.setElevation exists only from API 21, so older devices skip the shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            deletePopup.setElevation(5.0f);
        }

        TextView delete = container.findViewById(R.id.delete);
        TextView cancel = container.findViewById(R.id.cancel);
        TextView open = container.findViewById(R.id.open);

        open.setOnClickListener(new OpenEditorListener());
        delete.setOnClickListener(new DeletePhotoListener());
        cancel.setOnClickListener(new CancelClickListener());
    }

    /**
     * Bound to the open text. It starts the picker with 633 for the selected slot, and that result
     * replaces the slot's stored bitmap.
     */
    class OpenEditorListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            deletePopup.dismiss();
            startImagePicker(633);
        }
    }

    /**
     * Bound to the delete text. It copies the selected slot's bitmap into the static
     * PhotoEditor.inputBitmap and starts PhotoEditor with 733; the edited result then replaces the
     * slot's list entry.
     */
    class DeletePhotoListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            deletePopup.dismiss();
            // selectedView must be a slot whose entry holds a bitmap, because getSlotBitmap copies
            // its result without a null check. That result is already a copy, and the second copy
            // below is what the editor receives.
            Bitmap bitmap = getSlotBitmap(selectedView);
            PhotoEditor.inputBitmap = bitmap.copy(bitmap.getConfig(), true);
            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent, 733);
        }
    }

    /**
     * Bound to the cancel text; it only closes the popup.
     */
    class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            deletePopup.dismiss();
        }
    }

    @Override
    public void setFilterConfig(String config) {
        // Every one of the ten slots gets the same config, including slots without a photo.
        photoSlot1.setFilterConfig(config);
        photoSlot2.setFilterConfig(config);
        photoSlot3.setFilterConfig(config);
        photoSlot4.setFilterConfig(config);
        photoSlot5.setFilterConfig(config);
        photoSlot6.setFilterConfig(config);
        photoSlot7.setFilterConfig(config);
        photoSlot8.setFilterConfig(config);
        photoSlot9.setFilterConfig(config);
        photoSlot10.setFilterConfig(config);
    }

    @Override
    public void setFilterProgress(float progress) {
        // Every one of the ten slots gets the same progress value, the same way as
        // setFilterConfig.
        photoSlot1.setFilterProgress(progress);
        photoSlot2.setFilterProgress(progress);
        photoSlot3.setFilterProgress(progress);
        photoSlot4.setFilterProgress(progress);
        photoSlot5.setFilterProgress(progress);
        photoSlot6.setFilterProgress(progress);
        photoSlot7.setFilterProgress(progress);
        photoSlot8.setFilterProgress(progress);
        photoSlot9.setFilterProgress(progress);
        photoSlot10.setFilterProgress(progress);
    }

    /**
     * Sizes the ImageView to Dimens.fullSize in both directions. Read-only slots use CENTER_CROP
     * and get no touch handling. Editable slots use FIT_CENTER and a new ImageTouchListener, which
     * reports touches to onTouchCallback and is given the shared gestureDetector for double taps.
     */
    private void showBitmap(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = Dimens.fullSize;
        imageView.getLayoutParams().height = Dimens.fullSize;

        if (readOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageTouchListener imageTouchListener = new ImageTouchListener();
        imageTouchListener.setTouchEnabled(true);
        imageTouchListener.setTouchCallback(this);
        imageTouchListener.setGestureDetector(gestureDetector);
        imageView.setOnTouchListener(imageTouchListener);
    }

    private void storeBitmap(View view, Bitmap bitmap) {
        // Writes to list index N-1 for slot N using List.set, which needs that index to exist
        // already. A view that is not a slot changes nothing.
        if (view == photoSlot1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (view == photoSlot2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (view == photoSlot3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if (view == photoSlot4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
        if (view == photoSlot5) {
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        }
        if (view == photoSlot6) {
            ImageGalleryActivity.selectedBitmaps.set(5, bitmap);
        }
        if (view == photoSlot7) {
            ImageGalleryActivity.selectedBitmaps.set(6, bitmap);
        }
        if (view == photoSlot8) {
            ImageGalleryActivity.selectedBitmaps.set(7, bitmap);
        }
        if (view == photoSlot9) {
            ImageGalleryActivity.selectedBitmaps.set(8, bitmap);
        }
        if (view == photoSlot10) {
            ImageGalleryActivity.selectedBitmaps.set(9, bitmap);
        }
    }

    private Bitmap getSlotBitmap(View view) {
        // Reads list entry N-1 for slot N and returns a mutable copy, so callers can change it
        // without touching the stored bitmap. view must be a slot whose entry is not null, since
        // bitmap stays null otherwise and the copy needs an object.
        Bitmap bitmap = null;

        if (view == photoSlot1) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == photoSlot2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == photoSlot3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == photoSlot4) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (view == photoSlot5) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        if (view == photoSlot6) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(5);
        }
        if (view == photoSlot7) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(6);
        }
        if (view == photoSlot8) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(7);
        }
        if (view == photoSlot9) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(8);
        }
        if (view == photoSlot10) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(9);
        }

        return bitmap.copy(bitmap.getConfig(), true);
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Drags a divider. ACTION_DOWN records where the finger sits inside it, and each
        // ACTION_MOVE shrinks the panel before the divider and grows the one after it by the same
        // amount, moving the second panel and the divider with the finger. Every branch returns
        // true, so the divider keeps getting the rest of the gesture.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float x = motionEvent.getX();
                // The divider moves with the finger, so after each move the finger's local
                // position comes back near touchStart, and each delta is the step since the last
                // event. For example, a down at local x 10 and a move at 16 give deltaX -6: panel1
                // grows by 6 px, and panel2 and divider1 shift 6 px right. The int cast drops
                // fractions, so 5.7 becomes 5.
                int deltaY = (int) (this.touchStartY - motionEvent.getY());
                int deltaX = (int) (this.touchStartX - x);
                // Puts the divider last among its siblings, so it is drawn above the panels it
                // moves over.
                view.bringToFront();

                if (view.getId() == R.id.div1) {
                    // The move is applied only while the divider's new span stays between 0 and
                    // panel2's right edge. A move that would cross either bound is ignored and
                    // still consumed by the return at the end.
                    if (!((view.getX() - deltaX) + view.getWidth() > panel2.getX() + panel2.getWidth()) && !(view.getX() - deltaX < 0.0f)) {
                        panel1.getLayoutParams().width -= deltaX;
                        // A panel whose layout width drops below 0 is hidden with GONE, and shown
                        // again once the width is back to 0 or more.
                        if (panel1.getLayoutParams().width >= 0) {
                            panel1.setVisibility(View.VISIBLE);
                        } else {
                            panel1.setVisibility(View.GONE);
                        }

                        panel2.getLayoutParams().width += deltaX;
                        if (panel2.getLayoutParams().width >= 0) {
                            panel2.setVisibility(View.VISIBLE);
                        } else {
                            panel2.setVisibility(View.GONE);
                        }

                        // Panels 10, 12, 14 and 16 take whatever of panel2's new width their left
                        // partner does not use, so each pair keeps adding up to panel2's width.
                        // For example, panel2 at 500 and panel9 at 200 give panel10 300.
                        panel10.getLayoutParams().width = panel2.getLayoutParams().width - panel9.getLayoutParams().width;
                        panel12.getLayoutParams().width = panel2.getLayoutParams().width - panel11.getLayoutParams().width;
                        panel14.getLayoutParams().width = panel2.getLayoutParams().width - panel13.getLayoutParams().width;
                        panel16.getLayoutParams().width = panel2.getLayoutParams().width - panel15.getLayoutParams().width;

                        panel2.setX(panel2.getX() - deltaX);
                        panel2.requestLayout();
                        panel2.postInvalidate();

                        view.setX(view.getX() - deltaX);
                        view.requestLayout();
                        view.postInvalidate();

                        return true;
                    }
                }
                if (view.getId() == R.id.div2) {
                    // divider2 works like divider1 but on heights and Y, held between 0 and
                    // panel4's bottom edge.
                    if (!((view.getY() - deltaY) + view.getHeight() > panel4.getY() + panel4.getHeight()) && !(view.getY() - deltaY < 0.0f)) {
                        panel3.getLayoutParams().height -= deltaY;
                        if (panel3.getLayoutParams().height >= 0) {
                            panel3.setVisibility(View.VISIBLE);
                        } else {
                            panel3.setVisibility(View.GONE);
                        }
                        panel4.getLayoutParams().height += deltaY;
                        if (panel4.getLayoutParams().height >= 0) {
                            panel4.setVisibility(View.VISIBLE);
                        } else {
                            panel4.setVisibility(View.GONE);
                        }


                        panel4.setY(panel4.getY() - deltaY);
                        view.setY(view.getY() - deltaY);

                        view.requestLayout();
                        view.postInvalidate();

                        return true;
                    }
                }
                if (view.getId() == R.id.div3) {
                    // divider3 may not move past divider4's bottom edge.
                    if (!((view.getY() - deltaY) + view.getHeight() > this.divider4.getY() + this.divider4.getHeight()) && !(view.getY() - deltaY < 0.0f)) {
                        panel5.getLayoutParams().height -= deltaY;
                        if (panel5.getLayoutParams().height >= 0) {
                            panel5.setVisibility(View.VISIBLE);
                        } else {
                            panel5.setVisibility(View.GONE);
                        }
                        panel6.getLayoutParams().height += deltaY;
                        if (panel6.getLayoutParams().height >= 0) {
                            panel6.setVisibility(View.VISIBLE);
                        } else {
                            panel6.setVisibility(View.GONE);
                        }


                        panel6.setY(panel6.getY() - deltaY);
                        view.setY(view.getY() - deltaY);

                        return true;
                    }
                }
                if (view.getId() == R.id.div4) {
                    // divider4 is held between divider3's top and divider5's bottom edge, so it
                    // moves only within the range those two dividers leave.
                    if (!((view.getY() - deltaY) + view.getHeight() > divider5.getY() + divider5.getHeight()) && !(view.getY() - deltaY < divider3.getY())) {
                        panel6.getLayoutParams().height -= deltaY;
                        if (panel6.getLayoutParams().height >= 0) {
                            panel6.setVisibility(View.VISIBLE);
                        } else {
                            panel6.setVisibility(View.GONE);
                        }
                        panel7.getLayoutParams().height += deltaY;
                        if (panel7.getLayoutParams().height >= 0) {
                            panel7.setVisibility(View.VISIBLE);
                        } else {
                            panel7.setVisibility(View.GONE);
                        }

                        Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);

                        panel7.setY(panel7.getY() - deltaY);
                        view.setY(view.getY() - deltaY);

                        return true;
                    }
                }
                if (view.getId() == R.id.div5) {
                    // divider5 is held between divider4's top and panel8's bottom edge.
                    if (!((view.getY() - deltaY) + view.getHeight() > panel8.getY() + panel8.getHeight()) && !(view.getY() - deltaY < this.divider4.getY())) {
                        panel7.getLayoutParams().height -= deltaY;
                        if (panel7.getLayoutParams().height >= 0) {
                            panel7.setVisibility(View.VISIBLE);
                        } else {
                            panel7.setVisibility(View.GONE);
                        }
                        panel8.getLayoutParams().height += deltaY;
                        if (panel8.getLayoutParams().height >= 0) {
                            panel8.setVisibility(View.VISIBLE);
                        } else {
                            panel8.setVisibility(View.GONE);
                        }


                        panel8.setY(panel8.getY() - deltaY);
                        view.setY(view.getY() - deltaY);

                        return true;
                    }
                }
                if (view.getId() == R.id.div6) {
                    // divider6 to divider9 repeat the divider1 scheme within their own pair,
                    // bounded by 0 and the right edge of the pair's second panel. They leave
                    // panel2 unchanged.
                    if (!((view.getX() - deltaX) + view.getWidth() > panel10.getX() + panel10.getWidth()) && !(view.getX() - deltaX < 0.0f)) {
                        panel9.getLayoutParams().width -= deltaX;
                        if (panel9.getLayoutParams().width >= 0) {
                            panel9.setVisibility(View.VISIBLE);
                        } else {
                            panel9.setVisibility(View.GONE);
                        }
                        panel10.getLayoutParams().width += deltaX;
                        if (panel10.getLayoutParams().width >= 0) {
                            panel10.setVisibility(View.VISIBLE);
                        } else {
                            panel10.setVisibility(View.GONE);
                        }


                        panel10.setX(panel10.getX() - deltaX);
                        panel10.requestLayout();
                        panel10.postInvalidate();

                        view.setX(view.getX() - deltaX);
                        view.requestLayout();
                        view.postInvalidate();

                        return true;
                    }
                }
                if (view.getId() == R.id.div7) {
                    if (!((view.getX() - deltaX) + view.getWidth() > panel12.getX() + panel12.getWidth()) && !(view.getX() - deltaX < 0.0f)) {
                        panel11.getLayoutParams().width -= deltaX;
                        if (panel11.getLayoutParams().width >= 0) {
                            panel11.setVisibility(View.VISIBLE);
                        } else {
                            panel11.setVisibility(View.GONE);
                        }
                        panel12.getLayoutParams().width += deltaX;
                        if (panel12.getLayoutParams().width >= 0) {
                            panel12.setVisibility(View.VISIBLE);
                        } else {
                            panel12.setVisibility(View.GONE);
                        }


                        panel12.setX(panel12.getX() - deltaX);
                        panel12.requestLayout();
                        panel12.postInvalidate();

                        view.setX(view.getX() - deltaX);
                        view.requestLayout();
                        view.postInvalidate();

                        return true;
                    }
                }
                if (view.getId() == R.id.div8) {
                    if (!((view.getX() - deltaX) + view.getWidth() > panel14.getX() + panel14.getWidth()) && !(view.getX() - deltaX < 0.0f)) {
                        panel13.getLayoutParams().width -= deltaX;
                        if (panel13.getLayoutParams().width >= 0) {
                            panel13.setVisibility(View.VISIBLE);
                        } else {
                            panel13.setVisibility(View.GONE);
                        }
                        panel14.getLayoutParams().width += deltaX;
                        if (panel14.getLayoutParams().width >= 0) {
                            panel14.setVisibility(View.VISIBLE);
                        } else {
                            panel14.setVisibility(View.GONE);
                        }
                        panel14.setX(panel14.getX() - deltaX);
                        panel14.requestLayout();
                        panel14.postInvalidate();

                        view.setX(view.getX() - deltaX);
                        view.requestLayout();
                        view.postInvalidate();

                        return true;
                    }
                }
                if (view.getId() == R.id.div9) {
                    if ((view.getX() - deltaX) + view.getWidth() <= panel16.getX() + panel16.getWidth() && view.getX() - deltaX >= 0.0f) {
                        panel15.getLayoutParams().width -= deltaX;
                        if (panel15.getLayoutParams().width >= 0) {
                            panel15.setVisibility(View.VISIBLE);
                        } else {
                            panel15.setVisibility(View.GONE);
                        }
                        panel16.getLayoutParams().width += deltaX;
                        if (panel16.getLayoutParams().width >= 0) {
                            panel16.setVisibility(View.VISIBLE);
                        } else {
                            panel16.setVisibility(View.GONE);
                        }


                        panel16.setX(panel16.getX() - deltaX);
                        panel16.requestLayout();
                        panel16.postInvalidate();

                        view.setX(view.getX() - deltaX);
                        view.requestLayout();
                        view.postInvalidate();

                        return true;
                    }
                }
                // Moves of a view that is not a divider, or moves past a bound, are consumed
                // without any change.
                return true;
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                // Highlights the divider while held. ACTION_UP makes the background transparent.
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                // The start point is in the divider's own coordinates, the same frame in which
                // ACTION_MOVE reads getX and getY.
                this.touchStartY = motionEvent.getY();
                this.touchStartX = motionEvent.getX();
                return true;
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                return true;
            // Other actions, such as ACTION_CANCEL, are consumed and leave the highlight as it is.
            default:
                return true;
        }
    }

    /**
     * Listener for the detector that every slot shares. A double tap opens the popup; the other
     * gestures add no behaviour of their own.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Returning true reports the down event as handled.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            super.onLongPress(motionEvent);
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // PopupWindow.showAtLocation does nothing while the popup is already showing, so an
            // open popup is closed first and reopened at the new tap.
            if (deletePopup != null) {
                if (deletePopup.isShowing()) {
                    deletePopup.dismiss();
                }

                int rawX = (int) motionEvent.getRawX();
                int rawY = (int) motionEvent.getRawY();
                RelativeLayout rel = rootView.findViewById(R.id.main_rel);

                // The popup position is the touch's raw screen position, which already includes
                // the collage container's screen offset.
                deletePopup.showAtLocation(rel, Gravity.TOP | Gravity.LEFT, rawX, rawY);
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            // Returning true marks the events that make up a double tap as handled.
            return true;
        }
    }

}
