/*
 * Runs a collage screen whose four image cells sit inside five resizable panels, and keeps each
 * cell's bitmap in the shared static list ImageGalleryActivity.selectedBitmaps. onViewCreated
 * finds the views, adds listeners unless in show-off mode, posts a LayoutRunnable3, builds the
 * gesture detector and then fills cells from that list. layoutPanels posts ApplyMarginRunnable,
 * which sets the frame margins and places the dividers. A tap on a cell, or an action in the
 * double-tap popup, records the target in selectedView and starts the picker or the editor.
 * onActivityResult then writes the returned bitmap into that cell's list slot and attaches a new
 * GL surface.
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
import android.widget.LinearLayout;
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
 * Four-image collage with three draggable dividers. div1 and div2 move the vertical boundaries
 * between panels 1–3, and div3 moves the horizontal boundary between panels 4 and 5. Cell imageN
 * uses ImageGalleryActivity.selectedBitmaps index N-1. In show-off-only mode no divider or image listeners
 * are set and no GL surfaces are added.
 */
public class CollageFragment8 extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {

    // Request codes: pick an image for an empty cell, replace a cell's image, return from the editor
    private static final int REQUEST_PICK = 533;
    private static final int REQUEST_REPLACE = 633;
    private static final int REQUEST_EDIT = 733;
    private static final String LOGCAT = "movetest";

    /**
     * div1 and div2 are dragged sideways and div3 up and down; setPadding sets their thickness and
     * position.
     */
    private View divider1,divider2,divider3;
    private View rootView;
    /**
     * The cell that the next pick, replace or edit result applies to. onClick and onTouchCallback
     * set it, and replaceBitmap and getBitmapOf match it by identity.
     */
    private View selectedView;
    private FrameLayout frame1,frame2,frame3,frame4;
    private RelativeLayout panel1, panel2, panel3, panel4, panel5;
    /**
     * Holds dp until setPadding first runs; after that it holds the divider thickness in pixels,
     * which is never less than 20 dp.
     */
    private int margin = 0;
    /**
     * Package-visible because FilterSurfaceCallback2 reads its current filter config to give new
     * surfaces the same filter.
     */
    GLFilterImageView image1;
    private GLFilterImageView image2,image3,image4;
    private int cornerRadius = 0;
    /**
     * Added to the millisecond clock in addGlView and incremented on each call, so two surfaces
     * made in the same millisecond still get different ids.
     */
    int nextViewId = 1;
    private boolean showOffOnly;
    private GestureDetector gestureDetector;
    /**
     * Touch-down point in the divider's own coordinates. It stays fixed during a drag because the
     * divider moves along with the finger.
     */
    private float tX = 0;
    private float tY = 0;
    private PopupWindow popupWindow;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK) {
                try {
                    Uri imageFileUri = data.getData();
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(imageFileUri, getActivity(), MainActivity.collageSize);
                    // A newly picked image is stored at the cell's index, with skipped earlier
                    // cells held as null. The two branches below overwrite an existing index.
                    int index = selectedView == image1 ? 0 : selectedView == image2 ? 1 : selectedView == image3 ? 2 : 3;
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    replaceBitmap(selectedView, bitmap);
                    // Only a newly filled cell needs loadImageView. Cells reached through the
                    // popup got their size and touch listener earlier, so the replace and edit
                    // branches skip this step.
                    loadImageView(bitmap, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == REQUEST_REPLACE) {
                try {
                    Uri imageFileUri = data.getData();
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(imageFileUri, getActivity(), MainActivity.collageSize);
                    replaceBitmap(selectedView, bitmap);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == REQUEST_EDIT) {
                Bitmap editedBitmap = PhotoEditor.outputBitmap;
                // Takes a mutable copy, so the cell's bitmap is a separate object from the one
                // held in PhotoEditor.outputBitmap.
                Bitmap bitmap = editedBitmap.copy(editedBitmap.getConfig(), true);
                replaceBitmap(selectedView, bitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked cell is recorded before the picker opens, because onActivityResult finds its
        // target only through selectedView.
        switch (v.getId()) {
            case R.id.img1:
                selectedView = image1;
                pickImage(REQUEST_PICK);
                break;
            case R.id.img2:
                selectedView = image2;
                pickImage(REQUEST_PICK);
                break;
            case R.id.img3:
                selectedView = image3;
                pickImage(REQUEST_PICK);
                break;
            case R.id.img4:
                selectedView = image4;
                pickImage(REQUEST_PICK);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated layout must provide every id that onViewCreated and layoutPanels look up.
        return inflater.inflate(R.layout.fragment_collage_13, container, false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true in every branch, so the divider keeps receiving the rest of the gesture,
        // and rejected moves are consumed without effect.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raises the divider above the panels and highlights it until ACTION_UP clears the
                // color.
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                tX = event.getX();
                tY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // dx and dy are positive when the finger moves left or up, and every change below
                // subtracts them. Example: a grab at x 10 and a move to x 16 give dx -6, so panel1
                // grows by 6, panel2 shrinks by 6 and shifts right by 6, and div1 moves right by
                // 6.
                int dx = (int) (tX - x);
                int dy = (int) (tY - y);

                Log.i(LOGCAT, "tX : " + tX + "  x : " + x + "  dx : " + dx);
                v.bringToFront();
                if (v.getId() == R.id.div1) {
                    // A move that would take div1 past div2's right edge or left of 0 is dropped.
                    if (v.getX() - dx + v.getWidth() > divider2.getX() + divider2.getWidth() || v.getX() - dx < 0) {
                        return true;
                    }
                    panel1.getLayoutParams().width -= dx;
                    // A width that drops below zero hides the panel.
                    if (panel1.getLayoutParams().width >= 0) {
                        panel1.setVisibility(View.VISIBLE);
                    } else {
                        panel1.setVisibility(View.GONE);
                    }
                    panel2.getLayoutParams().width += dx;
                    if (panel2.getLayoutParams().width >= 0) {
                        panel2.setVisibility(View.VISIBLE);
                    } else {
                        panel2.setVisibility(View.GONE);
                    }
                    Log.i(LOGCAT, "rl1 : " + panel1.getLayoutParams().width + "  rl2 : " + panel2.getLayoutParams().width);
                    // panel2 shifts by the same amount its width changed, so its right edge stays
                    // put and only the div1 boundary moves.
                    panel2.setX(panel2.getX() - dx);
                    v.setX(v.getX() - dx);
                    return true;
                }

                // div2 may not pass panel3's right edge or go left of div1, and div3 must stay
                // between the top of the view and the bottom of panel5.
                if ((v.getId() == R.id.div2 && (v.getX() - dx + v.getWidth() > panel3.getX() + panel3.getWidth() || v.getX() - dx < divider1.getX()))
                        || (v.getId() == R.id.div3 && (v.getY() - dy + v.getHeight() > panel5.getY() + panel5.getHeight() || v.getY() - dy < 0))) {
                    return true;
                }

                // Works like div1 turned on its side: panel4 above gains -dy of height, and panel5
                // below loses it while moving down by the same amount.
                if (v.getId() == R.id.div3) { // third divider
                    panel4.getLayoutParams().height -= dy;
                    if (panel4.getLayoutParams().height >= 0) {
                        panel4.setVisibility(View.VISIBLE);
                    } else {
                        panel4.setVisibility(View.GONE);
                    }
                    panel5.getLayoutParams().height += dy;
                    if (panel5.getLayoutParams().height >= 0) {
                        panel5.setVisibility(View.VISIBLE);
                    } else {
                        panel5.setVisibility(View.GONE);
                    }
                    Log.i(LOGCAT, "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);
                    panel5.setY(panel5.getY() - dy);
                    v.setY(v.getY() - dy);
                    return true;
                } else {
                    // Only div2 reaches this branch. It trades width between panel2 and panel3 the
                    // same way div1 does for panel1 and panel2.
                    panel2.getLayoutParams().width -= dx;
                    if (panel2.getLayoutParams().width >= 0) {
                        panel2.setVisibility(View.VISIBLE);
                    } else {
                        panel2.setVisibility(View.GONE);
                    }
                    panel3.getLayoutParams().width += dx;
                    if (panel3.getLayoutParams().width >= 0) {
                        panel3.setVisibility(View.VISIBLE);
                    } else {
                        panel3.setVisibility(View.GONE);
                    }
                    panel3.setX(panel3.getX() - dx);
                    v.setX(v.getX() - dx);
                    return true;
                }

            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(Color.TRANSPARENT);
        }
        return true;
    }

    @Override
    public void onTouchCallback(View v) {
        // Each filled cell's ImageTouchListener reports here. Recording the cell makes the popup's
        // open and edit actions apply to the last touched cell.
        selectedView = v;
    }

    @Override
    public void onTouchUpCallback(View v) {

    }

    /**
     * Reapplies the stored margin as a padding in dp. setPadding converts it to pixels.
     */
    class ApplyMarginRunnable implements Runnable {
        @Override
        public void run() {
            setPadding(margin);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // Starts as the default padding resource value. setPadding later replaces it with a
        // pixel value.
        margin = getActivity().getResources().getInteger(R.integer.default_padding);
        // getArguments must be non-null, so the fragment has to be created through newInstance.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        panel1 = (RelativeLayout) view.findViewById(R.id.rl1);
        panel2 = (RelativeLayout) view.findViewById(R.id.rl2);
        panel3 = (RelativeLayout) view.findViewById(R.id.rl3);
        panel4 = (RelativeLayout) view.findViewById(R.id.rl4);
        panel5 = (RelativeLayout) view.findViewById(R.id.rl5);
        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        frame4 = (FrameLayout) view.findViewById(R.id.fl4);
        image1 = (GLFilterImageView)view.findViewById(R.id.img1);
        image2 = (GLFilterImageView)view.findViewById(R.id.img2);
        image3 = (GLFilterImageView)view.findViewById(R.id.img3);
        image4 = (GLFilterImageView)view.findViewById(R.id.img4);

        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);

        // In show-off mode the dividers and cells get no listeners, so the collage can be neither
        // resized nor changed.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            image4.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), divider1);
        }
        super.onViewCreated(view, savedInstanceState);
        // The layout work is posted, so it runs after this method returns and the view is
        // attached.
        view.post(new LayoutRunnable3(this, view));
        // This must come before the loadImageView calls below, which hand gestureDetector to each
        // cell's touch listener.
        initGestureDetector();

        // A cell is filled only when its slot holds a bitmap. Empty cells keep just the click
        // listener that opens the picker.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            loadImageView(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            addGlView(view, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            loadImageView(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            addGlView(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            loadImageView(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            addGlView(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            loadImageView(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            addGlView(view, image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        // Built last; GestureListener checks popupWindow for null before it shows it.
        createPopup();
    }

    // Lays out the panels once the root view has been posted
    static void layoutPanelsOf(CollageFragment8 fragment, View view) {
        fragment.layoutPanels(view);
    }

    private void pickImage(int id) {
        // id comes back as the request code in onActivityResult: REQUEST_PICK for an empty cell,
        // REQUEST_REPLACE from the popup.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), id);
    }

    private void layoutPanels(View view) {
        // Makes the collage a square of MainActivity.collageSize pixels. The panels then get three
        // equal columns and two equal rows from Dimens.
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.main_rel);
        layout.getLayoutParams().width = MainActivity.collageSize;
        layout.getLayoutParams().height = MainActivity.collageSize;

        layout.invalidate();

        CollageUtils.setViewBounds(panel1, 0, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel2, Dimens.thirdSize, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel3, 2 * Dimens.thirdSize, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(panel4, 0, 0, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(panel5, 0, Dimens.halfSize, Dimens.fullSize, Dimens.halfSize);
        // Posted again so the panels have their new sizes before setPadding reads their
        // widths to place the dividers.
        view.post(new ApplyMarginRunnable());
    }


    /**
     * The only shown way to set the forShowOffOnly argument that onViewCreated reads.
     */
    public static CollageFragment8 newInstance(boolean forShowOffOnly) {
        CollageFragment8 collageFragment8 = new CollageFragment8();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        collageFragment8.setArguments(args);
        return collageFragment8;
    }

    /**
     * Each call adds a separate GL surface to glview_container. All further setup of the cell is
     * left to FilterSurfaceCallback2, which runs once that surface exists.
     */
    private void addGlView(View rootView, GLFilterImageView cellView, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView glView = new ImageGLSurfaceView(getActivity());
            glView.setId((int) System.currentTimeMillis() + nextViewId++);
            glView.setSurfaceCreatedCallback(new FilterSurfaceCallback2(this, cellView, glView, bitmap));
            RelativeLayout imageContainer = rootView.findViewById(R.id.glview_container);
            imageContainer.addView(glView);
        }
    }

    @Override
    public void setCornerRadius(int radius) {
        // The frames are cast, so fl1–fl4 in the layout must be RoundCornerFrameLayout or this
        // throws ClassCastException.
        cornerRadius = radius;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(radius);
    }

    @Override
    public void setPadding(int padding) {
        // padding is in dp. Each frame's outer edges get the full margin and edges facing another
        // cell get half, so neighbours end up one full margin apart. Example: 8 dp at density 2
        // gives margin 16, so frame1 gets left 16 and right 8.
        margin = CollageUtils.dpToPx(getActivity(), padding);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        params1.setMargins(margin, margin, margin / 2, margin);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params2.setMargins(margin / 2, margin, margin / 2, margin / 2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        params3.setMargins(margin / 2, margin / 2, margin / 2, margin);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        params4.setMargins(margin / 2, margin, margin, margin);

        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);

        // Once the frame margins are set, margin is reused as the divider thickness and raised to
        // 20 dp when padding is below 20.
        if (padding < 20) {
            margin = CollageUtils.dpToPx(getActivity(), 20);
        }
        divider1.getLayoutParams().width = margin;
        divider2.getLayoutParams().width = margin;
        divider3.getLayoutParams().height = margin;

        // Each divider is centred on its panel boundary. With panel1 300 px wide and margin 40,
        // div1 sits at x 280.
        divider1.setX(panel1.getWidth() - margin / 2);
        divider2.setX(panel2.getX() + panel2.getWidth() - margin / 2);
        divider3.setY(panel4.getHeight() - margin / 2);
    }

    private void createPopup() {
        // The popup is built once and reused. Its open item relaunches the picker with
        // REQUEST_REPLACE, the item with id delete opens the editor, and cancel only dismisses it.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_dialog, null);

        popupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }

        TextView delete = popupView.findViewById(R.id.delete);
        TextView cancel = popupView.findViewById(R.id.cancel);
        TextView open = popupView.findViewById(R.id.open);

        open.setOnClickListener(new OpenClickListener());
        delete.setOnClickListener(new EditClickListener());
        cancel.setOnClickListener(new CancelClickListener());
    }

    class OpenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            pickImage(REQUEST_REPLACE);
        }
    }

    class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // selectedView must be a cell that has a stored bitmap, or getBitmapOf throws a
            // NullPointerException.
            popupWindow.dismiss();
            Bitmap bitmap = getBitmapOf(selectedView);
            // The editor receives its own mutable copy through a static field. Its output comes
            // back through PhotoEditor.outputBitmap under REQUEST_EDIT.
            PhotoEditor.inputBitmap = bitmap.copy(bitmap.getConfig(), true);
            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent, REQUEST_EDIT);
        }
    }

    class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void setFilterConfig(String filterConfig) {
        // All four cells get the same filter. FilterSurfaceCallback2 copies image1's config onto
        // any cell that gets a new surface, which keeps the cells in step.
        image1.setFilterConfig(filterConfig);
        image2.setFilterConfig(filterConfig);
        image3.setFilterConfig(filterConfig);
        image4.setFilterConfig(filterConfig);
    }

    @Override
    public void setFilterProgress(float progress) {
        // Filter strength is likewise shared by all four cells.
        image1.setFilterProgress(progress);
        image2.setFilterProgress(progress);
        image3.setFilterProgress(progress);
        image4.setFilterProgress(progress);
    }

    /**
     * The cell starts at Dimens.fullSize in both directions. FilterSurfaceCallback2 later resizes
     * it to the fitted size.
     */
    private void loadImageView(Bitmap bitmap, ImageView cellView) {
        cellView.setImageBitmap(bitmap);
        cellView.getLayoutParams().width = Dimens.fullSize;
        cellView.getLayoutParams().height = Dimens.fullSize;

        // Show-off cells crop to fill and get no touch handling. Editable cells show the whole
        // image and share the fragment's single gestureDetector, so a double-tap on any of them
        // reaches GestureListener.
        if (showOffOnly) {
            cellView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            cellView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageTouchListener touchListener = new ImageTouchListener();
            touchListener.setTouchEnabled(true);
            touchListener.setTouchCallback(this);
            touchListener.setGestureDetector(gestureDetector);
            cellView.setOnTouchListener(touchListener);
        }
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Dismissing first lets a later double-tap move the popup to the new point. Raw screen
            // coordinates serve as top-left offsets for showAtLocation.
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                RelativeLayout mainLayout = rootView.findViewById(R.id.main_rel);
                popupWindow.showAtLocation(mainLayout, Gravity.TOP | Gravity.LEFT, x, y);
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

    private void replaceBitmap(View view, Bitmap bitmap) {
        // Overwrites the slot whose cell matches by identity; a view that matches no cell changes
        // nothing. The pick branch pads the list first so the index exists.
        if (view == image1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (view == image2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (view == image3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if (view == image4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
    }

    private Bitmap getBitmapOf(View view) {
        // Returns a mutable copy, so callers can change it without touching the stored bitmap. A
        // view that matches no cell, or an empty slot, leaves bitmap null and the copy call
        // throws.
        Bitmap bitmap = null;
        if (view == image1) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == image2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == image3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == image4) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        return bitmap.copy(bitmap.getConfig(), true);
    }

}
