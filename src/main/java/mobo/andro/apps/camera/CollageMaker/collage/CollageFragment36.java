/*
 * Lays out a five-image collage in a square area and fills each cell from the shared
 * ImageGalleryActivity.selectedBitmaps list, with slots 0 to 4 mapping to image1 to image5. Unless
 * the fragment is created for show-off only, it also makes the cells and dividers interactive. A
 * single tap on a cell records it in selectedView and opens an image chooser; a double tap, routed
 * through ImageTouchListener and the gesture detector, shows a popup whose actions reopen the
 * chooser or start PhotoEditor. Results return through onActivityResult keyed by request code 533,
 * 633 or 733, which write the bitmap into the shared list and attach a new GL surface for
 * filtering. Dragging a divider resizes its two neighbouring rows, while padding, corner radius
 * and filter settings arrive through the CollageListener methods.
 */
package mobo.andro.apps.camera.CollageMaker.collage;

import android.app.Activity;
import android.app.Fragment;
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

public class CollageFragment36 extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {


    private View rootView;
    /**
     * Cell that the next chooser, popup or editor result applies to; it is set by a tap in onClick
     * or by any touch on an image through onTouchCallback.
     */
    private View selectedView;
    GLFilterImageView image1;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    private GLFilterImageView image4;
    private GLFilterImageView image5;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    private RelativeLayout row1;
    private RelativeLayout row2;
    private RelativeLayout row3;
    private RelativeLayout row4;
    private RelativeLayout row5;
    private RelativeLayout row6;
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    private FrameLayout frame4;
    private FrameLayout frame5;
    /**
     * Read from the fragment arguments; when true, no listeners, popup actions or GL surfaces are
     * attached, and images are center-cropped.
     */
    private boolean showOffOnly;
    private GestureDetector gestureDetector;
    /**
     * Starts as the default_padding resource value, then setPadding reassigns it, first to the
     * pixel margin and then, for inputs below 20, to the divider thickness in pixels.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    /**
     * Added to the current time to form ids for GL surfaces; it is incremented on each use, so two
     * surfaces made within one millisecond still get different ids.
     */
    int nextViewId = 1;
    private PopupWindow popupWindow;
    /**
     * Touch-down position in the dragged divider's own coordinates; each move measures its offset
     * from this point.
     */
    private float touchStartX = 0;
    private float touchStartY = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 533 comes from a tap on a cell in onClick, 633 from the popup's open action, and 733
            // from PhotoEditor.
            if (requestCode == 533) {
                try {
                    Bitmap b = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // A new pick goes to the slot that belongs to the selected cell, as in the 633
                    // and 733 paths. A shorter list is first extended with null up to that slot.
                    int index = selectedView == image1 ? 0 : selectedView == image2 ? 1 : selectedView == image3 ? 2 : selectedView == image4 ? 3 : 4;
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    // The shared list is updated first so it matches what the cell then shows;
                    // setupImageView sizes the view and, outside show-off mode, attaches the touch
                    // listener.
                    setGalleryBitmap(selectedView, b);
                    setupImageView(b, (ImageView) selectedView);
                    addGlSurface(rootView, (GLFilterImageView) selectedView, b);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 633) {
                try {
                    Bitmap b = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // The popup is reachable only through an image's touch listener, so this cell
                    // has already been through setupImageView; only its slot and a new GL surface
                    // are updated.
                    setGalleryBitmap(selectedView, b);
                    addGlSurface(rootView, (GLFilterImageView) selectedView, b);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {
                // PhotoEditor hands back its result through the static outputBitmap; copying with
                // mutable set to true gives the collage its own bitmap, independent of the
                // editor's.
                Bitmap bitmap = PhotoEditor.outputBitmap;
                Bitmap b = bitmap.copy(bitmap.getConfig(), true);
                setGalleryBitmap(selectedView, b);
                addGlSurface(rootView, (GLFilterImageView) selectedView, b);


            }

        }
    }

    @Override
    public void onClick(View v) {
        // Each tap selects the tapped cell before the chooser opens, so the 533 result lands in
        // that cell.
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
            case R.id.img4:
                selectedView = image4;
                pickImage(533);
                break;
            case R.id.img5:
                selectedView = image5;
                pickImage(533);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_28, container, false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(Color.TRANSPARENT);
                break;

            case MotionEvent.ACTION_DOWN:
                // The divider is raised above its siblings and tinted while held; ACTION_UP clears
                // the tint to transparent.
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Dragging a divider resizes the two neighbouring cells, unless it would leave its bounds
                float x = event.getX();
                // Deltas are start minus current, so a drag right or down gives a negative delta.
                // Because the divider moves by the same amount, the finger stays near touchStart
                // in the divider's own coordinates, and each move applies only the new step. For
                // example, touchStartX 20 and getX 50 give deltaX -30: row1 widens by 30, row2
                // narrows and shifts right by 30, and the divider moves right by 30.
                int deltaY = (int) (touchStartY - event.getY());
                int deltaX = (int) (touchStartX - x);
                Log.i("movetest", "tX : " + touchStartX + "  x : " + x + "  dx : " + deltaX);
                v.bringToFront();
                if (v.getId() == R.id.div1) {
                    // A step that would push the divider past row2's right edge or left of 0 is
                    // swallowed whole, so neither row changes.
                    if (v.getX() - deltaX + v.getWidth() > row2.getX() + row2.getWidth() ||
                            v.getX() - deltaX < 0) {
                        return true;
                    }
                    row1.getLayoutParams().width -= deltaX;
                    // A width driven below zero hides the row with GONE instead of laying it out.
                    if (row1.getLayoutParams().width >= 0) {
                        row1.setVisibility(View.VISIBLE);
                    } else {
                        row1.setVisibility(View.GONE);
                    }
                    row2.getLayoutParams().width += deltaX;
                    if (row2.getLayoutParams().width >= 0) {
                        row2.setVisibility(View.VISIBLE);
                    } else {
                        row2.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + row1.getLayoutParams().width + "  rl2 : " + row2.getLayoutParams().width);
                    row2.setX(row2.getX() - deltaX);
                    row2.requestLayout();
                    row2.postInvalidate();

                    v.setX(v.getX() - deltaX);
                    v.requestLayout();
                    v.postInvalidate();
                    return true;
                }
                if (v.getId() == R.id.div2) {
                    // div2 is bounded by the top of the collage and the bottom edge of divider3;
                    // row3 above it and row4 below it trade height, and row4 moves with the
                    // divider.
                    if (v.getY() - deltaY + v.getHeight() > divider3.getY() + divider3.getHeight() ||
                            v.getY() - deltaY < 0) {
                        return true;
                    }
                    row3.getLayoutParams().height -= deltaY;
                    if (row3.getLayoutParams().height >= 0) {
                        row3.setVisibility(View.VISIBLE);
                    } else {
                        row3.setVisibility(View.GONE);
                    }
                    row4.getLayoutParams().height += deltaY;
                    if (row4.getLayoutParams().height >= 0) {
                        row4.setVisibility(View.VISIBLE);
                    } else {
                        row4.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + row1.getLayoutParams().height + "  rl2 : " + row2.getLayoutParams().height);
                    row4.setY(row4.getY() - deltaY);
                    v.setY(v.getY() - deltaY);
                    v.requestLayout();
                    v.postInvalidate();
                    return true;
                }
                if (v.getId() == R.id.div3) {
                    // div3 may not rise above divider2's top or pass divider4's bottom; it trades
                    // height between row4 and row5 and moves row5 with it.
                    if (v.getY() - deltaY + v.getHeight() > divider4.getY() + divider4.getHeight() ||
                            v.getY() - deltaY < divider2.getY()) {
                        return true;
                    }
                    row4.getLayoutParams().height -= deltaY;
                    if (row4.getLayoutParams().height >= 0) {
                        row4.setVisibility(View.VISIBLE);
                    } else {
                        row4.setVisibility(View.GONE);
                    }
                    row5.getLayoutParams().height += deltaY;
                    if (row5.getLayoutParams().height >= 0) {
                        row5.setVisibility(View.VISIBLE);
                    } else {
                        row5.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + row1.getLayoutParams().height + "  rl2 : " + row2.getLayoutParams().height);
                    row5.setY(row5.getY() - deltaY);
                    v.setY(v.getY() - deltaY);
                    v.requestLayout();
                    v.postInvalidate();
                    return true;
                }
                if (v.getId() == R.id.div4) {
                    // div4 stays between divider3's top and row6's bottom edge, trading height
                    // between row5 and row6.
                    if (v.getY() - deltaY + v.getHeight() > row6.getY() + row6.getHeight() ||
                            v.getY() - deltaY < divider3.getY()) {
                        return true;
                    }
                    row5.getLayoutParams().height -= deltaY;
                    if (row5.getLayoutParams().height >= 0) {
                        row5.setVisibility(View.VISIBLE);
                    } else {
                        row5.setVisibility(View.GONE);
                    }
                    row6.getLayoutParams().height += deltaY;
                    if (row6.getLayoutParams().height >= 0) {
                        row6.setVisibility(View.VISIBLE);
                    } else {
                        row6.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + row1.getLayoutParams().height + "  rl2 : " + row2.getLayoutParams().height);
                    row6.setY(row6.getY() - deltaY);
                    v.setY(v.getY() - deltaY);
                    v.requestLayout();
                    v.postInvalidate();
                    return true;
                }
                // Any other touched view falls through to the same row4/row5 resize used by div3,
                // without a bounds check, and then breaks to the common return.
                row4.getLayoutParams().height -= deltaY;
                if (row4.getLayoutParams().height >= 0) {
                    row4.setVisibility(View.VISIBLE);
                } else {
                    row4.setVisibility(View.GONE);
                }
                row5.getLayoutParams().height += deltaY;
                if (row5.getLayoutParams().height >= 0) {
                    row5.setVisibility(View.VISIBLE);
                } else {
                    row5.setVisibility(View.GONE);
                }
                Log.i("movetest", "rl1 : " + row1.getLayoutParams().height + "  rl2 : " + row2.getLayoutParams().height);
                row5.setY(row5.getY() - deltaY);
                v.setY(v.getY() - deltaY);
                v.requestLayout();
                v.postInvalidate();
                break;
        }
        // Every touch is consumed, so the divider keeps receiving the move and up events of its
        // gesture.
        return true;
    }


    @Override
    public void onTouchCallback(View v) {
        // Any touch on an image, reported through ImageTouchListener, makes it the target of later
        // popup actions.
        selectedView = v;
    }

    @Override
    public void onTouchUpCallback(View v) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Kept for onActivityResult, which adds GL surfaces to the glview_container inside this
        // view.
        rootView = view;
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // Requires the arguments set by newInstance; without them getArguments returns null.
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
        frame5 = view.findViewById(R.id.fl5);
        image1 = view.findViewById(R.id.img1);
        image2 = view.findViewById(R.id.img2);
        image3 = view.findViewById(R.id.img3);
        image4 = view.findViewById(R.id.img4);
        image5 = view.findViewById(R.id.img5);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        // In show-off mode no listener is attached, so dividers and cells do not react to touch.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            image4.setOnClickListener(this);
            image5.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), divider1);
        }
        super.onViewCreated(view, savedInstanceState);
        // Posted so it runs on the UI thread after this method returns.
        view.post(new LayoutRunnable7(this, view));
        // The detector must exist before the setupImageView calls below, which hand it to each
        // image's touch listener.
        setupGestureDetector();
        // Each of the five slots is checked on its own, so a slot without a bitmap, as reported by
        // hasSelectedBitmap, leaves its cell empty.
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
        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), image5);
            addGlSurface(view, image5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        // Created last; onDoubleTap tolerates a null popupWindow until this has run.
        setupPopup();
    }

    private void pickImage(int requestCode) {
        // ACTION_PICK for any image type, wrapped in a chooser; the request code tells
        // onActivityResult how to apply the result.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }


    /**
     * Sizes the square collage and places the six rows through CollageUtils.setViewBounds: row2
     * starts Dimens.halfSize past row1's start, and rows 3 to 6 start at 0, 1, 2 and 3 times
     * Dimens.quarterSize.
     */
    void applyLayout(View view) {
        RelativeLayout rl = view.findViewById(R.id.main_rel);
        // The collage area is a square with a side of MainActivity.collageSize.
        rl.getLayoutParams().width = MainActivity.collageSize;
        rl.getLayoutParams().height = MainActivity.collageSize;
        rl.invalidate();
        CollageUtils.setViewBounds(row1, 0, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(row2, Dimens.halfSize, 0, Dimens.halfSize, Dimens.fullSize);
        CollageUtils.setViewBounds(row3, 0, 0, Dimens.fullSize, Dimens.quarterSize);
        CollageUtils.setViewBounds(row4, 0, Dimens.quarterSize, Dimens.fullSize, Dimens.quarterSize);
        CollageUtils.setViewBounds(row5, 0, Dimens.quarterSize * 2, Dimens.fullSize, Dimens.quarterSize);
        CollageUtils.setViewBounds(row6, 0, Dimens.quarterSize * 3, Dimens.fullSize, Dimens.quarterSize);
        // Padding is reapplied in a later posted run, so that setPadding reads the new row sizes
        // when it places the dividers.
        view.post(new PaddingUpdater());
    }

    /**
     * The flag travels in the arguments bundle and is read back in onViewCreated.
     */
    public static CollageFragment36 newInstance(boolean forShowOffOnly) {
        CollageFragment36 fragment = new CollageFragment36();
        Bundle b = new Bundle();
        b.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * In show-off mode nothing is added, and the cell shows only the bitmap given by
     * setupImageView.
     */
    private void addGlSurface(final View view, final GLFilterImageView image, final Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView glView = new ImageGLSurfaceView(getActivity());
            // The millisecond time is cast to int and a counter is added; the increment keeps ids
            // apart when several surfaces are made in the same millisecond.
            glView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId += 1;
            glView.setSurfaceCreatedCallback(new FilterSurfaceCallback4(this, image, glView, bitmap));
            RelativeLayout glContainer = view.findViewById(R.id.glview_container);
            glContainer.addView(glView);
        }
    }

    /**
     * p is in dp. Edges shared by two cells get half the padding, so the gaps add up to one full
     * padding, while outer edges get the full value; with 16 px, frame1 has 16 on its outer sides
     * and 8 toward its neighbour.
     */
    @Override
    public void setPadding(int p) {
        padding = CollageUtils.dpToPx(getActivity(), p);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        lp.setMargins(padding, padding, padding / 2, padding);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        lp2.setMargins(padding / 2, padding, padding, padding / 2);
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        lp3.setMargins(padding / 2, padding / 2, padding, padding / 2);
        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        lp4.setMargins(padding / 2, padding / 2, padding, padding / 2);
        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        lp5.setMargins(padding / 2, padding / 2, padding, padding);
        // Setting the params back makes each frame lay out again with its new margins.
        frame1.setLayoutParams(lp);
        frame2.setLayoutParams(lp2);
        frame3.setLayoutParams(lp3);
        frame4.setLayoutParams(lp4);
        frame5.setLayoutParams(lp5);
        // Dividers keep a minimum thickness so they stay draggable
        if (p < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        // From here the padding field holds the divider thickness, which can differ from the
        // margin just applied, and keeps that value after return.
        divider1.getLayoutParams().width = padding;
        divider2.getLayoutParams().height = padding;
        divider3.getLayoutParams().height = padding;
        divider4.getLayoutParams().height = padding;
        // Each divider is centred on its shared edge: a row1 width of 500 and a thickness of 40
        // put divider1 at x 480, spanning 480 to 520. The rows must already be laid out, or their
        // sizes read as 0.
        divider1.setX(row1.getWidth() - padding / 2);
        divider2.setY(row3.getY() + row3.getHeight() - padding / 2);
        divider3.setY(row4.getY() + row4.getHeight() - padding / 2);
        divider4.setY(row5.getY() + row5.getHeight() - padding / 2);
    }

    @Override
    public void setCornerRadius(int c) {
        // The frames are cast to RoundCornerFrameLayout, so the layout must declare all five as
        // that type or the cast throws.
        cornerRadius = c;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(c);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(c);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(c);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(c);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(c);
    }

    private void setupPopup() {
        // The popup offers open, which uses request 633, the editor, which is started by the view
        // with id delete, and cancel; each of the three dismisses the popup first.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_dialog, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }
        TextView delete = (TextView) popupView.findViewById(R.id.delete);
        TextView cancel = (TextView) popupView.findViewById(R.id.cancel);
        TextView open = (TextView) popupView.findViewById(R.id.open);
        open.setOnClickListener(new PickClickListener());
        delete.setOnClickListener(new EditClickListener());
        cancel.setOnClickListener(new DismissClickListener());
    }

    @Override
    public void setFilterConfig(String configString) {
        // Every cell gets the same filter; SurfaceReadyCallbackImpl copies image1's current config
        // to any newly attached image, so later images match.
        image1.setFilterConfig(configString);
        image2.setFilterConfig(configString);
        image3.setFilterConfig(configString);
        image4.setFilterConfig(configString);
        image5.setFilterConfig(configString);
    }

    @Override
    public void setFilterProgress(float progress) {
        image1.setFilterProgress(progress);
        image2.setFilterProgress(progress);
        image3.setFilterProgress(progress);
        image4.setFilterProgress(progress);
        image5.setFilterProgress(progress);
    }

    /**
     * Shows b at Dimens.fullSize. In show-off mode the image is center-cropped with no touch
     * handling; otherwise it is fitted inside and given a touch listener wired to this fragment
     * and the shared gesture detector.
     */
    private void setupImageView(Bitmap b, ImageView imageView) {
        imageView.setImageBitmap(b);
        imageView.getLayoutParams().width = Dimens.fullSize;
        imageView.getLayoutParams().height = Dimens.fullSize;
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageTouchListener imageTouchListener = new ImageTouchListener();
            imageTouchListener.setTouchEnabled(true);
            imageTouchListener.setTouchCallback(this);
            imageTouchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(imageTouchListener);

        }
    }


    /**
     * Reapplies the stored padding field through setPadding, which treats its argument as dp.
     */
    class PaddingUpdater implements Runnable {
        @Override
        public void run() {
            setPadding(padding);
        }
    }

    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    class PickClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dismissed before the chooser opens; the 633 result replaces selectedView's image.
            popupWindow.dismiss();
            pickImage(633);
        }
    }

    class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Hands a mutable copy of the selected cell's bitmap to PhotoEditor through its static
            // inputBitmap; the edited result comes back as request 733.
            popupWindow.dismiss();
            Bitmap b= getBitmapForView(selectedView);
            PhotoEditor.inputBitmap=b.copy(b.getConfig(), true);
            Intent intent=new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent,733);
        }
    }
    class DismissClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    }

    /**
     * Double taps show the popup; the other overridden gestures are consumed with no further
     * effect.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    // A popup that is still showing is closed first, so it reopens at the new tap
                    // point.
                    popupWindow.dismiss();
                }
                // Raw screen coordinates are used as offsets from the top-left corner of the
                // window.
                int x = (int) e.getRawX();
                int y = (int) e.getRawY();
                RelativeLayout rl = rootView.findViewById(R.id.main_rel);
                popupWindow.showAtLocation(rl, Gravity.TOP | Gravity.LEFT, x, y);
            }
            return true;

        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    }

    /**
     * Writes into the fixed slot of the given cell, and a view other than the five images changes
     * nothing. List.set needs the slot to exist already, which the 533 path ensures with
     * padSelectedBitmaps.
     */
    private void setGalleryBitmap(View view, Bitmap bitmap) {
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
        if (view == image5) {
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        }

    }

    /**
     * Returns a mutable copy of the cell's stored bitmap. The view must be one of the five images
     * with a non-null slot; otherwise b stays null and the copy call throws a
     * NullPointerException.
     */
    private Bitmap getBitmapForView(View view) {
        Bitmap b = null;
        if (view == image1) {
            b = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == image2) {
            b = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == image3) {
            b = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == image4) {
            b = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (view == image5) {
            b = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        return b.copy(b.getConfig(), true);
    }

}
