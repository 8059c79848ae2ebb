/*
 * Builds a square collage of seven image slots laid out in resizable panels, fills the slots from
 * the shared ImageGalleryActivity.selectedBitmaps list, and lets the user drag six divider views
 * to trade space between neighbouring panels. onViewCreated binds the views, attaches the divider
 * and slot listeners unless the fragment is in show-off mode, creates the gesture detector before
 * any slot gets its touch listener, then loads existing bitmaps and builds the options popup. The
 * selectedView field carries the target slot from a tap, a touch or the popup through to
 * onActivityResult. That method writes picked or edited bitmaps back into the shared list and adds
 * a GL surface for the slot. Filter, padding and corner settings arrive through CollageListener
 * and are applied to all seven slots alike.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.annotation.SuppressLint;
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
 * Acts as the divider touch handler, the slot click handler and the ImageTouchListener callback,
 * so all three kinds of events share the fields below.
 */
public class CollageFragment29 extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {
    /**
     * Inflated layout kept so later callbacks (the double-tap popup and activity results) can look
     * up the main_rel and glview_container views.
     */
    private View rootView;
    /**
     * Starts as the default_padding resource value; after setPadding runs it holds pixels, either
     * the frame padding or the divider thickness.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    /**
     * rl1–rl3 are placed as three bands moved by divider1 and divider2; rl4–rl6 as three bands
     * moved by divider3 and divider4; rl7–rl10 as two halved pairs moved by divider5 and divider6.
     */
    private RelativeLayout leftTopPanel;
    private RelativeLayout centerTopPanel;
    private RelativeLayout centerBottomPanel;
    private RelativeLayout leftColumnPanel;
    private RelativeLayout centerColumnPanel;
    private RelativeLayout rightColumnPanel;
    private RelativeLayout leftLowerPanel;
    private RelativeLayout centerLowerPanel;
    private RelativeLayout rightLowerPanel;
    private RelativeLayout rightBottomPanel;
    /**
     * Draggable handles; divider1 and divider2 move vertically, divider3 to divider6 move
     * horizontally.
     */
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    private View divider5;
    private View divider6;
    /**
     * Containers around the image slots; they receive the margins from setPadding and are cast to
     * RoundCornerFrameLayout in setCornerRadius.
     */
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    private FrameLayout frame4;
    private FrameLayout frame5;
    private FrameLayout frame6;
    private FrameLayout frame7;
    /**
     * Built by setupPopup and shown on double-tap; its buttons act on selectedView.
     */
    private PopupWindow optionsPopup;
    private GestureDetector gestureDetector;
    /**
     * The slot the next picker, replace or edit result applies to; set by onClick and by
     * onTouchCallback and compared by identity with the filterView fields.
     */
    private View selectedView;
    /**
     * Touch position at ACTION_DOWN in the divider's own coordinates, used as the reference point
     * for every following move.
     */
    private float touchDownX = 0, touchDownY = 0;
    /**
     * Added to the current time to build a distinct id for each GL surface; incremented after
     * every use.
     */
    int nextViewId = 1;
    /**
     * True when the collage is only displayed: no divider dragging, slot clicks, touch gestures or
     * GL surfaces are set up.
     */
    private boolean showOffOnly;
    GLFilterImageView filterView1;
    private GLFilterImageView filterView2, filterView3, filterView4, filterView5, filterView6, filterView7;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_e2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        this.rootView = view;

        // This resource value is later passed to setPadding, which treats its argument as dp.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);

        // The flag comes only from newInstance; a fragment created without those arguments has no
        // Bundle to read here.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        leftTopPanel = (RelativeLayout) view.findViewById(R.id.rl1);
        centerTopPanel = (RelativeLayout) view.findViewById(R.id.rl2);
        centerBottomPanel = (RelativeLayout) view.findViewById(R.id.rl3);

        leftColumnPanel = (RelativeLayout) view.findViewById(R.id.rl4);
        centerColumnPanel = (RelativeLayout) view.findViewById(R.id.rl5);
        rightColumnPanel = (RelativeLayout) view.findViewById(R.id.rl6);

        leftLowerPanel = (RelativeLayout) view.findViewById(R.id.rl7);
        centerLowerPanel = (RelativeLayout) view.findViewById(R.id.rl8);
        rightLowerPanel = (RelativeLayout) view.findViewById(R.id.rl9);
        rightBottomPanel = (RelativeLayout) view.findViewById(R.id.rl10);

        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        frame4 = (FrameLayout) view.findViewById(R.id.fl4);
        frame5 = (FrameLayout) view.findViewById(R.id.fl5);
        frame6 = (FrameLayout) view.findViewById(R.id.fl6);
        frame7 = (FrameLayout) view.findViewById(R.id.fl7);

        filterView1 = (GLFilterImageView) view.findViewById(R.id.img1);
        filterView2 = (GLFilterImageView) view.findViewById(R.id.img2);
        filterView3 = (GLFilterImageView) view.findViewById(R.id.img3);
        filterView4 = (GLFilterImageView) view.findViewById(R.id.img4);
        filterView5 = (GLFilterImageView) view.findViewById(R.id.img5);
        filterView6 = (GLFilterImageView) view.findViewById(R.id.img6);
        filterView7 = (GLFilterImageView) view.findViewById(R.id.img7);

        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        divider5 = view.findViewById(R.id.div5);
        divider6 = view.findViewById(R.id.div6);

        // Interactive listeners are attached only in edit mode, so in show-off mode dividers and
        // slots ignore touches and clicks.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            divider5.setOnTouchListener(this);
            divider6.setOnTouchListener(this);

            filterView1.setOnClickListener(this);
            filterView2.setOnClickListener(this);
            filterView3.setOnClickListener(this);
            filterView4.setOnClickListener(this);
            filterView5.setOnClickListener(this);
            filterView6.setOnClickListener(this);
            filterView7.setOnClickListener(this);

            CollageUtils.showDividerHint(getActivity(), divider1);
        }

        super.onViewCreated(view, savedInstanceState);


        // Layout work on the root view is posted so it runs after this method returns, once the
        // view is attached.
        view.post(new DelayedViewTask(this, view));
        // Must run before the setImage calls below, because setImage hands gestureDetector to each
        // slot's ImageTouchListener and would otherwise pass null.
        createGestureDetector();

        // Slot n shows list entry n; a slot whose entry is not selected stays empty until the user
        // taps it.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            setImage(ImageGalleryActivity.selectedBitmaps.get(0), filterView1);
            addGlSurface(view, filterView1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            setImage(ImageGalleryActivity.selectedBitmaps.get(1), filterView2);
            addGlSurface(view, filterView2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            setImage(ImageGalleryActivity.selectedBitmaps.get(2), filterView3);
            addGlSurface(view, filterView3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            setImage(ImageGalleryActivity.selectedBitmaps.get(3), filterView4);
            addGlSurface(view, filterView4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            setImage(ImageGalleryActivity.selectedBitmaps.get(4), filterView5);
            addGlSurface(view, filterView5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(5)) {
            setImage(ImageGalleryActivity.selectedBitmaps.get(5), filterView6);
            addGlSurface(view, filterView6, ImageGalleryActivity.selectedBitmaps.get(5));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(6)) {
            setImage(ImageGalleryActivity.selectedBitmaps.get(6), filterView7);
            addGlSurface(view, filterView7, ImageGalleryActivity.selectedBitmaps.get(6));
        }

        // Built last, so a double-tap arriving before this point finds optionsPopup null and is
        // ignored by PopupGestureListener.
        setupPopup();
    }

    /**
     * Opens a chooser for any image type; the request code comes back unchanged in
     * onActivityResult and decides how the result is stored.
     */
    private void startImagePicker(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }


    /**
     * Sizes the root square to MainActivity.collageSize, then gives every panel its starting
     * bounds from Dimens before margins and dividers are applied.
     */
    void layoutPanels(View view) {

        RelativeLayout rv = (RelativeLayout) view.findViewById(R.id.main_rel);
        rv.getLayoutParams().width = MainActivity.collageSize;
        rv.getLayoutParams().height = MainActivity.collageSize;
        rv.invalidate();

        // The three rl1–rl3 bands differ only in the third argument, stepping by thirdSize: 0,
        // thirdSize and twice thirdSize.
        CollageUtils.setViewBounds(leftTopPanel, 0, 0, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(centerTopPanel, 0, Dimens.thirdSize, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(centerBottomPanel, 0, Dimens.thirdSize * 2, Dimens.fullSize, Dimens.thirdSize);

        // The rl4–rl6 bands differ only in the second argument, stepping by thirdSize, so they
        // split the other axis into thirds.
        CollageUtils.setViewBounds(leftColumnPanel, 0, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(centerColumnPanel, Dimens.thirdSize, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(rightColumnPanel, Dimens.thirdSize * 2, 0, Dimens.thirdSize, Dimens.fullSize);

        // The rl7–rl10 panels split into halves; rl7 and rl9 get identical bounds, as do rl8 and
        // rl10.
        CollageUtils.setViewBounds(leftLowerPanel, 0, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(centerLowerPanel, Dimens.halfSize, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(rightLowerPanel, 0, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(rightBottomPanel, Dimens.halfSize, 0, Dimens.halfSize, Dimens.fullSize);

        // Posted rather than called directly, so setPadding, which positions dividers from the
        // panels' getWidth and getHeight, runs later on the UI thread instead of inside this call.
        view.post(new MarginRunnable());
    }

    /**
     * Passes the padding field to setPadding as its dp argument.
     */
    class MarginRunnable implements Runnable {
        @Override
        public void run() {
            setPadding(padding);
        }
    }

    /**
     * The only place the show-off flag is written into the arguments that onViewCreated reads.
     */
    public static CollageFragment29 newInstance(boolean showOffOnly) {
        CollageFragment29 fragment = new CollageFragment29();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", showOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Deltas are reference position minus current position, truncated to int. For example, a
        // press at y=10 followed by a move to y=25 gives deltaY=-15, so the divider and the panel
        // edge both move down 15 px.
        float currentX = 0, currentY = 0;
        int deltaX = 0, deltaY = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                currentY = event.getY();
                deltaX = (int) (touchDownX - currentX);
                deltaY = (int) (touchDownY - currentY);

                // Keeps the dragged divider drawn above the panels it overlaps.
                v.bringToFront();


                if (v.getId() == R.id.div1) {

                    // The move is allowed only if the divider's new top stays at or below 0 and
                    // its bottom stays within the bottom edge of div2. Every divider branch checks
                    // the same kind of range against its own neighbours. A refused move leaves
                    // the switch without resizing anything.
                    if (!(v.getY() - deltaY + v.getHeight() > divider2.getY() + divider2.getHeight()) && !(v.getY() - deltaY < 0)) {
                        // Subtracting the delta from one panel and adding it to the other keeps
                        // their combined size constant. With deltaY=-15, rl1 grows by 15 and rl2
                        // shrinks by 15.
                        leftTopPanel.getLayoutParams().height -= deltaY;
                        // A size that has gone below zero hides the panel instead of laying it out
                        // with a negative size.
                        if (leftTopPanel.getLayoutParams().height >= 0)
                            leftTopPanel.setVisibility(View.VISIBLE);
                        else
                            leftTopPanel.setVisibility(View.GONE);
                        centerTopPanel.getLayoutParams().height += deltaY;
                        if (centerTopPanel.getLayoutParams().height >= 0)
                            centerTopPanel.setVisibility(View.VISIBLE);
                        else
                            centerTopPanel.setVisibility(View.GONE);
                        Log.i("movetest", "rl1 : " + leftTopPanel.getLayoutParams().height + "  rl2 : " + centerTopPanel.getLayoutParams().height);
                        // The lower panel's top edge and the divider both shift by the same
                        // amount, so the divider stays on the shared edge.
                        centerTopPanel.setY(centerTopPanel.getY() - deltaY);
                        v.setY(v.getY() - deltaY);
                        v.requestLayout();
                        v.postInvalidate();
                        break;
                    }
                    break;
                }

                if (v.getId() == R.id.div2) {

                    // divider2 may travel from divider1's position down to the bottom of rl3, so
                    // the two dividers cannot cross.
                    if (!(v.getY() - deltaY + v.getHeight() > centerBottomPanel.getY() + centerBottomPanel.getHeight()) && !(v.getY() - deltaY < divider1.getY())) {
                        centerTopPanel.getLayoutParams().height -= deltaY;
                        if (centerTopPanel.getLayoutParams().height >= 0)
                            centerTopPanel.setVisibility(View.VISIBLE);
                        else
                            centerTopPanel.setVisibility(View.GONE);
                        centerBottomPanel.getLayoutParams().height += deltaY;
                        if (centerBottomPanel.getLayoutParams().height >= 0)
                            centerBottomPanel.setVisibility(View.VISIBLE);
                        else
                            centerBottomPanel.setVisibility(View.GONE);
                        Log.i("movetest", "rl1 : " + leftTopPanel.getLayoutParams().height + "  rl2 : " + centerTopPanel.getLayoutParams().height);
                        centerBottomPanel.setY(centerBottomPanel.getY() - deltaY);
                        v.setY(v.getY() - deltaY);
                        v.requestLayout();
                        v.postInvalidate();
                        break;
                    }
                    break;
                }

                if (v.getId() == R.id.div3) {

                    // divider3 may travel from x=0 right to the far edge of divider4, and it moves
                    // rl4 and rl5.
                    if (!(v.getX() - deltaX + v.getWidth() > divider4.getX() + divider4.getWidth()) && !(v.getX() - deltaX < 0)) {
                        leftColumnPanel.getLayoutParams().width -= deltaX;
                        if (leftColumnPanel.getLayoutParams().width >= 0)
                            leftColumnPanel.setVisibility(View.VISIBLE);
                        else
                            leftColumnPanel.setVisibility(View.GONE);
                        centerColumnPanel.getLayoutParams().width += deltaX;
                        if (centerColumnPanel.getLayoutParams().width >= 0)
                            centerColumnPanel.setVisibility(View.VISIBLE);
                        else
                            centerColumnPanel.setVisibility(View.GONE);
                        Log.i("movetest", "rl1 : " + leftTopPanel.getLayoutParams().width + "  rl2 : " + centerTopPanel.getLayoutParams().width);
                        centerColumnPanel.setX(centerColumnPanel.getX() - deltaX);
                        v.setX(v.getX() - deltaX);
                        break;
                    }
                    break;
                }

                if (v.getId() == R.id.div4) {

                    // divider4 may travel from divider3 right to the far edge of rl6, and it moves
                    // rl5 and rl6.
                    if (!(v.getX() - deltaX + v.getWidth() > rightColumnPanel.getX() + rightColumnPanel.getWidth()) && !(v.getX() - deltaX < divider3.getX())) {
                        centerColumnPanel.getLayoutParams().width -= deltaX;
                        if (centerColumnPanel.getLayoutParams().width >= 0)
                            centerColumnPanel.setVisibility(View.VISIBLE);
                        else
                            centerColumnPanel.setVisibility(View.GONE);
                        rightColumnPanel.getLayoutParams().width += deltaX;
                        if (rightColumnPanel.getLayoutParams().width >= 0)
                            rightColumnPanel.setVisibility(View.VISIBLE);
                        else
                            rightColumnPanel.setVisibility(View.GONE);
                        rightColumnPanel.setX(rightColumnPanel.getX() - deltaX);
                        v.setX(v.getX() - deltaX);
                        v.requestLayout();
                        v.postInvalidate();
                        break;
                    }
                    break;
                }

                if (v.getId() == R.id.div5) {

                    // divider5 trades width between rl7 and rl8 and is kept between x=0 and the
                    // right edge of rl8.
                    if (!(v.getX() - deltaX + v.getWidth() > centerLowerPanel.getX() + centerLowerPanel.getWidth()) && !(v.getX() - deltaX < 0)) {
                        leftLowerPanel.getLayoutParams().width -= deltaX;
                        if (leftLowerPanel.getLayoutParams().width >= 0)
                            leftLowerPanel.setVisibility(View.VISIBLE);
                        else
                            leftLowerPanel.setVisibility(View.GONE);
                        centerLowerPanel.getLayoutParams().width += deltaX;
                        if (centerLowerPanel.getLayoutParams().width >= 0)
                            centerLowerPanel.setVisibility(View.VISIBLE);
                        else
                            centerLowerPanel.setVisibility(View.GONE);
                        centerLowerPanel.setX(centerLowerPanel.getX() - deltaX);
                        centerLowerPanel.requestLayout();
                        centerLowerPanel.postInvalidate();
                        v.setX(v.getX() - deltaX);
                        v.requestLayout();
                        v.postInvalidate();
                        break;
                    }
                    break;
                }

                if (v.getId() == R.id.div6) {

                    // divider6 trades width between rl9 and rl10 and is kept between x=0 and the
                    // right edge of rl10.
                    if (!(v.getX() - deltaX + v.getWidth() > rightBottomPanel.getX() + rightBottomPanel.getWidth()) && !(v.getX() - deltaX < 0)) {
                        rightLowerPanel.getLayoutParams().width -= deltaX;
                        if (rightLowerPanel.getLayoutParams().width >= 0)
                            rightLowerPanel.setVisibility(View.VISIBLE);
                        else
                            rightLowerPanel.setVisibility(View.GONE);
                        rightBottomPanel.getLayoutParams().width += deltaX;
                        if (rightBottomPanel.getLayoutParams().width >= 0)
                            rightBottomPanel.setVisibility(View.VISIBLE);
                        else
                            rightBottomPanel.setVisibility(View.GONE);
                        rightBottomPanel.setX(rightBottomPanel.getX() - deltaX);
                        rightBottomPanel.requestLayout();
                        rightBottomPanel.postInvalidate();
                        v.setX(v.getX() - deltaX);
                        v.requestLayout();
                        v.postInvalidate();
                        break;
                    }
                    break;
                }

                // only reached by a view that is not one of the six dividers
                leftLowerPanel.getLayoutParams().width -= deltaX;
                if (leftLowerPanel.getLayoutParams().width >= 0)
                    leftLowerPanel.setVisibility(View.VISIBLE);
                else
                    leftLowerPanel.setVisibility(View.GONE);
                centerLowerPanel.getLayoutParams().width += deltaX;
                if (centerLowerPanel.getLayoutParams().width >= 0)
                    centerLowerPanel.setVisibility(View.VISIBLE);
                else
                    centerLowerPanel.setVisibility(View.GONE);
                centerLowerPanel.setX(centerLowerPanel.getX() - deltaX);
                centerLowerPanel.requestLayout();
                centerLowerPanel.postInvalidate();
                v.setX(v.getX() - deltaX);
                v.requestLayout();
                v.postInvalidate();

                break;
            // Highlights the divider while it is pressed and records the reference point that
            // ACTION_MOVE compares against.
            case MotionEvent.ACTION_DOWN:
                v.bringToFront();

                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));

                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            // Releasing the divider clears the highlight; sizes stay as they were after the last
            // move.
            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
        }

        // Consuming every event, including ACTION_DOWN, keeps the following move and up events
        // coming to this listener.
        return true;
    }


    @Override
    public void setPadding(int value) {

        // Converts the dp value to pixels. Outer frame edges get the full padding and inner edges
        // half, so two neighbours leave one full padding between them; with 10 px, frame1 gets 10
        // left and top and 5 right and bottom.
        padding = CollageUtils.dpToPx(getActivity(), value);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        // frame1 and frame2 are the top pair, frame3 to frame5 the middle row, and frame6 and
        // frame7 the bottom pair, which decides which of their edges get the full value.
        params1.setMargins(padding, padding, padding / 2, padding / 2);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params2.setMargins(padding / 2, padding, padding, padding / 2);


        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        params3.setMargins(padding, padding / 2, padding / 2, padding / 2);

        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        params4.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);

        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        params5.setMargins(padding / 2, padding / 2, padding, padding / 2);


        RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) frame6.getLayoutParams();
        params6.setMargins(padding, padding / 2, padding / 2, padding);

        RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) frame7.getLayoutParams();
        params7.setMargins(padding / 2, padding / 2, padding, padding);

        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        frame5.setLayoutParams(params5);
        frame6.setLayoutParams(params6);
        frame7.setLayoutParams(params7);

        // dividers never get thinner than 20
        if (value < 20)
            padding = CollageUtils.dpToPx(getActivity(), 20);

        // Dividers are as thick as the padding, or as thick as 20 dp when a smaller value was
        // requested.
        divider1.getLayoutParams().height = padding;
        divider2.getLayoutParams().height = padding;

        divider3.getLayoutParams().width = padding;
        divider4.getLayoutParams().width = padding;
        divider5.getLayoutParams().width = padding;
        divider6.getLayoutParams().width = padding;

        // Subtracting half the thickness centres each divider on a panel edge. A 300 px panel with
        // a 40 px divider puts the divider at 280, spanning 280 to 320.
        divider1.setY(leftTopPanel.getHeight() - padding / 2);
        divider2.setY(centerTopPanel.getY() + centerTopPanel.getHeight() - padding / 2);

        divider3.setX(leftColumnPanel.getWidth() - padding / 2);
        divider4.setX(centerColumnPanel.getX() + centerColumnPanel.getWidth() - padding / 2);

        divider5.setX(leftLowerPanel.getX() + leftLowerPanel.getWidth() - padding / 2);
        divider6.setX(rightLowerPanel.getX() + rightLowerPanel.getWidth() - padding / 2);

    }


    @Override
    public void setCornerRadius(int pixels) {
        // Stored, then pushed to every frame; the cast requires each frame in the layout to be a
        // RoundCornerFrameLayout.
        cornerRadius = pixels;

        ((RoundCornerFrameLayout) frame1).setCornerRadius(pixels);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(pixels);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(pixels);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(pixels);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(pixels);
        ((RoundCornerFrameLayout) frame6).setCornerRadius(pixels);
        ((RoundCornerFrameLayout) frame7).setCornerRadius(pixels);
    }

    /**
     * Inflates popup_dialog with no parent and wraps it in a content-sized PopupWindow whose three
     * buttons act on selectedView.
     */
    private void setupPopup() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = layoutInflater.inflate(R.layout.popup_dialog, null);

        optionsPopup = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Elevation is set only on API levels where PopupWindow supports it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            optionsPopup.setElevation(5.0f);
        }

        TextView deleteBtn = (TextView) popupView.findViewById(R.id.delete);
        TextView cancelBtn = (TextView) popupView.findViewById(R.id.cancel);
        TextView replaceBtn = (TextView) popupView.findViewById(R.id.open);

        // The open button re-picks the image for the selected slot, the delete button opens the
        // photo editor, and cancel just closes the popup.
        replaceBtn.setOnClickListener(new ReplaceClickListener());
        deleteBtn.setOnClickListener(new EditClickListener());
        cancelBtn.setOnClickListener(new CancelClickListener());

    }

    /**
     * One filter config is broadcast to all seven slots, so every image gets the same filter.
     */
    @Override
    public void setFilterConfig(String config) {
        filterView1.setFilterConfig(config);
        filterView2.setFilterConfig(config);
        filterView3.setFilterConfig(config);
        filterView4.setFilterConfig(config);
        filterView5.setFilterConfig(config);
        filterView6.setFilterConfig(config);
        filterView7.setFilterConfig(config);
    }

    /**
     * The same intensity is applied to every slot, matching the shared config from
     * setFilterConfig.
     */
    @Override
    public void setFilterProgress(float progress) {
        filterView1.setFilterProgress(progress);
        filterView2.setFilterProgress(progress);
        filterView3.setFilterProgress(progress);
        filterView4.setFilterProgress(progress);
        filterView5.setFilterProgress(progress);
        filterView6.setFilterProgress(progress);
        filterView7.setFilterProgress(progress);
    }

    /**
     * ImageTouchListener reports the touched image here, which makes it the target of the popup
     * actions that follow a double-tap.
     */
    @Override
    public void onTouchCallback(View v) {
        this.selectedView = v;
    }

    @Override
    public void onTouchUpCallback(View v) {

    }

    /**
     * Shows the bitmap at Dimens.fullSize in both dimensions; in edit mode it also attaches the
     * gesture-aware touch listener.
     */
    private void setImage(Bitmap bitmap, ImageView view) {
        view.setImageBitmap(bitmap);

        view.getLayoutParams().width = Dimens.fullSize;
        view.getLayoutParams().height = Dimens.fullSize;

        // Show-off slots crop to fill and return before any touch handling is attached.
        if (showOffOnly) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        } else
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Every slot gets its own listener but all share gestureDetector, so a double-tap on any
        // slot opens the same popup.
        ImageTouchListener otl = new ImageTouchListener();
        otl.setTouchEnabled(true);
        otl.setTouchCallback(CollageFragment29.this);
        otl.setGestureDetector(gestureDetector);

        view.setOnTouchListener(otl);
    }

    /**
     * Closes the popup and starts a picker with request code 633, which replaces the image of the
     * current selectedView.
     */
    class ReplaceClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            optionsPopup.dismiss();
            startImagePicker(533 + 100);
        }
    }

    class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            optionsPopup.dismiss();
            return;
        }
    }

    /**
     * Sends a mutable copy of the selected slot's bitmap to PhotoEditor through its static
     * inputBitmap and waits for request code 733.
     */
    class EditClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            optionsPopup.dismiss();

            // copyBitmapFor already returns a copy; the second copy below is what the editor
            // receives.
            Bitmap selectedBitmap = copyBitmapFor(selectedView);

            PhotoEditor.inputBitmap = selectedBitmap.copy(selectedBitmap.getConfig(), true);

            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent, 733);
        }
    }


    /**
     * Turns a double-tap on a slot into the options popup; the other overrides only report events
     * as handled.
     */
    class PopupGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // Ignores double-taps until setupPopup has built the popup.
            if (optionsPopup == null) return true;

            // A popup that is already showing is closed first, so it reopens at the new tap
            // position.
            if (optionsPopup.isShowing())
                optionsPopup.dismiss();

            // Raw coordinates are screen positions; these are passed to showAtLocation as offsets
            // from the top-left.
            int x = (int) e.getRawX();
            int y = (int) e.getRawY();

            RelativeLayout r = (RelativeLayout) rootView.findViewById(R.id.main_rel);

            // The popup is placed at the tap's raw screen position.
            optionsPopup.showAtLocation(r, Gravity.TOP | Gravity.LEFT, x, y);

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

        /**
         * Returning true from onDown marks the start of a gesture as handled, which lets the
         * detector go on to recognise the double-tap.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    /**
     * Each slot's ImageTouchListener receives this detector, so it must exist before setImage
     * runs.
     */
    private void createGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new PopupGestureListener());
    }

    /**
     * Tapping a slot always uses the empty-slot request code, so the result is stored at the
     * list index of that slot.
     */
    @Override
    public void onClick(View v) {
        // selectedView is set before the picker opens because onActivityResult uses it to find the
        // slot index.
        switch (v.getId()) {
            case R.id.img1:
                selectedView = filterView1;
                startImagePicker(533);
                break;
            case R.id.img2:
                selectedView = filterView2;
                startImagePicker(533);
                break;
            case R.id.img3:
                selectedView = filterView3;
                startImagePicker(533);
                break;
            case R.id.img4:
                selectedView = filterView4;
                startImagePicker(533);
                break;
            case R.id.img5:
                selectedView = filterView5;
                startImagePicker(533);
                break;
            case R.id.img6:
                selectedView = filterView6;
                startImagePicker(533);
                break;
            case R.id.img7:
                selectedView = filterView7;
                startImagePicker(533);
                break;
            default:
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results leave the slots and the shared list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // An image picked for an empty slot is stored at the list index of its slot. The list
            // is padded with null entries up to that index first.
            if (requestCode == 533) {
                try {
                    // The picked image is decoded scaled against MainActivity.collageSize; on
                    // IOException the stack trace is printed and the slot is left as it was.
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);

                    // Maps the selected view to its list index by identity; filterView3 gives 2,
                    // and any view matching none of the first six falls through to 6.
                    int index = selectedView == filterView1 ? 0 : selectedView == filterView2 ? 1 : selectedView == filterView3 ? 2
                            : selectedView == filterView4 ? 3 : selectedView == filterView5 ? 4 : selectedView == filterView6 ? 5 : 6;
                    // Padding first means the set call in storeBitmap has an entry at that index
                    // even when earlier slots are still empty.
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    storeBitmap(selectedView, bitmap);

                    setImage(bitmap, (ImageView) selectedView);
                    addGlSurface(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A replaced image updates the list entry and adds a new GL surface, but unlike 533 it
            // neither pads the list nor calls setImage, so the slot's index must already exist.
            if (requestCode == 633) {
                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);

                    storeBitmap(selectedView, bitmap);

                    addGlSurface(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Reads the editor's result from the static PhotoEditor.outputBitmap and stores a
            // mutable copy in place of the slot's bitmap.
            if (requestCode == 733) {
                Bitmap bitmap = PhotoEditor.outputBitmap;

                Bitmap editedBitmap = bitmap.copy(bitmap.getConfig(), true);

                storeBitmap(selectedView, editedBitmap);

                addGlSurface(rootView, (GLFilterImageView) selectedView, editedBitmap);
            }
        }
    }

    /**
     * Writes the bitmap at the list index of whichever slot matches by identity; a view matching
     * no slot stores nothing.
     */
    private void storeBitmap(View viewToCompare, Bitmap toStore) {
        if (viewToCompare == filterView1)
            ImageGalleryActivity.selectedBitmaps.set(0, toStore);

        if (viewToCompare == filterView2)
            ImageGalleryActivity.selectedBitmaps.set(1, toStore);

        if (viewToCompare == filterView3)
            ImageGalleryActivity.selectedBitmaps.set(2, toStore);

        if (viewToCompare == filterView4)
            ImageGalleryActivity.selectedBitmaps.set(3, toStore);

        if (viewToCompare == filterView5)
            ImageGalleryActivity.selectedBitmaps.set(4, toStore);

        if (viewToCompare == filterView6)
            ImageGalleryActivity.selectedBitmaps.set(5, toStore);

        if (viewToCompare == filterView7)
            ImageGalleryActivity.selectedBitmaps.set(6, toStore);
    }

    /**
     * Looks up the matching slot's bitmap and returns a mutable copy; the view must be one of the
     * seven slots with a non-null entry, or the copy call on null throws.
     */
    private Bitmap copyBitmapFor(View viewToCompare) {
        Bitmap toRet = null;

        if (viewToCompare == filterView1)
            toRet = ImageGalleryActivity.selectedBitmaps.get(0);

        if (viewToCompare == filterView2)
            toRet = ImageGalleryActivity.selectedBitmaps.get(1);

        if (viewToCompare == filterView3)
            toRet = ImageGalleryActivity.selectedBitmaps.get(2);

        if (viewToCompare == filterView4)
            toRet = ImageGalleryActivity.selectedBitmaps.get(3);

        if (viewToCompare == filterView5)
            toRet = ImageGalleryActivity.selectedBitmaps.get(4);

        if (viewToCompare == filterView6)
            toRet = ImageGalleryActivity.selectedBitmaps.get(5);

        if (viewToCompare == filterView7)
            toRet = ImageGalleryActivity.selectedBitmaps.get(6);

        return toRet.copy(toRet.getConfig(), true);
    }

    /**
     * Does nothing in show-off mode; otherwise each call adds a new ImageGLSurfaceView to
     * glview_container for the target slot.
     */
    private void addGlSurface(View rootView, GLFilterImageView targetImageView, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            // The current time truncated to int plus the counter gives a different id for calls
            // made within the same millisecond.
            imageGLSurfaceView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;

            // GlSurfaceSetup receives the fragment, the target slot, the new surface and the
            // bitmap for use once the surface has been created.
            imageGLSurfaceView.setSurfaceCreatedCallback(new GlSurfaceSetup(this, targetImageView, imageGLSurfaceView, bitmap));
            RelativeLayout parentContainer = (RelativeLayout) rootView.findViewById(R.id.glview_container);
            parentContainer.addView(imageGLSurfaceView);
        }

    }
}
