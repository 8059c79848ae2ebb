/*
 * Shows a square collage of ten image cells with draggable pane borders, and keeps the bitmap for
 * cell N at index N-1 of the shared ImageGalleryActivity.selectedBitmaps list. onViewCreated looks
 * up every view and sets up the listeners for dragging dividers and clicking cells, unless the
 * fragment was made for display only. It then fills the cells from the shared list and builds the
 * double-tap popup. Clicking a cell opens an image picker, and the popup either replaces the
 * selected image or sends it through PhotoEditor. onActivityResult writes each returned bitmap
 * back to the list and to a new GL view. Padding, corner radius and filter settings arrive through
 * the CollageListener methods and are applied to all ten cells at once.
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
 * The fragment is its own listener for divider drags (onTouch), cell clicks (onClick) and
 * image-touch callbacks, so all event handling below shares the fields declared here.
 */
public class CollageFragment17 extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {

    /**
     * Starts as the R.integer.default_padding value and is handed to setPadding by
     * PaddingRunnable. setPadding overwrites it with a pixel value.
     */
    private int paddingPx = 0;
    private int cornerRadius = 0;
    /**
     * Cell frames fl1 to fl10. setPadding gives them margins, and setCornerRadius needs each one
     * to be a RoundCornerFrameLayout in the inflated layout.
     */
    private FrameLayout frameLayout1, frameLayout2, frameLayout3, frameLayout4, frameLayout5, frameLayout6, frameLayout7, frameLayout8, frameLayout9, frameLayout10;
    /**
     * The ten image cells img1 to img10. storeBitmap, loadBitmap and onViewCreated all map cell N
     * to selectedBitmaps index N-1.
     */
    GLFilterImageView filterImage1;
    private GLFilterImageView filterImage2, filterImage3, filterImage4, filterImage5, filterImage6, filterImage7, filterImage8, filterImage9, filterImage10;
    /**
     * Drag handles div1 to div9. onTouch tells them apart by id, and setPadding sets their
     * thickness and centres them on the pane edges.
     */
    private View divider1, divider2, divider3, divider4, divider5, divider6, divider7, divider8, divider9;
    /**
     * The cell that the next picker or editor result is written to. It is set by onClick for a
     * cell, or by onTouchCallback when an image is touched.
     */
    private View selectedView;
    /**
     * Saved in onViewCreated so that addGlView, called later from onActivityResult, and the
     * double-tap popup can still find main_rel and glview_container.
     */
    private View rootView;
    /**
     * Read from the forShowOffOnly argument. When true the collage is display only: no drag, click
     * or touch listeners, no GL views, and images are centre-cropped.
     */
    private boolean showOffOnly;

    /**
     * Panes rl1 to rl16, moved in pairs by the dividers: rl1/rl2 side by side, rl3/rl4 stacked,
     * rl5 to rl8 stacked in four, and rl9/rl10, rl11/rl12, rl13/rl14 and rl15/rl16 side by side.
     */
    private RelativeLayout layoutRel1, layoutRel2, layoutRel3, layoutRel4, layoutRel5, layoutRel6, layoutRel7, layoutRel8, layoutRel9, layoutRel10, layoutRel11, layoutRel12, layoutRel13, layoutRel14, layoutRel15, layoutRel16;

    /**
     * Counter mixed into the id of each new GL view; addGlView increments it after every use.
     */
    int idCounter = 1;
    /**
     * Touch point inside the dragged divider at ACTION_DOWN. It is not updated on move, because
     * each move shifts the divider by the finger's offset, which puts the finger back at the same
     * local point.
     */
    private float touchDownX = 0;
    private float touchDownY = 0;

    // 533: image picked for a cell, 633: image picked to replace a cell, 733: result of the photo editor
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or edit leaves the cell and the shared list untouched.
        if (resultCode == Activity.RESULT_OK) {

            // New image for a clicked cell: decoded scaled to the collage size, then stored in the
            // list, shown in the ImageView and given a GL view. data is expected to carry a URI
            // whenever the result is OK.
            if (requestCode == 533) {

                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // Stored at the cell's list index, as storeBitmap and loadBitmap assume
                    // filterImageN holds list index N-1; lower indices without an image hold null.
                    int index = Arrays.asList(filterImage1, filterImage2, filterImage3, filterImage4, filterImage5, filterImage6, filterImage7, filterImage8, filterImage9, filterImage10).indexOf(selectedView);
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    storeBitmap(selectedView, bitmap);
                    showBitmap(bitmap, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    // A decode failure is only logged, and the cell keeps what it showed before.
                    e.printStackTrace();
                }
            }
            // Replacement chosen from the popup's open action. Unlike 533, the list is not padded
            // and showBitmap is not called, so only the list slot and a new GL view change.
            if (requestCode == 633) {

                try {
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // A replacement overwrites the selected cell's slot in the shared list.
                    storeBitmap(selectedView, bitmap);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {

                // A mutable copy is stored, so later writes to the editor's static output do not
                // reach the list.
                Bitmap bitmap = PhotoEditor.outputBitmap.copy(PhotoEditor.outputBitmap.getConfig(), true);
                storeBitmap(selectedView, bitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Each cell records itself as the target and opens the picker with 533. Views other than
        // img1 to img10 are ignored.
        switch (view.getId()) {

            case R.id.img1:
                selectedView = filterImage1;
                launchPicker(533);
                break;

            case R.id.img2:
                selectedView = filterImage2;
                launchPicker(533);
                break;

            case R.id.img3:
                selectedView = filterImage3;
                launchPicker(533);
                break;

            case R.id.img4:
                selectedView = filterImage4;
                launchPicker(533);
                break;

            case R.id.img5:
                selectedView = filterImage5;
                launchPicker(533);
                break;

            case R.id.img6:
                selectedView = filterImage6;
                launchPicker(533);
                break;

            case R.id.img7:
                selectedView = filterImage7;
                launchPicker(533);
                break;

            case R.id.img8:
                selectedView = filterImage8;
                launchPicker(533);
                break;

            case R.id.img9:
                selectedView = filterImage9;
                launchPicker(533);
                break;

            case R.id.img10:
                selectedView = filterImage10;
                launchPicker(533);
                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_collage_47, container, false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Drives divider dragging. Every branch ends by returning true, so this listener receives
        // the whole gesture.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {

                // The held divider is raised above the panes and tinted divColor; ACTION_UP clears
                // the tint.
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));

                touchDownY = event.getY();
                touchDownX = event.getX();

                break;
            }
            case MotionEvent.ACTION_MOVE: {

                float curX = event.getX();
                float curY = event.getY();

                // Positive when the finger moved up or left. Example: a touch-down at local x 10
                // followed by a move to local x 15 gives dx -5, so the pane edge and the divider
                // both shift 5px to the right.
                int dy = (int) (touchDownY - curY);
                int dx = (int) (touchDownX - curX);

                v.bringToFront();

                // Vertical split between rl1 and rl2. A step is dropped, though still consumed,
                // when the divider would pass rl2's right edge or go left of 0.
                if (v.getId() == R.id.div1) {

                    if ((v.getX() - dx + v.getWidth() > layoutRel2.getX() + layoutRel2.getWidth())
                            || (v.getX() - dx < 0)
                            ) {

                        return true;

                    }

                    // rl1 grows by the move and rl2 shrinks by the same amount while shifting, so
                    // their combined width stays fixed. A pane whose width drops below 0 is hidden
                    // rather than laid out with a negative size.
                    layoutRel1.getLayoutParams().width -= dx;

                    if (layoutRel1.getLayoutParams().width >= 0) {

                        layoutRel1.setVisibility(View.VISIBLE);

                    } else {

                        layoutRel1.setVisibility(View.GONE);

                    }

                    layoutRel2.getLayoutParams().width += dx;

                    if (layoutRel2.getLayoutParams().width >= 0) {

                        layoutRel2.setVisibility(View.VISIBLE);

                    } else {

                        layoutRel2.setVisibility(View.GONE);

                    }

                    // Keeps each right-hand inner pane (rl10, rl12, rl14, rl16) as wide as what is
                    // left of rl1 after its left partner, but only while rl1 is wider than that
                    // partner. Example: rl1 500 and rl9 250 give rl10 250; dragging rl1 to 480
                    // gives rl10 230.
                    if (layoutRel1.getLayoutParams().width > layoutRel9.getLayoutParams().width) {

                        layoutRel10.getLayoutParams().width = layoutRel1.getLayoutParams().width - layoutRel9.getLayoutParams().width;
                    }

                    if (layoutRel1.getLayoutParams().width > layoutRel11.getLayoutParams().width) {

                        layoutRel12.getLayoutParams().width = layoutRel1.getLayoutParams().width - layoutRel11.getLayoutParams().width;
                    }

                    if (layoutRel1.getLayoutParams().width > layoutRel13.getLayoutParams().width) {

                        layoutRel14.getLayoutParams().width = layoutRel1.getLayoutParams().width - layoutRel13.getLayoutParams().width;
                    }

                    if (layoutRel1.getLayoutParams().width > layoutRel15.getLayoutParams().width) {

                        layoutRel16.getLayoutParams().width = layoutRel1.getLayoutParams().width - layoutRel15.getLayoutParams().width;
                    }

                    // rl2 is moved with setX rather than a margin, so its left edge follows the
                    // divider.
                    layoutRel2.setX(layoutRel2.getX() - dx);

                    layoutRel2.requestLayout();
                    layoutRel2.postInvalidate();

                    v.setX(v.getX() - dx);

                    v.requestLayout();
                    v.postInvalidate();

                    return true;

                }

                // Horizontal split between rl3 and rl4, bounded by the top of the collage and
                // rl4's bottom edge. It uses the same grow, shrink and hide steps as div1, applied
                // to heights.
                if (v.getId() == R.id.div2) {

                    if ((v.getY() - dy + v.getHeight() > layoutRel4.getY() + layoutRel4.getHeight())
                            || (v.getY() - dy < 0)
                            ) {

                        return true;

                    }

                    layoutRel3.getLayoutParams().height -= dy;

                    if (layoutRel3.getLayoutParams().height >= 0) {

                        layoutRel3.setVisibility(View.VISIBLE);

                    } else {

                        layoutRel3.setVisibility(View.GONE);
                    }

                    layoutRel4.getLayoutParams().height += dy;

                    if (layoutRel4.getLayoutParams().height >= 0) {

                        layoutRel4.setVisibility(View.VISIBLE);

                    } else {

                        layoutRel4.setVisibility(View.GONE);
                    }

                    layoutRel4.setY(layoutRel4.getY() - dy);
                    v.setY(v.getY() - dy);

                    v.requestLayout();
                    v.postInvalidate();

                    return true;
                }

                // Split between rl5 and rl6. The lower bound is div4's bottom, so the two dividers
                // cannot cross.
                if (v.getId() == R.id.div3) {

                    if ((v.getY() - dy + v.getHeight() > divider4.getY() + divider4.getHeight())
                            || (v.getY() - dy < 0)
                            ) {

                        return true;

                    }

                    layoutRel5.getLayoutParams().height -= dy;

                    if (layoutRel5.getLayoutParams().height >= 0) {

                        layoutRel5.setVisibility(View.VISIBLE);

                    } else {

                        layoutRel5.setVisibility(View.GONE);

                    }

                    layoutRel6.getLayoutParams().height += dy;

                    if (layoutRel6.getLayoutParams().height >= 0) {

                        layoutRel6.setVisibility(View.VISIBLE);

                    } else {

                        layoutRel6.setVisibility(View.GONE);

                    }

                    layoutRel6.setY(layoutRel6.getY() - dy);
                    v.setY(v.getY() - dy);

                    return true;
                }

                // Split between rl6 and rl7, kept between div3's top and div5's bottom.
                if (v.getId() == R.id.div4) {

                    if ((v.getY() - dy + v.getHeight() > divider5.getY() + divider5.getHeight())
                            || (v.getY() - dy < divider3.getY())
                            ) {

                        return true;
                    }

                    layoutRel6.getLayoutParams().height -= dy;

                    if (layoutRel6.getLayoutParams().height >= 0) {

                        layoutRel6.setVisibility(View.VISIBLE);

                    } else {

                        layoutRel6.setVisibility(View.GONE);

                    }

                    layoutRel7.getLayoutParams().height += dy;

                    if (layoutRel7.getLayoutParams().height >= 0) {

                        layoutRel7.setVisibility(View.VISIBLE);

                    } else {

                        layoutRel7.setVisibility(View.GONE);

                    }

                    Log.i("movetest", "rl1 : " + layoutRel1.getLayoutParams().height + "  rl2 : " + layoutRel2.getLayoutParams().height);

                    layoutRel7.setY(layoutRel7.getY() - dy);
                    v.setY(v.getY() - dy);

                    return true;

                }

                // Split between rl7 and rl8, kept below div4's top and above rl8's bottom edge.
                if (v.getId() == R.id.div5) {

                    if ((v.getY() - dy + v.getHeight() > layoutRel8.getY() + layoutRel8.getHeight())
                            || (v.getY() - dy < divider4.getY())
                            ) {
                        return true;
                    }

                    layoutRel7.getLayoutParams().height -= dy;

                    if (layoutRel7.getLayoutParams().height >= 0) {

                        layoutRel7.setVisibility(View.VISIBLE);

                    } else {

                        layoutRel7.setVisibility(View.GONE);
                    }

                    layoutRel8.getLayoutParams().height += dy;

                    if (layoutRel8.getLayoutParams().height >= 0) {

                        layoutRel8.setVisibility(View.VISIBLE);

                    } else {

                        layoutRel8.setVisibility(View.GONE);
                    }

                    layoutRel8.setY(layoutRel8.getY() - dy);
                    v.setY(v.getY() - dy);

                    return true;

                }

                // div6 to div9 each move one side-by-side pair (rl9/rl10, rl11/rl12, rl13/rl14,
                // rl15/rl16). Each is bounded by 0 on the left and by the right pane's far edge.
                if (v.getId() == R.id.div6) {

                    if ((v.getX() - dx + v.getWidth() > layoutRel10.getX() + layoutRel10.getWidth())
                            || (v.getX() - dx < 0)
                            ) {
                        return true;
                    }

                    layoutRel9.getLayoutParams().width -= dx;

                    if (layoutRel9.getLayoutParams().width >= 0) {

                        layoutRel9.setVisibility(View.VISIBLE);

                    } else {

                        layoutRel9.setVisibility(View.GONE);

                    }

                    layoutRel10.getLayoutParams().width += dx;

                    if (layoutRel10.getLayoutParams().width >= 0) {

                        layoutRel10.setVisibility(View.VISIBLE);

                    } else {

                        layoutRel10.setVisibility(View.GONE);

                    }

                    layoutRel10.setX(layoutRel10.getX() - dx);

                    layoutRel10.requestLayout();
                    layoutRel10.postInvalidate();

                    v.setX(v.getX() - dx);

                    v.requestLayout();
                    v.postInvalidate();

                    return true;
                }

                if (v.getId() == R.id.div7) {

                    if ((v.getX() - dx + v.getWidth() > layoutRel12.getX() + layoutRel12.getWidth())
                            || (v.getX() - dx < 0)
                            ) {
                        return true;
                    }

                    layoutRel11.getLayoutParams().width -= dx;

                    if (layoutRel11.getLayoutParams().width >= 0) {

                        layoutRel11.setVisibility(View.VISIBLE);

                    } else {

                        layoutRel11.setVisibility(View.GONE);

                    }

                    layoutRel12.getLayoutParams().width += dx;

                    if (layoutRel12.getLayoutParams().width >= 0) {

                        layoutRel12.setVisibility(View.VISIBLE);

                    } else {

                        layoutRel12.setVisibility(View.GONE);

                    }

                    layoutRel12.setX(layoutRel12.getX() - dx);

                    layoutRel12.requestLayout();
                    layoutRel12.postInvalidate();

                    v.setX(v.getX() - dx);

                    v.requestLayout();
                    v.postInvalidate();

                    return true;

                }

                if (v.getId() == R.id.div8) {

                    if ((v.getX() - dx + v.getWidth() > layoutRel14.getX() + layoutRel14.getWidth())
                            || (v.getX() - dx < 0)
                            ) {
                        return true;
                    }

                    layoutRel13.getLayoutParams().width -= dx;

                    if (layoutRel13.getLayoutParams().width >= 0) {

                        layoutRel13.setVisibility(View.VISIBLE);

                    } else {

                        layoutRel13.setVisibility(View.GONE);

                    }

                    layoutRel14.getLayoutParams().width += dx;

                    if (layoutRel14.getLayoutParams().width >= 0) {

                        layoutRel14.setVisibility(View.VISIBLE);

                    } else {

                        layoutRel14.setVisibility(View.GONE);

                    }

                    layoutRel14.setX(layoutRel14.getX() - dx);

                    layoutRel14.requestLayout();
                    layoutRel14.postInvalidate();

                    v.setX(v.getX() - dx);

                    v.requestLayout();
                    v.postInvalidate();

                    return true;

                }

                if (v.getId() == R.id.div9) {

                    if ((v.getX() - dx + v.getWidth() > layoutRel16.getX() + layoutRel16.getWidth())
                            || (v.getX() - dx < 0)
                            ) {
                        return true;
                    }

                    layoutRel15.getLayoutParams().width -= dx;

                    if (layoutRel15.getLayoutParams().width >= 0) {

                        layoutRel15.setVisibility(View.VISIBLE);

                    } else {

                        layoutRel15.setVisibility(View.GONE);
                    }

                    layoutRel16.getLayoutParams().width += dx;

                    if (layoutRel16.getLayoutParams().width >= 0) {

                        layoutRel16.setVisibility(View.VISIBLE);

                    } else {

                        layoutRel16.setVisibility(View.GONE);
                    }

                    layoutRel16.setX(layoutRel16.getX() - dx);

                    layoutRel16.requestLayout();
                    layoutRel16.postInvalidate();

                    v.setX(v.getX() - dx);

                    v.requestLayout();
                    v.postInvalidate();

                    return true;

                }

                // Any other view moves the split between rl13 and rl14
                layoutRel13.getLayoutParams().width -= dx;

                if (layoutRel13.getLayoutParams().width >= 0) {

                    layoutRel13.setVisibility(View.VISIBLE);

                } else {

                    layoutRel13.setVisibility(View.GONE);
                }

                layoutRel14.getLayoutParams().width += dx;

                if (layoutRel14.getLayoutParams().width >= 0) {

                    layoutRel14.setVisibility(View.VISIBLE);

                } else {

                    layoutRel14.setVisibility(View.GONE);

                }

                layoutRel14.setX(layoutRel14.getX() - dx);

                layoutRel14.requestLayout();
                layoutRel14.postInvalidate();

                v.setX(v.getX() - dx);

                v.requestLayout();
                v.postInvalidate();

                return true;

            }
            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
        }

        return true;

    }

    @Override
    public void onTouchUpCallback(View v) {

    }

    @Override
    public void onTouchCallback(View v) {

        // Touching an image makes it the target of the popup actions, which reach it through
        // loadBitmap and onActivityResult.
        selectedView = v;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Stored before anything else, because addGlView below and the popup later both need it.
        rootView = view;

        // Read in the resource's own units. PaddingRunnable, posted later, passes this value to
        // setPadding, which converts it with dpToPx.
        paddingPx = getActivity().getResources().getInteger(R.integer.default_padding);
        // getArguments must be non-null here, so the fragment is expected to be created through
        // newInstance.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        layoutRel1 = (RelativeLayout) view.findViewById(R.id.rl1);
        layoutRel2 = (RelativeLayout) view.findViewById(R.id.rl2);
        layoutRel3 = (RelativeLayout) view.findViewById(R.id.rl3);
        layoutRel4 = (RelativeLayout) view.findViewById(R.id.rl4);
        layoutRel5 = (RelativeLayout) view.findViewById(R.id.rl5);
        layoutRel6 = (RelativeLayout) view.findViewById(R.id.rl6);
        layoutRel7 = (RelativeLayout) view.findViewById(R.id.rl7);
        layoutRel8 = (RelativeLayout) view.findViewById(R.id.rl8);
        layoutRel9 = (RelativeLayout) view.findViewById(R.id.rl9);
        layoutRel10 = (RelativeLayout) view.findViewById(R.id.rl10);
        layoutRel11 = (RelativeLayout) view.findViewById(R.id.rl11);
        layoutRel12 = (RelativeLayout) view.findViewById(R.id.rl12);
        layoutRel13 = (RelativeLayout) view.findViewById(R.id.rl13);
        layoutRel14 = (RelativeLayout) view.findViewById(R.id.rl14);
        layoutRel15 = (RelativeLayout) view.findViewById(R.id.rl15);
        layoutRel16 = (RelativeLayout) view.findViewById(R.id.rl16);

        frameLayout1 = (FrameLayout) view.findViewById(R.id.fl1);
        frameLayout2 = (FrameLayout) view.findViewById(R.id.fl2);
        frameLayout3 = (FrameLayout) view.findViewById(R.id.fl3);
        frameLayout4 = (FrameLayout) view.findViewById(R.id.fl4);
        frameLayout5 = (FrameLayout) view.findViewById(R.id.fl5);
        frameLayout6 = (FrameLayout) view.findViewById(R.id.fl6);
        frameLayout7 = (FrameLayout) view.findViewById(R.id.fl7);
        frameLayout8 = (FrameLayout) view.findViewById(R.id.fl8);
        frameLayout9 = (FrameLayout) view.findViewById(R.id.fl9);
        frameLayout10 = (FrameLayout) view.findViewById(R.id.fl10);

        filterImage1 = (GLFilterImageView) view.findViewById(R.id.img1);
        filterImage2 = (GLFilterImageView) view.findViewById(R.id.img2);
        filterImage3 = (GLFilterImageView) view.findViewById(R.id.img3);
        filterImage4 = (GLFilterImageView) view.findViewById(R.id.img4);
        filterImage5 = (GLFilterImageView) view.findViewById(R.id.img5);
        filterImage6 = (GLFilterImageView) view.findViewById(R.id.img6);
        filterImage7 = (GLFilterImageView) view.findViewById(R.id.img7);
        filterImage8 = (GLFilterImageView) view.findViewById(R.id.img8);
        filterImage9 = (GLFilterImageView) view.findViewById(R.id.img9);
        filterImage10 = (GLFilterImageView) view.findViewById(R.id.img10);

        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        divider5 = view.findViewById(R.id.div5);
        divider6 = view.findViewById(R.id.div6);
        divider7 = view.findViewById(R.id.div7);
        divider8 = view.findViewById(R.id.div8);
        divider9 = view.findViewById(R.id.div9);

        // Display-only fragments get no listeners, so their dividers cannot be dragged and their
        // cells cannot be clicked.
        if (!showOffOnly) {

            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            divider5.setOnTouchListener(this);
            divider6.setOnTouchListener(this);
            divider7.setOnTouchListener(this);
            divider8.setOnTouchListener(this);
            divider9.setOnTouchListener(this);

            filterImage1.setOnClickListener(this);
            filterImage2.setOnClickListener(this);
            filterImage3.setOnClickListener(this);
            filterImage4.setOnClickListener(this);
            filterImage5.setOnClickListener(this);
            filterImage6.setOnClickListener(this);
            filterImage7.setOnClickListener(this);
            filterImage8.setOnClickListener(this);
            filterImage9.setOnClickListener(this);
            filterImage10.setOnClickListener(this);

            CollageUtils.showDividerHint(getActivity(), divider1);

        }

        super.onViewCreated(view, savedInstanceState);

        // Posted so that it runs on a later pass of the main thread, not inside onViewCreated. It
        // receives both the fragment and the root view.
        view.post(new GridLayoutRefreshTask(this, view));

        // Must run before the cells are filled, because showBitmap hands gestureDetector to each
        // ImageTouchListener.
        createGestureDetector();

        // Cell N shows selectedBitmaps index N-1 when that slot has an image; cells without one
        // stay as inflated.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {

            showBitmap(ImageGalleryActivity.selectedBitmaps.get(0), filterImage1);
            addGlView(view, filterImage1, ImageGalleryActivity.selectedBitmaps.get(0));

        }

        if (ImageGalleryActivity.hasSelectedBitmap(1)) {

            showBitmap(ImageGalleryActivity.selectedBitmaps.get(1), filterImage2);
            addGlView(view, filterImage2, ImageGalleryActivity.selectedBitmaps.get(1));

        }

        if (ImageGalleryActivity.hasSelectedBitmap(2)) {

            showBitmap(ImageGalleryActivity.selectedBitmaps.get(2), filterImage3);
            addGlView(view, filterImage3, ImageGalleryActivity.selectedBitmaps.get(2));

        }

        if (ImageGalleryActivity.hasSelectedBitmap(3)) {

            showBitmap(ImageGalleryActivity.selectedBitmaps.get(3), filterImage4);
            addGlView(view, filterImage4, ImageGalleryActivity.selectedBitmaps.get(3));

        }

        if (ImageGalleryActivity.hasSelectedBitmap(4)) {

            showBitmap(ImageGalleryActivity.selectedBitmaps.get(4), filterImage5);
            addGlView(view, filterImage5, ImageGalleryActivity.selectedBitmaps.get(4));

        }

        if (ImageGalleryActivity.hasSelectedBitmap(5)) {

            showBitmap(ImageGalleryActivity.selectedBitmaps.get(5), filterImage6);
            addGlView(view, filterImage6, ImageGalleryActivity.selectedBitmaps.get(5));

        }

        if (ImageGalleryActivity.hasSelectedBitmap(6)) {

            showBitmap(ImageGalleryActivity.selectedBitmaps.get(6), filterImage7);
            addGlView(view, filterImage7, ImageGalleryActivity.selectedBitmaps.get(6));

        }

        if (ImageGalleryActivity.hasSelectedBitmap(7)) {

            showBitmap(ImageGalleryActivity.selectedBitmaps.get(7), filterImage8);
            addGlView(view, filterImage8, ImageGalleryActivity.selectedBitmaps.get(7));

        }

        if (ImageGalleryActivity.hasSelectedBitmap(8)) {

            showBitmap(ImageGalleryActivity.selectedBitmaps.get(8), filterImage9);
            addGlView(view, filterImage9, ImageGalleryActivity.selectedBitmaps.get(8));

        }

        if (ImageGalleryActivity.hasSelectedBitmap(9)) {

            showBitmap(ImageGalleryActivity.selectedBitmaps.get(9), filterImage10);
            addGlView(view, filterImage10, ImageGalleryActivity.selectedBitmaps.get(9));

        }

        // Built last. onDoubleTap checks popup for null before using it.
        createPopup();

    }

    private void launchPicker(int requestCode) {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);

    }

    /**
     * main_rel is made square, collageSize on each side. rl2 starts at halfSize where rl1 ends,
     * rl5 to rl8 stack in quarterSize steps, and each of rl9 to rl16 gets quarterSize width.
     */
    void applyLayoutSizes(View rootView) {

        RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.main_rel);
        rl.getLayoutParams().width = MainActivity.collageSize;
        rl.getLayoutParams().height = MainActivity.collageSize;
        rl.invalidate();

        CollageUtils.setViewBounds(layoutRel1, 0, 0, Dimens.halfSize, Dimens.fullSize);

        CollageUtils.setViewBounds(layoutRel2, Dimens.halfSize, 0, Dimens.halfSize, Dimens.fullSize);

        CollageUtils.setViewBounds(layoutRel3, 0, 0, Dimens.fullSize, Dimens.halfSize);

        CollageUtils.setViewBounds(layoutRel4, 0, Dimens.halfSize, Dimens.fullSize, Dimens.halfSize);

        CollageUtils.setViewBounds(layoutRel5, 0, 0, Dimens.fullSize, Dimens.quarterSize);

        CollageUtils.setViewBounds(layoutRel6, 0, Dimens.quarterSize, Dimens.fullSize, Dimens.quarterSize);

        CollageUtils.setViewBounds(layoutRel7, 0, 2 * Dimens.quarterSize, Dimens.fullSize, Dimens.quarterSize);

        CollageUtils.setViewBounds(layoutRel8, 0, 3 * Dimens.quarterSize, Dimens.fullSize, Dimens.quarterSize);

        CollageUtils.setViewBounds(layoutRel9, 0, 0, Dimens.quarterSize, Dimens.fullSize);

        CollageUtils.setViewBounds(layoutRel10, Dimens.quarterSize, 0, Dimens.quarterSize, Dimens.fullSize);

        CollageUtils.setViewBounds(layoutRel11, 0, 0, Dimens.quarterSize, Dimens.fullSize);

        CollageUtils.setViewBounds(layoutRel12, Dimens.quarterSize, 0, Dimens.quarterSize, Dimens.fullSize);

        CollageUtils.setViewBounds(layoutRel13, 0, 0, Dimens.quarterSize, Dimens.fullSize);

        CollageUtils.setViewBounds(layoutRel14, Dimens.quarterSize, 0, Dimens.quarterSize, Dimens.fullSize);

        CollageUtils.setViewBounds(layoutRel15, 0, 0, Dimens.quarterSize, Dimens.fullSize);

        CollageUtils.setViewBounds(layoutRel16, Dimens.quarterSize, 0, Dimens.quarterSize, Dimens.fullSize);

        // Posted so padding runs after the pane sizes above have been laid out. setPadding
        // places the dividers from the panes' measured getWidth and getHeight.
        rootView.post(new PaddingRunnable());

    }


    /**
     * The only place shown that sets forShowOffOnly, which onViewCreated reads through
     * getArguments.
     */
    public static CollageFragment17 newInstance(boolean forShowOffOnly) {

        CollageFragment17 instance = new CollageFragment17();

        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", forShowOffOnly);
        instance.setArguments(bundle);

        return instance;
    }

    /**
     * In display-only mode no GL view is made. Otherwise a new ImageGLSurfaceView is added to
     * glview_container, and FilterImageSetter receives the target cell, the GL view and the bitmap
     * as the surface-created callback. Each call adds another GL view; none are removed here.
     */
    private void addGlView(View rootView, GLFilterImageView targetView, Bitmap bitmap) {

        if (!showOffOnly) {

            ImageGLSurfaceView glView = new ImageGLSurfaceView(getActivity());
            // The current time is cut to int and idCounter is added, so two calls in the same
            // millisecond still get different ids.
            glView.setId((int) System.currentTimeMillis() + idCounter);
            idCounter++;
            glView.setSurfaceCreatedCallback(new FilterImageSetter(this, targetView, glView, bitmap));
            ((RelativeLayout) rootView.findViewById(R.id.glview_container)).addView(glView);

        }

    }

    /**
     * padding is in dp and is converted to pixels. Sides on the collage's outer edge get the full
     * value and inner sides get half, so two neighbouring cells leave one full gap between them.
     * Example: if dpToPx returns 20, fl1 gets 20 left and top and 10 right and bottom, and fl1
     * beside fl2 leaves a 10+10 = 20 gap.
     */
    @Override
    public void setPadding(int padding) {

        paddingPx = CollageUtils.dpToPx(getActivity(), padding);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) frameLayout1.getLayoutParams();
        params1.setMargins(paddingPx, paddingPx, paddingPx / 2, paddingPx / 2);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frameLayout2.getLayoutParams();
        params2.setMargins(paddingPx / 2, paddingPx, paddingPx / 2, paddingPx / 2);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frameLayout3.getLayoutParams();
        params3.setMargins(paddingPx, paddingPx / 2, paddingPx / 2, paddingPx / 2);

        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) frameLayout4.getLayoutParams();
        params4.setMargins(paddingPx / 2, paddingPx / 2, paddingPx / 2, paddingPx / 2);

        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) frameLayout5.getLayoutParams();
        params5.setMargins(paddingPx, paddingPx / 2, paddingPx / 2, paddingPx / 2);

        RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) frameLayout6.getLayoutParams();
        params6.setMargins(paddingPx / 2, paddingPx / 2, paddingPx / 2, paddingPx / 2);

        RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) frameLayout7.getLayoutParams();
        params7.setMargins(paddingPx, paddingPx / 2, paddingPx / 2, paddingPx);

        RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) frameLayout8.getLayoutParams();
        params8.setMargins(paddingPx / 2, paddingPx / 2, paddingPx / 2, paddingPx);

        RelativeLayout.LayoutParams params9 = (RelativeLayout.LayoutParams) frameLayout9.getLayoutParams();
        params9.setMargins(paddingPx / 2, paddingPx, paddingPx, paddingPx / 2);

        RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams) frameLayout10.getLayoutParams();
        params10.setMargins(paddingPx / 2, paddingPx / 2, paddingPx, paddingPx);

        // Setting the params again makes each frame lay out with its new margins.
        frameLayout1.setLayoutParams(params1);
        frameLayout2.setLayoutParams(params2);
        frameLayout3.setLayoutParams(params3);
        frameLayout4.setLayoutParams(params4);
        frameLayout5.setLayoutParams(params5);
        frameLayout6.setLayoutParams(params6);
        frameLayout7.setLayoutParams(params7);
        frameLayout8.setLayoutParams(params8);
        frameLayout9.setLayoutParams(params9);
        frameLayout10.setLayoutParams(params10);

        // Dividers keep a minimum touch size
        if (padding < 20) {

            // From here on paddingPx holds the divider thickness, not the margin. Example: padding
            // 5 gives margins based on 5 dp but dividers 20 dp thick.
            paddingPx = CollageUtils.dpToPx(getActivity(), 20);

        }

        divider1.getLayoutParams().width = paddingPx;
        divider2.getLayoutParams().height = paddingPx;
        divider3.getLayoutParams().height = paddingPx;
        divider4.getLayoutParams().height = paddingPx;
        divider5.getLayoutParams().height = paddingPx;
        divider6.getLayoutParams().width = paddingPx;
        divider7.getLayoutParams().width = paddingPx;
        divider8.getLayoutParams().width = paddingPx;
        divider9.getLayoutParams().width = paddingPx;

        // Each divider is centred on its pane's far edge at width minus half its thickness.
        // Example: rl1 width 540 and thickness 40 put div1 at 520, spanning 520 to 560.
        divider1.setX(layoutRel1.getWidth() - paddingPx / 2);
        divider2.setY(layoutRel3.getHeight() - paddingPx / 2);
        divider3.setY(layoutRel5.getHeight() - paddingPx / 2);
        // rl6 and rl7 do not start at the top, so their y is added to find their lower edge.
        divider4.setY(layoutRel6.getY() + layoutRel6.getHeight() - paddingPx / 2);
        divider5.setY(layoutRel7.getY() + layoutRel7.getHeight() - paddingPx / 2);

        divider6.setX(layoutRel9.getWidth() - paddingPx / 2);
        divider7.setX(layoutRel11.getWidth() - paddingPx / 2);
        divider8.setX(layoutRel13.getWidth() - paddingPx / 2);
        divider9.setX(layoutRel15.getWidth() - paddingPx / 2);

    }

    @Override
    public void setCornerRadius(int cornerRadius) {

        // Each of fl1 to fl10 is cast to RoundCornerFrameLayout, so the inflated layout must use
        // that class for all ten frames, or this throws ClassCastException.
        this.cornerRadius = cornerRadius;

        ((RoundCornerFrameLayout) frameLayout1).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frameLayout2).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frameLayout3).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frameLayout4).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frameLayout5).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frameLayout6).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frameLayout7).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frameLayout8).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frameLayout9).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frameLayout10).setCornerRadius(cornerRadius);

    }

    private PopupWindow popup;

    private void createPopup() {

        // The popup view is inflated with no parent because the PopupWindow hosts it; it is shown
        // later by onDoubleTap.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.popup_dialog, null);

        popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // PopupWindow.setElevation exists only from Lollipop, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            popup.setElevation(5.0f);

        }

        TextView delete = (TextView) view.findViewById(R.id.delete);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView open = (TextView) view.findViewById(R.id.open);

        // open picks a replacement with 633, delete sends the image to PhotoEditor with 733, and
        // cancel only closes the popup.
        open.setOnClickListener(new OpenListener());

        delete.setOnClickListener(new DeleteListener());

        cancel.setOnClickListener(new CancelListener());

    }

    class OpenListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The popup is closed before the picker opens; the result still targets selectedView.
            popup.dismiss();

            launchPicker(633);

        }

    }

    // Opens the selected image in the photo editor
    class DeleteListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            popup.dismiss();

            // loadBitmap already returns a copy, and a second mutable copy becomes the editor's
            // static input. selectedView must be a cell with a stored bitmap, otherwise
            // loadBitmap's copy call fails on null.
            Bitmap bitmap = loadBitmap(selectedView);
            PhotoEditor.inputBitmap = bitmap.copy(bitmap.getConfig(), true);

            Intent i = new Intent(getActivity(), PhotoEditor.class);
            i.setAction(Intent.ACTION_MAIN);

            // The edited image comes back under 733 and is read from PhotoEditor.outputBitmap.
            startActivityForResult(i, 733);

        }

    }

    class CancelListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            popup.dismiss();

        }

    }

    @Override
    public void setFilterConfig(String config) {

        // One filter config is applied to every cell; there is no per-cell filter.
        filterImage1.setFilterConfig(config);
        filterImage2.setFilterConfig(config);
        filterImage3.setFilterConfig(config);
        filterImage4.setFilterConfig(config);
        filterImage5.setFilterConfig(config);
        filterImage6.setFilterConfig(config);
        filterImage7.setFilterConfig(config);
        filterImage8.setFilterConfig(config);
        filterImage9.setFilterConfig(config);
        filterImage10.setFilterConfig(config);

    }

    @Override
    public void setFilterProgress(float progress) {

        // The filter strength is also applied to all ten cells together.
        filterImage1.setFilterProgress(progress);
        filterImage2.setFilterProgress(progress);
        filterImage3.setFilterProgress(progress);
        filterImage4.setFilterProgress(progress);
        filterImage5.setFilterProgress(progress);
        filterImage6.setFilterProgress(progress);
        filterImage7.setFilterProgress(progress);
        filterImage8.setFilterProgress(progress);
        filterImage9.setFilterProgress(progress);
        filterImage10.setFilterProgress(progress);

    }

    class PaddingRunnable implements Runnable {

        @Override
        public void run() {

            // Applies the current paddingPx through setPadding. It is posted from applyLayoutSizes
            // so that the pane sizes are laid out first.
            setPadding(paddingPx);

        }

    }

    private void showBitmap(Bitmap bitmap, ImageView iv) {

        // The ImageView is sized to Dimens.fullSize in both directions. Display-only cells are
        // centre-cropped to fill the frame. Editable cells fit the whole image and get an
        // ImageTouchListener that reports touches to onTouchCallback and uses the shared
        // gestureDetector.
        iv.setImageBitmap(bitmap);
        iv.getLayoutParams().width = Dimens.fullSize;
        iv.getLayoutParams().height = Dimens.fullSize;

        if (showOffOnly) {

            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        } else {

            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageTouchListener imageTouchListener = new ImageTouchListener();
            imageTouchListener.setTouchEnabled(true);
            imageTouchListener.setTouchCallback(CollageFragment17.this);
            imageTouchListener.setGestureDetector(gestureDetector);
            iv.setOnTouchListener(imageTouchListener);

        }

    }

    private GestureDetector gestureDetector;

    private void createGestureDetector() {

        // A single detector is shared by all cells; its GestureHandler shows the popup on a double
        // tap.
        gestureDetector = new GestureDetector(getActivity(), new GestureHandler());

    }

    class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {

            // Returning true marks the down event as handled, so the rest of the gesture, double
            // taps included, is still delivered.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

            super.onLongPress(e);

        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // A showing popup is closed first, so a second double tap moves the popup rather than
            // stacking a new one. The actions apply to whichever cell selectedView holds.
            if (popup != null) {

                if (popup.isShowing()) {

                    popup.dismiss();

                }

                // The tap's raw position is already in screen coordinates and is used as is.
                int x = (int) e.getRawX();
                int y = (int) e.getRawY();

                RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.main_rel);
                // The popup's top-left corner is placed at the tap position within main_rel's
                // window.
                popup.showAtLocation(rl, Gravity.TOP | Gravity.LEFT, x, y);
            }

            return true;

        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {

            return true;
        }

    }

    private void storeBitmap(View targetView, Bitmap bitmap) {

        // The cell is mapped to its index (img1 to 0 through img10 to 9) and that slot is
        // replaced; any other view changes nothing. The slot must already exist in the list, which
        // is why the 533 path pads the list first.
        if (targetView == filterImage1) {

            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);

        }

        if (targetView == filterImage2) {

            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);

        }

        if (targetView == filterImage3) {

            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);

        }

        if (targetView == filterImage4) {

            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);

        }

        if (targetView == filterImage5) {

            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);

        }

        if (targetView == filterImage6) {

            ImageGalleryActivity.selectedBitmaps.set(5, bitmap);

        }

        if (targetView == filterImage7) {

            ImageGalleryActivity.selectedBitmaps.set(6, bitmap);

        }

        if (targetView == filterImage8) {

            ImageGalleryActivity.selectedBitmaps.set(7, bitmap);

        }

        if (targetView == filterImage9) {

            ImageGalleryActivity.selectedBitmaps.set(8, bitmap);

        }

        if (targetView == filterImage10) {

            ImageGalleryActivity.selectedBitmaps.set(9, bitmap);

        }

    }

    private Bitmap loadBitmap(View targetView) {

        // Uses the same mapping as storeBitmap. A view that is not a cell, or a slot holding null,
        // leaves bitmap null.
        Bitmap bitmap = null;

        if (targetView == filterImage1) {

            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);

        }

        if (targetView == filterImage2) {

            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);

        }

        if (targetView == filterImage3) {

            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);

        }

        if (targetView == filterImage4) {

            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);

        }

        if (targetView == filterImage5) {

            bitmap = ImageGalleryActivity.selectedBitmaps.get(4);

        }

        if (targetView == filterImage6) {

            bitmap = ImageGalleryActivity.selectedBitmaps.get(5);

        }

        if (targetView == filterImage7) {

            bitmap = ImageGalleryActivity.selectedBitmaps.get(6);

        }

        if (targetView == filterImage8) {

            bitmap = ImageGalleryActivity.selectedBitmaps.get(7);

        }

        if (targetView == filterImage9) {

            bitmap = ImageGalleryActivity.selectedBitmaps.get(8);

        }

        if (targetView == filterImage10) {

            bitmap = ImageGalleryActivity.selectedBitmaps.get(9);

        }

        // Returns a new mutable copy, so callers can change it without touching the stored bitmap.
        // A null bitmap throws here.
        return bitmap.copy(bitmap.getConfig(), true);

    }

}
