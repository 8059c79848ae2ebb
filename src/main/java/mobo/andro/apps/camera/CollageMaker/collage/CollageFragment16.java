/*
 * Shows a collage page of five image slots (img1–img5) in frames fl1–fl5 inside panels rl1–rl7,
 * with four draggable dividers that resize neighbouring panels. At setup, images come from the
 * shared ImageGalleryActivity.selectedBitmaps list. They are later replaced through a picker
 * (request 533 or 633) or the PhotoEditor screen (733), and onActivityResult writes each result
 * back to that list by slot and adds a GL surface for filtering. selectedView is the state that
 * ties these paths together: clicks, image touches and the double-tap popup set or read it before
 * a result arrives. When the fragment is created for show-off only, no divider, click or image
 * touch listeners are attached and no GL surfaces are added.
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
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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

public class CollageFragment16 extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {

    /**
     * Panels that the dividers resize: div1 splits the stacked pair rl1/rl2, div2 splits rl3/rl4,
     * and div3 and div4 split rl5, rl6 and rl7.
     */
    private RelativeLayout rl1, rl2, rl3, rl4, rl5, rl6, rl7;
    /**
     * Frames that hold the images; setPadding sets their margins, and setCornerRadius needs each
     * of them to be a RoundCornerFrameLayout.
     */
    private FrameLayout fl1, fl2, fl3, fl4, fl5;
    /**
     * Starts as the default_padding resource value in dp; setPadding replaces it with a pixel
     * value, or with the divider thickness when the requested padding is under 20 dp.
     */
    private int padding = 0;
    private int cornerRadius =0;
    private PopupWindow popupWindow;
    /**
     * The image slot that the last click, image touch or popup action refers to; onActivityResult,
     * storeBitmap and loadBitmap match it by identity against img1–img5.
     */
    private View selectedView;
    private GestureDetector gestureDetector;
    private View rootView;
    /**
     * Read from the forShowOffOnly argument that newInstance puts in the arguments bundle.
     */
    private boolean showOffOnly;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_22, container, false);
    }

    /**
     * Opens a chooser for an ACTION_PICK of any image type; the requestCode tells onActivityResult
     * whether the pick came from clicking a slot (533) or from the popup's open entry (633).
     */
    private void pickImage(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }

    private View  div1, div2, div3, div4;
    GLFilterImageView img1;
    private GLFilterImageView img2, img3, img4,  img5;

    @Override
    public void onViewCreated(final View v, @Nullable Bundle savedInstanceState) {
        // Kept so that addGlView calls made later from onActivityResult, and the popup's anchor
        // lookup, can reach the layout.
        this.rootView = v;
        this.padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // getArguments() is null unless the fragment was built through newInstance or given
        // arguments some other way.
        this.showOffOnly = getArguments().getBoolean("forShowOffOnly");
        rl1 = (RelativeLayout) v.findViewById(R.id.rl1);
        rl2 = (RelativeLayout) v.findViewById(R.id.rl2);
        rl3 = (RelativeLayout) v.findViewById(R.id.rl3);
        rl4 = (RelativeLayout) v.findViewById(R.id.rl4);
        rl5 = (RelativeLayout) v.findViewById(R.id.rl5);
        rl6 = (RelativeLayout) v.findViewById(R.id.rl6);
        rl7 = (RelativeLayout) v.findViewById(R.id.rl7);

        fl1 = (FrameLayout) v.findViewById(R.id.fl1);
        fl2 = (FrameLayout) v.findViewById(R.id.fl2);
        fl3 = (FrameLayout) v.findViewById(R.id.fl3);
        fl4 = (FrameLayout) v.findViewById(R.id.fl4);
        fl5 = (FrameLayout) v.findViewById(R.id.fl5);

        img1 = (GLFilterImageView) v.findViewById(R.id.img1);
        img2 = (GLFilterImageView) v.findViewById(R.id.img2);
        img3 = (GLFilterImageView) v.findViewById(R.id.img3);
        img4 = (GLFilterImageView) v.findViewById(R.id.img4);
        img5 = (GLFilterImageView) v.findViewById(R.id.img5);


        div1 = v.findViewById(R.id.div1);
        div2 = v.findViewById(R.id.div2);
        div3 = v.findViewById(R.id.div3);
        div4 = v.findViewById(R.id.div4);

        if(!showOffOnly) {
            div1.setOnTouchListener(this);
            div2.setOnTouchListener(this);
            div3.setOnTouchListener(this);
            div4.setOnTouchListener(this);
            img1.setOnClickListener(this);
            img2.setOnClickListener(this);
            img3.setOnClickListener(this);
            img4.setOnClickListener(this);
            img5.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), div1);
        }
        super.onViewCreated(v, savedInstanceState);
        // Posted, so the deferred update runs on the UI thread after onViewCreated has returned.
        v.post(new DeferredViewUpdate(this, v));
        // Must run before the bindImage calls below, because bindImage hands this detector to each
        // image's touch listener.
        initGestureDetector();
        // Slots are filled independently: index i of the shared list goes to img(i+1), and a slot
        // with no selected bitmap stays empty.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            bindImage(ImageGalleryActivity.selectedBitmaps.get(0), img1);
            addGlView(v, img1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            bindImage(ImageGalleryActivity.selectedBitmaps.get(1), img2);
            addGlView(v, img2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            bindImage(ImageGalleryActivity.selectedBitmaps.get(2), img3);
            addGlView(v, img3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            bindImage(ImageGalleryActivity.selectedBitmaps.get(3), img4);
            addGlView(v, img4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            bindImage(ImageGalleryActivity.selectedBitmaps.get(4), img5);
            addGlView(v, img5, ImageGalleryActivity.selectedBitmaps.get(4));
        }

        // The popup is shown only by a double tap, so building it last is enough.
        initPopup();
    }



    /**
     * Feeds the current padding field back through setPadding, which converts it with dpToPx
     * before applying it.
     */
    class ApplyPaddingTask implements Runnable {
        @Override
        public void run() {
            setPadding(padding);
        }
    }

    // Sizes the collage square and places the panels, then applies the padding.
    void layoutPanels(View root) {
        // The collage root is made a square with MainActivity.collageSize on each side.
        final RelativeLayout mainrel = (RelativeLayout) root.findViewById(R.id.main_rel);
        mainrel.getLayoutParams().width = MainActivity.collageSize;
        mainrel.getLayoutParams().height = MainActivity.collageSize;
        mainrel.invalidate();
        // The bounds passed are: rl1 and rl2 at full width, stacked at y 0 and halfSize; rl3 and
        // rl4 at full height, side by side at x 0 and halfSize; rl5–rl7 as thirds at x 0,
        // thirdSize and 2*thirdSize. For example, if thirdSize is 300, rl7 starts at x 600.
        CollageUtils.setViewBounds(rl1, 0, 0, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(rl2, 0, Dimens.halfSize, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(rl3, 0, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(rl4, Dimens.halfSize, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(rl5, 0, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(rl6, Dimens.thirdSize, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(rl7, Dimens.thirdSize*2, 0, Dimens.thirdSize, Dimens.fullSize);
        // Deferred, so the divider placement in setPadding, which reads the panels' getWidth and
        // getHeight, runs after this UI-thread work instead of inside it.
        root.post(new ApplyPaddingTask());
    }



    /**
     * Stores the show-off flag in the arguments bundle, which the platform keeps when it recreates
     * the fragment.
     */
    public static CollageFragment16 newInstance(boolean forShowOffOnly) {
        CollageFragment16 fragment = new CollageFragment16();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    // Adds a GL surface that renders the filtered bitmap for the given image view.
    private void addGlView(View v, GLFilterImageView filterImageView, Bitmap bm) {
        // In show-off mode no GL surface is added, and the image stays the plain bitmap set by
        // bindImage.
        if (!showOffOnly) {
            ImageGLSurfaceView glView;
            glView = new ImageGLSurfaceView(getActivity());
            // The id is the millisecond clock truncated to int plus a counter, so two surfaces
            // created in the same millisecond still get different ids.
            glView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;
            // The callback receives the fragment, the target view, the surface and the bitmap for
            // when the surface is created; each call adds one more surface to glview_container.
            glView.setSurfaceCreatedCallback(new CollageImageSetup(this, filterImageView, glView, bm));
            ((RelativeLayout) v.findViewById(R.id.glview_container)).addView(glView);
        }
    }



    /**
     * The touch-down position within the divider, which ACTION_MOVE uses to compute the drag
     * distance.
     */
    private float touchStartX = 0, touchStartY = 0;
    /**
     * Added to the clock in addGlView and incremented after each surface is created.
     */
    int nextViewId = 1;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event is consumed (the method returns true), so the divider keeps receiving the
        // rest of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raises the divider above the panels so it stays visible and touchable; the
                // highlight colour stays until ACTION_UP.
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Move the dragged divider and resize the panels on both sides of it,
                // as long as it stays within its bounds.
                float x = event.getX();
                // Each delta is start minus current, so dragging down or right gives negative
                // values, and the code moves the divider and its neighbours by subtracting them.
                // Because getX and getY are relative to the divider, which moves with each step,
                // the start point stays fixed in the divider's own frame and is never updated.
                int dy = (int) (touchStartY - event.getY());
                int dx = (int) (touchStartX - x);
                Log.i("movetest", "tX : " + touchStartX + "  x : " + x + "  dx : " + dx);
                v.bringToFront();

                if (v.getId() == R.id.div1) {
                    // A step is refused if the divider would go above the top or past rl2's bottom
                    // edge. For example, dragging down 12 px gives dy = -12: rl1 grows by 12, rl2
                    // shrinks by 12 and moves down 12, and div1 moves down 12.
                    if ((v.getY() - dy + v.getHeight() > rl2.getY() + rl2.getHeight()) || (v.getY() - dy < 0)) {

                    } else {
                        rl1.getLayoutParams().height = rl1.getLayoutParams().height - dy;
                        // A negative height hides the panel; a height of exactly 0 keeps it
                        // visible.
                        if(rl1.getLayoutParams().height >=0)
                            rl1.setVisibility(View.VISIBLE);
                        else
                            rl1.setVisibility(View.GONE);
                        rl2.getLayoutParams().height = rl2.getLayoutParams().height + dy;
                        if(rl2.getLayoutParams().height >=0)
                            rl2.setVisibility(View.VISIBLE);
                        else
                            rl2.setVisibility(View.GONE);
                        Log.i("movetest", "rl1 : " + rl1.getLayoutParams().height + "  rl2 : " + rl2.getLayoutParams().height);

                        // rl2 is shifted by setY rather than laid out again, so its top follows
                        // the divider while its height changes.
                        rl2.setY(rl2.getY() - dy);
                        v.setY(v.getY() - dy);
                        v.requestLayout();
                        v.postInvalidate();
                    }
                }
                if (v.getId() == R.id.div2) {
                    // div2 must stay between x 0 and rl4's right edge. For example, dragging right
                    // by 8 px (dx = -8) adds 8 to rl3's width, takes 8 from rl4's width and moves
                    // rl4 and the divider 8 to the right.
                    if ((v.getX() - dx + v.getWidth() > rl4.getX() + rl4.getWidth()) || (v.getX() - dx < 0)) {

                    } else {
                        rl3.getLayoutParams().width = rl3.getLayoutParams().width - dx;
                        if(rl3.getLayoutParams().width >=0)
                            rl3.setVisibility(View.VISIBLE);
                        else
                            rl3.setVisibility(View.GONE);
                        rl4.getLayoutParams().width = rl4.getLayoutParams().width + dx;
                        if(rl4.getLayoutParams().width >=0)
                            rl4.setVisibility(View.VISIBLE);
                        else
                            rl4.setVisibility(View.GONE);
                        rl4.setX(rl4.getX() - dx);
                        rl4.requestLayout();
                        rl4.postInvalidate();
                        v.setX(v.getX() - dx);
                        v.requestLayout();
                        v.postInvalidate();
                    }


                }

                if (v.getId() == R.id.div3) {
                    // div3 is bounded by x 0 and by div4's right edge instead of by a panel edge;
                    // it trades width between rl5 and rl6 and shifts rl6.
                    if((v.getX() - dx+ v.getWidth() > div4.getX() + div4.getWidth())	  || (v.getX()-dx) < 0){
                    }else {
                        rl5.getLayoutParams().width = rl5.getLayoutParams().width - dx;
                        if(rl5.getLayoutParams().width >=0)
                            rl5.setVisibility(View.VISIBLE);
                        else
                            rl5.setVisibility(View.GONE);
                        rl6.getLayoutParams().width = rl6.getLayoutParams().width + dx;
                        if(rl6.getLayoutParams().width >=0)
                            rl6.setVisibility(View.VISIBLE);
                        else
                            rl6.setVisibility(View.GONE);
                        Log.i("movetest", "rl1 : " + rl1.getLayoutParams().width + "  rl2 : " + rl2.getLayoutParams().width);
                        rl6.setX(rl6.getX() - dx);
                        v.setX(v.getX() - dx);
                    }


                }
                if (v.getId() == R.id.div4) {
                    // div4 may not go left of div3's x or past rl7's right edge; it trades width
                    // between rl6 and rl7 and shifts rl7.
                    if ((v.getX() - dx + v.getWidth() > rl7.getX() + rl7.getWidth()) || (v.getX() - dx < div3.getX())) {
                    } else {
                        rl6.getLayoutParams().width = rl6.getLayoutParams().width - dx;
                        if(rl6.getLayoutParams().width >=0)
                            rl6.setVisibility(View.VISIBLE);
                        else
                            rl6.setVisibility(View.GONE);
                        rl7.getLayoutParams().width = rl7.getLayoutParams().width + dx;
                        if(rl7.getLayoutParams().width >=0)
                            rl7.setVisibility(View.VISIBLE);
                        else
                            rl7.setVisibility(View.GONE);
                        rl7.setX(rl7.getX() - dx);
                        v.setX(v.getX() - dx);
                        v.requestLayout();
                        v.postInvalidate();
                    }

                }


                break;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks change nothing.
        if (resultCode == Activity.RESULT_OK) {
            // 533 comes from clicking a slot, so the bitmap is also bound to the ImageView, with
            // its touch listener, before the GL surface is added.
            if (requestCode == 533) {
                try {
                    // Decoded and scaled against MainActivity.collageSize; if decoding throws an
                    // IOException, the stack trace is printed and the slot is left unchanged.
                    Bitmap mediaImage = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // Stored at the image's own index; lower indices without an image hold null.
                    int index = selectedView == img1 ? 0 : selectedView == img2 ? 1 : selectedView == img3 ? 2 : selectedView == img4 ? 3 : 4;
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    storeBitmap(selectedView, mediaImage);
                    bindImage(mediaImage, (ImageView) selectedView);
                    addGlView(this.rootView, (GLFilterImageView) selectedView, mediaImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 633 comes from the popup's open entry on an image that is already bound, so only the
            // stored bitmap and the GL surface are replaced.
            if (requestCode == 633) {
                try {
                    Bitmap mediaImage = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    storeBitmap(selectedView, mediaImage);
                    addGlView(rootView, (GLFilterImageView) selectedView, mediaImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(requestCode == 733){
                // 733 returns from PhotoEditor; its result is read from the static outputBitmap
                // and copied as a mutable bitmap before it is stored.
                Bitmap bm = PhotoEditor.outputBitmap;
                Bitmap mutableBitmap = bm.copy(bm.getConfig(), true);
                storeBitmap(selectedView ,mutableBitmap);
                addGlView(this.rootView, (GLFilterImageView) selectedView, mutableBitmap);

            }
        }
    }



    /**
     * Sizes target as a fullSize square. Show-off mode uses CENTER_CROP with no touch handling;
     * otherwise the view uses FIT_CENTER and gets a new ImageTouchListener that reports touches to
     * onTouchCallback and shares gestureDetector, which must already exist.
     */
    private void bindImage(Bitmap bm, ImageView target) {
        target.setImageBitmap(bm);
        target.getLayoutParams().width = Dimens.fullSize;
        target.getLayoutParams().height = Dimens.fullSize;
        if (showOffOnly) {
            target.setScaleType(ScaleType.CENTER_CROP);
            return;
        }
        target.setScaleType(ScaleType.FIT_CENTER);
        ImageTouchListener imageTouchListener = new ImageTouchListener();
        imageTouchListener.setTouchEnabled(true);
        imageTouchListener.setTouchCallback(this);
        imageTouchListener.setGestureDetector(this.gestureDetector);
        target.setOnTouchListener(imageTouchListener);
    }

    @Override
    public void onClick(View v) {
        // Each image click records its slot in selectedView before the pick, so the 533 result
        // lands in that slot; these listeners are registered only outside show-off mode.
        switch (v.getId()) {
            case R.id.img1:

                selectedView = img1;
                pickImage(533);
                break;
            case R.id.img2:

                selectedView = img2;
                pickImage(533);
                break;
            case R.id.img3:

                selectedView = img3;
                pickImage(533);
                break;
            case R.id.img4:

                selectedView = img4;
                pickImage(533);
                break;
            case R.id.img5:

                selectedView = img5;
                pickImage(533);
                break;
        }
    }

    @Override
    public void setPadding(int padding) {
        this.padding = CollageUtils.dpToPx(getActivity(), padding);
        LayoutParams params1 = (LayoutParams) fl1.getLayoutParams();
        params1.setMargins(this.padding, this.padding, this.padding / 2, this.padding / 2);
        LayoutParams params2 = (LayoutParams) fl2.getLayoutParams();
        params2.setMargins(this.padding / 2, this.padding, this.padding, this.padding / 2);
        LayoutParams params3 = (LayoutParams) fl3.getLayoutParams();
        params3.setMargins(this.padding, this.padding / 2, this.padding/2, this.padding);
        LayoutParams params4 = (LayoutParams) fl4.getLayoutParams();
        params4.setMargins(this.padding / 2, this.padding / 2, this.padding / 2, this.padding);
        LayoutParams params5 = (LayoutParams) fl5.getLayoutParams();
        params5.setMargins(this.padding / 2, this.padding / 2, this.padding, this.padding);

        fl1.setLayoutParams(params1);
        fl2.setLayoutParams(params2);
        fl3.setLayoutParams(params3);
        fl4.setLayoutParams(params4);
        fl5.setLayoutParams(params5);

        // Keep the dividers thick enough to grab when the padding is small.
        if (padding < 20) {
            // The check compares the dp argument, not the pixel field; after this point the field
            // holds the divider thickness.
            this.padding = CollageUtils.dpToPx(getActivity(), 20);
        }

        div1.getLayoutParams().height = this.padding;
        div2.getLayoutParams().width = this.padding;
        div3.getLayoutParams().width = this.padding;
        div4.getLayoutParams().width = this.padding;
        // Each divider is centred on its panel boundary by subtracting half its thickness; for
        // example, with rl1 at height 600 and a thickness of 40, div1 sits at y 580. div4 is
        // placed at rl6's right edge.
        div1.setY(rl1.getHeight()- this.padding/2);
        div2.setX(rl3.getWidth() - this.padding / 2);

        div3.setX(rl5.getWidth() - this.padding / 2);
        div4.setX(rl6.getX() + rl6.getWidth() - this.padding/2);
    }

    @Override
    public void setCornerRadius(int radius) {
        // The radius is stored and passed to all five frames; the cast throws if a frame is not a
        // RoundCornerFrameLayout.
        cornerRadius = radius;
        ((RoundCornerFrameLayout) fl1).setCornerRadius(radius);
        ((RoundCornerFrameLayout) fl2).setCornerRadius(radius);
        ((RoundCornerFrameLayout) fl3).setCornerRadius(radius);
        ((RoundCornerFrameLayout) fl4).setCornerRadius(radius);
        ((RoundCornerFrameLayout) fl5).setCornerRadius(radius);
    }

    @Override
    public void setFilterConfig(String config) {
        // The same filter config goes to all five slots, and setFilterProgress below does the same
        // with the progress value.
        img1.setFilterConfig(config);
        img2.setFilterConfig(config);
        img3.setFilterConfig(config);
        img4.setFilterConfig(config);
        img5.setFilterConfig(config);
    }

    @Override
    public void setFilterProgress(float progress) {
        img1.setFilterProgress(progress);
        img2.setFilterProgress(progress);
        img3.setFilterProgress(progress);
        img4.setFilterProgress(progress);
        img5.setFilterProgress(progress);
    }

    @Override
    public void onTouchCallback(View touchedView) {
        // Called by each image's ImageTouchListener, so the popup's open and edit actions work on
        // the last image touched.
        selectedView = touchedView;
    }

    @Override
    public void onTouchUpCallback(View touchedView) {
    }

    private void initPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_dialog, null);

        // The popup is sized to its content; elevation is set only on Lollipop and later, where
        // setElevation exists.
        popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }
        TextView deletetv = (TextView) layout.findViewById(R.id.delete);
        TextView canceltv = (TextView) layout.findViewById(R.id.cancel);
        TextView opentv = (TextView) layout.findViewById(R.id.open);
        // The open entry picks a replacement (633), the entry with id delete opens the photo
        // editor, and cancel only dismisses the popup.
        opentv.setOnClickListener(new PickPhotoClick());
        deletetv.setOnClickListener(new EditPhotoClick());
        canceltv.setOnClickListener(new DismissPopupClick());
    }

    class PickPhotoClick implements View.OnClickListener {
        PickPhotoClick() {
        }
        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
            // Dismisses first, then starts a pick with 633 for the slot in selectedView.
            pickImage(633);
        }
    }

    class EditPhotoClick implements View.OnClickListener {
        EditPhotoClick() {
        }
        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
            // The selected slot must hold a bitmap. A mutable copy is handed to PhotoEditor
            // through its static inputBitmap, and the edited result comes back under 733.
            Bitmap bm = loadBitmap(selectedView);
            Bitmap mutableBitmap = bm.copy(bm.getConfig(), true);
            PhotoEditor.inputBitmap = mutableBitmap;
            Intent i = new Intent(getActivity(), PhotoEditor.class);
            i.setAction(Intent.ACTION_MAIN);
            startActivityForResult(i,733);
        }
    }

    class DismissPopupClick implements View.OnClickListener {
        DismissPopupClick() {
        }

        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
        }
    }

    private void initGestureDetector() {
        // Shared with every image's touch listener through bindImage.
        gestureDetector = new GestureDetector(getActivity(), new PopupGestureListener());
    }

    class PopupGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Returning true reports the down event as handled to whoever feeds this detector.
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return true;
        }

        // A double tap on an image opens the photo menu at the tap position.
        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // Any popup already showing is dismissed first, so a second double tap moves the popup
            // to the new point.
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                RelativeLayout ll = (RelativeLayout) rootView.findViewById(R.id.main_rel);
                int x = (int) motionEvent.getRawX();
                int y = (int) motionEvent.getRawY();
                // Raw coordinates are already on screen: a tap at raw (300, 400) shows the popup at
                // (300, 400).
                popupWindow.showAtLocation(ll, Gravity.TOP | Gravity.LEFT, x, y);
            }
            return true;
        }
    }

    /**
     * Writes into the shared list at selectedView's slot; a view that matches none of the five
     * leaves the list untouched. The list must already be long enough for that index.
     */
    private void storeBitmap(View selectedView, Bitmap mutableBitmap) {
        if (selectedView == img1)
            ImageGalleryActivity.selectedBitmaps.set(0, mutableBitmap);
        if (selectedView == img2)
            ImageGalleryActivity.selectedBitmaps.set(1, mutableBitmap);
        if (selectedView == img3)
            ImageGalleryActivity.selectedBitmaps.set(2, mutableBitmap);
        if (selectedView == img4)
            ImageGalleryActivity.selectedBitmaps.set(3, mutableBitmap);
        if (selectedView == img5)
            ImageGalleryActivity.selectedBitmaps.set(4, mutableBitmap);
    }

    /**
     * Returns a mutable copy of the slot's bitmap, so callers can change it without altering the
     * stored one; the slot must not be null.
     */
    private Bitmap loadBitmap(View selectedView) {
        Bitmap bm = null;
        if (selectedView == img1)
            bm = ImageGalleryActivity.selectedBitmaps.get(0);
        if (selectedView == img2)
            bm = ImageGalleryActivity.selectedBitmaps.get(1);
        if (selectedView == img3)
            bm = ImageGalleryActivity.selectedBitmaps.get(2);
        if (selectedView == img4)
            bm = ImageGalleryActivity.selectedBitmaps.get(3);
        if (selectedView == img5)
            bm = ImageGalleryActivity.selectedBitmaps.get(4);
        return bm.copy(bm.getConfig(), true);
    }
}
