/*
 * Builds a four-tile collage split by a horizontal divider between row1 and row2 and two vertical
 * dividers between the columns row3, row4 and row5. Tile images live in the shared
 * ImageGalleryActivity.selectedBitmaps list, whose slots 0 to 3 map to image1 to image4. Picking,
 * replacing or editing a tile writes that list and attaches a new GL surface through
 * SurfaceReadyCallback3. Taps and double taps set selectedView, and the popup actions and
 * onActivityResult then act on that tile. In show-off mode no divider, click or tile-touch
 * listeners and no GL views are set up, so the collage is view-only. Filter, padding and corner
 * changes arrive through CollageListener and apply to all four tiles at once.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.app.ActionBar;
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

public class CollageFragment30 extends Fragment implements CollageListener,
        View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {
    private RelativeLayout row1, row2;
    private RelativeLayout row3, row4, row5;
    private FrameLayout frame1, frame2;
    private FrameLayout frame3, frame4;
    GLFilterImageView image1;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    private GLFilterImageView image4;
    private View divider1;
    private View divider2;
    private View divider3;
    /**
     * The tile that the next pick, editor result or popup action applies to; onClick and
     * onTouchCallback set it.
     */
    private View selectedView;
    private View rootView;
    /**
     * Starts as the default_padding resource integer. setPadding replaces it with pixels, raised
     * to at least 20dp for the divider thickness.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    /**
     * True when the fragment was created only to display the collage; read from the arguments in
     * onViewCreated.
     */
    private boolean showOffOnly;
    private GestureDetector gestureDetector;
private PopupWindow popupWindow;
/**
 * Added to the time-based id in attachGlView so GL views created within the same millisecond still
 * get different ids.
 */
int viewIdCounter = 1;

@Override
public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Cancelled or failed picks change nothing.
    if (resultCode == Activity.RESULT_OK) {
        // 533 comes from tapping a tile. The decoded bitmap is written to the tile's index, with
        // empty slots before it held as null.
        if (requestCode == 533) {
            try {
                Bitmap bitmap = CollageUtils.decodeScaledBitmap(intent.getData(), this.getActivity(),
                        MainActivity.collageSize);
                // Any selected view other than image1 to image3 maps to slot 3.
                int index = this.selectedView == this.image1 ? 0 : this.selectedView == this.image2 ? 1 : this.selectedView == this.image3 ? 2 : 3;
                ImageGalleryActivity.padSelectedBitmaps(index);
                this.storeBitmap(this.selectedView, bitmap);
                this.showBitmap(bitmap, (ImageView) this.selectedView);
                this.attachGlView(this.rootView, (GLFilterImageView) this.selectedView, bitmap);
            } catch (IOException iOException) {
                iOException.printStackTrace();
            }
        }
        // 633 comes from the popup's open entry. The new picture replaces the stored bitmap and
        // gets a fresh GL view, but showBitmap is not called, so the tile keeps its existing touch
        // listener and size.
        if (requestCode == 633) {
            try {
                Bitmap bitmap = CollageUtils.decodeScaledBitmap(intent.getData(), this.getActivity(),
                        MainActivity.collageSize);
                this.storeBitmap(this.selectedView, bitmap);
                this.attachGlView(this.rootView, (GLFilterImageView) this.selectedView, bitmap);
                return;
            } catch (IOException iOException) {
                iOException.printStackTrace();
            }
        }
        // 733 is the return from PhotoEditor, which DeleteClickListener starts. The editor's
        // static output is copied as a mutable bitmap before it is stored.
        if (requestCode == 733) {
            Bitmap bitmap = PhotoEditor.outputBitmap.copy(PhotoEditor.outputBitmap.getConfig(), true);
            this.storeBitmap(this.selectedView, bitmap);
            this.attachGlView(this.rootView, (GLFilterImageView) this.selectedView, bitmap);
        }
    }
}


    @Override
    public void onClick(View view) {
        // Each tile tap records which tile to fill and starts a picker with request 533; other ids
        // are ignored.
        switch (view.getId()) {
            case R.id.img1:
                selectedView = image1;
                pickImage(533);
                break;
            case R.id.img2:
                selectedView = image2;
                pickImage(533);
                break;
            case R.id.img3:
                selectedView = image3;
                pickImage(533);
                break;
            case R.id.img4:
                selectedView = image4;
                pickImage(533);
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_collage_19, viewGroup, false);
    }

    // Dragging a divider resizes the panels on both sides of it
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true for every action, ACTION_DOWN included, keeps the MOVE and UP events of
        // the drag coming to this divider.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                // Positions are in the divider's own coordinates, and each MOVE measures its
                // change from this down point.
                this.touchDownX = event.getX();
                this.touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // dy and dx are positive when the finger moves up or left, so subtracting them
                // moves the divider with the finger.
                int dy = (int) (this.touchDownY - event.getY());
                int dx = (int) (this.touchDownX - x);
                Log.i("movetest",
                        "tX : " + this.touchDownX + "  x : " + x + "  dx : " + dx);
                view.bringToFront();
                // div1 moves only while its top stays at 0 or below it on screen and its bottom
                // stays within row2. Row1 shrinks by dy while row2 grows by dy and shifts up by
                // dy, so their total height is unchanged. For example, dy 10 turns heights 500/500
                // into 490/510 and moves row2's y from 500 to 490. A row whose height drops below
                // 0 is set to GONE.
                if (view.getId() == R.id.div1 && (view.getY() - dy) + view.getHeight() <= this.row2.getY() + this.row2.getHeight() && view.getY() - dy >= 0.0f) {
                    this.row1.getLayoutParams().height = this.row1.getLayoutParams().height - dy;
                    if (this.row1.getLayoutParams().height >= 0) {
                        this.row1.setVisibility(View.VISIBLE);
                    } else {
                        this.row1.setVisibility(View.GONE);
                    }
                    this.row2.getLayoutParams().height = this.row2.getLayoutParams().height + dy;
                    if (this.row2.getLayoutParams().height >= 0) {
                        this.row2.setVisibility(View.VISIBLE);
                    } else {
                        this.row2.setVisibility(View.GONE);
                    }
                    Log.i("movetest",
                            "rl1 : " + this.row1.getLayoutParams().height + "  rl2 : " + this.row2.getLayoutParams().height);
                    this.row2.setY(this.row2.getY() - dy);
                    view.setY(view.getY() - dy);
                    view.requestLayout();
                    view.postInvalidate();
                    return true;
                }
                // div3 sits between row4 and row5 and is held between divider2's x and row5's
                // right edge. Row4 widens as row5 narrows and shifts right by the same amount.
                if (view.getId() == R.id.div3 && (view.getX() - dx) + view.getWidth() <= this.row5.getX() + this.row5.getWidth() && view.getX() - dx >= divider2.getX()) {
                    this.row4.getLayoutParams().width = this.row4.getLayoutParams().width - dx;
                    if (this.row4.getLayoutParams().width >= 0) {
                        this.row4.setVisibility(View.VISIBLE);
                    } else {
                        this.row4.setVisibility(View.GONE);
                    }
                    this.row5.getLayoutParams().width = this.row5.getLayoutParams().width + dx;
                    if (this.row5.getLayoutParams().width >= 0) {
                        this.row5.setVisibility(View.VISIBLE);
                    } else {
                        this.row5.setVisibility(View.GONE);
                    }
                    this.row5.setX(this.row5.getX() - dx);
                    view.setX(view.getX() - dx);
                    view.requestLayout();
                    view.postInvalidate();
                    return true;
                }
                // The remaining case is div2, between row3 and row4, limited by 0 on the left and
                // divider3's right edge. Any other view, or a move that would leave that range, is
                // consumed without change.
                if (view.getId() != R.id.div2 || (view.getX() - dx) + view.getWidth() > divider3.getX() + divider3.getWidth() || view.getX() - dx < 0.0f) {
                    return true;
                }
                this.row3.getLayoutParams().width = this.row3.getLayoutParams().width - dx;
                if (this.row3.getLayoutParams().width >= 0) {
                    this.row3.setVisibility(View.VISIBLE);
                } else {
                    this.row3.setVisibility(View.GONE);
                }
                this.row4.getLayoutParams().width = this.row4.getLayoutParams().width + dx;
                if (this.row4.getLayoutParams().width >= 0) {
                    this.row4.setVisibility(View.VISIBLE);
                } else {
                    this.row4.setVisibility(View.GONE);
                }
                Log.i("movetest",
                        "rl1 : " + this.row1.getLayoutParams().width + "  rl2 : " + this.row2.getLayoutParams().width);
                // Row4 shifts with its left edge, so the combined span of row3 and row4 stays
                // fixed.
                this.row4.setX(this.row4.getX() - dx);
                view.setX(view.getX() - dx);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    /**
     * Looks up the views, wires the editing listeners, then fills each tile that already has a
     * stored bitmap.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        rootView = view;
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        row1 = (RelativeLayout) view.findViewById(R.id.rl1);
        row2 = (RelativeLayout) view.findViewById(R.id.rl2);
        row3 = (RelativeLayout) view.findViewById(R.id.rl3);
        row4 = (RelativeLayout) view.findViewById(R.id.rl4);
        row5 = (RelativeLayout) view.findViewById(R.id.rl5);
        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        frame4 = (FrameLayout) view.findViewById(R.id.fl4);
        image1 = (GLFilterImageView) view.findViewById(R.id.img1);
        image2 = (GLFilterImageView) view.findViewById(R.id.img2);
        image3 = (GLFilterImageView) view.findViewById(R.id.img3);
        image4 = (GLFilterImageView) view.findViewById(R.id.img4);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        // Dragging, tapping and the divider hint are only set up for the editable collage.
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
        super.onViewCreated(view, bundle);
        // View.post queues DelayedViewTaskB on the UI thread to run after this call returns, once
        // the view is attached.
        view.post(new DelayedViewTaskB(this, view));
        // The detector must exist before the showBitmap calls below, because they hand it to each
        // tile's ImageTouchListener.
        setupGestureDetector();
        // Each slot with a stored bitmap is shown and bound to a GL surface; tiles with empty
        // slots are left as inflated.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            attachGlView(view, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            attachGlView(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            attachGlView(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            attachGlView(view, image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        initPopupWindow();
    }

    /**
     * Opens a chooser for any image app. The requestCode tells onActivityResult whether the pick
     * fills a tapped tile (533) or replaces one from the popup (633).
     */
    private void pickImage(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)),
                requestCode);
    }

    /**
     * Sizes main_rel to the square MainActivity.collageSize and places the rows at half and third
     * sizes from Dimens. Padding is posted for later because setPadding places the dividers from
     * the rows' getWidth and getHeight, which reflect new bounds only after a layout pass.
     */
    void layoutCollage(View view) {
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.main_rel);
        layout.getLayoutParams().width = MainActivity.collageSize;
        layout.getLayoutParams().height = MainActivity.collageSize;
        layout.invalidate();
        CollageUtils.setViewBounds(row1, 0.0f, 0.0f, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(row2, 0.0f, Dimens.halfSize, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(row3, 0.0f, 0.0f, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(row4, Dimens.thirdSize, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(row5, Dimens.thirdSize * 2, 0, Dimens.thirdSize, Dimens.fullSize);
        view.post(new ApplyPaddingRunnable());
    }

    /**
     * onViewCreated reads forShowOffOnly from getArguments, so the fragment needs this argument
     * bundle, which Fragment keeps across recreation.
     */
    public static CollageFragment30 newInstance(boolean forShowOffOnly) {
        CollageFragment30 fragment = new CollageFragment30();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each call adds a new ImageGLSurfaceView to glview_container and leaves earlier ones in
     * place. SurfaceReadyCallback3 binds it to the tile once its surface exists. Nothing happens
     * in show-off mode.
     */
    private void attachGlView(View view, GLFilterImageView filterView, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            // The id is the current millisecond time cut to int plus the counter; two calls in the
            // same millisecond t get t+1 and t+2.
            imageGLSurfaceView.setId(((int) System.currentTimeMillis()) + viewIdCounter);
            viewIdCounter++;
            imageGLSurfaceView.setSurfaceCreatedCallback(new SurfaceReadyCallback3(this, filterView, imageGLSurfaceView, bitmap));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(imageGLSurfaceView);
        }
    }

    /**
     * The four frames must be RoundCornerFrameLayout instances in the layout, or these casts throw
     * ClassCastException.
     */
    @Override
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(radius);
    }

    @Override
    public void setPadding(int value) {
        // value is in dp. The padding field is kept in pixels from here on.
        padding = CollageUtils.dpToPx(getActivity(), value);
        // Outer edges get the full padding and shared edges half, so two neighbouring tiles add up
        // to one full gap. Judging by which edges get half, frame1 has its shared edge at the
        // bottom, and frame2 to frame4 sit left, middle and right below it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        layoutParams.setMargins(padding, padding, padding, padding / 2);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        layoutParams2.setMargins(padding, padding / 2, padding / 2, padding);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        layoutParams3.setMargins(padding / 2, padding / 2, padding / 2, padding);
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        layoutParams4.setMargins(padding / 2, padding / 2, padding, padding);
        frame1.setLayoutParams(layoutParams);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);
        // Below 20dp the divider thickness is raised to 20dp, while the margins above keep the
        // requested value. The padding field keeps the raised value.
        if (value < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        divider1.getLayoutParams().height = padding;
        divider2.getLayoutParams().width = padding;
        divider3.getLayoutParams().width = padding;
        // Each divider is centred on its boundary: with row1 height 500 and padding 40, divider1's
        // y is 480 and it spans 480 to 520.
        divider1.setY(row1.getHeight() - (padding / 2));
        divider2.setX(row3.getWidth() - (padding / 2));
        divider3.setX(row4.getX() + row4.getWidth() - padding / 2);
    }

    /**
     * Builds the double-tap popup once. Open re-picks the selected tile (633), delete sends that
     * tile to PhotoEditor (733), and cancel just closes the popup.
     */
    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_dialog, null);
        popupWindow = new PopupWindow(view, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // setElevation exists only from API 21, so older devices get a popup without elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }
        TextView deletePopupMenu = (TextView) view.findViewById(R.id.delete);
        TextView cancelPopupMen = (TextView) view.findViewById(R.id.cancel);
        ((TextView) view.findViewById(R.id.open)).setOnClickListener(new OpenClickListener());
        deletePopupMenu.setOnClickListener(new DeleteClickListener());
        cancelPopupMen.setOnClickListener(new CancelClickListener());
    }

    /**
     * One filter config is shared by all tiles. SurfaceReadyCallback3 copies image1's current
     * config onto a newly attached tile so that the tile matches.
     */
    @Override
    public void setFilterConfig(String filterConfig) {
        image1.setFilterConfig(filterConfig);
        image2.setFilterConfig(filterConfig);
        image3.setFilterConfig(filterConfig);
        image4.setFilterConfig(filterConfig);
    }

    /**
     * Filter strength is likewise applied to all four tiles together.
     */
    @Override
    public void setFilterProgress(float progress) {
        image1.setFilterProgress(progress);
        image2.setFilterProgress(progress);
        image3.setFilterProgress(progress);
        image4.setFilterProgress(progress);
    }

    /**
     * Both tile sizes are set to Dimens.fullSize. Show-off tiles crop to fill and get no touch
     * handling; editable tiles fit inside and report touches back here.
     */
    private void showBitmap(Bitmap bitmap, ImageView view) {
        view.setImageBitmap(bitmap);
        view.getLayoutParams().width = Dimens.fullSize;
        view.getLayoutParams().height = Dimens.fullSize;
        if (showOffOnly) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageTouchListener imageTouchListener = new ImageTouchListener();
        imageTouchListener.setTouchEnabled(true);
        // The callback sets selectedView on touch, and the shared gestureDetector opens the popup
        // on a double tap, so popup actions apply to the last touched tile.
        imageTouchListener.setTouchCallback(this);
        imageTouchListener.setGestureDetector(gestureDetector);
        view.setOnTouchListener(imageTouchListener);
    }

    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new CollageGestureListener());
    }

 /**
  * Writes the bitmap into the slot, 0 to 3, of the shared list that matches the tile; a view that
  * is none of the four tiles is ignored.
  */
 private void storeBitmap(View view, Bitmap bitmap) {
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


/**
 * Returns a mutable copy of the tile's stored bitmap, so the caller can change it without touching
 * the collage's copy. The view must be one of the four tiles with a stored bitmap; otherwise
 * bitmap stays null and the copy call fails.
 */
private Bitmap copyBitmapOf(View view) {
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

	/**
	 * Closes the popup and hands a copy of the selected tile's bitmap to PhotoEditor through the
	 * static inputBitmap field. The edited result comes back as request 733.
	 */
	class DeleteClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
        PhotoEditor.inputBitmap = copyBitmapOf(selectedView);
        PhotoEditor.inputBitmap = PhotoEditor.inputBitmap.copy(PhotoEditor.inputBitmap.getConfig(), true);
       startActivityForResult(new Intent(getActivity(), PhotoEditor.class).setAction(Intent.ACTION_MAIN), 733);
    }

}

/**
 * Closes the popup and picks a replacement picture for the selected tile under request 633.
 */
class OpenClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
        pickImage(633);

    }
}

	class CancelClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
    }
}

/**
 * Runs after layoutCollage's layout pass. It passes the stored padding field back into setPadding,
 * which treats its argument as dp and recomputes the margins and divider positions.
 */
class ApplyPaddingRunnable implements Runnable {
    @Override
    public void run() {
        setPadding(padding);
    }
}



	/**
	 * All tiles share this listener through their ImageTouchListener.
	 */
	class CollageGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        // A popup that is already showing is dismissed first so that it reopens at the new tap. It
        // is placed at the tap's raw screen coordinates, using main_rel's window.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            int x = (int) motionEvent.getRawX();
            int y = (int) motionEvent.getRawY();
            RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_rel);
            popupWindow.showAtLocation(mainLayout, Gravity.LEFT | Gravity.TOP, x, y);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        super.onLongPress(motionEvent);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return true;
    }

    /**
     * GestureDetector.onTouchEvent returns this value for the down event, so the tile's touch
     * handling sees the down as consumed.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return true;
    }
}

    /**
     * The last ACTION_DOWN position on a divider, used as the origin for each MOVE delta in
     * onTouch.
     */
    private float touchDownX = 0;
    private float touchDownY = 0;
}
