/*
 * Shows a collage of four image slots in five resizable regions and lets the user fill, replace
 * and edit each slot. Slot bitmaps live in the shared static ImageGalleryActivity.selectedBitmaps
 * at indexes 0 to 3. Each loaded slot gets a new ImageGLSurfaceView whose BitmapSurfaceCallback
 * later binds the bitmap to the slot's GLFilterImageView. The selectedView field records the slot
 * last clicked or touched, and popup actions and onActivityResult act on it, with request codes
 * 533, 633 and 733 choosing pick, replace or edit handling. Three dividers are dragged to trade
 * width or height between neighbouring regions. With forShowOffOnly set, dividers and slots get no
 * touch or click handling and no GL views are created.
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
 * CollageListener lets the host push padding, corner radius and filter changes to all four slots;
 * the other interfaces serve divider drags, slot clicks and slot-touch reports.
 */
public class CollageFragment22 extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    private FrameLayout frame4;
    /**
     * Package-visible because BitmapSurfaceCallback reads its current filter config for each newly
     * loaded slot.
     */
    GLFilterImageView image1;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    private GLFilterImageView image4;
    private RelativeLayout layout1;
    private RelativeLayout layout2;
    private RelativeLayout layout3;
    private RelativeLayout layout4;
    private RelativeLayout layout5;
    private GestureDetector gestureDetector;
    private PopupWindow popupWindow;
    private View rootView;
    private boolean showOffOnly;
    private View divider1;
    private View divider2;
    private View divider3;
    /**
     * Starts as the default_padding resource value in dp. After setPadding runs it holds pixels,
     * and when the requested padding is under 20 dp it holds the 20 dp divider thickness rather
     * than the margin.
     */
    private int padding=0;
    private int cornerRadius=0;
    /**
     * Added to the time-based id in setupGlView and bumped on each call, so GL views created
     * within the same millisecond still get distinct ids.
     */
    int idCounter = 1;
    /**
     * Touch-down position inside the divider being dragged, in that divider's own coordinates.
     */
    private float downX = 0.0f;
    private float downY = 0.0f;
    /**
     * Slot that popup actions and activity results apply to; set by slot clicks and by
     * ImageTouchListener through onTouchCallback.
     */
    private View selectedView;

    /**
     * Re-applies the stored padding so the dividers are repositioned against the region sizes that
     * arrangeLayout has just set.
     */
    class RefreshRunnable implements Runnable {
        RefreshRunnable() {
        }

        @Override
        public void run() {
            setPadding(padding);
        }
    }

    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        DoubleTapListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // popupWindow stays null until createPopup runs at the end of onViewCreated, so double
            // taps before that do nothing.
            if (CollageFragment22.this.popupWindow != null) {
                if (CollageFragment22.this.popupWindow.isShowing()) {
                    CollageFragment22.this.popupWindow.dismiss();
                }
                int x = (int) e.getRawX();
                int y = (int) e.getRawY();
                RelativeLayout main_rel = (RelativeLayout) CollageFragment22.this.rootView.findViewById(R.id.main_rel);
                // Any open popup is closed first, then shown again at the tap's raw screen
                // position.
                CollageFragment22.this.popupWindow.showAtLocation(main_rel, Gravity.TOP | Gravity.LEFT, x, y);
            }
            return true;
        }
    }

    class DismissClickListener implements View.OnClickListener {
        DismissClickListener() {
        }

        @Override
        public void onClick(View view) {
            CollageFragment22.this.popupWindow.dismiss();
        }
    }

    class EditClickListener implements View.OnClickListener {
        EditClickListener() {
        }

        @Override
        public void onClick(View view) {
            CollageFragment22.this.popupWindow.dismiss();
            // The editor receives its bitmap through the static PhotoEditor.inputBitmap rather
            // than the intent; its result comes back under code 733 and is read from
            // PhotoEditor.outputBitmap.
            Bitmap b = CollageFragment22.this.copyViewBitmap(CollageFragment22.this.selectedView);
            PhotoEditor.inputBitmap = b.copy(b.getConfig(), true);
            Intent editActivityIntent = new Intent(CollageFragment22.this.getActivity(), PhotoEditor.class);
            editActivityIntent.setAction(Intent.ACTION_MAIN);
            CollageFragment22.this.startActivityForResult(editActivityIntent, 733);
        }
    }

    class OpenClickListener implements View.OnClickListener {
        OpenClickListener() {
        }

        @Override
        public void onClick(View view) {
            CollageFragment22.this.popupWindow.dismiss();
            // Request code 633 marks a replacement: the result overwrites the slot's entry in
            // selectedBitmaps.
            CollageFragment22.this.pickImage(633);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_18, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.rootView = view;
        // The resource value is in dp; it is converted to pixels only when setPadding runs.
        this.padding=getActivity().getResources().getInteger(R.integer.default_padding);
        // getArguments must be non-null here, so the fragment has to be built through newInstance.
        this.showOffOnly = getArguments().getBoolean("forShowOffOnly");
        this.layout1 = view.findViewById(R.id.rl1);
        this.layout2 = view.findViewById(R.id.rl2);
        this.layout3 = view.findViewById(R.id.rl3);
        this.layout4 = view.findViewById(R.id.rl4);
        this.layout5 = view.findViewById(R.id.rl5);
        this.frame1 = view.findViewById(R.id.fl1);
        this.frame2 = view.findViewById(R.id.fl2);
        this.frame3 = view.findViewById(R.id.fl3);
        this.frame4 = view.findViewById(R.id.fl4);
        this.image1 = view.findViewById(R.id.img1);
        this.image2 = view.findViewById(R.id.img2);
        this.image3 = view.findViewById(R.id.img3);
        this.image4 = view.findViewById(R.id.img4);
        this.divider1 = view.findViewById(R.id.div1);
        this.divider2 = view.findViewById(R.id.div2);
        this.divider3 = view.findViewById(R.id.div3);
        if (!this.showOffOnly) {
            this.divider1.setOnTouchListener(this);
            this.divider2.setOnTouchListener(this);
            this.divider3.setOnTouchListener(this);
            this.image1.setOnClickListener(this);
            this.image2.setOnClickListener(this);
            this.image3.setOnClickListener(this);
            this.image4.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), this.divider1);
        }
        super.onViewCreated(view, savedInstanceState);
        // Posting delays Fragment22LayoutRunnable until after this method returns, so it runs
        // after the slot setup below.
        view.post(new Fragment22LayoutRunnable(this, view));
        // Must come before setThumbnail, which hands this.gestureDetector to each slot's touch
        // listener; moved later, the listeners would get null.
        initGestureDetector();
        // Each slot index 0 to 3 that holds a bitmap gets its thumbnail and a GL view; empty slots
        // stay blank.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(0), this.image1);
            setupGlView(view, this.image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(1), this.image2);
            setupGlView(view, this.image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(2), this.image3);
            setupGlView(view, this.image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            setThumbnail(ImageGalleryActivity.selectedBitmaps.get(3), this.image4);
            setupGlView(view, this.image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        createPopup();
    }

    @Override
    public void setCornerRadius(int radius) {
        // The casts need fl1 to fl4 to be inflated as RoundCornerFrameLayout; any other frame type
        // throws ClassCastException.
        this.cornerRadius = radius;
        ((RoundCornerFrameLayout) this.frame1).setCornerRadius(radius);
        ((RoundCornerFrameLayout) this.frame2).setCornerRadius(radius);
        ((RoundCornerFrameLayout) this.frame3).setCornerRadius(radius);
        ((RoundCornerFrameLayout) this.frame4).setCornerRadius(radius);
    }

    @Override
    public void setPadding(int padding) {
        // The argument is in dp and is stored converted to pixels.
        this.padding = CollageUtils.dpToPx(getActivity(), padding);
        RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) this.frame1.getLayoutParams();
        // Edges on the collage border get the full padding and shared inner edges get half, so two
        // neighbouring frames leave one full padding between them: with 10 px, frame1 gets left
        // 10, top 10, right 5, bottom 5.
        param1.setMargins(this.padding, this.padding, this.padding / 2, this.padding / 2);
        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) this.frame2.getLayoutParams();
        param2.setMargins(this.padding, this.padding / 2, this.padding / 2, this.padding / 2);
        RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) this.frame3.getLayoutParams();
        param3.setMargins(this.padding, this.padding / 2, this.padding / 2, this.padding);
        RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) this.frame4.getLayoutParams();
        param4.setMargins(this.padding / 2, this.padding, this.padding, this.padding);
        this.frame1.setLayoutParams(param1);
        this.frame2.setLayoutParams(param2);
        this.frame3.setLayoutParams(param3);
        this.frame4.setLayoutParams(param4);
        // Dividers keep a minimum thickness so they stay draggable
        if (padding < 20) {
            // The check reads the dp argument while the margins above already used the converted
            // value, so a 5 dp request keeps 5 dp margins but leaves the field holding 20 dp in
            // pixels.
            this.padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        this.divider1.getLayoutParams().width = this.padding;
        this.divider2.getLayoutParams().height = this.padding;
        this.divider3.getLayoutParams().height = this.padding;
        // Each divider is centred on the edge it controls by subtracting half its thickness:
        // divider1 on layout1's right edge, divider2 on layout3's bottom and divider3 on layout4's
        // bottom.
        this.divider1.setX(this.layout1.getWidth() - (this.padding / 2));
        this.divider2.setY(this.layout3.getHeight() - (this.padding / 2));
        this.divider3.setY((this.layout4.getY() + this.layout4.getHeight()) - this.padding / 2);
    }

    @Override
    public void setFilterConfig(String config) {
        // The same config, and below the same progress, go to all four slots, empty ones included.
        this.image1.setFilterConfig(config);
        this.image2.setFilterConfig(config);
        this.image3.setFilterConfig(config);
        this.image4.setFilterConfig(config);
    }

    @Override
    public void setFilterProgress(float progress) {
        this.image1.setFilterProgress(progress);
        this.image2.setFilterProgress(progress);
        this.image3.setFilterProgress(progress);
        this.image4.setFilterProgress(progress);
    }

    private void createPopup() {
        // Inflated with no parent because the layout lives only inside the PopupWindow.
        View popuplayout = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_dialog, null);
        this.popupWindow = new PopupWindow(popuplayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from API 21, hence the version check.
            this.popupWindow.setElevation(5.0f);
        }
        TextView delete = popuplayout.findViewById(R.id.delete);
        TextView cancel = popuplayout.findViewById(R.id.cancel);
        ((TextView) popuplayout.findViewById(R.id.open)).setOnClickListener(new OpenClickListener());
        // The view with id delete opens the editor through EditClickListener; it does not remove
        // the slot's image.
        delete.setOnClickListener(new EditClickListener());
        cancel.setOnClickListener(new DismissClickListener());
    }

    @Override
    public void onTouchCallback(View view) {
        // Records the slot the user touched, so a following double-tap popup acts on that slot.
        this.selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any action other than down, up and move, such as cancel, is ignored.
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    float x = event.getX();
                    float y = event.getY();
                    // The down point is never updated, because while the divider moves it shifts
                    // by the same delta and its local coordinates shift with it; each event thus
                    // yields only the latest step. Dragging 6 px right from downX 10 gives x 16
                    // and dx -6.
                    int dy = (int) (this.downY - y);
                    int dx = (int) (this.downX - x);
                    Log.i("movetest", "tX : " + this.downX + "  x : " + x + "  dx : " + dx);
                    view.bringToFront();
                    // A divider moves only while it stays in bounds
                    if (view.getId() == R.id.div1 && (view.getX() - dx) + view.getWidth() <= this.layout2.getX() + this.layout2.getWidth() && view.getX() - dx >= 0.0f) {
                        // dx is moved from layout1's width to layout2's, and layout2 plus the
                        // divider shift by -dx: with dx -6, layout1 widens by 6, layout2 narrows
                        // by 6 and both move right by 6. A region whose width goes negative is
                        // hidden with GONE.
                        this.layout1.getLayoutParams().width -= dx;
                        if (this.layout1.getLayoutParams().width >= 0) {
                            this.layout1.setVisibility(View.VISIBLE);
                        } else {
                            this.layout1.setVisibility(View.GONE);
                        }
                        this.layout2.getLayoutParams().width += dx;
                        if (this.layout2.getLayoutParams().width >= 0) {
                            this.layout2.setVisibility(View.VISIBLE);
                        } else {
                            this.layout2.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + this.layout1.getLayoutParams().width + "  rl2 : " + this.layout2.getLayoutParams().width);
                        this.layout2.setX(this.layout2.getX() - dx);
                        this.layout2.requestLayout();
                        this.layout2.postInvalidate();
                        view.setX(view.getX() - dx);
                        view.requestLayout();
                        view.postInvalidate();
                    } else if (view.getId() == R.id.div2 && (view.getY() - dy) + view.getHeight() <= this.divider3.getY() + this.divider3.getHeight() && view.getY() - dy >= 0.0f) {
                        this.layout3.getLayoutParams().height -= dy;
                        if (this.layout3.getLayoutParams().height >= 0) {
                            this.layout3.setVisibility(View.VISIBLE);
                        } else {
                            this.layout3.setVisibility(View.GONE);
                        }
                        this.layout4.getLayoutParams().height += dy;
                        if (this.layout4.getLayoutParams().height >= 0) {
                            this.layout4.setVisibility(View.VISIBLE);
                        } else {
                            this.layout4.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + this.layout1.getLayoutParams().height + "  rl2 : " + this.layout2.getLayoutParams().height);
                        this.layout4.setY(this.layout4.getY() - dy);
                        view.setY(view.getY() - dy);
                        view.requestLayout();
                        view.postInvalidate();
                    } else if (view.getId() == R.id.div3 && (view.getY() - dy) + view.getHeight() <= this.layout5.getY() + this.layout5.getHeight() && view.getY() - dy >= this.divider2.getY()) {
                        this.layout4.getLayoutParams().height -= dy;
                        if (this.layout4.getLayoutParams().height >= 0) {
                            this.layout4.setVisibility(View.VISIBLE);
                        } else {
                            this.layout4.setVisibility(View.GONE);
                        }
                        this.layout5.getLayoutParams().height += dy;
                        if (this.layout5.getLayoutParams().height >= 0) {
                            this.layout5.setVisibility(View.VISIBLE);
                        } else {
                            this.layout5.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + this.layout1.getLayoutParams().height + "  rl2 : " + this.layout2.getLayoutParams().height);
                        this.layout5.setY(this.layout5.getY() - dy);
                        view.setY(view.getY() - dy);
                        view.requestLayout();
                        view.postInvalidate();
                    }
                }
            } else {
                // Clears the highlight set on touch down.
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            // Raising the divider keeps it drawn above the regions it overlaps while dragged; the
            // highlight set here is cleared on up.
            view.bringToFront();
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
            this.downX = event.getX();
            this.downY = event.getY();
        }
        // Consuming every action, down included, keeps the following move and up events coming to
        // this listener.
        return true;
    }

    private void setupGlView(View view, GLFilterImageView filterImageView, Bitmap bitmap) {
        if (!this.showOffOnly) {
            ImageGLSurfaceView glView = new ImageGLSurfaceView(getActivity());
            // Casting the time to int keeps only its low 32 bits before idCounter is added.
            glView.setId(((int) System.currentTimeMillis()) + this.idCounter);
            this.idCounter++;
            // The slot is filled only once the surface reports creation, not here; each call adds
            // another GL view to glview_container.
            glView.setSurfaceCreatedCallback(new BitmapSurfaceCallback(this, filterImageView, glView, bitmap));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(glView);
        }
    }

    private void setThumbnail(Bitmap bitmap, ImageView view) {
        view.setImageBitmap(bitmap);
        // Thumbnails start as squares of Dimens.fullSize.
        view.getLayoutParams().width = Dimens.fullSize;
        view.getLayoutParams().height = Dimens.fullSize;
        // Show-off slots crop to fill their square and get no ImageTouchListener, so they never
        // set selectedView or open the popup.
        if (this.showOffOnly) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageTouchListener touchListener = new ImageTouchListener();
        touchListener.setTouchEnabled(true);
        touchListener.setTouchCallback(this);
        // The shared gesture detector lets a double tap on any slot open the popup.
        touchListener.setGestureDetector(this.gestureDetector);
        view.setOnTouchListener(touchListener);
    }

    public static CollageFragment22 newInstance(boolean showOffOnly) {
        CollageFragment22 fragment = new CollageFragment22();
        Bundle args = new Bundle();
        // The key must match the one read in onViewCreated.
        args.putBoolean("forShowOffOnly", showOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    private void initGestureDetector() {
        this.gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener());
    }

    @Override
    public void onClick(View view) {
        // Tapping a slot picks an image under code 533, whose result is stored at the slot's
        // index in selectedBitmaps, lower empty slots held as null.
        switch (view.getId()) {
            case R.id.img1:
                this.selectedView = this.image1;
                pickImage(533);
                return;
            case R.id.img2:
                this.selectedView = this.image2;
                pickImage(533);
                return;
            case R.id.img3:
                this.selectedView = this.image3;
                pickImage(533);
                return;
            case R.id.img4:
                this.selectedView = this.image4;
                pickImage(533);
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap;
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves everything unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 533) {
                try {
                    bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // Any selectedView other than image1 to image3 maps to index 3.
                    int index = this.selectedView == this.image1 ? 0 : this.selectedView == this.image2 ? 1 : this.selectedView == this.image3 ? 2 : 3;
                    // Must precede replaceGalleryImage, which writes at this index and needs the
                    // list to reach it.
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    replaceGalleryImage(this.selectedView, bitmap);
                    setThumbnail(bitmap, (ImageView) this.selectedView);
                    setupGlView(this.rootView, (GLFilterImageView) this.selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A replacement skips padding and the thumbnail update, so the slot's entry must
            // already exist; the new GL view's callback sets the image once its surface exists.
            if (requestCode == 633) {
                try {
                    bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    replaceGalleryImage(this.selectedView, bitmap);
                    setupGlView(this.rootView, (GLFilterImageView) this.selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {
                // This needs PhotoEditor.outputBitmap to have been set by the editor; storing a
                // copy keeps the slot from sharing the editor's bitmap object.
                bitmap = PhotoEditor.outputBitmap.copy(PhotoEditor.outputBitmap.getConfig(), true);
                replaceGalleryImage(this.selectedView, bitmap);
                setupGlView(this.rootView, (GLFilterImageView) this.selectedView, bitmap);
            }
        }
    }

    private void pickImage(int value) {
        // The request code travels through startActivityForResult and picks the branch taken in
        // onActivityResult.
        Intent pickerIntent = new Intent();
        pickerIntent.setType("image/*");
        pickerIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(pickerIntent, getResources().getString(R.string.select_picture)), value);
    }

    private void replaceGalleryImage(View selectedView, Bitmap bitmap) {
        // A view that is none of the four slots leaves the list untouched.
        if (selectedView == this.image1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (selectedView == this.image2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (selectedView == this.image3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if (selectedView == this.image4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
    }

    private Bitmap copyViewBitmap(View selectedView) {
        Bitmap bitmap = null;
        // selectedView must be a slot whose entry is non-null; otherwise bitmap stays null and the
        // copy below throws NullPointerException.
        if (selectedView == this.image1) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (selectedView == this.image2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (selectedView == this.image3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (selectedView == this.image4) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        return bitmap.copy(bitmap.getConfig(), true);
    }

    void arrangeLayout(View view) {
        ((RelativeLayout) view.findViewById(R.id.main_rel)).getLayoutParams().width = MainActivity.collageSize;
        view.findViewById(R.id.main_rel).getLayoutParams().height = MainActivity.collageSize;
        view.findViewById(R.id.main_rel).invalidate();
        // layout1 and layout2 split the width into halves at full height.
        CollageUtils.setViewBounds(this.layout1, 0.0f, 0.0f, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(this.layout2, Dimens.halfSize, 0.0f, Dimens.halfSize, Dimens.fullSize);
        // layout3 to layout5 sit at y 0, Dimens.thirdSize and twice Dimens.thirdSize.
        CollageUtils.setViewBounds(this.layout3, 0.0f, 0.0f, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(this.layout4, 0.0f, Dimens.thirdSize, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(this.layout5, 0.0f, Dimens.thirdSize * 2, Dimens.fullSize, Dimens.thirdSize);
        // setPadding places the dividers from region sizes, so it is posted to run after these new
        // bounds take effect.
        view.post(new RefreshRunnable());
    }
}
