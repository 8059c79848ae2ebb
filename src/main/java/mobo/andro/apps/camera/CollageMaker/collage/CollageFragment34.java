/*
 * Lays out three photos in a square collage, split by a horizontal and a vertical divider that the
 * user can drag to resize the neighbouring panels. Photos live in the shared
 * ImageGalleryActivity.selectedBitmaps list at slots 0 to 2 and are shown by GLFilterImageView
 * views, each paired with an ImageGLSurfaceView that it draws through. New photos come from the
 * picker (request 533 from an image click, 633 from the popup) or from the photo editor (733), and
 * each result goes to the image held in selectedView. With the forShowOffOnly argument set, the
 * collage is display only: no divider dragging, image clicks, touch listeners or GL views.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.app.Activity;
import android.app.Fragment;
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

import mobo.andro.apps.camera.CollageMaker.CollageListener;
import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;
import mobo.andro.apps.camera.CollageMaker.ImageTouchListener;
import mobo.andro.apps.camera.CollageMaker.MainActivity;
import mobo.andro.apps.camera.CollageMaker.RoundCornerFrameLayout;
import mobo.andro.apps.camera.editormodule.PhotoEditor;

import org.wysaid.view.ImageGLSurfaceView;

public class CollageFragment34 extends Fragment implements CollageListener, View.OnTouchListener,
        View.OnClickListener, ImageTouchListener.TouchCallback {
    private View horizontalDivider, verticalDivider;
    private RelativeLayout layout1, layout2, layout3, layout4;// main layout parents
    private FrameLayout frame1, frame2, frame3;// layout that shape of images
    private int padding = 0, cornerRadius = 0;
    private boolean showOffOnly;

    /**
     * Three image slots; storeBitmap and copyBitmap map image1, image2 and image3 to list indexes
     * 0, 1 and 2.
     */
    GLFilterImageView image1;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    private PopupWindow popup;
    private View rootView;
    /**
     * Added to the timestamp when building GL view ids and bumped after each use, so two views
     * made in the same millisecond still get different ids.
     */
    int idCounter = 1;

    private GestureDetector gestureDetector;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 533 is a first pick started by clicking an image, so the image view is set up as
            // well as stored and given a GL view.
            if (requestCode == 533) {
                try {
                    Uri uri = data.getData();
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(uri, getActivity(), MainActivity.collageSize);
                    // Any view other than image1 or image2 maps to slot 2.
                    int slot = selectedView == image1 ? 0 : selectedView == image2 ? 1 : 2;
                    ImageGalleryActivity.padSelectedBitmaps(slot);
                    storeBitmap(selectedView, bitmap);
                    setupImageView(bitmap, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 633 comes from the popup's open action; the image view already has its touch
            // listener, so only the stored bitmap and the GL view are replaced.
            if (requestCode == 633) {
                try {
                    Uri uri = data.getData();
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(uri, getActivity(), MainActivity.collageSize);
                    storeBitmap(selectedView, bitmap);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {
                Bitmap bitmap = PhotoEditor.outputBitmap;
                // The editor's output is copied into a mutable bitmap before being stored and
                // drawn.
                bitmap = bitmap.copy(bitmap.getConfig(), true);
                storeBitmap(selectedView, bitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    // view chosen by a click or a touch
    private View selectedView;

    @Override
    public void onClick(View v) {
        // Each image click records which slot to fill and then opens the picker; clicks on any
        // other view are ignored.
        switch (v.getId()) {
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
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment machinery adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_collage_7, container, false);
        return view;
    }

    // listener for dividers

    private float tX = 0, tY = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.bringToFront();
                // The divider is coloured only while held and made transparent again on ACTION_UP.
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                tX = event.getX();
                tY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // dx and dy are the old touch point minus the new one. Example: down at x 10, move
                // to x 14 gives dx -4, so layout3 grows by 4, layout4 shrinks by 4 and both
                // layout4 and the divider shift right by 4. tX is not updated because the divider
                // itself moves, and event coordinates are measured against the moved view.
                int dx = (int) (tX - x);
                int dy = (int) (tY - event.getY());
                Log.i("movetest", "tX : " + tX + "  x : " + x + "  dx : " + dx);
                v.bringToFront();
                // the vertical divider moves sideways while it stays inside; div1 moves vertically
                if (v.getId() == R.id.div2 && (v.getX() - dx + v.getWidth()) <= (layout4.getX() + layout4.getWidth())
                        && (v.getX() - dx) >= 0) {
                    layout3.getLayoutParams().width -= dx;
                    // A width that drops below zero hides the panel with GONE instead of handing a
                    // negative size on.
                    if (layout3.getLayoutParams().width >= 0) {
                        layout3.setVisibility(View.VISIBLE);
                    } else {
                        layout3.setVisibility(View.GONE);
                    }
                    layout4.getLayoutParams().width += dx;
                    if (layout4.getLayoutParams().width >= 0) {
                        layout4.setVisibility(View.VISIBLE);
                    } else {
                        layout4.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + layout1.getLayoutParams().width + "  rl2 : " + layout2.getLayoutParams().width);
                    layout4.setX(layout4.getX() - dx);
                    v.setX(v.getX() - dx);
                } else if (v.getId() == R.id.div1 && (v.getY() - dy + v.getHeight()) <= (layout2.getY() + layout2.getHeight())
                        && (v.getY() - dy) >= 0) {
                    // Bounds-checked the same way as the div2 branch.
                    layout1.getLayoutParams().height -= dy;
                    if (layout1.getLayoutParams().height >= 0) {
                        layout1.setVisibility(View.VISIBLE);
                    } else {
                        layout1.setVisibility(View.GONE);
                    }
                    layout2.getLayoutParams().height += dy;
                    if (layout2.getLayoutParams().height >= 0) {
                        layout2.setVisibility(View.VISIBLE);
                    } else {
                        layout2.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + layout1.getLayoutParams().height + "  rl2 : " + layout2.getLayoutParams().height);
                    layout2.setY(layout2.getY() - dy);
                    v.setY(v.getY() - dy);
                }
                // Asks for a new layout so the changed width or height params take effect.
                v.requestLayout();
                v.postInvalidate();
        }
        // Returning true consumes the whole gesture, so the divider keeps getting MOVE and UP
        // events after DOWN.
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // Requires the arguments bundle set by newInstance.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        layout1 = (RelativeLayout) view.findViewById(R.id.rl1);
        layout2 = (RelativeLayout) view.findViewById(R.id.rl2);
        layout3 = (RelativeLayout) view.findViewById(R.id.rl3);
        layout4 = (RelativeLayout) view.findViewById(R.id.rl4);

        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);

        image1 = (GLFilterImageView) view.findViewById(R.id.img1);
        image2 = (GLFilterImageView) view.findViewById(R.id.img2);
        image3 = (GLFilterImageView) view.findViewById(R.id.img3);

        horizontalDivider = view.findViewById(R.id.div1);
        verticalDivider = view.findViewById(R.id.div2);

        // Dragging, image clicks and the divider hint are only wired when the collage is editable.
        if (!showOffOnly) {
            horizontalDivider.setOnTouchListener(this);
            verticalDivider.setOnTouchListener(this);

            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), horizontalDivider);
        }

        super.onViewCreated(view, savedInstanceState);
        // Posted so it runs later on the UI thread, after this method has returned.
        view.post(new InitialLayoutRunnable(this, view));

        // Must come before the setupImageView calls below, because each one hands gestureDetector
        // to a new ImageTouchListener and would otherwise pass null.
        initGestureDetector();

        // Only slots that already hold a bitmap in the shared list are shown here; the others stay
        // empty until picked.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            addGlView(view, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            addGlView(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            addGlView(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }

        // Built last; the double-tap handler checks popup for null, so taps before this point do
        // nothing.
        createPopup();
    }

    /**
     * The picker's result comes back to onActivityResult under reqCode.
     */
    private void pickImage(int reqCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)),
                reqCode);
    }

    /**
     * Sizes the root square to MainActivity.collageSize, then gives layout1 the top half and
     * layout2 the bottom half at full width, and layout3 the left half and layout4 the right half
     * at full height.
     */
    void arrangeLayout(View view) {
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.main_rel);
        parent.getLayoutParams().width = MainActivity.collageSize;
        parent.getLayoutParams().height = MainActivity.collageSize;
        parent.invalidate();

        CollageUtils.setViewBounds(layout1, 0, 0, Dimens.fullSize,
                Dimens.halfSize);
        CollageUtils.setViewBounds(layout2, 0, Dimens.halfSize, Dimens.fullSize,
                Dimens.halfSize);
        CollageUtils.setViewBounds(layout3, 0, 0,
                Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(layout4, Dimens.halfSize, 0,
                Dimens.halfSize, Dimens.fullSize);
        // Posted so setPadding runs later; it reads layout1's height and layout3's width to place
        // the dividers.
        view.post(new PaddingRunnable());
    }

    public static CollageFragment34 newInstance(boolean forShowOffOnly) {
        CollageFragment34 fragment = new CollageFragment34();
        Bundle bundle = new Bundle();
        // Read back in onViewCreated to choose between editable and display-only mode.
        bundle.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void addGlView(View view, final GLFilterImageView glView, final Bitmap bitmap) {
        // In display-only mode no GL view is created and the plain bitmap is shown.
        if (!showOffOnly) {
            final ImageGLSurfaceView glSurfaceView = new ImageGLSurfaceView(getActivity());
            // The millisecond count is cut down to int and the counter added, so ids are unique
            // within this fragment's run.
            glSurfaceView.setId((int) System.currentTimeMillis() + idCounter);
            idCounter++;
            glSurfaceView.setSurfaceCreatedCallback(new SurfaceReadyCallbackAlt(this, glView, glSurfaceView, bitmap));
            RelativeLayout glViewContainer = (RelativeLayout) view.findViewById(R.id.glview_container);
            glViewContainer.addView(glSurfaceView);
        }
    }

    @Override
    public void setCornerRadius(int radius) {
        // Each frame is cast to RoundCornerFrameLayout, so the layout must use that class for fl1,
        // fl2 and fl3.
        cornerRadius = radius;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(cornerRadius);
    }

    @Override
    public void setPadding(int spacing) {

        // spacing is taken as dp and turned into pixels for both margins and divider thickness.
        padding = CollageUtils.dpToPx(getActivity(), spacing);

        // create layout params with margins and apply it accordingly
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        // Sides that face another frame get half the padding, so where two halved sides meet the
        // gap totals one padding. Example: padding 20 px gives frame1 a 10 px bottom margin, and a
        // frame below it with a 10 px top margin leaves 20 px between them.
        params.setMargins(padding, padding, padding, padding / 2);
        frame1.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params.setMargins(padding, padding / 2, padding / 2, padding);
        frame2.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        params.setMargins(padding / 2, padding / 2, padding, padding);
        frame3.setLayoutParams(params);

        // dividers never get thinner than 20
        if (spacing < 20) {
            // From here padding holds the divider thickness, not the margin, so it stays in the
            // field for later PaddingRunnable runs.
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }

        horizontalDivider.getLayoutParams().height = padding;
        // Subtracting half the thickness centres each divider on the panel edge it sits on.
        horizontalDivider.setY(layout1.getHeight() - padding / 2);

        verticalDivider.getLayoutParams().width = padding;
        verticalDivider.setX(layout3.getWidth() - padding / 2);
    }

    class PaddingRunnable implements Runnable {

        @Override
        public void run() {
            // Passes the stored padding back through setPadding, where it is converted from dp
            // again.
            setPadding(padding);
        }

    }

    @Override
    public void setFilterConfig(String config) {
        // One filter config and one progress value are applied to all three images together.
        image1.setFilterConfig(config);
        image2.setFilterConfig(config);
        image3.setFilterConfig(config);
    }

    @Override
    public void setFilterProgress(float progress) {
        image1.setFilterProgress(progress);
        image2.setFilterProgress(progress);
        image3.setFilterProgress(progress);
    }

    private void setupImageView(final Bitmap bitmap, ImageView view) {
        view.setImageBitmap(bitmap);
        // The view is made fullSize square before any scaling.
        view.getLayoutParams().width = Dimens.fullSize;
        view.getLayoutParams().height = Dimens.fullSize;
        if (showOffOnly) {
            // Display-only images fill their frame with a centre crop and get no touch handling.
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageTouchListener touchListener = new ImageTouchListener();
            touchListener.setTouchEnabled(true);
            // The touch callback lets a touch on this image set selectedView through
            // onTouchCallback.
            touchListener.setTouchCallback(this);
            touchListener.setGestureDetector(gestureDetector);
            view.setOnTouchListener(touchListener);
        }
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector keep following the sequence, which it needs
            // to report a double tap.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (popup != null) {
                // A popup that is already open is closed first so it can be shown again at the new
                // position.
                if (popup.isShowing()) {
                    popup.dismiss();
                }
                // Raw coordinates are screen positions, matching the TOP|LEFT gravity used to
                // place the popup.
                int x = (int) e.getRawX();
                int y = (int) e.getRawY();
                RelativeLayout parent = (RelativeLayout) rootView.findViewById(R.id.main_rel);
                popup.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, x, y);
            }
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
    }

    private void createPopup() {
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView = mInflater.inflate(R.layout.popup_dialog, null);
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setElevation is only called on Lollipop and newer, where PopupWindow offers it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popup.setElevation(5.0f);
        }
        TextView delete, open;
        TextView cancel;
        delete = (TextView) contentView.findViewById(R.id.delete);
        cancel = (TextView) contentView.findViewById(R.id.cancel);
        open = (TextView) contentView.findViewById(R.id.open);

        // open starts a replacement pick (633), the view with id delete opens the editor (733) and
        // cancel only closes the popup.
        open.setOnClickListener(new PickClickListener());
        delete.setOnClickListener(new EditClickListener());
        cancel.setOnClickListener(new DismissClickListener());
    }

    private void storeBitmap(View view, Bitmap bitmap) {
        // Writes the bitmap into the slot of the matching image; any other view stores nothing.
        if (view == image1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (view == image2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (view == image3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
    }

    class PickClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popup.dismiss();
            pickImage(633);
        }
    }

    class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popup.dismiss();
            // selectedView is the image last touched, as recorded by onTouchCallback.
            Bitmap bitmap = copyBitmap(selectedView);
            // The bitmap travels to the editor through a static field; the result comes back in
            // PhotoEditor.outputBitmap under 733.
            PhotoEditor.inputBitmap = bitmap.copy(bitmap.getConfig(), true);

            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent, 733);
        }
    }

    class DismissClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popup.dismiss();
        }
    }

    /**
     * Returns a mutable copy of the stored bitmap; the view must be one of the three images with a
     * bitmap in its slot, or the copy call fails on null.
     */
    private Bitmap copyBitmap(View view) {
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
        return bitmap.copy(bitmap.getConfig(), true);
    }

    @Override
    public void onTouchCallback(View view) {
        // Records the touched image so the popup's actions and the activity results act on it.
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }
}
