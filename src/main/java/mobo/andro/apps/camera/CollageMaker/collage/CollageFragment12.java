/*
 * Builds an editable collage of six filterable images laid out in nine panes, whose sizes change
 * as the user drags five divider views. onViewCreated finds the views and fills each image from
 * the static ImageGalleryActivity.selectedBitmaps list. In editing mode it also adds an
 * ImageGLSurfaceView per image and attaches divider-drag, image-click and image-touch listeners;
 * show-off mode skips all of these. The selectedView field holds the image last touched or
 * clicked, and the double-tap popup, the gallery picker and the photo editor all act on it. Their
 * results return through onActivityResult under request codes 533, 633 and 733, which write the
 * new bitmap into the gallery list and a new GL view.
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

public class CollageFragment12 extends Fragment implements CollageListener,
		View.OnTouchListener, View.OnClickListener, ImageTouchListener.TouchCallback {

	/**
	 * Built once in setupPopup and shown at the double-tap point; its three buttons act on
	 * selectedView.
	 */
	private PopupWindow pw;
	/**
	 * The image that the next popup action or activity result targets; set by onClick and by
	 * onTouchCallback, null until one of those runs.
	 */
	private View selectedView;

	private GestureDetector gestureDetector;
	private View rootView;

	// collage view

	private View divider5;
	private View divider1;
	private View divider2;
	private View divider3;
	private View divider4;
 
	/**
	 * Dividers resize these in pairs: div1 topLeft/topRight, div2 upperLeft/lowerLeft, div3
	 * upperRight/lowerRight, div4 bottomLeft/bottomMiddle, div5 bottomMiddle/bottomRight.
	 */
	private RelativeLayout topLeftPane,topRightPane, upperLeftPane,lowerLeftPane,upperRightPane,lowerRightPane,bottomLeftPane,bottomMiddlePane,bottomRightPane;
	private FrameLayout frame1;
	private FrameLayout frame2;
	private FrameLayout frame3;
	private FrameLayout frame4;
	private FrameLayout frame5;
	private FrameLayout frame6;
	GLFilterImageView image1;
	private GLFilterImageView image2, image3, image4, image5, image6;

	/**
	 * Holds pixels once setPadding has run, and doubles as divider thickness, which setPadding
	 * raises to at least 20 dp.
	 */
	private int m_padding = 0;

	/**
	 * True for a preview-only instance: no divider dragging, no image click or touch listeners, no
	 * GL views, and images crop to fill.
	 */
	private boolean forShowOffOnly;

	private int m_cornerRadius = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment system adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.fragment_collage_38, container, false);
	}


	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {

		rootView = view;
		// Starts from the default_padding resource; PaddingRunnable later passes this value to
		// setPadding.
		m_padding = getActivity().getResources().getInteger(R.integer.default_padding);

		// getArguments() must be non-null, so the fragment has to be created through newInstance
		// or otherwise given the "forShowOffOnly" argument.
		forShowOffOnly = getArguments().getBoolean("forShowOffOnly");

		topLeftPane = (RelativeLayout) view.findViewById(R.id.rl1);
		topRightPane = (RelativeLayout) view.findViewById(R.id.rl2);

		upperLeftPane = (RelativeLayout) view.findViewById(R.id.rl3);
		lowerLeftPane = (RelativeLayout) view.findViewById(R.id.rl4);

		upperRightPane = (RelativeLayout) view.findViewById(R.id.rl5);
		lowerRightPane = (RelativeLayout) view.findViewById(R.id.rl6);

		bottomLeftPane = (RelativeLayout) view.findViewById(R.id.rl7);
		bottomMiddlePane = (RelativeLayout) view.findViewById(R.id.rl8);
		bottomRightPane = (RelativeLayout) view.findViewById(R.id.rl9);

		frame1 = (FrameLayout) view.findViewById(R.id.fl1);
		frame2 = (FrameLayout) view.findViewById(R.id.fl2);
		frame3 = (FrameLayout) view.findViewById(R.id.fl3);
		frame4 = (FrameLayout) view.findViewById(R.id.fl4);
		frame5 = (FrameLayout) view.findViewById(R.id.fl5);
		frame6 = (FrameLayout) view.findViewById(R.id.fl6);


		image1 = (GLFilterImageView) view.findViewById(R.id.img1);
		image2 = (GLFilterImageView) view.findViewById(R.id.img2);
		image3 = (GLFilterImageView) view.findViewById(R.id.img3);
		image4 = (GLFilterImageView) view.findViewById(R.id.img4);
		image5 = (GLFilterImageView) view.findViewById(R.id.img5);
		image6 = (GLFilterImageView) view.findViewById(R.id.img6);


		divider1 = view.findViewById(R.id.div1);
		divider2 = view.findViewById(R.id.div2);
		divider5 = view.findViewById(R.id.div5);
		divider4 = view.findViewById(R.id.div4);
		divider3 = view.findViewById(R.id.div3);

		// In show-off mode no listeners are attached, so dividers and images ignore input.
		if (!forShowOffOnly) {
			divider1.setOnTouchListener(this);
			divider2.setOnTouchListener(this);
			divider3.setOnTouchListener(this);
			divider4.setOnTouchListener(this);
			divider5.setOnTouchListener(this);

			image1.setOnClickListener(this);
			image2.setOnClickListener(this);
			image3.setOnClickListener(this);
			image4.setOnClickListener(this);
			image5.setOnClickListener(this);
			image6.setOnClickListener(this);

			CollageUtils.showDividerHint(getActivity(), divider1);
		}

		super.onViewCreated(view, savedInstanceState);

		// Posted, so the task runs after onViewCreated returns rather than during it.
		view.post(new DeferredPaViewTask(this, view));
		// Must run before the bindImageView calls below, because bindImageView hands
		// gestureDetector to each image's ImageTouchListener; if it ran later, those listeners
		// would receive null.
		setupGestureDetector();

		// A slot is filled only when the gallery holds a bitmap at that index; an empty slot keeps
		// its layout image and gets no GL view.
		if (ImageGalleryActivity.hasSelectedBitmap(0)) {
			bindImageView(ImageGalleryActivity.selectedBitmaps.get(0), image1);
			addGlView(view, image1, ImageGalleryActivity.selectedBitmaps.get(0));
		}

		if (ImageGalleryActivity.hasSelectedBitmap(1)) {
			bindImageView(ImageGalleryActivity.selectedBitmaps.get(1), image2);

			addGlView(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));
		}

		if (ImageGalleryActivity.hasSelectedBitmap(2)) {
			bindImageView(ImageGalleryActivity.selectedBitmaps.get(2), image3);

			addGlView(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));
		}

		if (ImageGalleryActivity.hasSelectedBitmap(3)) {
			bindImageView(ImageGalleryActivity.selectedBitmaps.get(3), image4);

			addGlView(view, image4, ImageGalleryActivity.selectedBitmaps.get(3));
		}

		if (ImageGalleryActivity.hasSelectedBitmap(4)) {
			bindImageView(ImageGalleryActivity.selectedBitmaps.get(4), image5);

			addGlView(view, image5, ImageGalleryActivity.selectedBitmaps.get(4));
		}

		if (ImageGalleryActivity.hasSelectedBitmap(5)) {
			bindImageView(ImageGalleryActivity.selectedBitmaps.get(5), image6);

			addGlView(view, image6, ImageGalleryActivity.selectedBitmaps.get(5));
		}

		// pw stays null until this point, which is why onDoubleTap checks it for null.
		setupPopup();
	}

	/**
	 * Opens a chooser over ACTION_PICK for any image type; the chosen URI returns in
	 * onActivityResult with requestCode (533 from an image tap, 633 from the popup's Open).
	 */
	private void pickImage(int requestCode) {
		Intent pickIntent = new Intent();
		pickIntent.setType("image/*");
		pickIntent.setAction(Intent.ACTION_PICK);
		startActivityForResult(
				Intent.createChooser(pickIntent,
						getResources().getString(R.string.select_picture)),
				requestCode);
	}

	private void setupPopup() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent because the PopupWindow provides its own window;
		// WRAP_CONTENT sizes the window to the inflated content.
		View popUpView = inflater.inflate(R.layout.popup_dialog, null); // inflating
																		// popup
																		// layout
		pw = new PopupWindow(popUpView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// setElevation exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			pw.setElevation(5.0f);
		}

		TextView delete = (TextView) popUpView.findViewById(R.id.delete);
		TextView cancel = (TextView) popUpView.findViewById(R.id.cancel);
		TextView open = (TextView) popUpView.findViewById(R.id.open);

		open.setOnClickListener(new OpenClickListener());
		// The popup's delete view is wired to the editor flow, not to removal.
		delete.setOnClickListener(new EditClickListener());
		cancel.setOnClickListener(new CancelClickListener());

	}

	/**
	 * Makes the root a square of MainActivity.collageSize pixels, then sets each pane's bounds in
	 * multiples of Dimens.thirdSize and Dimens.fullSize through CollageUtils.setViewBounds.
	 */
	void layoutPanes(View view) {
		RelativeLayout rootLayout = (RelativeLayout) view
				.findViewById(R.id.main_rel);
		rootLayout.getLayoutParams().width = MainActivity.collageSize;
		rootLayout.getLayoutParams().height = MainActivity.collageSize;
		rootLayout.invalidate();

		CollageUtils.setViewBounds(topLeftPane, 0f, 0f,
				Dimens.thirdSize*2, Dimens.fullSize);
		CollageUtils.setViewBounds(topRightPane, Dimens.thirdSize*2, 0f,
				Dimens.thirdSize, Dimens.fullSize);

		CollageUtils.setViewBounds(upperLeftPane, 0f, 0f,
				Dimens.fullSize, Dimens.thirdSize);
		CollageUtils.setViewBounds(lowerLeftPane, 0f, Dimens.thirdSize,
				Dimens.fullSize, Dimens.thirdSize*2);

		CollageUtils.setViewBounds(upperRightPane, 0f, 0f,
				Dimens.thirdSize, Dimens.fullSize);
		CollageUtils.setViewBounds(lowerRightPane, Dimens.thirdSize, 0f,
				Dimens.thirdSize, Dimens.fullSize);

		CollageUtils.setViewBounds(bottomLeftPane, 0f, 0f,
				 Dimens.fullSize, Dimens.thirdSize);
		CollageUtils.setViewBounds(bottomMiddlePane, 0f, Dimens.thirdSize,
				 Dimens.fullSize, Dimens.thirdSize);
		CollageUtils.setViewBounds(bottomRightPane, 0f, Dimens.thirdSize*2,
				 Dimens.fullSize, Dimens.thirdSize);

		// Queued so setPadding runs after this method returns; it positions dividers from pane
		// getWidth/getHeight, which reflect the new bounds only after layout has run.
		view.post(new PaddingRunnable());
	}

	/**
	 * Stores the mode flag in the arguments bundle, where onViewCreated reads it back under the
	 * same key.
	 */
	public static CollageFragment12 newInstance(boolean forShowOffOnly) {
		CollageFragment12 toReturn = new CollageFragment12();

		Bundle args = new Bundle();
		args.putBoolean("forShowOffOnly", forShowOffOnly);
		toReturn.setArguments(args);

		return toReturn;
	}

	/**
	 * Added to the clock-based id so that two GL views created in the same millisecond still get
	 * different ids.
	 */
	int nextViewId = 1;

	/**
	 * Works only in editing mode. It creates a GL surface view for one image and adds it to
	 * glview_container, and CollageSurfaceCallbackAlt receives the image view, GL view and bitmap
	 * for when the surface is created. Each call adds another view, including repeat calls for the
	 * same slot from onActivityResult.
	 */
	private void addGlView(View coordinatorView, GLFilterImageView imageView,
			Bitmap sourceImage) {
		if (!forShowOffOnly) {
			ImageGLSurfaceView glView = new ImageGLSurfaceView(getActivity());
			glView.setId(((int) System.currentTimeMillis()) + nextViewId);
			nextViewId++;

			glView.setSurfaceCreatedCallback(new CollageSurfaceCallbackAlt(this,
					imageView, glView, sourceImage));

			((RelativeLayout) coordinatorView
					.findViewById(R.id.glview_container)).addView(glView);
		}
	}

	@Override
	public void setPadding(int padding) {
		// padding arrives in dp and is stored in pixels.
		this.m_padding = CollageUtils.dpToPx(getActivity(), padding);


		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
		// Outer edges get the full padding and edges facing another frame get half, so two
		// neighbours together leave a full gap. For 10 dp at density 2, m_padding is 20 px and
		// frame1 gets margins 20, 20, 10, 10 (left, top, right, bottom).
		params1.setMargins(m_padding, m_padding, m_padding/2, m_padding/2);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
		params2.setMargins(m_padding/2, m_padding, m_padding/2, m_padding/2);
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
		params3.setMargins(m_padding, m_padding/2, m_padding/2, m_padding);
		RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
		params4.setMargins(m_padding/2, m_padding, m_padding, m_padding/2);
		RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
		params5.setMargins(m_padding/2, m_padding/2, m_padding, m_padding/2);
		RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) frame6.getLayoutParams();
		params6.setMargins(m_padding/2, m_padding/2, m_padding, m_padding);

		// Reassigning the params makes each frame request a new layout with the changed margins.
		frame1.setLayoutParams(params1);
		frame2.setLayoutParams(params2);
		frame3.setLayoutParams(params3);
		frame4.setLayoutParams(params4);
		frame5.setLayoutParams(params5);
		frame6.setLayoutParams(params6);


		// From here m_padding is the divider thickness, floored at 20 dp even when the frame
		// padding is smaller; a padding of 4 dp still gives 20 dp dividers, and the field keeps
		// this raised value afterwards.
		if (padding < 20)
			this.m_padding = CollageUtils.dpToPx(getActivity(), 20);

		divider1.getLayoutParams().width = m_padding;
		divider2.getLayoutParams().height = m_padding;
		divider3.getLayoutParams().width = m_padding;
		divider4.getLayoutParams().height = m_padding;
		divider5.getLayoutParams().height = m_padding;

		// Each divider is centred on the pane edge it sits on: with topLeftPane 600 px wide and
		// m_padding 40, divider1 gets x 580 and spans 580 to 620.
		divider1.setX(topLeftPane.getWidth() - m_padding / 2);
		divider2.setY(upperLeftPane.getHeight() - m_padding / 2);
		divider3.setX(upperRightPane.getWidth() - m_padding / 2);
		divider4.setY(bottomLeftPane.getHeight() - m_padding / 2);
		// divider5 marks the bottom edge of bottomMiddlePane, so its Y adds that pane's top to its
		// height.
		divider5.setY(bottomMiddlePane.getY() + bottomMiddlePane.getHeight() - m_padding / 2);

	}

	@Override
	public void setCornerRadius(int radiusInDp) {
		// The frames are cast to RoundCornerFrameLayout, so the layout must declare all six as
		// that class or these casts throw ClassCastException.
		m_cornerRadius = radiusInDp;


		((RoundCornerFrameLayout)frame1).setCornerRadius(radiusInDp);
		((RoundCornerFrameLayout)frame2).setCornerRadius(radiusInDp);
		((RoundCornerFrameLayout)frame3).setCornerRadius(radiusInDp);
		((RoundCornerFrameLayout)frame4).setCornerRadius(radiusInDp);
		((RoundCornerFrameLayout)frame5).setCornerRadius(radiusInDp);
		((RoundCornerFrameLayout)frame6).setCornerRadius(radiusInDp);

	}

	/**
	 * Sends the same filter config to all six images, whether or not their slot holds a bitmap.
	 */
	@Override
	public void setFilterConfig(String config) {
		image1.setFilterConfig(config);
		image2.setFilterConfig(config);
		image3.setFilterConfig(config);
		image4.setFilterConfig(config);
		image5.setFilterConfig(config);
		image6.setFilterConfig(config);
	}

	/**
	 * Same fan-out, for filter intensity.
	 */
	@Override
	public void setFilterProgress(float progress) {
		image1.setFilterProgress(progress);
		image2.setFilterProgress(progress);
		image3.setFilterProgress(progress);
		image4.setFilterProgress(progress);
		image5.setFilterProgress(progress);
		image6.setFilterProgress(progress);
	}

	/**
	 * Every image is sized to Dimens.fullSize. Show-off mode crops to fill with no touch
	 * handling. Editing mode fits the whole image and attaches a draggable listener that reports
	 * the touched view through onTouchCallback.
	 */
	private void bindImageView(Bitmap sourceImage, ImageView iv) {
		iv.setImageBitmap(sourceImage);
		iv.getLayoutParams().width = Dimens.fullSize;
		iv.getLayoutParams().height = Dimens.fullSize;
		
		if(forShowOffOnly) {
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			ImageTouchListener touchListener = new ImageTouchListener();
			touchListener.setTouchEnabled(true);
			// The listener reports the touched image to onTouchCallback, which makes it
			// selectedView.
			touchListener.setTouchCallback(this);
			
			// All images share the one fragment-wide detector, so a double tap on any of them
			// reaches onDoubleTap below.
			touchListener.setGestureDetector(gestureDetector);
			
			iv.setOnTouchListener(touchListener);
		}
	}

	/**
	 * Drag handler for the five dividers. Down highlights the divider and records the touch point
	 * in its own coordinates; move shifts the divider and resizes the two panes beside it; up
	 * clears the highlight. Every event is consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raised above the panes so it stays drawn on top of them during the drag.
			v.bringToFront();
			v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
			touchDownX = event.getX();
			touchDownY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			v.setBackgroundColor(Color.TRANSPARENT);
			return true;
		case MotionEvent.ACTION_MOVE:
			// dragging a divider resizes the panes on both sides of it
			float y = event.getY();
			// diff is the down point minus the current point, so a positive value means the finger
			// moved up or left. Event coordinates are relative to the divider, and the code below
			// moves the divider by the same amount. Each move event therefore yields only the step
			// since the last one: down at x 20 and a move to x 35 give diffX -15, the divider
			// shifts right 15, and the next event at that finger position reads x 20 again.
			int diffY = (int) (touchDownY - y);

			float x = event.getX();
			int diffX = (int) (touchDownX - x);

			v.bringToFront();

			if (v.getId() == R.id.div1) {
				// Rejects a step that would push the divider past topRightPane's right edge or
				// left of x 0; returning true consumes the event with nothing changed.
				if(v.getX()-diffX+v.getWidth()>topRightPane.getX()+topRightPane.getWidth()||v.getX()-diffX<0)return true;

				// The left pane grows by the step and the right pane shrinks by it, so their total
				// width stays the same; a pane whose width goes negative is hidden with GONE.
				topLeftPane.getLayoutParams().width = topLeftPane
						.getLayoutParams().width - diffX;

				if(topLeftPane.getLayoutParams().width>=0){
					topLeftPane.setVisibility(View.VISIBLE);
				}else{
					topLeftPane.setVisibility(View.GONE);
				}
				topRightPane.getLayoutParams().width = topRightPane
						.getLayoutParams().width + diffX;

				if(topRightPane.getLayoutParams().width >=0){
					topRightPane.setVisibility(View.VISIBLE);
				}else{
					topRightPane.setVisibility(View.GONE);
				}
				// While topLeftPane is wider than upperRightPane, lowerRightPane's width is set to
				// the difference, e.g. 700 - 300 = 400.
				if (topLeftPane.getLayoutParams().width > upperRightPane
						.getLayoutParams().width) {
					lowerRightPane
							.getLayoutParams().width = topLeftPane
									.getLayoutParams().width - upperRightPane.getLayoutParams().width;
				}

				// Only the right pane is shifted; the left pane keeps its x and changes width
				// alone.
				topRightPane.setX(topRightPane.getX() - diffX);
				topRightPane.requestLayout();
				topRightPane.postInvalidate();
				v.setX(v.getX() - diffX);
				v.requestLayout();
				v.postInvalidate();
			}

			else if (v.getId() == R.id.div2) {
				// The same bound applied vertically: the divider's bottom may not pass
				// lowerLeftPane's bottom, nor its top go above 0.
				if(v.getY()-diffY+v.getHeight()>lowerLeftPane.getY()+lowerLeftPane.getHeight()||v.getY()-diffY<0)return true;

				upperLeftPane.getLayoutParams().height = upperLeftPane
						.getLayoutParams().height - diffY;
				if(upperLeftPane.getLayoutParams().height >=0){
					upperLeftPane.setVisibility(View.VISIBLE);
				}else{
					upperLeftPane.setVisibility(View.GONE);
				}
				lowerLeftPane.getLayoutParams().height = lowerLeftPane
						.getLayoutParams().height + diffY;
				if(lowerLeftPane.getLayoutParams().height >=0){
					lowerLeftPane.setVisibility(View.VISIBLE);
				}else{
					lowerLeftPane.setVisibility(View.GONE);
				}
				Log.i("movetest", "rl1 : "
						+ topLeftPane.getLayoutParams().height + "  rl2 : "
						+ topRightPane.getLayoutParams().height);

				// Height moves from one pane to the other as with div1, and only the lower pane is
				// shifted.
				lowerLeftPane.setY(lowerLeftPane.getY() - diffY);
				v.setY(v.getY() - diffY);
				v.requestLayout();
				v.postInvalidate();
			}

			else if (v.getId() == R.id.div3) {
				// div3 is bounded by lowerRightPane's right edge and by x 0.
				if(v.getX()-diffX+v.getWidth()>lowerRightPane.getX()+lowerRightPane.getWidth()||v.getX()-diffX<0)return true;

				upperRightPane.getLayoutParams().width = upperRightPane
						.getLayoutParams().width - diffX;
				if(upperRightPane.getLayoutParams().width >=0){
					upperRightPane.setVisibility(View.VISIBLE);
				}else{
					upperRightPane.setVisibility(View.GONE);
				}
				lowerRightPane.getLayoutParams().width = lowerRightPane
						.getLayoutParams().width + diffX;
				if(lowerRightPane.getLayoutParams().width >=0){
					lowerRightPane.setVisibility(View.VISIBLE);
				}else{
					lowerRightPane.setVisibility(View.GONE);
				}
				Log.i("movetest", "rl1 : "
						+ topLeftPane.getLayoutParams().width + "  rl2 : "
						+ topRightPane.getLayoutParams().width);

				lowerRightPane.setX(lowerRightPane.getX() - diffX);
				lowerRightPane.requestLayout();
				lowerRightPane.postInvalidate();

				v.setX(v.getX() - diffX);
				v.requestLayout();
				v.postInvalidate();
			}
			else if (v.getId() == R.id.div4) {
				// div4's bottom may not pass divider5's bottom, nor its top go above 0.
				if(v.getY()-diffY+v.getHeight()>divider5.getY()+divider5.getHeight()||v.getY()-diffY<0)return true;

				bottomLeftPane.getLayoutParams().height = bottomLeftPane
						.getLayoutParams().height - diffY;
				if(bottomLeftPane.getLayoutParams().height >=0){
					bottomLeftPane.setVisibility(View.VISIBLE);
				}else{
					bottomLeftPane.setVisibility(View.GONE);
				}
				bottomMiddlePane.getLayoutParams().height = bottomMiddlePane
						.getLayoutParams().height + diffY;
				if(bottomMiddlePane.getLayoutParams().height >=0){
					bottomMiddlePane.setVisibility(View.VISIBLE);
				}else{
					bottomMiddlePane.setVisibility(View.GONE);
				}
				Log.i("movetest", "rl1 : "
						+ topLeftPane.getLayoutParams().height + "  rl2 : "
						+ topRightPane.getLayoutParams().height);

				bottomMiddlePane.setY(bottomMiddlePane.getY() - diffY);
				v.setY(v.getY() - diffY);
				v.requestLayout();
				v.postInvalidate();
			} else if (v.getId() == R.id.div5) {
				// div5's top may not rise above div4's top, nor its bottom pass bottomRightPane's
				// bottom.
				if(v.getY()-diffY+v.getHeight()>bottomRightPane.getY()+bottomRightPane.getHeight()||v.getY()-diffY<divider4.getY())return true;

				// bottomMiddlePane is shared: div4 changes its height from the top and shifts it,
				// while div5 changes it from the bottom.
				bottomMiddlePane.getLayoutParams().height = bottomMiddlePane
						.getLayoutParams().height - diffY;
				if(bottomMiddlePane.getLayoutParams().height >=0){
					bottomMiddlePane.setVisibility(View.VISIBLE);
				}else{
					bottomMiddlePane.setVisibility(View.GONE);
				}
				bottomRightPane.getLayoutParams().height = bottomRightPane
						.getLayoutParams().height + diffY;
				if(bottomRightPane.getLayoutParams().height >=0){
					bottomRightPane.setVisibility(View.VISIBLE);
				}else{
					bottomRightPane.setVisibility(View.GONE);
				}
				Log.i("movetest", "rl1 : "
						+ topLeftPane.getLayoutParams().height + "  rl2 : "
						+ topRightPane.getLayoutParams().height);

				bottomRightPane.setY(bottomRightPane.getY() - diffY);
				v.setY(v.getY() - diffY);
				v.requestLayout();
				v.postInvalidate();
			}

			return true;
		}
		// Other actions are consumed as well.
		return true;
	}

	/**
	 * Writes source into the gallery slot that matches v by identity (image1 → 0 through image6 →
	 * 5); a view that is none of the six changes nothing.
	 */
	private void replaceGalleryBitmap(View v, Bitmap source) {

		if (v == image1) {
			ImageGalleryActivity.selectedBitmaps.set(0, source);
		}
		if (v == image2) {
			ImageGalleryActivity.selectedBitmaps.set(1, source);
		}
		if (v == image3) {
			ImageGalleryActivity.selectedBitmaps.set(2, source);
		}
		if (v == image4) {
			ImageGalleryActivity.selectedBitmaps.set(3, source);
		}
		if (v == image5) {
			ImageGalleryActivity.selectedBitmaps.set(4, source);
		}
		if (v == image6) {
			ImageGalleryActivity.selectedBitmaps.set(5, source);
		}

	}

	/**
	 * Returns a mutable copy of v's gallery bitmap, so the caller can change it without touching
	 * the stored one. v must be one of the six images with a bitmap in its slot; otherwise
	 * toReturn stays null and the copy call throws NullPointerException.
	 */
	private Bitmap copyBitmapOf(View v) {

		Bitmap toReturn = null;

		if (v == image1) {
			toReturn = ImageGalleryActivity.selectedBitmaps.get(0);
		}
		if (v == image2) {
			toReturn = ImageGalleryActivity.selectedBitmaps.get(1);
		}
		if (v == image3) {
			toReturn = ImageGalleryActivity.selectedBitmaps.get(2);
		}
		if (v == image4) {
			toReturn = ImageGalleryActivity.selectedBitmaps.get(3);
		}
		if (v == image5) {
			toReturn = ImageGalleryActivity.selectedBitmaps.get(4);
		}
		if (v == image6) {
			toReturn = ImageGalleryActivity.selectedBitmaps.get(5);
		}

		toReturn = toReturn.copy(toReturn.getConfig(), true);

		return toReturn;
	}

	/**
	 * Handles three request codes, each only on RESULT_OK and each for selectedView: 533 from
	 * tapping an image, 633 from the popup's Open, and 733 from the photo editor. Cancelled
	 * results and other codes change nothing.
	 */
	@Override
	public void onActivityResult(int request, int resultcode, Intent intent) {
		super.onActivityResult(request, resultcode, intent);

		if (resultcode == Activity.RESULT_OK) {
			if (request == 533) {
				try {
					// Decodes the picked URI with MainActivity.collageSize as the size argument;
					// an IOException is printed and the slot is left unchanged.
					Bitmap toPaste = CollageUtils.decodeScaledBitmap(intent.getData(),
							getActivity(), MainActivity.collageSize);
					// Maps selectedView to its slot index; any view other than image1 to image5,
					// including null, falls through to 5.
					int slot = selectedView == image1 ? 0 : selectedView == image2 ? 1 : selectedView == image3 ? 2
							: selectedView == image4 ? 3 : selectedView == image5 ? 4 : 5;
					// Called with the slot index before replaceGalleryBitmap writes into that
					// slot.
					ImageGalleryActivity.padSelectedBitmaps(slot);
					replaceGalleryBitmap(selectedView, toPaste);

					// Unlike the 633 and 733 paths, this one also rebinds the ImageView, resetting
					// its scale type and touch listener.
					bindImageView(toPaste, (ImageView) selectedView);
					addGlView(rootView, (GLFilterImageView) selectedView, toPaste);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}



			if (request == 633) {
				try {
					Bitmap source = CollageUtils
							.decodeScaledBitmap(intent.getData(), getActivity(),
									MainActivity.collageSize);
					replaceGalleryBitmap(selectedView, source);
					addGlView(rootView, (GLFilterImageView) selectedView ,source);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			if (request == 733) {

				Bitmap toPaste = PhotoEditor.outputBitmap;
				// Copied so the gallery slot holds its own mutable bitmap rather than the object
				// PhotoEditor.outputBitmap refers to.
				toPaste = toPaste.copy(toPaste.getConfig(), true);

				replaceGalleryBitmap(selectedView, toPaste);

				addGlView(rootView, (GLFilterImageView) selectedView, toPaste);
			}
		}

	}

	/**
	 * A double tap dismisses any open popup and shows it again at the tap's raw screen
	 * coordinates. It is anchored to main_rel with TOP|LEFT gravity, so those coordinates are
	 * offsets from the top-left. The popup then acts on whichever image onTouchCallback last
	 * reported.
	 */
	private void setupGestureDetector() {
		gestureDetector = new GestureDetector(getActivity(),
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onDoubleTap(MotionEvent e) {

						if (pw != null) {
							
							if (pw.isShowing()) {
								pw.dismiss();
							}
							int popupX = (int) e.getRawX();
							int popupY = (int) e.getRawY();

							RelativeLayout root = ((RelativeLayout) rootView
									.findViewById(R.id.main_rel));

							pw.showAtLocation(root, Gravity.TOP | Gravity.LEFT,
									popupX, popupY);

						}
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

					@Override
					public boolean onDoubleTapEvent(MotionEvent e) {
						return true;
					}

				});
	}

	/**
	 * Touch-down point of the current divider drag, in the divider's own coordinates; one pair
	 * serves all five dividers and each ACTION_DOWN overwrites it.
	 */
	private float touchDownX = 0;
	private float touchDownY = 0;

	/**
	 * Called by each image's ImageTouchListener; the reported view becomes the target for the
	 * popup and for activity results.
	 */
	@Override
	public void onTouchCallback(View v) {
		selectedView = v;
	}

	@Override
	public void onTouchUpCallback(View v) {
	}

	/**
	 * A plain tap on an image selects it and opens the picker with request 533, whose result
	 * replaces that image.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img1:
		{

			selectedView = image1;
			pickImage(533);
		}
			break;

		case R.id.img2:
		{

			selectedView = image2;
			pickImage(533);
		}
			break;

		case R.id.img3:
		{

			selectedView = image3;
			pickImage(533);
		}
			break;

		case R.id.img4:
		{

			selectedView = image4;
			pickImage(533);
		}
			break;

		case R.id.img5:
		{	
			selectedView = image5;
			pickImage(533);
		}
			break;

		case R.id.img6:
		{
			
			selectedView = image6;
			pickImage(533);
		}
			break;

		default:
			break;
		}

	}

	/**
	 * Hands a copy of the selected image to PhotoEditor through its static inputBitmap and starts
	 * the editor with request 733; onActivityResult later reads PhotoEditor.outputBitmap.
	 * selectedView must meet copyBitmapOf's precondition.
	 */
	final class EditClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			pw.dismiss();

			Bitmap bitmap = copyBitmapOf(selectedView);
			bitmap = bitmap.copy(bitmap.getConfig(), true);
			PhotoEditor.inputBitmap = bitmap;
			Intent intent = new Intent(getActivity(),PhotoEditor.class);
			intent.setAction(Intent.ACTION_MAIN);
			startActivityForResult(intent, 733);
		}
	}

	/**
	 * Picks a new image for selectedView under request 633.
	 */
	final class OpenClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			pw.dismiss();
			pickImage(633);
		}
	}

	/**
	 * Only closes the popup.
	 */
	final class CancelClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			pw.dismiss();

		}
	}

	/**
	 * Reapplies the stored padding; layoutPanes queues it so it runs after that method returns.
	 */
	final class PaddingRunnable implements Runnable {
		@Override
		public void run() {
			setPadding(m_padding);
		}
	}




}
