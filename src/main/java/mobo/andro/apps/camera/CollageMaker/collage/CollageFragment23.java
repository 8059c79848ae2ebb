/*
 * Builds an eight-cell photo collage, two cells per row in four rows as the frame margins show,
 * whose cell sizes the user changes by dragging seven divider views and whose cells are filled
 * from the image picker or the photo editor. Bitmaps live in the static list
 * ImageGalleryActivity.selectedBitmaps, where slots 0 to 7 belong to image1 to image8, and every
 * result path writes that slot before redrawing the cell. The field selectedView links the steps:
 * a tap, an image touch or a double tap sets it, and the later activity result or popup action
 * acts on that view. onViewCreated binds the views, builds the gesture detector before any image
 * gets its touch listener and builds the popup last, while arrangeLayout sizes the panels and then
 * posts a padding pass that reads their laid-out sizes. With showOffOnly set, no listeners or GL
 * views are added and images are center-cropped for display only.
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

import java.io.IOException;
import java.util.Arrays;

import com.xtsq.qiyou.R;

import mobo.andro.apps.camera.CollageMaker.CollageListener;
import mobo.andro.apps.camera.CollageMaker.CollageUtils;
import mobo.andro.apps.camera.CollageMaker.GLFilterImageView;
import mobo.andro.apps.camera.CollageMaker.ImageGalleryActivity;
import mobo.andro.apps.camera.CollageMaker.ImageTouchListener;
import mobo.andro.apps.camera.CollageMaker.MainActivity;
import mobo.andro.apps.camera.CollageMaker.RoundCornerFrameLayout;
import mobo.andro.apps.camera.editormodule.PhotoEditor;

import org.wysaid.view.ImageGLSurfaceView;

public class CollageFragment23 extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {

    /**
     * Eight image cells; each cell's slot in the shared bitmap list equals its number minus one.
     */
    GLFilterImageView image1;
    /**
     * row1 to row4 (rl1 to rl4) are full-width bands stacked a quarter of the collage apart; the
     * other eight are half-width panels resized in pairs by div4, div5, div6 and div7.
     */
    private RelativeLayout row1, row2, row3, row4, column1, column2, column3, column4, column5, row10, row11, row12;
    /**
     * divider1 to divider3 are horizontal bars dragged up and down, divider4 to divider7 vertical
     * bars dragged sideways; rootView keeps the fragment's view for lookups made after
     * onViewCreated.
     */
    private View divider1, divider2, divider3, divider4, divider5, divider6, divider7, rootView;
    private GLFilterImageView image2, image3, image4, image5, image6, image7, image8;
    private FrameLayout frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8;
    /**
     * Read from the forShowOffOnly argument; when true the collage only displays images and
     * accepts no edits.
     */
    private boolean showOffOnly;
    /**
     * Starts as the default_padding resource value; after setPadding it holds pixels, and when the
     * requested padding was under 20 dp it ends up holding the 20 dp divider thickness instead of
     * the margin.
     */
    private int padding = 0;
    /**
     * Last radius passed to setCornerRadius; it is only stored here.
     */
    private int cornerRadius = 0;
    /**
     * Added to the timestamp that becomes each new GL surface view's id, so views created in the
     * same millisecond still get distinct ids.
     */
    int idCounter = 1;
    /**
     * Touch-down point inside the dragged divider, in that divider's own coordinates.
     */
    private float touchStartX = 0, touchStartY = 0;
    /**
     * Null until setupPopup runs at the end of onViewCreated; onDoubleTap checks for that.
     */
    private PopupWindow popupMenu;
    /**
     * Target of picker, editor and popup actions; set by onClick or by the image touch callback.
     */
    private View selectedView;
    /**
     * One detector shared by every image's touch listener, so it must exist before setupImageView
     * runs.
     */
    private GestureDetector gestureDetector;

    /**
     * Use newInstance instead: onViewCreated reads forShowOffOnly from getArguments(), which is
     * null when no arguments were set.
     */
    public CollageFragment23() {
        // Required empty public constructor
    }

    /**
     * Handles the three request codes this fragment starts: 533 fills a tapped cell, 633 replaces
     * a cell's image from the popup and 733 takes the photo editor's output.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or edit changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // 533 comes from tapping an image. The picked bitmap is stored at the image's index in
            // the shared list, lower empty slots held as null, and shown in selectedView.
            if (requestCode == 533) {
                try {
                    // Decoded scaled to MainActivity.collageSize; a decode failure is only logged
                    // and the cell keeps its state.
                    Bitmap originalBitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // indexOf compares with equals, which for views is identity, so image1 to
                    // image8 give 0 to 7 and match the list slots.
                    int index = Arrays.asList(image1, image2, image3, image4, image5, image6, image7, image8).indexOf(selectedView);
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    replaceGalleryBitmap(selectedView, originalBitmap);
                    // Needed on this path because the cell may never have shown a bitmap and so
                    // lacks its touch listener; the 633 and 733 paths come from the popup, which
                    // only opens on a cell that already has one.
                    setupImageView(originalBitmap, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, originalBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 633 comes from the popup's Open item and overwrites the slot belonging to
            // selectedView.
            if (requestCode == 633) {
                try {
                    Bitmap originalBitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // No setupImageView call: the cell already shows a bitmap and has its touch
                    // listener, so only the stored slot and the GL view change.
                    replaceGalleryBitmap(selectedView, originalBitmap);
                    addGlView(rootView, (GLFilterImageView) selectedView, originalBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == 733) {
                // Copies the editor's static output as a mutable bitmap so the slot does not share
                // the editor's instance.
                Bitmap originalBitmap = PhotoEditor.outputBitmap.copy(PhotoEditor.outputBitmap.getConfig(), true);
                replaceGalleryBitmap(selectedView, originalBitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, originalBitmap);
            }
        }
    }

    /**
     * Each image id maps to its view; selectedView is set before the picker starts so the 533
     * result lands in that cell.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img1:
                selectedView = image1;
                startImagePicker(533);
                break;

            case R.id.img2:
                selectedView = image2;
                startImagePicker(533);
                break;

            case R.id.img3:
                selectedView = image3;
                startImagePicker(533);
                break;

            case R.id.img4:
                selectedView = image4;
                startImagePicker(533);
                break;

            case R.id.img5:
                selectedView = image5;
                startImagePicker(533);
                break;

            case R.id.img6:
                selectedView = image6;
                startImagePicker(533);
                break;

            case R.id.img7:
                selectedView = image7;
                startImagePicker(533);
                break;

            case R.id.img8:
                selectedView = image8;
                startImagePicker(533);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates fragment_collage_43, the layout holding every rl, fl, img and div id looked up in
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_collage_43, container, false);
    }

    /**
     * Drags a divider: DOWN highlights it and records the anchor, MOVE resizes the two panels on
     * either side by the same amount, UP clears the highlight.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Brought to front so the highlighted bar draws over the panels it overlaps.
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchStartY = event.getY();
                touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_MOVE:
                float width = event.getX();
                // Differences are taken against the anchor in the divider's own coordinates.
                // Example: down at y 10, finger moves down 5 pixels, event y 15, diffY -5; row1
                // grows by 5, row2 shrinks by 5 and both row2 and the bar move down 5, so the
                // finger is again at y 10 within the bar and the next diff starts from zero.
                int diffY = (int) (touchStartY - event.getY());
                int diffX = (int) (touchStartX - width);
                v.bringToFront();
                if (v.getId() == R.id.div1) {
                    // Accepted only if the bar's new top is not above 0 and its new bottom is not
                    // below divider2's bottom.
                    if (!(v.getY() - diffY + v.getHeight() > divider2.getY() + divider2.getHeight() || v.getY() - diffY < 0)) {
                        // The upper band loses what the lower gains, so their combined height
                        // stays the same; a band whose height drops under zero is hidden.
                        row1.getLayoutParams().height -= diffY;
                        if (row1.getLayoutParams().height >= 0) {
                            row1.setVisibility(View.VISIBLE);
                        } else {
                            row1.setVisibility(View.GONE);
                        }

                        row2.getLayoutParams().height += diffY;
                        if (row2.getLayoutParams().height >= 0) {
                            row2.setVisibility(View.VISIBLE);
                        } else {
                            row2.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + row1.getLayoutParams().height + "  rl2 : " + row2.getLayoutParams().height);
                        // Moves the lower band's top with the bar; the upper band keeps its top
                        // and only changes height.
                        row2.setY(row2.getY() - diffY);
                        v.setY(v.getY() - diffY);
                        // A successful move ends here; a rejected one falls through to the checks
                        // below, where the final test breaks without change.
                        break;
                    }
                }
                if (v.getId() == R.id.div2) {
                    // Same as div1, bounded above by divider1's top and below by divider3's
                    // bottom.
                    if (!(v.getY() - diffY + v.getHeight() > divider3.getY() + divider3.getHeight() || v.getY() - diffY < divider1.getY())) {
                        row2.getLayoutParams().height -= diffY;
                        if (row2.getLayoutParams().height >= 0) {
                            row2.setVisibility(View.VISIBLE);
                        } else {
                            row2.setVisibility(View.GONE);
                        }

                        row3.getLayoutParams().height += diffY;
                        if (row3.getLayoutParams().height >= 0) {
                            row3.setVisibility(View.VISIBLE);
                        } else {
                            row3.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + row1.getLayoutParams().height + "  rl2 : " + row2.getLayoutParams().height);
                        row3.setY(row3.getY() - diffY);
                        v.setY(v.getY() - diffY);
                        break;
                    }
                }
                if (v.getId() == R.id.div3) {
                    // Bounded below by row4's bottom, the collage's last band.
                    if (!(v.getY() - diffY + v.getHeight() > row4.getY() + row4.getHeight() || v.getY() - diffY < divider2.getY())) {
                        row3.getLayoutParams().height -= diffY;
                        if (row3.getLayoutParams().height >= 0) {
                            row3.setVisibility(View.VISIBLE);
                        } else {
                            row3.setVisibility(View.GONE);
                        }

                        row4.getLayoutParams().height += diffY;
                        if (row4.getLayoutParams().height >= 0) {
                            row4.setVisibility(View.VISIBLE);
                        } else {
                            row4.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + row1.getLayoutParams().height + "  rl2 : " + row2.getLayoutParams().height);
                        row4.setY(row4.getY() - diffY);
                        v.setY(v.getY() - diffY);
                        break;
                    }
                }
                if (v.getId() == R.id.div4) {
                    // Horizontal version: diffX is positive when the finger moves left; the bar
                    // stays between x 0 and column2's right edge, column1 narrows by diffX and
                    // column2 widens and shifts left by it.
                    if (!(v.getX() - diffX + v.getWidth() > column2.getX() + column2.getWidth() || v.getX() - diffX < 0)) {
                        column1.getLayoutParams().width -= diffX;
                        if (column1.getLayoutParams().width >= 0) {
                            column1.setVisibility(View.VISIBLE);
                        } else {
                            column1.setVisibility(View.GONE);
                        }

                        column2.getLayoutParams().width += diffX;
                        if (column2.getLayoutParams().width >= 0) {
                            column2.setVisibility(View.VISIBLE);
                        } else {
                            column2.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + row1.getLayoutParams().width + "  rl2 : " + row2.getLayoutParams().width);
                        column2.setX(column2.getX() - diffX);
                        // requestLayout makes the new width take effect and postInvalidate
                        // redraws; the bar itself gets the same treatment.
                        column2.requestLayout();
                        column2.postInvalidate();
                        v.setX(v.getX() - diffX);
                        v.requestLayout();
                        v.postInvalidate();
                        break;
                    }
                }
                if (v.getId() == R.id.div5) {
                    // div5 pairs column3 and column4, bounded by column4's right edge.
                    if (!(v.getX() - diffX + v.getWidth() > column4.getX() + column4.getWidth() || v.getX() - diffX < 0)) {
                        column3.getLayoutParams().width -= diffX;
                        if (column3.getLayoutParams().width >= 0) {
                            column3.setVisibility(View.VISIBLE);
                        } else {
                            column3.setVisibility(View.GONE);
                        }

                        column4.getLayoutParams().width += diffX;
                        if (column4.getLayoutParams().width >= 0) {
                            column4.setVisibility(View.VISIBLE);
                        } else {
                            column4.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + row1.getLayoutParams().width + "  rl2 : " + row2.getLayoutParams().width);
                        column4.setX(column4.getX() - diffX);
                        column4.requestLayout();
                        column4.postInvalidate();
                        v.setX(v.getX() - diffX);
                        v.requestLayout();
                        v.postInvalidate();
                        break;
                    }
                }
                if (v.getId() == R.id.div7) {
                    // div7 pairs row11 and row12, bounded by row12's right edge.
                    if (!(v.getX() - diffX + v.getWidth() > row12.getX() + row12.getWidth() || v.getX() - diffX < 0)) {
                        row11.getLayoutParams().width -= diffX;
                        if (row11.getLayoutParams().width >= 0) {
                            row11.setVisibility(View.VISIBLE);
                        } else {
                            row11.setVisibility(View.GONE);
                        }

                        row12.getLayoutParams().width += diffX;
                        if (row12.getLayoutParams().width >= 0) {
                            row12.setVisibility(View.VISIBLE);
                        } else {
                            row12.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + row1.getLayoutParams().width + "  rl2 : " + row2.getLayoutParams().width);
                        row12.setX(row12.getX() - diffX);
                        row12.requestLayout();
                        row12.postInvalidate();
                        v.setX(v.getX() - diffX);
                        v.requestLayout();
                        v.postInvalidate();
                        break;
                    }
                }
                // A move of another divider that fails its bounds check is ignored, as is a div6
                // move past the left edge or the right edge of rl10.
                if (v.getId() != R.id.div6 || v.getX() - diffX + v.getWidth() > row10.getX() + row10.getWidth() || v.getX() - diffX < 0) {
                    break;
                }
                // div6 resizes rl9 and rl10
                column5.getLayoutParams().width -= diffX;
                if (column5.getLayoutParams().width >= 0) {
                    column5.setVisibility(View.VISIBLE);
                } else {
                    column5.setVisibility(View.GONE);
                }

                row10.getLayoutParams().width += diffX;
                if (row10.getLayoutParams().width >= 0) {
                    row10.setVisibility(View.VISIBLE);
                } else {
                    row10.setVisibility(View.GONE);
                }
                Log.i("movetest", "rl1 : " + row1.getLayoutParams().width + "  rl2 : " + row2.getLayoutParams().width);
                row10.setX(row10.getX() - diffX);
                row10.requestLayout();
                row10.postInvalidate();
                v.setX(v.getX() - diffX);
                v.requestLayout();
                v.postInvalidate();
                break;
        }
        // Returns true for every action so the divider keeps receiving MOVE and UP events after
        // DOWN.
        return true;
    }

    /**
     * Called by an image's ImageTouchListener with the touched view; recording it lets the
     * double-tap popup and later results act on that cell.
     */
    @Override
    public void onTouchCallback(View v) {
        selectedView = v;
    }

    /**
     * Nothing happens when a touch on an image ends.
     */
    @Override
    public void onTouchUpCallback(View v) {

    }

    /**
     * Binds every panel, frame, image and divider, enables editing unless showOffOnly, schedules
     * the layout pass and shows bitmaps already in the shared list.
     */
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        rootView = view;
        // Initial padding value; arrangeLayout's posted PaddingRunnable later passes this field to
        // setPadding.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // Fails if the fragment was created without arguments; see newInstance.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        row1 = (RelativeLayout) view.findViewById(R.id.rl1);
        row2 = (RelativeLayout) view.findViewById(R.id.rl2);
        row3 = (RelativeLayout) view.findViewById(R.id.rl3);
        row4 = (RelativeLayout) view.findViewById(R.id.rl4);
        column1 = (RelativeLayout) view.findViewById(R.id.rl5);
        column2 = (RelativeLayout) view.findViewById(R.id.rl6);
        column3 = (RelativeLayout) view.findViewById(R.id.rl7);
        column4 = (RelativeLayout) view.findViewById(R.id.rl8);
        column5 = (RelativeLayout) view.findViewById(R.id.rl9);
        row10 = (RelativeLayout) view.findViewById(R.id.rl10);
        row11 = (RelativeLayout) view.findViewById(R.id.rl11);
        row12 = (RelativeLayout) view.findViewById(R.id.rl12);

        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        frame4 = (FrameLayout) view.findViewById(R.id.fl4);
        frame5 = (FrameLayout) view.findViewById(R.id.fl5);
        frame6 = (FrameLayout) view.findViewById(R.id.fl6);
        frame7 = (FrameLayout) view.findViewById(R.id.fl7);
        frame8 = (FrameLayout) view.findViewById(R.id.fl8);
        image1 = (GLFilterImageView) view.findViewById(R.id.img1);
        image2 = (GLFilterImageView) view.findViewById(R.id.img2);
        image3 = (GLFilterImageView) view.findViewById(R.id.img3);
        image4 = (GLFilterImageView) view.findViewById(R.id.img4);
        image5 = (GLFilterImageView) view.findViewById(R.id.img5);
        image6 = (GLFilterImageView) view.findViewById(R.id.img6);
        image7 = (GLFilterImageView) view.findViewById(R.id.img7);
        image8 = (GLFilterImageView) view.findViewById(R.id.img8);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        divider5 = view.findViewById(R.id.div5);
        divider6 = view.findViewById(R.id.div6);
        divider7 = view.findViewById(R.id.div7);

        // In display-only mode dividers and images get no listeners and no divider hint appears.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            divider5.setOnTouchListener(this);
            divider6.setOnTouchListener(this);
            divider7.setOnTouchListener(this);

            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            image4.setOnClickListener(this);
            image5.setOnClickListener(this);
            image6.setOnClickListener(this);
            image7.setOnClickListener(this);
            image8.setOnClickListener(this);
            // The hint is anchored to divider1 only.
            CollageUtils.showDividerHint(getActivity(), divider1);
        }


        super.onViewCreated(view, savedInstanceState);
        // Runs later on the UI thread, after this method has returned.
        view.post(new Fragment23LayoutRunnable(this, view));

        // Must precede the setupImageView calls below, which pass this detector to each touch
        // listener.
        setupGestureDetector();
        // Only slots that hold a bitmap get shown and get a GL view; empty cells stay as click
        // targets that start the picker.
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
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            addGlView(view, image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), image5);
            addGlView(view, image5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(5)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(5), image6);
            addGlView(view, image6, ImageGalleryActivity.selectedBitmaps.get(5));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(6)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(6), image7);
            addGlView(view, image7, ImageGalleryActivity.selectedBitmaps.get(6));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(7)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(7), image8);
            addGlView(view, image8, ImageGalleryActivity.selectedBitmaps.get(7));
        }
        // Built last; until then onDoubleTap finds popupMenu null and does nothing.
        setupPopup();
    }

    /**
     * Opens a chooser over apps that can pick an image; requestCode tells onActivityResult which
     * path handles the returned Uri.
     */
    private void startImagePicker(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }

    /**
     * Sizes main_rel to a square of MainActivity.collageSize and places every panel from Dimens.
     * Example: with quarterSize 250 the bands start at y 0, 250, 500 and 750; each pair puts its
     * left panel at x 0 and its right one at halfSize.
     */
    void arrangeLayout(View view) {
        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.main_rel);
        mainLayout.getLayoutParams().width = MainActivity.collageSize;
        mainLayout.getLayoutParams().height = MainActivity.collageSize;
        mainLayout.invalidate();
        CollageUtils.setViewBounds(row1, 0, 0, Dimens.fullSize, Dimens.quarterSize);
        CollageUtils.setViewBounds(row2, 0, Dimens.quarterSize, Dimens.fullSize, Dimens.quarterSize);
        CollageUtils.setViewBounds(row3, 0, Dimens.quarterSize * 2, Dimens.fullSize, Dimens.quarterSize);
        CollageUtils.setViewBounds(row4, 0, Dimens.quarterSize * 3, Dimens.fullSize, Dimens.quarterSize);
        CollageUtils.setViewBounds(column1, 0, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(column2, Dimens.halfSize, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(column3, 0, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(column4, Dimens.halfSize, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(column5, 0, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(row10, Dimens.halfSize, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(row11, 0, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(row12, Dimens.halfSize, 0, Dimens.halfSize, Dimens.fullSize);
        // Posted so setPadding runs after these bounds are laid out, since it places the dividers
        // from the panels' measured heights and widths.
        view.post(new PaddingRunnable());
    }

    /**
     * Stores the flag in the arguments bundle, which the framework keeps across recreation;
     * onViewCreated reads it back.
     */
    public static CollageFragment23 newInstance(boolean forShowOffOnly) {
        CollageFragment23 fragment = new CollageFragment23();
        Bundle arguments = new Bundle();
        arguments.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Does nothing in display-only mode; otherwise adds a new ImageGLSurfaceView to
     * glview_container and defers work on imageView and bitmap to a callback run once the GL
     * surface exists.
     */
    private void addGlView(View parent, final GLFilterImageView imageView, Bitmap bitmap) {
        if (!showOffOnly) {
            final ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            // The time in milliseconds is cast to int and idCounter is added, then raised for the
            // next call.
            imageGLSurfaceView.setId((int) System.currentTimeMillis() + idCounter);

            idCounter++;
            imageGLSurfaceView.setSurfaceCreatedCallback(new SecondBitmapSurfaceCallback(this, imageView, imageGLSurfaceView, bitmap));
            ((RelativeLayout) parent.findViewById(R.id.glview_container)).addView(imageGLSurfaceView);
        }
    }

    /**
     * Takes padding in dp, sets frame margins from it, then sizes and centres the seven dividers
     * on the panel boundaries. Outer edges get the full padding and shared edges half, so
     * neighbouring halves add up to one full gap.
     */
    @Override
    public void setPadding(int newPadding) {
        padding = CollageUtils.dpToPx(getActivity(), newPadding);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        // Example: 8 dp at a density of 2 gives 16 pixels, so frame1 gets left 16, top 16, right
        // 8, bottom 8, and with frame2's left margin of 8 the gap between them is 16.
        params.setMargins(padding, padding, padding / 2, padding / 2);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params2.setMargins(padding / 2, padding, padding, padding / 2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        params3.setMargins(padding, padding / 2, padding / 2, padding / 2);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        params4.setMargins(padding / 2, padding / 2, padding, padding / 2);
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        params5.setMargins(padding, padding / 2, padding / 2, padding / 2);
        RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) frame6.getLayoutParams();
        params6.setMargins(padding / 2, padding / 2, padding, padding / 2);
        RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) frame7.getLayoutParams();
        params7.setMargins(padding, padding / 2, padding / 2, padding);
        RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) frame8.getLayoutParams();
        params8.setMargins(padding / 2, padding / 2, padding, padding);

        frame1.setLayoutParams(params);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        frame5.setLayoutParams(params5);
        frame6.setLayoutParams(params6);
        frame7.setLayoutParams(params7);
        frame8.setLayoutParams(params8);

        // Divider thickness never goes below 20 dp so the bars stay easy to grab; this also
        // overwrites the padding field with that value.
        if (newPadding < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        divider1.getLayoutParams().height = padding;
        divider2.getLayoutParams().height = padding;
        divider3.getLayoutParams().height = padding;
        divider4.getLayoutParams().width = padding;
        divider5.getLayoutParams().width = padding;
        divider6.getLayoutParams().width = padding;
        divider7.getLayoutParams().width = padding;
        // Each bar is centred on its boundary: row1 starts at y 0, so its height is its bottom
        // edge, and the left panels start at x 0, so their widths are the vertical boundaries.
        // Example: padding 40 and row1 height 250 give y 230, so the bar spans 230 to 270 around
        // the edge at 250.
        divider1.setY(row1.getHeight() - (padding / 2));
        divider2.setY(row2.getY() + row2.getHeight() - (padding / 2));
        divider3.setY(row3.getY() + row3.getHeight() - (padding / 2));
        divider4.setX(column1.getWidth() - (padding / 2));
        divider5.setX(column3.getWidth() - (padding / 2));
        divider6.setX(column5.getWidth() - (padding / 2));
        divider7.setX(row11.getWidth() - (padding / 2));
    }

    /**
     * Every frame must be a RoundCornerFrameLayout in the layout, or these casts throw
     * ClassCastException.
     */
    @Override
    public void setCornerRadius(int newCornerRadius) {
        cornerRadius = newCornerRadius;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame6).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame7).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame8).setCornerRadius(cornerRadius);
    }

    /**
     * Builds the double-tap menu once: Open starts the picker with 633, the delete item sends the
     * cell to the photo editor and Cancel only closes the menu.
     */
    private void setupPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_dialog, null);
        popupMenu = new PopupWindow(popupView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // setElevation exists only from API 21, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupMenu.setElevation(5.0F);

        }
        TextView deleteItem = (TextView) popupView.findViewById(R.id.delete);
        TextView cancelItem = (TextView) popupView.findViewById(R.id.cancel);
        TextView openItem;
        openItem = (TextView) popupView.findViewById(R.id.open);
        openItem.setOnClickListener(new OpenClickListener());
        deleteItem.setOnClickListener(new DeleteClickListener());
        cancelItem.setOnClickListener(new CancelClickListener());
    }

    /**
     * The same filter config goes to all eight cells, whether or not they hold a bitmap.
     */
    @Override
    public void setFilterConfig(String config) {
        image1.setFilterConfig(config);
        image2.setFilterConfig(config);
        image3.setFilterConfig(config);
        image4.setFilterConfig(config);
        image5.setFilterConfig(config);
        image6.setFilterConfig(config);
        image7.setFilterConfig(config);
        image8.setFilterConfig(config);
    }

    /**
     * The same progress value goes to all eight cells unchanged.
     */
    @Override
    public void setFilterProgress(float progress) {
        this.image1.setFilterProgress(progress);
        this.image2.setFilterProgress(progress);
        this.image3.setFilterProgress(progress);
        this.image4.setFilterProgress(progress);
        this.image5.setFilterProgress(progress);
        this.image6.setFilterProgress(progress);
        this.image7.setFilterProgress(progress);
        this.image8.setFilterProgress(progress);
    }

    /**
     * Shows the bitmap sized Dimens.fullSize square. Display-only mode center-crops and attaches
     * no touch handling; otherwise the image is fitted whole and gets a touch listener wired to
     * this fragment's callbacks and the shared gesture detector.
     */
    private void setupImageView(Bitmap originalBitmap, ImageView iv) {
        iv.setImageBitmap(originalBitmap);
        iv.getLayoutParams().width = Dimens.fullSize;
        iv.getLayoutParams().height = Dimens.fullSize;
        if (showOffOnly) {
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageTouchListener touchListener = new ImageTouchListener();
        touchListener.setTouchEnabled(true);
        touchListener.setTouchCallback(this);
        touchListener.setGestureDetector(this.gestureDetector);
        iv.setOnTouchListener(touchListener);
    }

    /**
     * GalleryGestureListener's double tap is what opens the popup.
     */
    private void setupGestureDetector() {
        this.gestureDetector = new GestureDetector(getActivity(), new GalleryGestureListener());
    }

    /**
     * Writes newBitmap into the slot of whichever image v is; a view that is none of the eight
     * changes nothing. The slot must already exist, which the 533 path ensures by padding the list
     * first.
     */
    private void replaceGalleryBitmap(View v, Bitmap newBitmap) {
        if (v == image1) {
            ImageGalleryActivity.selectedBitmaps.set(0, newBitmap);
        }
        if (v == image2) {
            ImageGalleryActivity.selectedBitmaps.set(1, newBitmap);
        }
        if (v == image3) {
            ImageGalleryActivity.selectedBitmaps.set(2, newBitmap);
        }
        if (v == image4) {
            ImageGalleryActivity.selectedBitmaps.set(3, newBitmap);
        }
        if (v == image5) {
            ImageGalleryActivity.selectedBitmaps.set(4, newBitmap);
        }
        if (v == image6) {
            ImageGalleryActivity.selectedBitmaps.set(5, newBitmap);
        }
        if (v == image7) {
            ImageGalleryActivity.selectedBitmaps.set(6, newBitmap);
        }
        if (v == image8) {
            ImageGalleryActivity.selectedBitmaps.set(7, newBitmap);
        }
    }

    /**
     * Returns a mutable copy of the slot bitmap for v. v must be one of the eight images and its
     * slot must hold a bitmap, or the copy call fails on null.
     */
    private Bitmap getBitmapOf(View v) {
        Bitmap b = null;
        if (v == image1) {
            b = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (v == image2) {
            b = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (v == image3) {
            b = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (v == image4) {
            b = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (v == image5) {
            b = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        if (v == image6) {
            b = ImageGalleryActivity.selectedBitmaps.get(5);
        }
        if (v == image7) {
            b = ImageGalleryActivity.selectedBitmaps.get(6);
        }
        if (v == image8) {
            b = ImageGalleryActivity.selectedBitmaps.get(7);
        }
        return b.copy(b.getConfig(), true);
    }

    /**
     * Posted by arrangeLayout; reapplies the stored padding field through setPadding once the
     * panels have their sizes.
     */
    class PaddingRunnable implements Runnable {
        PaddingRunnable() {
        }

        @Override
        public void run() {
            CollageFragment23.this.setPadding(padding);
        }
    }

    /**
     * Bound to the popup's delete item, it sends the selected cell's bitmap to PhotoEditor;
     * request 733 brings the edited result back into the same cell.
     */
    class DeleteClickListener implements View.OnClickListener {
        DeleteClickListener() {
        }

        @Override
        public void onClick(View v) {
            popupMenu.dismiss();
            // The editor reads its input from the static PhotoEditor.inputBitmap, so it is set
            // before the activity starts.
            PhotoEditor.inputBitmap = getBitmapOf(selectedView);
            PhotoEditor.inputBitmap = PhotoEditor.inputBitmap.copy(PhotoEditor.inputBitmap.getConfig(), true);
            Intent i = new Intent(getActivity(), PhotoEditor.class);
            i.setAction(Intent.ACTION_MAIN);
            startActivityForResult(i, 733);
        }
    }

    /**
     * Bound to the popup's Open item: the picked image replaces the selected cell through request
     * 633.
     */
    class OpenClickListener implements View.OnClickListener {
        OpenClickListener() {
        }

        @Override
        public void onClick(View v) {
            popupMenu.dismiss();
            // selectedView is left as the double-tapped cell, so the result replaces that cell.
            startImagePicker(633);
        }
    }

    /**
     * Closes the popup without changing anything.
     */
    class CancelClickListener implements View.OnClickListener {
        CancelClickListener() {
        }

        @Override
        public void onClick(View v) {
            popupMenu.dismiss();
        }
    }

    /**
     * Listener for the shared gesture detector: a double tap on any image opens the popup at the
     * tap point.
     */
    class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
        GalleryGestureListener() {
        }

        /**
         * No extra handling; the default implementation does nothing.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // popupMenu is null only before setupPopup has run; an open popup is dismissed first
            // so it reappears at the new tap.
            if (popupMenu != null) {
                if (popupMenu.isShowing()) {
                    popupMenu.dismiss();
                }
                int x = (int) motionEvent.getRawX();
                int y = (int) motionEvent.getRawY();
                RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_rel);
                // The popup is placed with TOP|LEFT gravity in main_rel's window, at the raw tap
                // point, which is already in screen coordinates.
                popupMenu.showAtLocation(mainLayout, Gravity.TOP | Gravity.LEFT, x, y);
            }
            return true;
        }

        /**
         * Reports every event inside a double-tap gesture as handled.
         */
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        /**
         * Returns true so the down is reported as consumed to whatever feeds this detector.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

}
