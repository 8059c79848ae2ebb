/*
 * Shows a square collage of nine image cells, built from three full-width strips and nine
 * third-width columns, with eight divider views the user can drag to resize neighbouring cells.
 * onViewCreated looks up every view, wires listeners only in interactive mode, and fills cells
 * from ImageGalleryActivity.selectedBitmaps slots 0 to 8. It then posts work that sizes the grid
 * and, after that, the spacing and dividers. selectedImageView is set by a click or an
 * ImageTouchListener callback and tells onActivityResult and the popup which cell and slot to act
 * on. Filter settings, spacing and corner radius arrive through CollageListener and go to all nine
 * cells.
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
 * Implements CollageListener for the editing controls, OnTouchListener for the dividers,
 * OnClickListener for the cells and TouchCallback for the cell touch listeners, so a single
 * instance handles every interactive view in the layout.
 */
public class CollageFragment7 extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {

    private View rootView;
    /**
     * Added to the current time to build a fresh view id for each GL surface. It is incremented
     * after every use, so two surfaces made in the same millisecond still get different ids.
     */
    int nextViewId = 1;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    private View divider5;
    private View divider6;
    private View divider7;
    private View divider8;
    /**
     * Cell most recently clicked or touched. onActivityResult and EditListener rely on it still
     * naming the same cell when a started activity returns.
     */
    private View selectedImageView;

    /**
     * Spacing in pixels after setPadding, then reused as divider thickness.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    /**
     * True when the fragment is built for display only. The cells are then cropped to fill, and no
     * click, divider touch, cell touch listener or GL surface is set up.
     */
    private boolean showOffOnly;

    /**
     * Built once per view by createPopup and reused for every double tap.
     */
    private PopupWindow menuPopup;
    /**
     * Shared by every cell's ImageTouchListener, so it must exist before applyBitmap runs.
     */
    private GestureDetector gestureDetector;

    GLFilterImageView imageView1;

    private GLFilterImageView imageView2;

    private GLFilterImageView imageView3;

    private GLFilterImageView imageView4;

    private GLFilterImageView imageView5;

    private GLFilterImageView imageView6;

    private GLFilterImageView imageView7;

    private GLFilterImageView imageView8;

    private GLFilterImageView imageView9;
    /**
     * Touch position in the divider's own coordinates at ACTION_DOWN; each ACTION_MOVE measures
     * its shift from this point.
     */
    private float touchStartX = 0;
    private float touchStartY = 0;

    /**
     * Strips 1 to 3 span the full width, and 4 to 12 are third-width columns that layoutGrid
     * places in three groups of three.
     */
    private RelativeLayout relativeLayout1;
    private RelativeLayout relativeLayout2;
    private RelativeLayout relativeLayout3;
    private RelativeLayout relativeLayout4;
    private RelativeLayout relativeLayout5;
    private RelativeLayout relativeLayout6;
    private RelativeLayout relativeLayout7;
    private RelativeLayout relativeLayout8;
    private RelativeLayout relativeLayout9;
    private RelativeLayout relativeLayout10;
    private RelativeLayout relativeLayout11;
    private RelativeLayout relativeLayout12;


    /**
     * Frames that hold the nine cells. setPadding sets their margins, and setCornerRadius casts
     * each one to RoundCornerFrameLayout.
     */
    private FrameLayout frameLayout1;
    private FrameLayout frameLayout2;
    private FrameLayout frameLayout3;
    private FrameLayout frameLayout4;
    private FrameLayout frameLayout5;
    private FrameLayout frameLayout6;
    private FrameLayout frameLayout7;
    private FrameLayout frameLayout8;
    private FrameLayout frameLayout9;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; all lookups and wiring wait for onViewCreated.
        return inflater.inflate(R.layout.fragment_collage_48, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 533 fills a cell from the picker and stores the bitmap in that cell's
        // slot of selectedBitmaps. 633 replaces the selected cell's bitmap in its slot. 733 takes the
        // edited bitmap back from PhotoEditor. All three act on selectedImageView, which must
        // still point at the cell chosen before the activity was started.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 533) {

                try {
                    // Decoding scales against MainActivity.collageSize. A failing read lands in
                    // the catch below and leaves the cell and its slot unchanged.
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    // Maps the cell to its slot by identity, img1 to 0 up to img9 to 8. Anything
                    // that matches none of the first eight falls through to 8.
                    int index = selectedImageView == imageView1 ? 0 : selectedImageView == imageView2 ? 1
                            : selectedImageView == imageView3 ? 2 : selectedImageView == imageView4 ? 3
                            : selectedImageView == imageView5 ? 4 : selectedImageView == imageView6 ? 5
                            : selectedImageView == imageView7 ? 6 : selectedImageView == imageView8 ? 7 : 8;
                    // storeBitmap writes with List.set, which throws when the index is not below
                    // the list size. The slot index is therefore handed to padSelectedBitmaps
                    // before the write.
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    storeBitmap(selectedImageView, bitmap);
                    // Unlike the 633 and 733 paths, the first fill also sizes the cell, sets its
                    // scale type and attaches the touch listener.
                    applyBitmap(bitmap, (ImageView) selectedImageView);
                    attachGlView(rootView, (GLFilterImageView) selectedImageView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The 633 and 733 paths rely on the slot already existing, since only the 533 path
            // pads the list.
            if (requestCode == 633) {

                try {
                    // Replacement keeps the view setup the cell got on its first fill and only
                    // swaps the stored bitmap and the GL surface.
                    Bitmap bitmap = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    storeBitmap(selectedImageView, bitmap);
                    attachGlView(rootView, (GLFilterImageView) selectedImageView, bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            if (requestCode == 733) {

                // PhotoEditor returns its result through this static field rather than through the
                // Intent, so data is not read on this path.
                Bitmap bitmap = PhotoEditor.outputBitmap;
                // Takes a mutable copy so the cell does not share the static
                // PhotoEditor.outputBitmap instance.
                Bitmap copyBitmap = bitmap.copy(bitmap.getConfig(), true);
                storeBitmap(selectedImageView, copyBitmap);
                attachGlView(rootView, (GLFilterImageView) selectedImageView, copyBitmap);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every cell starts the picker with the same code, 533; only selectedImageView tells the
        // result which cell to fill.
        switch (view.getId()) {

            case R.id.img1:
                selectedImageView = imageView1;
                startImagePicker(533);
                break;
            case R.id.img2:
                selectedImageView = imageView2;
                startImagePicker(533);

                break;
            case R.id.img3:
                selectedImageView = imageView3;
                startImagePicker(533);

                break;
            case R.id.img4:
                selectedImageView = imageView4;
                startImagePicker(533);

                break;
            case R.id.img5:
                selectedImageView = imageView5;
                startImagePicker(533);

                break;case R.id.img6:
                selectedImageView = imageView6;
                startImagePicker(533);

                break;case R.id.img7:
                selectedImageView = imageView7;
                startImagePicker(533);

                break;case R.id.img8:
                selectedImageView = imageView8;
                startImagePicker(533);

                break;case R.id.img9:
                selectedImageView = imageView9;
                startImagePicker(533);

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Kept for the attachGlView calls from onActivityResult and for the popup anchor lookup in
        // DoubleTapListener.
        rootView = view;

        // Initial spacing, taken from an integer resource before the first setPadding call.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // Bundle.getBoolean returns false when the key is absent, so a fragment without the flag
        // behaves as interactive. getArguments itself must not be null, which newInstance ensures.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        // Every id looked up here must exist in fragment_collage_48, because later calls
        // dereference these fields without null checks.
        relativeLayout1 = view.findViewById(R.id.rl1);
        relativeLayout2 = view.findViewById(R.id.rl2);
        relativeLayout3 = view.findViewById(R.id.rl3);
        relativeLayout4 = view.findViewById(R.id.rl4);
        relativeLayout5 = view.findViewById(R.id.rl5);
        relativeLayout6 = view.findViewById(R.id.rl6);
        relativeLayout7 = view.findViewById(R.id.rl7);
        relativeLayout8 = view.findViewById(R.id.rl8);
        relativeLayout9 = view.findViewById(R.id.rl9);
        relativeLayout10 = view.findViewById(R.id.rl10);
        relativeLayout11 = view.findViewById(R.id.rl11);
        relativeLayout12 = view.findViewById(R.id.rl12);

        frameLayout1 = view.findViewById(R.id.fl1);
        frameLayout2 = view.findViewById(R.id.fl2);
        frameLayout3 = view.findViewById(R.id.fl3);
        frameLayout4 = view.findViewById(R.id.fl4);
        frameLayout5 = view.findViewById(R.id.fl5);
        frameLayout6 = view.findViewById(R.id.fl6);
        frameLayout7 = view.findViewById(R.id.fl7);
        frameLayout8 = view.findViewById(R.id.fl8);
        frameLayout9 = view.findViewById(R.id.fl9);


        // The casts require these ids to be GLFilterImageView instances in the layout.
        imageView1 = (GLFilterImageView) view.findViewById(R.id.img1);
        imageView2 = (GLFilterImageView) view.findViewById(R.id.img2);
        imageView3 = (GLFilterImageView) view.findViewById(R.id.img3);
        imageView4 = (GLFilterImageView) view.findViewById(R.id.img4);
        imageView5 = (GLFilterImageView) view.findViewById(R.id.img5);
        imageView6 = (GLFilterImageView) view.findViewById(R.id.img6);
        imageView7 = (GLFilterImageView) view.findViewById(R.id.img7);
        imageView8 = (GLFilterImageView) view.findViewById(R.id.img8);
        imageView9 = (GLFilterImageView) view.findViewById(R.id.img9);

        // div1 and div2 lie between the strips, and div3 to div8 lie between the columns, two per
        // group of three.
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        divider5 = view.findViewById(R.id.div5);
        divider6 = view.findViewById(R.id.div6);
        divider7 = view.findViewById(R.id.div7);
        divider8 = view.findViewById(R.id.div8);

        // Only interactive mode gets touch and click handlers. Only divider1 goes through
        // CollageUtils.showDividerHint.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            divider5.setOnTouchListener(this);
            divider6.setOnTouchListener(this);
            divider7.setOnTouchListener(this);
            divider8.setOnTouchListener(this);

            imageView1.setOnClickListener(this);
            imageView2.setOnClickListener(this);
            imageView3.setOnClickListener(this);
            imageView4.setOnClickListener(this);
            imageView5.setOnClickListener(this);
            imageView6.setOnClickListener(this);
            imageView7.setOnClickListener(this);
            imageView8.setOnClickListener(this);
            imageView9.setOnClickListener(this);

            CollageUtils.showDividerHint(getActivity(), divider1);

        }
        super.onViewCreated(view, savedInstanceState);
        // Grid sizing is deferred to a posted runnable so it runs after this method returns and
        // the view is attached. LayoutRunnable2 comes back through runGridLayout.
        view.post(new LayoutRunnable2(this,view));
        // Must run before the applyBitmap calls below, which pass gestureDetector to each cell's
        // touch listener.
        initGestureDetector();
        // Each slot already filled in the gallery is shown in its cell and given a GL surface.
        // Empty slots leave the cell as it was laid out.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(0), imageView1);
            attachGlView(view, imageView1, ImageGalleryActivity.selectedBitmaps.get(0));
        }

        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(1), imageView2);
            attachGlView(view, imageView2, ImageGalleryActivity.selectedBitmaps.get(1));
        }

        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(2), imageView3);
            attachGlView(view, imageView3, ImageGalleryActivity.selectedBitmaps.get(2));
        }

        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(3), imageView4);
            attachGlView(view, imageView4, ImageGalleryActivity.selectedBitmaps.get(3));
        }

        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(4), imageView5);
            attachGlView(view, imageView5, ImageGalleryActivity.selectedBitmaps.get(4));
        }

        if (ImageGalleryActivity.hasSelectedBitmap(5)) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(5), imageView6);
            attachGlView(view, imageView6, ImageGalleryActivity.selectedBitmaps.get(5));
        }

        if (ImageGalleryActivity.hasSelectedBitmap(6)) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(6), imageView7);
            attachGlView(view, imageView7, ImageGalleryActivity.selectedBitmaps.get(6));
        }

        if (ImageGalleryActivity.hasSelectedBitmap(7)) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(7), imageView8);
            attachGlView(view, imageView8, ImageGalleryActivity.selectedBitmaps.get(7));
        }

        if (ImageGalleryActivity.hasSelectedBitmap(8)) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(8), imageView9);
            attachGlView(view, imageView9, ImageGalleryActivity.selectedBitmaps.get(8));
        }


        // Created last; until then DoubleTapListener finds menuPopup null and shows nothing.
        createPopup();
    }

    // Entry point for LayoutRunnable2 once the root view has been laid out.
    static void runGridLayout(CollageFragment7 fragment, View view) {
        fragment.layoutGrid(view);
    }

    /**
     * Opens a chooser over ACTION_PICK for any image type. The result returns to this fragment's
     * onActivityResult with the given requestCode.
     */
    private void startImagePicker(int requestCode) {
        Intent i = new Intent();


        i.setType("image/*");
        i.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(i, getResources().getString(R.string.select_picture)), requestCode);

    }

    /**
     * Makes the collage square and sets the strips and columns in pixels from Dimens, then defers
     * the spacing until this layout takes effect.
     */
    void layoutGrid(View view) {

        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.main_rel);
        // The container becomes a collageSize by collageSize square.
        rl.getLayoutParams().width = MainActivity.collageSize;
        rl.getLayoutParams().height = MainActivity.collageSize;
        rl.invalidate();

        // The strips differ only in the third argument, 0, thirdSize and 2*thirdSize, so they
        // stack down the collage in equal thirds.
        CollageUtils.setViewBounds(relativeLayout1, 0, 0, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(relativeLayout2, 0, Dimens.thirdSize, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(relativeLayout3, 0, 2*Dimens.thirdSize, Dimens.fullSize, Dimens.thirdSize);

        // Each group of columns steps its second argument by thirdSize, giving three side-by-side
        // columns. The three groups share the same bounds.
        CollageUtils.setViewBounds(relativeLayout4, 0, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(relativeLayout5, Dimens.thirdSize, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(relativeLayout6, 2*Dimens.thirdSize, 0, Dimens.thirdSize, Dimens.fullSize);

        CollageUtils.setViewBounds(relativeLayout7, 0, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(relativeLayout8, Dimens.thirdSize, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(relativeLayout9, 2*Dimens.thirdSize, 0, Dimens.thirdSize, Dimens.fullSize);

        CollageUtils.setViewBounds(relativeLayout10, 0, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(relativeLayout11, Dimens.thirdSize, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(relativeLayout12, 2*Dimens.thirdSize, 0, Dimens.thirdSize, Dimens.fullSize);




        // Posted so that setPadding runs after the new bounds are laid out, since it places the
        // dividers from the cells' measured getX, getY and sizes.
        view.post(new PaddingRunnable());

    }


    /**
     * Factory that stores the display-only flag in the arguments, where onViewCreated reads it.
     */
    public static CollageFragment7 newInstance(boolean forShowOffOnly) {
        CollageFragment7 fragment = new CollageFragment7();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * In interactive mode, each call adds one more ImageGLSurfaceView to glview_container. The
     * cell, surface and bitmap go to a SurfaceReadyCallback registered through
     * setSurfaceCreatedCallback.
     */
    private void attachGlView(View view, GLFilterImageView imageView, Bitmap bitmap) {
        if (!showOffOnly) {

            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            // Example: a clock value that casts to 1000 plus a nextViewId of 3 gives id 1003, and
            // the next call uses 4.
            imageGLSurfaceView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;
            imageGLSurfaceView.setSurfaceCreatedCallback(new SurfaceReadyCallback(this, imageView, imageGLSurfaceView, bitmap));
            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.glview_container);
            rl.addView(imageGLSurfaceView);
        }
    }

    /**
     * Sets the margins of the nine frames so outer edges get the full spacing and shared edges
     * half each. It then sizes the dividers and centres them on the cell boundaries. It reads the
     * cells' current getX, getY and sizes, so it must run after layout.
     */
    @Override
    public void setPadding(int spacing) {
        // spacing is in dp; from this line the field holds pixels.
        padding = CollageUtils.dpToPx(getActivity(), spacing);
        final RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) frameLayout1.getLayoutParams();
        // Example with padding 10 px: frame 1 gets left 10, top 10, right 5 and bottom 5, and
        // frame 2 gets left 5, so the gap between them is 5 + 5 = 10, matching the outer border.
        // With 11 each half is 5, so the inner gap is 10.
        layoutParams1.setMargins(padding, padding, padding / 2, padding / 2);
        final RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) frameLayout2.getLayoutParams();
        layoutParams2.setMargins(padding / 2, padding, padding / 2, padding / 2);
        final RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) frameLayout3.getLayoutParams();
        layoutParams3.setMargins(padding / 2, padding, padding, padding / 2);

        final RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) frameLayout4.getLayoutParams();
        layoutParams4.setMargins(padding, padding / 2, padding / 2, padding / 2);
        final RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) frameLayout5.getLayoutParams();
        layoutParams5.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
        final RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) frameLayout6.getLayoutParams();
        layoutParams6.setMargins(padding / 2, padding / 2, padding, padding / 2);

        final RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) frameLayout7.getLayoutParams();
        layoutParams7.setMargins(padding, padding / 2, padding / 2, padding);
        final RelativeLayout.LayoutParams layoutParams8 = (RelativeLayout.LayoutParams) frameLayout8.getLayoutParams();
        layoutParams8.setMargins(padding / 2, padding / 2, padding / 2, padding);
        final RelativeLayout.LayoutParams layoutParams9 = (RelativeLayout.LayoutParams) frameLayout9.getLayoutParams();
        layoutParams9.setMargins(padding / 2, padding / 2, padding, padding);



        // Reassigning the params makes each frame request a new layout with the changed margins.
        frameLayout1.setLayoutParams(layoutParams1);
        frameLayout2.setLayoutParams(layoutParams2);
        frameLayout3.setLayoutParams(layoutParams3);


        frameLayout4.setLayoutParams(layoutParams4);
        frameLayout5.setLayoutParams(layoutParams5);
        frameLayout6.setLayoutParams(layoutParams6);

        frameLayout7.setLayoutParams(layoutParams7);
        frameLayout8.setLayoutParams(layoutParams8);
        frameLayout9.setLayoutParams(layoutParams9);

        // Dividers keep a minimum touch size even when the spacing is small.
        if (spacing < 20)
            padding = CollageUtils.dpToPx(getActivity(), 20);

        // From here padding is the divider thickness: the horizontal dividers take it as height
        // and the vertical ones as width.
        divider1.getLayoutParams().height = padding;
        divider2.getLayoutParams().height = padding;

        divider3.getLayoutParams().width = padding;
        divider4.getLayoutParams().width = padding;
        divider5.getLayoutParams().width = padding;
        divider6.getLayoutParams().width = padding;
        divider7.getLayoutParams().width = padding;
        divider8.getLayoutParams().width = padding;

        // Each divider is centred on a boundary by backing off half its thickness. Example: an rl1
        // height of 300 and a padding of 20 put divider1 at y 290, covering 290 to 310.
        divider1.setY(relativeLayout1.getHeight()-padding/2);
        // Example: rl2 at y 300 with height 300 puts divider2 at 600 - 10 = 590.
        divider2.setY(relativeLayout2.getY()+relativeLayout2.getHeight()-padding/2);

        // The first column of each group sits at x 0, so its width alone gives the first boundary;
        // the second boundary adds the middle column's x.
        divider3.setX(relativeLayout4.getWidth()-padding/2);
        divider4.setX(relativeLayout5.getX()+relativeLayout5.getWidth()-padding/2);
        divider5.setX(relativeLayout7.getWidth()-padding/2);
        divider6.setX(relativeLayout8.getX()+relativeLayout8.getWidth()-padding/2);
        divider7.setX(relativeLayout10.getWidth()-padding/2);
        divider8.setX(relativeLayout11.getX()+relativeLayout11.getWidth()-padding/2);

    }

    /**
     * Every frame must be a RoundCornerFrameLayout in the layout, or the cast throws
     * ClassCastException.
     */
    @Override
    public void setCornerRadius(int cornerRadius) {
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

    }

    /**
     * Handles drags on the eight dividers. Returning true for every event keeps the move and up
     * events of the gesture coming to this listener.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action) {

            case MotionEvent.ACTION_MOVE:
                // Dragging a divider resizes the two cells on either side of it, within the neighbouring bounds.
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // MotionEvent coordinates are relative to the divider, which moves by the same
                // delta, so the finger stays near the start point and each event yields the step
                // since the last move. A positive delD means the finger went up, and a positive
                // delL means it went left.
                int delD = (int) (touchStartY - y);
                int delL = (int) (touchStartX - x);
                // Raising the divider keeps it above the cells it overlaps while it moves.
                view.bringToFront();

                // div1 may move only while its new top stays at or below y 0 in value terms, that
                // is not above the collage top, and its bottom does not pass divider2's bottom.
                if (view.getId() == R.id.div1 && (view.getY() - delD + view.getHeight()) <= (divider2.getY() + divider2.getHeight()) && view.getY() - delD >= 0) {
                    // Example: touchStartY 10 and y 4 give delD 6. rl1 shrinks from 300 to 294,
                    // rl2 grows from 300 to 306 and moves up from 300 to 294, and the divider
                    // moves from 290 to 284. The sum of the two heights stays constant.
                    relativeLayout1.getLayoutParams().height -= delD;
                    // A negative height hides the strip with GONE, and any value of 0 or more
                    // shows it again.
                    if (relativeLayout1.getLayoutParams().height >= 0)
                        relativeLayout1.setVisibility(View.VISIBLE);
                    else
                        relativeLayout1.setVisibility(View.GONE);

                    relativeLayout2.getLayoutParams().height += delD;
                    if (relativeLayout2.getLayoutParams().height >= 0)
                        relativeLayout2.setVisibility(View.VISIBLE);
                    else
                        relativeLayout2.setVisibility(View.GONE);


                    // Moving rl2 up by the same amount it grows keeps its bottom edge, and so the
                    // next strip, in place.
                    relativeLayout2.setY(relativeLayout2.getY() - delD);
                    view.setY(view.getY() - delD);
                    view.requestLayout();
                    view.postInvalidate();
                }else if (view.getId() == R.id.div2 && (view.getY() - delD + view.getHeight()) <= (relativeLayout3.getY() + relativeLayout3.getHeight()) && view.getY() - delD >= divider1.getY()) {
                    // div2 is bounded above by divider1's top and below by the bottom of rl3, and
                    // it trades height between rl2 and rl3 in the same way.
                    relativeLayout2.getLayoutParams().height -= delD;
                    if (relativeLayout2.getLayoutParams().height >= 0)
                        relativeLayout2.setVisibility(View.VISIBLE);
                    else
                        relativeLayout2.setVisibility(View.GONE);

                    relativeLayout3.getLayoutParams().height += delD;
                    if (relativeLayout3.getLayoutParams().height >= 0)
                        relativeLayout3.setVisibility(View.VISIBLE);
                    else
                        relativeLayout3.setVisibility(View.GONE);


                    relativeLayout3.setY(relativeLayout3.getY() - delD);
                    view.setY(view.getY() - delD);
                    view.requestLayout();
                    view.postInvalidate();
                }else if (view.getId() == R.id.div3 && (view.getX() - delL + view.getWidth()) <= (divider4.getX() + divider4.getWidth()) && view.getX() - delL >= 0) {
                    // div3 to div8 mirror the vertical case along x: the left column loses delL of
                    // width, the right one gains it and shifts left by delL. div3 may move between
                    // x 0 and the right edge of divider4.
                    relativeLayout4.getLayoutParams().width -= delL;
                    if (relativeLayout4.getLayoutParams().width >= 0)
                        relativeLayout4.setVisibility(View.VISIBLE);
                    else
                        relativeLayout4.setVisibility(View.GONE);

                    relativeLayout5.getLayoutParams().width += delL;
                    if (relativeLayout5.getLayoutParams().width >= 0)
                        relativeLayout5.setVisibility(View.VISIBLE);
                    else
                        relativeLayout5.setVisibility(View.GONE);

                    // Writes layout widths to the log under the tag movetest; it has no effect on
                    // the layout.
                    Log.i("movetest", "rl1 : " + relativeLayout1.getLayoutParams().width + "  rl2 : " + relativeLayout2.getLayoutParams().width);

                    relativeLayout5.setX(relativeLayout5.getX() - delL);
                    view.setX(view.getX() - delL);
                }else if (view.getId() == R.id.div4 && (view.getX() - delL + view.getWidth()) <= (relativeLayout6.getX() + relativeLayout6.getWidth()) && view.getX() - delL >= divider3.getX()) {
                    // div4 stays between divider3's x and the right edge of rl6.
                    relativeLayout5.getLayoutParams().width -= delL;
                    if (relativeLayout5.getLayoutParams().width >= 0)
                        relativeLayout5.setVisibility(View.VISIBLE);
                    else
                        relativeLayout5.setVisibility(View.GONE);

                    relativeLayout6.getLayoutParams().width += delL;
                    if (relativeLayout6.getLayoutParams().width >= 0)
                        relativeLayout6.setVisibility(View.VISIBLE);
                    else
                        relativeLayout6.setVisibility(View.GONE);


                    relativeLayout6.setX(relativeLayout6.getX() - delL);
                    view.setX(view.getX() - delL);
                    view.requestLayout();
                    view.postInvalidate();
                }else if (view.getId() == R.id.div5 && (view.getX() - delL + view.getWidth()) <= (divider6.getX() + divider6.getWidth()) && view.getX() - delL >= 0) {
                    // Second column group: div5 and div6 resize rl7 to rl9 within the same kind of
                    // bounds as div3 and div4.
                    relativeLayout7.getLayoutParams().width -= delL;
                    if (relativeLayout7.getLayoutParams().width >= 0)
                        relativeLayout7.setVisibility(View.VISIBLE);
                    else
                        relativeLayout7.setVisibility(View.GONE);

                    relativeLayout8.getLayoutParams().width += delL;
                    if (relativeLayout8.getLayoutParams().width >= 0)
                        relativeLayout8.setVisibility(View.VISIBLE);
                    else
                        relativeLayout8.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + relativeLayout1.getLayoutParams().width + "  rl2 : " + relativeLayout2.getLayoutParams().width);

                    relativeLayout8.setX(relativeLayout8.getX() - delL);
                    view.setX(view.getX() - delL);
                }else if (view.getId() == R.id.div6 && (view.getX() - delL + view.getWidth()) <= (relativeLayout9.getX() + relativeLayout9.getWidth()) && view.getX() - delL >= divider5.getX()) {
                    relativeLayout8.getLayoutParams().width -= delL;
                    if (relativeLayout8.getLayoutParams().width >= 0)
                        relativeLayout8.setVisibility(View.VISIBLE);
                    else
                        relativeLayout8.setVisibility(View.GONE);

                    relativeLayout9.getLayoutParams().width += delL;
                    if (relativeLayout9.getLayoutParams().width >= 0)
                        relativeLayout9.setVisibility(View.VISIBLE);
                    else
                        relativeLayout9.setVisibility(View.GONE);


                    relativeLayout9.setX(relativeLayout9.getX() - delL);
                    view.setX(view.getX() - delL);
                    view.requestLayout();
                    view.postInvalidate();
                }else if (view.getId() == R.id.div7 && (view.getX() - delL + view.getWidth()) <= (divider8.getX() + divider8.getWidth()) && view.getX() - delL >= 0) {
                    // Third column group: div7 and div8 resize rl10 to rl12.
                    relativeLayout10.getLayoutParams().width -= delL;
                    if (relativeLayout10.getLayoutParams().width >= 0)
                        relativeLayout10.setVisibility(View.VISIBLE);
                    else
                        relativeLayout10.setVisibility(View.GONE);

                    relativeLayout11.getLayoutParams().width += delL;
                    if (relativeLayout11.getLayoutParams().width >= 0)
                        relativeLayout11.setVisibility(View.VISIBLE);
                    else
                        relativeLayout11.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + relativeLayout1.getLayoutParams().width + "  rl2 : " + relativeLayout2.getLayoutParams().width);

                    relativeLayout11.setX(relativeLayout11.getX() - delL);
                    view.setX(view.getX() - delL);
                }else if (view.getId() == R.id.div8 && (view.getX() - delL + view.getWidth()) <= (relativeLayout12.getX() + relativeLayout12.getWidth()) && view.getX() - delL >= divider7.getX()) {
                    relativeLayout11.getLayoutParams().width -= delL;
                    if (relativeLayout11.getLayoutParams().width >= 0)
                        relativeLayout11.setVisibility(View.VISIBLE);
                    else
                        relativeLayout11.setVisibility(View.GONE);

                    relativeLayout12.getLayoutParams().width += delL;
                    if (relativeLayout12.getLayoutParams().width >= 0)
                        relativeLayout12.setVisibility(View.VISIBLE);
                    else
                        relativeLayout12.setVisibility(View.GONE);


                    relativeLayout12.setX(relativeLayout12.getX() - delL);
                    view.setX(view.getX() - delL);
                    view.requestLayout();
                    view.postInvalidate();
                }






                break;

            // The divider is highlighted with divColor while held and reset to transparent on
            // release.
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                // Start point for the deltas used by ACTION_MOVE.
                touchStartX = motionEvent.getX();
                touchStartY = motionEvent.getY();
                break;

            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Builds the popup shown on a double tap. Its three entries start the editor, start the picker
     * for a replacement, or just close the popup.
     */
    private void createPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the PopupWindow supplies the container.
        View popupView = layoutInflater.inflate(R.layout.popup_dialog, null);

        menuPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // setElevation exists on PopupWindow only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            menuPopup.setElevation(5.0f);
        }


        // The view with id delete is wired to EditListener and the view with id open to
        // ReplaceListener, matching the variable names.
        TextView editTv = popupView.findViewById(R.id.delete);
        TextView cancelTv = popupView.findViewById(R.id.cancel);
        TextView replaceTv = popupView.findViewById(R.id.open);

        replaceTv.setOnClickListener(new ReplaceListener());
        editTv.setOnClickListener(new EditListener());

        cancelTv.setOnClickListener(new CancelListener());


    }

    /**
     * Popup entry that replaces the selected cell's picture.
     */
    class ReplaceListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            menuPopup.dismiss();
            // Code 633 makes the picked image overwrite the selected cell's slot.
            startImagePicker(633);
        }
    }

    /**
     * Applies the same filter config to all nine cells, so they stay in step.
     */
    @Override
    public void setFilterConfig(String config) {
        imageView1.setFilterConfig(config);

        imageView2.setFilterConfig(config);

        imageView3.setFilterConfig(config);

        imageView4.setFilterConfig(config);

        imageView5.setFilterConfig(config);

        imageView6.setFilterConfig(config);

        imageView7.setFilterConfig(config);

        imageView8.setFilterConfig(config);

        imageView9.setFilterConfig(config);

    }

    /**
     * Forwards one progress value to all nine cells.
     */
    @Override
    public void setFilterProgress(float progress) {
        imageView1.setFilterProgress(progress);

        imageView2.setFilterProgress(progress);

        imageView3.setFilterProgress(progress);

        imageView4.setFilterProgress(progress);

        imageView5.setFilterProgress(progress);

        imageView6.setFilterProgress(progress);

        imageView7.setFilterProgress(progress);

        imageView8.setFilterProgress(progress);

        imageView9.setFilterProgress(progress);
    }


    /**
     * Sends the selected cell's stored bitmap to PhotoEditor through the static inputBitmap, then
     * waits for result 733.
     */
    class EditListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            menuPopup.dismiss();

            // getBitmapForView already returns a copy. This second copy is what PhotoEditor
            // receives, so the list entry itself is never handed over.
            Bitmap bitmap1 = getBitmapForView(selectedImageView);
            Bitmap copyBitmap = bitmap1.copy(bitmap1.getConfig(), true);
            PhotoEditor.inputBitmap = copyBitmap;

            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            // onActivityResult picks up the edited bitmap from PhotoEditor.outputBitmap under this
            // code.
            startActivityForResult(intent, 733);
        }
    }


    class CancelListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            menuPopup.dismiss();
        }
    }

    /**
     * Shows the bitmap in a cell sized fullSize by fullSize. Display-only cells crop to fill.
     * Interactive cells fit the whole image and get an ImageTouchListener that reports touches
     * through onTouchCallback and passes gestures to the shared detector.
     */
    private void applyBitmap(Bitmap result, ImageView imageView) {
        imageView.setImageBitmap(result);
        imageView.getLayoutParams().width = Dimens.fullSize;
        imageView.getLayoutParams().height = Dimens.fullSize;

        if (showOffOnly)
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageTouchListener imageTouchListener = new ImageTouchListener();
            imageTouchListener.setTouchEnabled(true);
            imageTouchListener.setTouchCallback(this);
            imageTouchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(imageTouchListener);
        }
    }

    private void initGestureDetector() {

        // One detector serves all cells, so a double tap on any cell opens the same popup.
        gestureDetector = new GestureDetector(getActivity(),new DoubleTapListener());
    }

    @Override
    public void onTouchCallback(View touchedView) {
        // Touching any cell makes it the target for the popup actions.
        selectedImageView = touchedView;
    }

    @Override
    public void onTouchUpCallback(View touchedView) {

    }

    /**
     * Turns a double tap on a cell into the popup menu; the other overrides only report events as
     * handled.
     */
    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        DoubleTapListener() {
        }

        public boolean onDoubleTap(MotionEvent e) {
            if (menuPopup != null) {
                // PopupWindow.showAtLocation does nothing while the popup is showing, so it is
                // closed first in order to reopen at the new tap.
                if (menuPopup.isShowing()) {
                    menuPopup.dismiss();
                }
                int x = (int) e.getRawX();
                int y = (int) e.getRawY();
                // main_rel only serves as the anchor that gives showAtLocation a window.
                RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.main_rel);
                // The popup is placed at the tap's screen position.
                menuPopup.showAtLocation(relativeLayout, Gravity.TOP | Gravity.LEFT, x, y);
            }
            return true;
        }

        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        public boolean onDown(MotionEvent event) {
            return true;
        }
    }

    /**
     * Writes bitmap to the slot of the cell given by identity, img1 to slot 0 through img9 to slot
     * 8. A view that is not one of the nine cells changes nothing.
     */
    private void storeBitmap(View view, Bitmap bitmap) {
        if (view == this.imageView1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (view == this.imageView2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (view == this.imageView3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if (view == this.imageView4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
        if (view == this.imageView5) {
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        }
        if (view == this.imageView6) {
            ImageGalleryActivity.selectedBitmaps.set(5, bitmap);
        }
        if (view == this.imageView7) {
            ImageGalleryActivity.selectedBitmaps.set(6, bitmap);
        }
        if (view == this.imageView8) {
            ImageGalleryActivity.selectedBitmaps.set(7, bitmap);
        }
        if (view == this.imageView9) {
            ImageGalleryActivity.selectedBitmaps.set(8, bitmap);
        }
    }


    /**
     * Looks up a cell's stored bitmap with the same mapping as storeBitmap and returns a mutable
     * copy, so callers can change it without touching the list entry.
     */
    private Bitmap getBitmapForView(View view) {
        Bitmap bitmap = null;

        if (view == this.imageView1) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == this.imageView2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == this.imageView3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == this.imageView4) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (view == this.imageView5) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        if (view == this.imageView6) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(5);
        }
        if (view == this.imageView7) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(6);
        }
        if (view == this.imageView8) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(7);
        }
        if (view == this.imageView9) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(8);
        }
        // view must be one of the nine cells, and its slot must be non-null. Otherwise bitmap is
        // null here and the copy call throws NullPointerException.
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * Reapplies the current padding field through setPadding, which treats its argument as dp.
     */
    class PaddingRunnable implements Runnable {
        @Override
        public void run() {
            setPadding(padding);
        }
    }
}
