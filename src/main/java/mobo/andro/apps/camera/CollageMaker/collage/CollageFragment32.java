/*
 * Runs a four-image collage editor whose layout is split into six rows by three draggable
 * dividers, and fills each image slot from the shared ImageGalleryActivity.selectedBitmaps list at
 * index 0 to 3. onViewCreated finds the views, wires listeners only outside show-off mode, and
 * posts layoutMainView. layoutMainView sizes the square and then posts ScaleRunnable, so
 * setPadding can place the dividers from measured row sizes. Tapping an image, or using the popup
 * that GestureListener shows on a double tap, starts a picker or the PhotoEditor. onActivityResult
 * writes the result back into the shared list and adds a GL surface for it. selectedView, set by
 * clicks and touch callbacks, names the slot each result applies to.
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

public class CollageFragment32 extends Fragment
        implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {

    private int padding = 0;
    private int cornerRadius = 0;
    private View mainView;
    private View divider1;
    private View divider2;
    /**
     * The slot the next picker or editor result is written to. It is matched by identity against
     * image1 to image4.
     */
    private View selectedView;
    private RelativeLayout row1;
    private RelativeLayout row2;
    private RelativeLayout row3;

    private View divider3;

    private RelativeLayout row4;
    private RelativeLayout row5;
    private RelativeLayout row6;



    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    private FrameLayout frame4;
    GLFilterImageView image1;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    private GLFilterImageView image4;
    private GestureDetector gestureDetector;
    private PopupWindow popupMenu;
    /**
     * True when the fragment only displays the collage: no divider drags, click handlers, image
     * touch listeners or GL surfaces, and images are center-cropped.
     */
    private boolean showOffOnly;

    // Request codes: 533 picks a new image, 633 replaces the selected one, 733 returns from the editor.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled pickers and editor runs are ignored. An IOException while decoding is only
        // logged, and since it happens before any list change, the slot stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap;
            // A fresh pick for a tapped slot. Besides storing the bitmap, it attaches the touch
            // listener through setupImageView.
            if (requestCode == 533) {
                try {
                    bitmap = CollageUtils.decodeScaledBitmap(intent.getData(), getActivity(), MainActivity.collageSize);
                    // Any view other than image1 to image3, including image4, maps to index 3.
                    int index = selectedView == image1 ? 0 : selectedView == image2 ? 1 : selectedView == image3 ? 2 : 3;
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    replaceGalleryBitmap(selectedView, bitmap);
                    setupImageView(bitmap, (ImageView) selectedView);
                    addGlSurface(mainView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            // A replacement started from the popup's open item. The slot already has its touch
            // listener, so only the stored bitmap and the GL surface change.
            if (requestCode == 633) {
                try {
                    bitmap = CollageUtils.decodeScaledBitmap(intent.getData(), getActivity(), MainActivity.collageSize);
                    replaceGalleryBitmap(selectedView, bitmap);
                    addGlSurface(mainView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (requestCode == 733) {
                bitmap = PhotoEditor.outputBitmap;
                // Stores a new mutable copy of the editor's static output rather than that shared
                // object itself.
                bitmap = bitmap.copy(bitmap.getConfig(), true);
                replaceGalleryBitmap(selectedView, bitmap);
                addGlSurface(mainView, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping any of the four image views records it as selectedView and opens the picker with
        // code 533. Other views do nothing.
        switch (v.getId()) {
            case R.id.img1:
                selectedView = image1;
                startImagePicker(533);
                return;
            case R.id.img2:
                selectedView = image2;
                startImagePicker(533);
                return;
            case R.id.img3:
                selectedView = image3;
                startImagePicker(533);
                return;
            case R.id.img4:
                selectedView = image4;
                startImagePicker(533);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_collage_12, viewGroup, false);
    }

    /**
     * The touch-down point in the dragged divider's own coordinates. The divider moves by each
     * step's delta, so the finger keeps the same offset inside it, and these never need resetting
     * during a drag.
     */
    private float tX = 0f;
    private float tY = 0f;

    /**
     * Drags one of three dividers. div1 moves vertically and trades height between row1 and row2.
     * div2 and div3 move horizontally and trade width between row3/row4 and row5/row6. Returning
     * true keeps the gesture's later move and up events coming here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.divColor));
                tX = event.getX();
                tY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // dx and dy are positive when the finger moves left or up. Example: tY 10 and a
                // move to y 25 gives dy -15, so row1 grows by 15, row2 shrinks by 15, and both
                // row2 and the divider shift down by 15.
                int dx = (int) (tX - x);
                int dy = (int) (tY - event.getY());

                Log.i("movetest", "tX : " + tX + "  x : " + x + "  dx : " + dx);
                v.bringToFront();
                if (v.getId() == R.id.div1) {
                    // Rejects a step that would push the divider above 0 or past row2's bottom
                    // edge. A rejected div1 step falls through and ends at the div2InBounds check.
                    if (!(v.getY() - dy + v.getHeight() > row2.getY() + row2.getHeight()) && !(v.getY() - dy < 0)) {
                        row1.getLayoutParams().height = row1.getLayoutParams().height - dy;
                        // A size of exactly 0 keeps the row visible; only a negative size hides
                        // it.
                        if (row1.getLayoutParams().height >= 0) {
                            row1.setVisibility(View.VISIBLE);
                        } else {
                            row1.setVisibility(View.GONE);
                        }
                        row2.getLayoutParams().height = row2.getLayoutParams().height + dy;
                        if (row2.getLayoutParams().height >= 0) {
                            row2.setVisibility(View.VISIBLE);
                        } else {
                            row2.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + row1.getLayoutParams().height + "  rl2 : " + row2.getLayoutParams().height);
                        row2.setY(row2.getY() - dy);
                        v.setY(v.getY() - dy);
                        break;
                    }
                }
                boolean div2InBounds = v.getId() == R.id.div2
                        && !(v.getX() - dx + v.getWidth() > row4.getX() + row4.getWidth()) && !(v.getX() - dx < 0);
                // div3 is handled only when the view is not an in-bounds div2, so valid div2 drags
                // go on to the block further down.
                if (!div2InBounds && v.getId() == R.id.div3) {
                    if (!(v.getX() - dx + v.getWidth() > row6.getX() + row6.getWidth()) && !(v.getX() - dx < 0)) {
                        row5.getLayoutParams().width = row5.getLayoutParams().width - dx;
                        if (row5.getLayoutParams().width >= 0) {
                            row5.setVisibility(View.VISIBLE);
                        } else {
                            row5.setVisibility(View.GONE);
                        }
                        row6.getLayoutParams().width = row6.getLayoutParams().width + dx;
                        if (row6.getLayoutParams().width >= 0) {
                            row6.setVisibility(View.VISIBLE);
                        } else {
                            row6.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + row1.getLayoutParams().width + "  rl2 : " + row2.getLayoutParams().width);
                        row6.setX(row6.getX() - dx);
                        v.setX(v.getX() - dx);
                        break;
                    }
                }
                // An in-bounds div2 drag resizes rows 3 and 4; any other drag is ignored.
                if (!div2InBounds) {
                    break;
                }
                row3.getLayoutParams().width = row3.getLayoutParams().width - dx;
                if (row3.getLayoutParams().width >= 0) {
                    row3.setVisibility(View.VISIBLE);
                } else {
                    row3.setVisibility(View.GONE);
                }
                row4.getLayoutParams().width = row4.getLayoutParams().width + dx;
                if (row4.getLayoutParams().width >= 0) {
                    row4.setVisibility(View.VISIBLE);
                } else {
                    row4.setVisibility(View.GONE);
                }
                Log.i("movetest", "rl1 : " + row1.getLayoutParams().width + "  rl2 : " + row2.getLayoutParams().width);
                row4.setX(row4.getX() - dx);
                v.setX(v.getX() - dx);
                break;
            // Clears the highlight set on touch-down.
            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        // Receives the touched view from the ImageTouchListener attached in setupImageView, so
        // popup actions apply to that image.
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        mainView = view;
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // The flag comes from the arguments set by newInstance; a fragment built without arguments
        // fails here.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        row1 = view.findViewById(R.id.rl1);
        row2 = view.findViewById(R.id.rl2);
        row3 = view.findViewById(R.id.rl3);
        row4 = view.findViewById(R.id.rl4);
        row5 = view.findViewById(R.id.rl5);
        row6 = view.findViewById(R.id.rl6);
        frame1 = view.findViewById(R.id.fl1);
        frame2 = view.findViewById(R.id.fl2);
        frame3 = view.findViewById(R.id.fl3);
        frame4 = view.findViewById(R.id.fl4);
        image1 = view.findViewById(R.id.img1);
        image2 = view.findViewById(R.id.img2);
        image3 = view.findViewById(R.id.img3);
        image4 = view.findViewById(R.id.img4);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);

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
        // Deferred, so layoutMainView runs after this view is attached rather than during
        // creation.
        view.post(new ViewRelayRunnable(this, view));
        // Must come before the setupImageView calls below, which hand gestureDetector to each
        // image's touch listener.
        setupGestureDetector();
        // Only slots the shared list reports as filled are set up; the others keep their layout
        // defaults.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            addGlSurface(view, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            addGlSurface(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            addGlSurface(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            addGlSurface(view, image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        // Built after the images are set up; GestureListener checks popupMenu for null in case a
        // double tap arrives first.
        createPopupMenu();
    }

    private void startImagePicker(int i) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // The request code decides which branch of onActivityResult handles the picked image.
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), i);
    }

    void layoutMainView(View view) {
        RelativeLayout mainRl = view.findViewById(R.id.main_rel);

        // Makes the collage square, using MainActivity.collageSize on both axes.
        mainRl.getLayoutParams().width = MainActivity.collageSize;
        mainRl.getLayoutParams().height = MainActivity.collageSize;
        mainRl.invalidate();
        // row1 and row2 differ only in their second offset, while rows 3 to 6 differ in their
        // first. This matches the vertical div1 drag and the horizontal div2 and div3 drags.
        CollageUtils.setViewBounds(row1,  0, 0, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(row2,  0, Dimens.halfSize, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(row3,  0, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(row4,  Dimens.halfSize, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(row5,  0, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(row6,  Dimens.halfSize, 0, Dimens.halfSize, Dimens.fullSize);

        // Posted again, so setPadding reads row sizes after these bounds take effect.
        view.post(new CollageFragment32.ScaleRunnable());
    }

    public static CollageFragment32 newInstance(boolean forShowOffOnly) {
        CollageFragment32 fragment = new CollageFragment32();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Added to the clock-based ID so surfaces created in the same millisecond still get distinct
     * IDs. The int cast keeps only the low 32 bits of the time.
     */
    int viewIdCounter = 1;

    private void addGlSurface(View view, GLFilterImageView gLFilterImageView, Bitmap bitmap) {
        // Show-off mode never creates GL surfaces, so its images only show the bitmap set by
        // setupImageView.
        if (!showOffOnly) {
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            imageGLSurfaceView.setId(((int) System.currentTimeMillis()) + viewIdCounter);
            viewIdCounter++;
            // The surface is added to glview_container, not to the image's own frame. The callback
            // is given the image view, the surface and the bitmap.
            imageGLSurfaceView.setSurfaceCreatedCallback(new SurfaceCreatedCallback2(this, gLFilterImageView, imageGLSurfaceView, bitmap));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(imageGLSurfaceView);
        }
    }

    @Override
    public void setPadding(int value) {
        // value is in dp. Outer edges get the full gap and inner edges half of it, so two
        // neighbours add up to one gap. Example: 10 px gives frame1 margins 10, 10, 5, 5 and
        // frame2 margins 5, 10, 10, 5, leaving 5 + 5 = 10 between them. An odd 7 px leaves 3 + 3 =
        // 6.
        padding = CollageUtils.dpToPx(getActivity(), value);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        layoutParams.setMargins(padding, padding, padding / 2, padding / 2);
        frame1.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        layoutParams.setMargins(padding / 2, padding, padding, padding / 2);
        frame2.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        layoutParams.setMargins(padding, padding / 2, padding / 2, padding);
        frame3.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        layoutParams.setMargins(padding / 2, padding / 2, padding, padding);
        frame4.setLayoutParams(layoutParams);
        // Dividers keep a minimum touch size.
        if (value < 20) {
            // From here on, padding holds the divider thickness, not the frame margin.
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        divider1.getLayoutParams().height = padding;
        // Centres each divider on its row boundary by backing off half its thickness. The row
        // sizes must already be measured, which is why this runs from posted tasks.
        divider1.setY(row1.getHeight() - (padding / 2));
        divider2.getLayoutParams().width = padding;
        divider2.setX(row3.getWidth() - (padding / 2));
        divider3.getLayoutParams().width = padding;
        divider3.setX(row5.getWidth() - (padding / 2));

    }

    @Override
    public void setCornerRadius(int value) {
        // Each frame must be a RoundCornerFrameLayout in the layout, or these casts throw
        // ClassCastException.
        cornerRadius = value;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(value);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(value);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(value);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(value);
    }

    private void createPopupMenu() {
        // The open item starts a 633 replacement, the item with id delete launches the
        // PhotoEditor, and cancel only dismisses the popup.
        View inflate = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_dialog, null);
        popupMenu = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setElevation exists only from API 21, so older devices get a popup without elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupMenu.setElevation(5.0f);
        }
        TextView textView = inflate.findViewById(R.id.delete);
        TextView textView1 = inflate.findViewById(R.id.cancel);
        ((TextView) inflate.findViewById(R.id.open)).setOnClickListener(new CollageFragment32.OpenListener());
        textView.setOnClickListener(new CollageFragment32.EditListener());
        textView1.setOnClickListener(new CollageFragment32.DismissListener());
    }

    @Override
    public void setFilterConfig(String filterConfig) {
        // A filter is applied to all four images at once, never to a single slot.
        image1.setFilterConfig(filterConfig);
        image2.setFilterConfig(filterConfig);
        image3.setFilterConfig(filterConfig);
        image4.setFilterConfig(filterConfig);
    }

    @Override
    public void setFilterProgress(float f) {
        image1.setFilterProgress(f);
        image2.setFilterProgress(f);
        image3.setFilterProgress(f);
        image4.setFilterProgress(f);
    }

    private void setupImageView(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = Dimens.fullSize;
        imageView.getLayoutParams().height = Dimens.fullSize;
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Each image gets its own listener, but all of them share the fragment's gestureDetector
        // and report touches back through onTouchCallback.
        ImageTouchListener imageTouchListener = new ImageTouchListener();
        imageTouchListener.setTouchEnabled(true);
        imageTouchListener.setTouchCallback(this);
        imageTouchListener.setGestureDetector(gestureDetector);
        imageView.setOnTouchListener(imageTouchListener);
    }

    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new CollageFragment32.GestureListener());
    }

    private void replaceGalleryBitmap(View view, Bitmap bitmap) {
        // Maps the view to its list index by identity. A view that is none of the four changes
        // nothing.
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

    private Bitmap copyGalleryBitmap(View view) {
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
        // Returns a mutable copy, so edits never touch the list's bitmap. If the view matches none
        // of the four, bitmap stays null and this call throws NullPointerException.
        return bitmap.copy(bitmap.getConfig(), true);
    }

    class DismissListener implements View.OnClickListener {
        DismissListener() {
        }

        @Override
        public void onClick(View view) {
            popupMenu.dismiss();
        }
    }

    class EditListener implements View.OnClickListener {
        EditListener() {
        }

        @Override
        public void onClick(View view) {
            popupMenu.dismiss();
            // The input is handed to the editor through the static PhotoEditor.inputBitmap. The
            // result comes back in onActivityResult under code 733, via PhotoEditor.outputBitmap.
            Bitmap bitmap = copyGalleryBitmap(selectedView);
            PhotoEditor.inputBitmap = bitmap.copy(bitmap.getConfig(), true);
            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent, 733);
        }
    }

    class OpenListener implements View.OnClickListener {
        OpenListener() {
        }

        @Override
        public void onClick(View view) {
            popupMenu.dismiss();
            startImagePicker(633);
        }
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        GestureListener() {
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            if (popupMenu != null) {
                // Dismissing first lets a second double tap move the popup to the new spot.
                if (popupMenu.isShowing()) {
                    popupMenu.dismiss();
                }
                // Raw screen coordinates put the popup at the finger; main_rel only supplies the
                // window to show it in.
                int rawX = (int) motionEvent.getRawX();
                int rawY = (int) motionEvent.getRawY();
                RelativeLayout relativeLayout = mainView.findViewById(R.id.main_rel);
                popupMenu.showAtLocation(relativeLayout, Gravity.TOP | Gravity.LEFT, rawX, rawY);
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            super.onLongPress(motionEvent);
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }
    }

    class ScaleRunnable implements Runnable {

        @Override
        public void run() {
            // padding is passed back in as the dp value. If setPadding has not run yet, this is
            // the default_padding resource read in onViewCreated.
            setPadding(padding);
        }
    }

}
