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
import mobo.andro.apps.camera.CollageMaker.ImageTouchListener.TouchCallback;
import mobo.andro.apps.camera.CollageMaker.MainActivity;
import mobo.andro.apps.camera.CollageMaker.RoundCornerFrameLayout;
import mobo.andro.apps.camera.editormodule.PhotoEditor;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Six-picture collage: three columns of one, two and three pictures. Cell imgN shows index N-1 of
 * ImageGalleryActivity.selectedBitmaps. Each divider resizes the two panes on its sides. In show-
 * off mode there are no listeners and no GL views.
 */
public class CollageTemplate36Fragment extends Fragment implements CollageListener, View.OnTouchListener, View.OnClickListener, TouchCallback {
    private FrameLayout frame1, frame2, frame3, frame4, frame5, frame6;
    private RelativeLayout layout1, layout2, layout3, layout4, layout5, layout6, layout7, layout8;
    GLFilterImageView filterHolder;
    private GLFilterImageView image2, image3, image4, image5, image6;
    private View divider1, divider2, divider3, divider4, divider5;
    private int padding = 0;
    private int cornerRadius = 0;
    private boolean showOffOnly;
    private PopupWindow popup;
    private View rootView;
    int nextViewId = 1;
    private View selectedView;
    private GestureDetector gestureDetector;
    private float touchDownX = 0;
    private float touchDownY = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Fresh pick for an empty cell: stored at that cell's index in the shared list.
            if (requestCode == 533) {
                try {
                    Bitmap picked = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    int index = Arrays.asList(filterHolder, image2, image3, image4, image5, image6).indexOf(selectedView);
                    ImageGalleryActivity.padSelectedBitmaps(index);
                    storeBitmap(selectedView, picked);
                    showBitmap(picked, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, picked);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Replace from the popup: overwrites the slot of selectedView.
            if (requestCode == 633) {
                try {
                    Bitmap picked = CollageUtils.decodeScaledBitmap(data.getData(), getActivity(), MainActivity.collageSize);
                    storeBitmap(selectedView, picked);
                    addGlView(rootView, (GLFilterImageView) selectedView, picked);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Back from the editor: a mutable copy of its output takes the slot.
            if (requestCode == 733) {
                Bitmap edited = PhotoEditor.outputBitmap;
                Bitmap bitmap = edited.copy(edited.getConfig(), true);
                storeBitmap(selectedView, bitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img1: {
                selectedView = filterHolder;
                startImagePicker(533);
                break;
            }
            case R.id.img2: {
                selectedView = image2;
                startImagePicker(533);
                break;
            }
            case R.id.img3: {
                selectedView = image3;
                startImagePicker(533);
                break;
            }
            case R.id.img4: {
                selectedView = image4;
                startImagePicker(533);
                break;
            }
            case R.id.img5: {
                selectedView = image5;
                startImagePicker(533);
                break;
            }
            case R.id.img6: {
                selectedView = image6;
                startImagePicker(533);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_36, container, false);
    }

    /**
     * Drags a divider: DOWN highlights it, MOVE resizes the two panes on its sides by the step,
     * UP clears it. A step that would take the divider out of its two panes is dropped whole.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Event coordinates are relative to the divider, which moves with each step, so
                // dx and dy are the step since the last MOVE; positive when the finger goes left or up.
                int dx = (int) (touchDownX - event.getX());
                int dy = (int) (touchDownY - event.getY());
                view.bringToFront();
                if (view.getId() == R.id.div1) {
                    if (view.getX() - dx < layout1.getX() || view.getX() - dx + view.getWidth() > layout2.getX() + layout2.getWidth()) {
                        break;
                    }
                    ViewGroup.LayoutParams before = layout1.getLayoutParams();
                    before.width = before.width - dx;
                    layout1.setVisibility(before.width >= 0 ? View.VISIBLE : View.GONE);
                    ViewGroup.LayoutParams after = layout2.getLayoutParams();
                    after.width = after.width + dx;
                    layout2.setVisibility(after.width >= 0 ? View.VISIBLE : View.GONE);
                    layout2.setX(layout2.getX() - dx);
                    view.setX(view.getX() - dx);
                } else if (view.getId() == R.id.div2) {
                    if (view.getX() - dx < layout2.getX() || view.getX() - dx + view.getWidth() > layout3.getX() + layout3.getWidth()) {
                        break;
                    }
                    ViewGroup.LayoutParams before = layout2.getLayoutParams();
                    before.width = before.width - dx;
                    layout2.setVisibility(before.width >= 0 ? View.VISIBLE : View.GONE);
                    ViewGroup.LayoutParams after = layout3.getLayoutParams();
                    after.width = after.width + dx;
                    layout3.setVisibility(after.width >= 0 ? View.VISIBLE : View.GONE);
                    layout3.setX(layout3.getX() - dx);
                    view.setX(view.getX() - dx);
                } else if (view.getId() == R.id.div3) {
                    if (view.getY() - dy < layout4.getY() || view.getY() - dy + view.getHeight() > layout5.getY() + layout5.getHeight()) {
                        break;
                    }
                    ViewGroup.LayoutParams before = layout4.getLayoutParams();
                    before.height = before.height - dy;
                    layout4.setVisibility(before.height >= 0 ? View.VISIBLE : View.GONE);
                    ViewGroup.LayoutParams after = layout5.getLayoutParams();
                    after.height = after.height + dy;
                    layout5.setVisibility(after.height >= 0 ? View.VISIBLE : View.GONE);
                    layout5.setY(layout5.getY() - dy);
                    view.setY(view.getY() - dy);
                } else if (view.getId() == R.id.div4) {
                    if (view.getY() - dy < layout6.getY() || view.getY() - dy + view.getHeight() > layout7.getY() + layout7.getHeight()) {
                        break;
                    }
                    ViewGroup.LayoutParams before = layout6.getLayoutParams();
                    before.height = before.height - dy;
                    layout6.setVisibility(before.height >= 0 ? View.VISIBLE : View.GONE);
                    ViewGroup.LayoutParams after = layout7.getLayoutParams();
                    after.height = after.height + dy;
                    layout7.setVisibility(after.height >= 0 ? View.VISIBLE : View.GONE);
                    layout7.setY(layout7.getY() - dy);
                    view.setY(view.getY() - dy);
                } else if (view.getId() == R.id.div5) {
                    if (view.getY() - dy < layout7.getY() || view.getY() - dy + view.getHeight() > layout8.getY() + layout8.getHeight()) {
                        break;
                    }
                    ViewGroup.LayoutParams before = layout7.getLayoutParams();
                    before.height = before.height - dy;
                    layout7.setVisibility(before.height >= 0 ? View.VISIBLE : View.GONE);
                    ViewGroup.LayoutParams after = layout8.getLayoutParams();
                    after.height = after.height + dy;
                    layout8.setVisibility(after.height >= 0 ? View.VISIBLE : View.GONE);
                    layout8.setY(layout8.getY() - dy);
                    view.setY(view.getY() - dy);
                }
                view.requestLayout();
                break;
            }
        }
        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        // The cell last touched becomes the target of the popup's replace and edit actions.
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        layout1 = (RelativeLayout) view.findViewById(R.id.rl1);
        layout2 = (RelativeLayout) view.findViewById(R.id.rl2);
        layout3 = (RelativeLayout) view.findViewById(R.id.rl3);
        layout4 = (RelativeLayout) view.findViewById(R.id.rl4);
        layout5 = (RelativeLayout) view.findViewById(R.id.rl5);
        layout6 = (RelativeLayout) view.findViewById(R.id.rl6);
        layout7 = (RelativeLayout) view.findViewById(R.id.rl7);
        layout8 = (RelativeLayout) view.findViewById(R.id.rl8);
        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        frame4 = (FrameLayout) view.findViewById(R.id.fl4);
        frame5 = (FrameLayout) view.findViewById(R.id.fl5);
        frame6 = (FrameLayout) view.findViewById(R.id.fl6);
        filterHolder = (GLFilterImageView) view.findViewById(R.id.img1);
        image2 = (GLFilterImageView) view.findViewById(R.id.img2);
        image3 = (GLFilterImageView) view.findViewById(R.id.img3);
        image4 = (GLFilterImageView) view.findViewById(R.id.img4);
        image5 = (GLFilterImageView) view.findViewById(R.id.img5);
        image6 = (GLFilterImageView) view.findViewById(R.id.img6);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        divider5 = view.findViewById(R.id.div5);
        // In show-off mode there are no divider drags, no picking and no filter surfaces.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            divider5.setOnTouchListener(this);
            filterHolder.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            image4.setOnClickListener(this);
            image5.setOnClickListener(this);
            image6.setOnClickListener(this);
            CollageUtils.showDividerHint(getActivity(), divider1);
        }
        super.onViewCreated(view, savedInstanceState);
        // Laid out once the root view is attached; the layout pass then queues the padding pass.
        view.post(new ViewRunnable(this, view));
        // The detector must exist before showBitmap hands it to the touch listeners.
        setupGestureDetector();
        // Cells without a picked bitmap stay empty until tapped.
        if (ImageGalleryActivity.hasSelectedBitmap(0)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(0), filterHolder);
            addGlView(view, filterHolder, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(1)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            addGlView(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(2)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            addGlView(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(3)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            addGlView(view, image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(4)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(4), image5);
            addGlView(view, image5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        if (ImageGalleryActivity.hasSelectedBitmap(5)) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(5), image6);
            addGlView(view, image6, ImageGalleryActivity.selectedBitmaps.get(5));
        }
        createPopup();
    }

    private void startImagePicker(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // 533 fills an empty cell, 633 replaces the selected one.
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }

    /**
     * Makes main_rel the collage square and places the panes in it.
     */
    void arrangeLayout(View view) {
        RelativeLayout mainRel = (RelativeLayout) view.findViewById(R.id.main_rel);
        mainRel.getLayoutParams().width = MainActivity.collageSize;
        mainRel.getLayoutParams().height = MainActivity.collageSize;
        mainRel.invalidate();
        CollageUtils.setViewBounds(layout1, 0, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(layout2, Dimens.thirdSize, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(layout3, Dimens.thirdSize * 2, 0, Dimens.thirdSize, Dimens.fullSize);
        CollageUtils.setViewBounds(layout4, 0, 0, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(layout5, 0, Dimens.halfSize, Dimens.fullSize, Dimens.halfSize);
        CollageUtils.setViewBounds(layout6, 0, 0, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(layout7, 0, Dimens.thirdSize, Dimens.fullSize, Dimens.thirdSize);
        CollageUtils.setViewBounds(layout8, 0, Dimens.thirdSize * 2, Dimens.fullSize, Dimens.thirdSize);
        // Posted so setPadding reads the pane sizes after these placements take effect.
        view.post(new PaddingRunnable());
    }

    /**
     * forShowOffOnly true gives a display-only preview: pictures cropped to fill, no listeners
     * and no GL surfaces.
     */
    public static CollageTemplate36Fragment newInstance(boolean forShowOffOnly) {
        CollageTemplate36Fragment fragment = new CollageTemplate36Fragment();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ResourceType")
    private void addGlView(View view, GLFilterImageView image, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView glSurfaceView = new ImageGLSurfaceView(getActivity());
            // The counter keeps ids apart for surfaces added within the same millisecond.
            glSurfaceView.setId(((int) System.currentTimeMillis() + nextViewId));
            nextViewId++;
            glSurfaceView.setSurfaceCreatedCallback(new FilterImageSetup(this, image, glSurfaceView, bitmap));
            RelativeLayout glRel = (RelativeLayout) view.findViewById(R.id.glview_container);
            glRel.addView(glSurfaceView);
        }
    }

    @Override
    public void setCornerRadius(int value) {
        cornerRadius = value;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame6).setCornerRadius(cornerRadius);
    }

    @Override
    public void setPadding(int value) {
        padding = CollageUtils.dpToPx(getActivity(), value);
        // Edges on the square's border get the full padding, shared edges half of it, so
        // neighbouring frames are one padding apart.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        params1.setMargins(padding, padding, padding / 2, padding);
        frame1.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params2.setMargins(padding / 2, padding, padding / 2, padding / 2);
        frame2.setLayoutParams(params2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        params3.setMargins(padding / 2, padding / 2, padding / 2, padding);
        frame3.setLayoutParams(params3);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        params4.setMargins(padding / 2, padding, padding, padding / 2);
        frame4.setLayoutParams(params4);
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        params5.setMargins(padding / 2, padding / 2, padding, padding / 2);
        frame5.setLayoutParams(params5);
        RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) frame6.getLayoutParams();
        params6.setMargins(padding / 2, padding / 2, padding, padding);
        frame6.setLayoutParams(params6);
        // Dividers stay at least 20 dp thick so they can be grabbed, centred on their pane edge.
        if (value < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        divider1.getLayoutParams().width = padding;
        divider1.setX(layout1.getWidth() - (padding / 2));
        divider2.getLayoutParams().width = padding;
        divider2.setX(layout2.getX() + layout2.getWidth() - (padding / 2));
        divider3.getLayoutParams().height = padding;
        divider3.setY(layout4.getHeight() - (padding / 2));
        divider4.getLayoutParams().height = padding;
        divider4.setY(layout6.getHeight() - (padding / 2));
        divider5.getLayoutParams().height = padding;
        divider5.setY(layout7.getY() + layout7.getHeight() - (padding / 2));
        divider1.requestLayout();
    }

    private void createPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View popupView = layoutInflater.inflate(R.layout.popup_dialog, null);
        popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popup.setElevation(5.0f);
        }
        TextView open = popupView.findViewById(R.id.open);
        TextView edit = popupView.findViewById(R.id.delete);
        TextView cancel = popupView.findViewById(R.id.cancel);
        open.setOnClickListener(new OpenClickListener());
        edit.setOnClickListener(new EditClickListener());
        cancel.setOnClickListener(new CancelClickListener());
    }

    @Override
    public void setFilterConfig(String filterConfig) {
        filterHolder.setFilterConfig(filterConfig);
        image2.setFilterConfig(filterConfig);
        image3.setFilterConfig(filterConfig);
        image4.setFilterConfig(filterConfig);
        image5.setFilterConfig(filterConfig);
        image6.setFilterConfig(filterConfig);
    }

    @Override
    public void setFilterProgress(float value) {
        filterHolder.setFilterProgress(value);
        image2.setFilterProgress(value);
        image3.setFilterProgress(value);
        image4.setFilterProgress(value);
        image5.setFilterProgress(value);
        image6.setFilterProgress(value);
    }

    private void showBitmap(Bitmap photo, ImageView img) {
        img.setImageBitmap(photo);
        img.getLayoutParams().width = Dimens.fullSize;
        img.getLayoutParams().height = Dimens.fullSize;
        // Previews crop to fill with no touch handling; editable cells fit the whole picture and
        // report touches and gestures back to this fragment.
        if (showOffOnly) {
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageTouchListener touchListener = new ImageTouchListener();
            touchListener.setTouchEnabled(true);
            touchListener.setTouchCallback(this);
            touchListener.setGestureDetector(gestureDetector);
            img.setOnTouchListener(touchListener);
        }
    }

    class OpenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popup.dismiss();
            startImagePicker(633);
        }
    }

    class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popup.dismiss();
            Bitmap bit = loadBitmap(selectedView);
            // The editor takes a copy through its input static; its result comes back under 733.
            PhotoEditor.inputBitmap = bit.copy(bit.getConfig(), true);
            Intent intent = new Intent(getActivity(), PhotoEditor.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivityForResult(intent, 733);
        }
    }

    class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            popup.dismiss();
        }
    }

    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener());
    }

    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (popup != null) {
                // A popup already on screen is dismissed first so it reopens at the new tap.
                if (popup.isShowing()) {
                    popup.dismiss();
                }
                RelativeLayout main = (RelativeLayout) rootView.findViewById(R.id.main_rel);
                // Raw coordinates are already on the screen.
                popup.showAtLocation(main, Gravity.TOP | Gravity.LEFT, (int) event.getRawX(), (int) event.getRawY());
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // Every press counts, so the detector goes on to see a double tap.
            return true;
        }
    }

    private void storeBitmap(View view, Bitmap bitmap) {
        // The list already holds an entry for every filled cell.
        if (view == filterHolder) {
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
        if (view == image6) {
            ImageGalleryActivity.selectedBitmaps.set(5, bitmap);
        }
    }

    /**
     * A mutable copy of the cell's bitmap, not the stored instance.
     */
    private Bitmap loadBitmap(View view) {
        Bitmap temp = null;
        if (view == filterHolder) {
            temp = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == image2) {
            temp = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == image3) {
            temp = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == image4) {
            temp = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (view == image5) {
            temp = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        if (view == image6) {
            temp = ImageGalleryActivity.selectedBitmaps.get(5);
        }
        return temp.copy(temp.getConfig(), true);
    }

    class PaddingRunnable implements Runnable {
        @Override
        public void run() {
            setPadding(padding);
        }
    }
}
