/*
 * Shows the photo held in PhotoEditor.bitmap and lets the user lay one of thirty overlay textures
 * over it, each picked through its own button. onCreate wires the views, keeps the incoming photo
 * in originalBitmap, then starts LoadOverlaysTask, which scales the photo and every overlay to
 * 200x200, blends them at defaultAlpha and gives each button a white-framed preview of its
 * overlay. A pick decodes the full-size overlay into selectedOverlay and blends it over
 * originalBitmap with blendOverlay, leaving the result in currentBitmap and on screen. The seek
 * bar, done button, compare button and buttons 9 to 30 get listener objects that are handed this
 * activity, and originalBitmap has to be set before the task starts because its onPreExecute
 * scales it at once.
 */
package mobo.andro.apps.camera.editormodule;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xtsq.qiyou.R;

public class OverlaysActivity extends Activity {
    /**
     * The three layouts come from the header, rel and footer ids; footerLayout is the only one
     * this file changes, showing it and sliding it in during onCreate.
     */
    RelativeLayout headerLayout, contentLayout, footerLayout;
    /**
     * Shows originalBitmap at start and each new currentBitmap after an overlay is picked.
     */
    ImageView imageView;
    Button doneButton, compareButton;
    SeekBar seekBar;
    // Other names the overlay listeners use for the seek bar.
    View optionsLayout, overlayControls, overlayControlsView;
    TextView headerText;
    /**
     * Loaded from the Roboto-Medium asset in onCreate and applied to the header text and the
     * compare button.
     */
    Typeface typeface;
    /**
     * Button N gets thumbnailN from LoadOverlaysTask as its background, and thumbnailN shows
     * resource editor_oN for each N from 1 to 30; the click listeners for buttons 1 to 8 also
     * select editor_o1 to editor_o8 in the same order.
     */
    Button overlayButton1, overlayButton2, overlayButton3, overlayButton4, overlayButton5, overlayButton6, overlayButton7,
            overlayButton8, overlayButton9, overlayButton10, overlayButton11, overlayButton12, overlayButton13, overlayButton14,
            overlayButton15, overlayButton16, overlayButton17, overlayButton18, overlayButton19, overlayButton20, overlayButton21,
            overlayButton22, overlayButton23, overlayButton24, overlayButton25, overlayButton26, overlayButton27, overlayButton28,
            overlayButton29, overlayButton30;
    /**
     * originalBitmap is the unchanged photo that every blend starts from, currentBitmap is the
     * latest blended result, and both point at the same PhotoEditor.bitmap object until the first
     * pick; selectedOverlay holds the full-size overlay decoded by the latest pick.
     */
    Bitmap currentBitmap, selectedOverlay, originalBitmap;
    /**
     * Slide animations from the editor_bottom_up and editor_bottom_down resources; onCreate plays
     * showAnimation on the footer.
     */
    Animation showAnimation, hideAnimation;
    /**
     * Overlay opacity on the Drawable alpha scale of 0 to 255: 80 draws a fully opaque overlay
     * pixel at 80/255, about 31 percent, over the photo, and the seek bar starts at the same 80.
     */
    int defaultAlpha = 80;

    /**
     * Sets up a full-screen window and its views, shows the photo, starts the preview task and
     * attaches a listener to each control; originalBitmap must be assigned before the task is
     * executed because the task reads it immediately.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature and fullscreen flag are requested before setContentView, since Android
        // rejects window features requested after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_overlays);

        headerLayout = (RelativeLayout) findViewById(R.id.header);
        contentLayout = (RelativeLayout) findViewById(R.id.rel);
        footerLayout = (RelativeLayout) findViewById(R.id.footer);
        footerLayout.setVisibility(View.INVISIBLE);
        imageView = (ImageView) findViewById(R.id.image);
        doneButton = (Button) findViewById(R.id.done);
        seekBar = (SeekBar) findViewById(R.id.seek);
        // All three names refer to the same SeekBar object, so showing or hiding through any of
        // them acts on the one seek bar.
        optionsLayout = overlayControls = overlayControlsView = seekBar;
        headerText = (TextView) findViewById(R.id.headertext);
        compareButton = (Button) findViewById(R.id.compare);
        overlayButton1 = (Button) findViewById(R.id.o1);
        overlayButton2 = (Button) findViewById(R.id.o2);
        overlayButton3 = (Button) findViewById(R.id.o3);
        overlayButton4 = (Button) findViewById(R.id.o4);
        overlayButton5 = (Button) findViewById(R.id.o5);
        overlayButton6 = (Button) findViewById(R.id.o6);
        overlayButton7 = (Button) findViewById(R.id.o7);
        overlayButton8 = (Button) findViewById(R.id.o8);
        overlayButton9 = (Button) findViewById(R.id.o9);
        overlayButton10 = (Button) findViewById(R.id.o10);
        overlayButton11 = (Button) findViewById(R.id.o11);
        overlayButton12 = (Button) findViewById(R.id.o12);
        overlayButton13 = (Button) findViewById(R.id.o13);
        overlayButton14 = (Button) findViewById(R.id.o14);
        overlayButton15 = (Button) findViewById(R.id.o15);
        overlayButton16 = (Button) findViewById(R.id.o16);
        overlayButton17 = (Button) findViewById(R.id.o17);
        overlayButton18 = (Button) findViewById(R.id.o18);
        overlayButton19 = (Button) findViewById(R.id.o19);
        overlayButton20 = (Button) findViewById(R.id.o20);
        overlayButton21 = (Button) findViewById(R.id.o21);
        overlayButton22 = (Button) findViewById(R.id.o22);
        overlayButton23 = (Button) findViewById(R.id.o23);
        overlayButton24 = (Button) findViewById(R.id.o24);
        overlayButton25 = (Button) findViewById(R.id.o25);
        overlayButton26 = (Button) findViewById(R.id.o26);
        overlayButton27 = (Button) findViewById(R.id.o27);
        overlayButton28 = (Button) findViewById(R.id.o28);
        overlayButton29 = (Button) findViewById(R.id.o29);
        overlayButton30 = (Button) findViewById(R.id.o30);

        showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_bottom_up);
        hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_bottom_down);

        // Making the footer visible and then starting showAnimation lets it slide up from the
        // bottom as the screen opens.
        footerLayout.setVisibility(View.VISIBLE);
        footerLayout.startAnimation(showAnimation);
        // The photo is read straight from the static PhotoEditor.bitmap field; since
        // originalBitmap and currentBitmap share that object, a blend has to produce a new bitmap,
        // as blendOverlay does, rather than draw into currentBitmap.
        currentBitmap = PhotoEditor.bitmap;
        originalBitmap = currentBitmap;
        imageView.setImageBitmap(originalBitmap);
        // 255 is the top of the alpha range Drawable.setAlpha accepts, and progress 80 equals
        // defaultAlpha, so the bar starts at the opacity the first blend uses.
        seekBar.setMax(255);
        seekBar.setProgress(80);
        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        headerText.setTypeface(typeface);
        compareButton.setTypeface(typeface);

        // execute() runs onPreExecute on this thread right away, and that step scales
        // originalBitmap, so this call has to stay after originalBitmap is assigned; the
        // thumbnails are built later on a worker thread.
        new LoadOverlaysTask().execute();

        // The back button only closes the activity.
        findViewById(R.id.btn_bck).setOnClickListener(new FinishClickListener());

        // Buttons 1 to 8 use inner listener classes that read the activity's fields directly;
        // buttons 9 to 30, the seek bar, done and compare get listener objects constructed with
        // this activity.
        overlayButton1.setOnClickListener(new SelectOverlay1Listener());

        overlayButton2.setOnClickListener(new SelectOverlay2Listener());

        overlayButton3.setOnClickListener(new SelectOverlay3Listener());

        overlayButton4.setOnClickListener(new SelectOverlay4Listener());

        overlayButton5.setOnClickListener(new SelectOverlay5Listener());

        overlayButton6.setOnClickListener(new SelectOverlay6Listener());

        overlayButton7.setOnClickListener(new SelectOverlay7Listener());

        overlayButton8.setOnClickListener(new SelectOverlay8Listener());

        overlayButton9.setOnClickListener(new OverlayOption9ClickListener(this));

        overlayButton10.setOnClickListener(new OverlayOption10ClickListener(this));

        overlayButton11.setOnClickListener(new OverlayOption11ClickListener(this));

        overlayButton12.setOnClickListener(new OverlayOption12ClickListener(this));

        overlayButton13.setOnClickListener(new SelectOverlay13Listener(this));

        overlayButton14.setOnClickListener(new SelectOverlay14Listener(this));

        overlayButton15.setOnClickListener(new SelectOverlay15Listener(this));

        overlayButton16.setOnClickListener(new SelectOverlay16Listener(this));

        overlayButton17.setOnClickListener(new OverlayClickListener(this));

        overlayButton18.setOnClickListener(new Overlay18Listener(this));

        overlayButton19.setOnClickListener(new Overlay19Listener(this));

        overlayButton20.setOnClickListener(new Overlay20Listener(this));

        overlayButton21.setOnClickListener(new Overlay21Listener(this));

        overlayButton22.setOnClickListener(new Overlay22Listener(this));

        overlayButton23.setOnClickListener(new Overlay23Listener(this));

        overlayButton24.setOnClickListener(new Overlay24Listener(this));

        overlayButton25.setOnClickListener(new OverlayOption25ClickListener(this));

        overlayButton26.setOnClickListener(new OverlayOption26ClickListener(this));

        overlayButton27.setOnClickListener(new OverlayOption27ClickListener(this));

        overlayButton28.setOnClickListener(new OverlayOption28ClickListener(this));

        overlayButton29.setOnClickListener(new OverlayOption29ClickListener(this));

        overlayButton30.setOnClickListener(new OverlayOption30ClickListener(this));

        seekBar.setOnSeekBarChangeListener(new OverlaysSeekBarChangeListener(this));

        doneButton.setOnClickListener(new OverlaysDoneClickListener(this));

        // Compare takes an OnTouchListener, so its handler receives each raw touch event, such as
        // press and release, rather than a completed click.
        compareButton.setOnTouchListener(new OverlaysTouchListener(this));
    }

    /**
     * Returns a new bitmap the size of base with blendedOverlay drawn over it at the given alpha,
     * leaving both inputs unchanged. A two-layer LayerDrawable draws base opaque and the overlay
     * through setAlpha, and both layers are stretched to the full bounds, so a 1000x1000 overlay
     * over a 1080x1440 photo is drawn at 1080x1440. Alpha 0 leaves only base showing; 255 paints
     * the overlay at its own pixel opacity.
     */
    Bitmap blendOverlay(Bitmap base, Bitmap blendedOverlay, int alpha) {

        // The output is sized from base alone and is always ARGB_8888, whatever the inputs'
        // configs; addBorder later copies this config.
        Bitmap enhancedBlendedImage = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);

        Drawable[] layers = new Drawable[2];

        layers[0] = new BitmapDrawable(base);
        layers[1] = new BitmapDrawable(blendedOverlay);
        // The alpha applies to this drawable's paint and multiplies the overlay bitmap's own
        // per-pixel alpha; at 80 an opaque overlay pixel contributes about 31 percent of the final
        // color.
        layers[1].setAlpha(alpha);

        LayerDrawable layerDrawable = new LayerDrawable(layers);

        Canvas canvas = new Canvas(enhancedBlendedImage);
        // Bounds must be set before draw: LayerDrawable passes them to both layers, which
        // stretches each bitmap to the canvas size, while the default empty bounds would draw
        // nothing.
        layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        layerDrawable.draw(canvas);

        return enhancedBlendedImage;
    }

    /**
     * Returns a copy of resource framed by a band of color size pixels wide on each side: the new
     * bitmap is size*2 larger in both dimensions, is filled with color, and has resource drawn at
     * offset (size, size). A 200x200 preview with size 3 becomes 206x206 with a 3-pixel white
     * edge. The new bitmap takes resource's config.
     */
    private Bitmap addBorder(Bitmap resource, int size, int color) {

        int w1 = resource.getWidth();
        int h1 = resource.getHeight();

        int w2 = w1 + (size * 2);
        int h2 = h1 + (size * 2);

        Bitmap ret = Bitmap.createBitmap(w2, h2, resource.getConfig());

        Canvas canvas = new Canvas(ret);
        // Filling the whole canvas first leaves the color in the outer band; because the bitmap is
        // drawn over it with default blending, transparent pixels in resource also show the fill
        // color.
        canvas.drawColor(color);
        canvas.drawBitmap(resource, size, size, null);

        return ret;
    }

    // Builds bordered 200x200 previews of every overlay for the overlay buttons.
    class LoadOverlaysTask extends AsyncTask<Void, Void, Void> {
        /**
         * The blendedOverlay fields hold overlay textures scaled to 200x200 before any blending,
         * and their numbers don't follow the resource numbers, so blendedOverlay19 holds editor_o1
         * and blendedOverlay5 holds editor_o10. The thumbnail fields hold finished previews, with
         * thumbnailN showing editor_oN. scaledBase is the photo at 200x200, set in onPreExecute
         * and read by every blend in doInBackground.
         */
        Bitmap scaledBase, blendedOverlay2, blendedOverlay3,
                blendedOverlay4, blendedOverlay5, blendedOverlay6,
                blendedOverlay7, blendedOverlay8, blendedOverlay9, blendedOverlay10,
                blendedOverlay11, blendedOverlay12, blendedOverlay13, blendedOverlay14,
                blendedOverlay15, blendedOverlay16, blendedOverlay17, blendedOverlay18,
                blendedOverlay19, blendedOverlay20, blendedOverlay21, blendedOverlay22,
                blendedOverlay23, blendedOverlay24, blendedOverlay25, blendedOverlay26,
                blendedOverlay27, blendedOverlay28, blendedOverlay29, blendedOverlay30,
                blendedOverlay31,
                thumbnail1, thumbnail2, thumbnail3, thumbnail4, thumbnail5, thumbnail6, thumbnail7, thumbnail8,
                thumbnail9, thumbnail10, thumbnail11, thumbnail12, thumbnail13, thumbnail14, thumbnail15,
                thumbnail16, thumbnail17, thumbnail18, thumbnail19, thumbnail20, thumbnail21, thumbnail22,
                thumbnail23, thumbnail24, thumbnail25, thumbnail26, thumbnail27, thumbnail28, thumbnail29,
                thumbnail30;

        /**
         * Runs on a worker thread: decodes each of the thirty overlay drawables, scales it to
         * 200x200, blends it over scaledBase at defaultAlpha and frames the result. It touches no
         * views; the previews reach the buttons in onPostExecute on the UI thread. AsyncTask runs
         * onPreExecute first, which is why scaledBase is already set for the first blend.
         */
        @Override
        protected Void doInBackground(Void... voids) {

            // Each overlay is decoded at its full resource size and then replaced by a 200x200
            // copy with filtering off, so the large decode is no longer held once the field is
            // reassigned; overlays of any aspect ratio are stretched to a square.
            blendedOverlay19 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o1);
            blendedOverlay19 = Bitmap.createScaledBitmap(blendedOverlay19, 200, 200, false);

            blendedOverlay20 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o2);
            blendedOverlay20 = Bitmap.createScaledBitmap(blendedOverlay20, 200, 200, false);

            blendedOverlay21 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o3);
            blendedOverlay21 = Bitmap.createScaledBitmap(blendedOverlay21, 200, 200, false);

            blendedOverlay22 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o4);
            blendedOverlay22 = Bitmap.createScaledBitmap(blendedOverlay22, 200, 200, false);

            blendedOverlay23 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o5);
            blendedOverlay23 = Bitmap.createScaledBitmap(blendedOverlay23, 200, 200, false);

            blendedOverlay24 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o6);
            blendedOverlay24 = Bitmap.createScaledBitmap(blendedOverlay24, 200, 200, false);

            blendedOverlay25 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o7);
            blendedOverlay25 = Bitmap.createScaledBitmap(blendedOverlay25, 200, 200, false);

            blendedOverlay26 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o8);
            blendedOverlay26 = Bitmap.createScaledBitmap(blendedOverlay26, 200, 200, false);

            blendedOverlay27 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o9);
            blendedOverlay27 = Bitmap.createScaledBitmap(blendedOverlay27, 200, 200, false);

            // From here the field numbers stop matching: editor_o10 goes into blendedOverlay5,
            // editor_o11 to editor_o19 into blendedOverlay10 to 18, editor_o20 to editor_o22 into
            // 2 to 4, editor_o23 to editor_o26 into 6 to 9, and editor_o27 to editor_o30 into 28
            // to 31.
            blendedOverlay5 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o10);
            blendedOverlay5 = Bitmap.createScaledBitmap(blendedOverlay5, 200, 200, false);

            blendedOverlay10 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o11);
            blendedOverlay10 = Bitmap.createScaledBitmap(blendedOverlay10, 200, 200, false);

            blendedOverlay11 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o12);
            blendedOverlay11 = Bitmap.createScaledBitmap(blendedOverlay11, 200, 200, false);

            blendedOverlay12 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o13);
            blendedOverlay12 = Bitmap.createScaledBitmap(blendedOverlay12, 200, 200, false);

            blendedOverlay13 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o14);
            blendedOverlay13 = Bitmap.createScaledBitmap(blendedOverlay13, 200, 200, false);

            blendedOverlay14 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o15);
            blendedOverlay14 = Bitmap.createScaledBitmap(blendedOverlay14, 200, 200, false);

            blendedOverlay15 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o16);
            blendedOverlay15 = Bitmap.createScaledBitmap(blendedOverlay15, 200, 200, false);

            blendedOverlay16 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o17);
            blendedOverlay16 = Bitmap.createScaledBitmap(blendedOverlay16, 200, 200, false);

            blendedOverlay17 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o18);
            blendedOverlay17 = Bitmap.createScaledBitmap(blendedOverlay17, 200, 200, false);

            blendedOverlay18 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o19);
            blendedOverlay18 = Bitmap.createScaledBitmap(blendedOverlay18, 200, 200, false);

            blendedOverlay2 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o20);
            blendedOverlay2 = Bitmap.createScaledBitmap(blendedOverlay2, 200, 200, false);

            blendedOverlay3 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o21);
            blendedOverlay3 = Bitmap.createScaledBitmap(blendedOverlay3, 200, 200, false);

            blendedOverlay4 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o22);
            blendedOverlay4 = Bitmap.createScaledBitmap(blendedOverlay4, 200, 200, false);

            blendedOverlay6 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o23);
            blendedOverlay6 = Bitmap.createScaledBitmap(blendedOverlay6, 200, 200, false);

            blendedOverlay7 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o24);
            blendedOverlay7 = Bitmap.createScaledBitmap(blendedOverlay7, 200, 200, false);

            blendedOverlay8 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o25);
            blendedOverlay8 = Bitmap.createScaledBitmap(blendedOverlay8, 200, 200, false);

            blendedOverlay9 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o26);
            blendedOverlay9 = Bitmap.createScaledBitmap(blendedOverlay9, 200, 200, false);

            blendedOverlay28 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o27);
            blendedOverlay28 = Bitmap.createScaledBitmap(blendedOverlay28, 200, 200, false);

            blendedOverlay29 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o28);
            blendedOverlay29 = Bitmap.createScaledBitmap(blendedOverlay29, 200, 200, false);

            blendedOverlay30 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o29);
            blendedOverlay30 = Bitmap.createScaledBitmap(blendedOverlay30, 200, 200, false);

            blendedOverlay31 = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o30);
            blendedOverlay31 = Bitmap.createScaledBitmap(blendedOverlay31, 200, 200, false);

            // Each preview is the 200x200 photo with a 200x200 overlay at alpha 80, then a 3-pixel
            // white frame, giving 206x206 per button; the source field is chosen so thumbnail1
            // shows editor_o1 by way of blendedOverlay19.
            thumbnail1 = blendOverlay(scaledBase, blendedOverlay19, defaultAlpha);
            thumbnail1 = addBorder(thumbnail1, 3, Color.WHITE);

            thumbnail2 = blendOverlay(scaledBase, blendedOverlay20, defaultAlpha);
            thumbnail2 = addBorder(thumbnail2, 3, Color.WHITE);

            thumbnail3 = blendOverlay(scaledBase, blendedOverlay21, defaultAlpha);
            thumbnail3 = addBorder(thumbnail3, 3, Color.WHITE);

            thumbnail4 = blendOverlay(scaledBase, blendedOverlay22, defaultAlpha);
            thumbnail4 = addBorder(thumbnail4, 3, Color.WHITE);

            thumbnail5 = blendOverlay(scaledBase, blendedOverlay23, defaultAlpha);
            thumbnail5 = addBorder(thumbnail5, 3, Color.WHITE);

            thumbnail6 = blendOverlay(scaledBase, blendedOverlay24, defaultAlpha);
            thumbnail6 = addBorder(thumbnail6, 3, Color.WHITE);

            thumbnail7 = blendOverlay(scaledBase, blendedOverlay25, defaultAlpha);
            thumbnail7 = addBorder(thumbnail7, 3, Color.WHITE);

            thumbnail8 = blendOverlay(scaledBase, blendedOverlay26, defaultAlpha);
            thumbnail8 = addBorder(thumbnail8, 3, Color.WHITE);

            thumbnail9 = blendOverlay(scaledBase, blendedOverlay27, defaultAlpha);
            thumbnail9 = addBorder(thumbnail9, 3, Color.WHITE);

            // thumbnail10 reads blendedOverlay5, which holds editor_o10, keeping the thumbnail
            // number equal to the resource number.
            thumbnail10 = blendOverlay(scaledBase, blendedOverlay5, defaultAlpha);
            thumbnail10 = addBorder(thumbnail10, 3, Color.WHITE);

            thumbnail11 = blendOverlay(scaledBase, blendedOverlay10, defaultAlpha);
            thumbnail11 = addBorder(thumbnail11, 3, Color.WHITE);

            thumbnail12 = blendOverlay(scaledBase, blendedOverlay11, defaultAlpha);
            thumbnail12 = addBorder(thumbnail12, 3, Color.WHITE);

            thumbnail13 = blendOverlay(scaledBase, blendedOverlay12, defaultAlpha);
            thumbnail13 = addBorder(thumbnail13, 3, Color.WHITE);

            thumbnail14 = blendOverlay(scaledBase, blendedOverlay13, defaultAlpha);
            thumbnail14 = addBorder(thumbnail14, 3, Color.WHITE);

            thumbnail15 = blendOverlay(scaledBase, blendedOverlay14, defaultAlpha);
            thumbnail15 = addBorder(thumbnail15, 3, Color.WHITE);

            thumbnail16 = blendOverlay(scaledBase, blendedOverlay15, defaultAlpha);
            thumbnail16 = addBorder(thumbnail16, 3, Color.WHITE);

            thumbnail17 = blendOverlay(scaledBase, blendedOverlay16, defaultAlpha);
            thumbnail17 = addBorder(thumbnail17, 3, Color.WHITE);

            thumbnail18 = blendOverlay(scaledBase, blendedOverlay17, defaultAlpha);
            thumbnail18 = addBorder(thumbnail18, 3, Color.WHITE);

            thumbnail19 = blendOverlay(scaledBase, blendedOverlay18, defaultAlpha);
            thumbnail19 = addBorder(thumbnail19, 3, Color.WHITE);

            // thumbnail20 to thumbnail22 read blendedOverlay2 to 4, which hold editor_o20 to
            // editor_o22.
            thumbnail20 = blendOverlay(scaledBase, blendedOverlay2, defaultAlpha);
            thumbnail20 = addBorder(thumbnail20, 3, Color.WHITE);

            thumbnail21 = blendOverlay(scaledBase, blendedOverlay3, defaultAlpha);
            thumbnail21 = addBorder(thumbnail21, 3, Color.WHITE);

            thumbnail22 = blendOverlay(scaledBase, blendedOverlay4, defaultAlpha);
            thumbnail22 = addBorder(thumbnail22, 3, Color.WHITE);

            thumbnail23 = blendOverlay(scaledBase, blendedOverlay6, defaultAlpha);
            thumbnail23 = addBorder(thumbnail23, 3, Color.WHITE);

            thumbnail24 = blendOverlay(scaledBase, blendedOverlay7, defaultAlpha);
            thumbnail24 = addBorder(thumbnail24, 3, Color.WHITE);

            thumbnail25 = blendOverlay(scaledBase, blendedOverlay8, defaultAlpha);
            thumbnail25 = addBorder(thumbnail25, 3, Color.WHITE);

            thumbnail26 = blendOverlay(scaledBase, blendedOverlay9, defaultAlpha);
            thumbnail26 = addBorder(thumbnail26, 3, Color.WHITE);

            // The last four previews read blendedOverlay28 to 31, holding editor_o27 to
            // editor_o30.
            thumbnail27 = blendOverlay(scaledBase, blendedOverlay28, defaultAlpha);
            thumbnail27 = addBorder(thumbnail27, 3, Color.WHITE);

            thumbnail28 = blendOverlay(scaledBase, blendedOverlay29, defaultAlpha);
            thumbnail28 = addBorder(thumbnail28, 3, Color.WHITE);

            thumbnail29 = blendOverlay(scaledBase, blendedOverlay30, defaultAlpha);
            thumbnail29 = addBorder(thumbnail29, 3, Color.WHITE);

            thumbnail30 = blendOverlay(scaledBase, blendedOverlay31, defaultAlpha);
            thumbnail30 = addBorder(thumbnail30, 3, Color.WHITE);

            // The task has no result value; onPostExecute receives null and reads the thumbnail
            // fields instead.
            return null;
        }

        /**
         * Runs on the thread that called execute, before doInBackground, and scales the full photo
         * to a 200x200 square with filtering off; a 1080x1440 photo is scaled by about 0.19 across
         * and 0.14 down, so previews don't keep the photo's proportions.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            scaledBase = Bitmap.createScaledBitmap(originalBitmap, 200, 200, false);
        }

        /**
         * Runs on the UI thread after doInBackground and gives button N the background thumbnailN,
         * each wrapped in a new BitmapDrawable built with the activity's resources so it is scaled
         * for the screen density.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // View.setBackground exists from API 16 (Jelly Bean); older devices take the same
            // drawables through setBackgroundDrawable, so both branches give identical
            // backgrounds.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                overlayButton1.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail1));
                overlayButton2.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail2));
                overlayButton3.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail3));
                overlayButton4.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail4));
                overlayButton5.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail5));
                overlayButton6.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail6));
                overlayButton7.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail7));
                overlayButton8.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail8));
                overlayButton9.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail9));
                overlayButton10.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail10));
                overlayButton11.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail11));
                overlayButton12.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail12));
                overlayButton13.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail13));
                overlayButton14.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail14));
                overlayButton15.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail15));
                overlayButton16.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail16));
                overlayButton17.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail17));
                overlayButton18.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail18));
                overlayButton19.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail19));
                overlayButton20.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail20));
                overlayButton21.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail21));
                overlayButton22.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail22));
                overlayButton23.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail23));
                overlayButton24.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail24));
                overlayButton25.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail25));
                overlayButton26.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail26));
                overlayButton27.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail27));
                overlayButton28.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail28));
                overlayButton29.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail29));
                overlayButton30.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail30));
            } else {
                overlayButton1.setBackground(new BitmapDrawable(getResources(), thumbnail1));
                overlayButton2.setBackground(new BitmapDrawable(getResources(), thumbnail2));
                overlayButton3.setBackground(new BitmapDrawable(getResources(), thumbnail3));
                overlayButton4.setBackground(new BitmapDrawable(getResources(), thumbnail4));
                overlayButton5.setBackground(new BitmapDrawable(getResources(), thumbnail5));
                overlayButton6.setBackground(new BitmapDrawable(getResources(), thumbnail6));
                overlayButton7.setBackground(new BitmapDrawable(getResources(), thumbnail7));
                overlayButton8.setBackground(new BitmapDrawable(getResources(), thumbnail8));
                overlayButton9.setBackground(new BitmapDrawable(getResources(), thumbnail9));
                overlayButton10.setBackground(new BitmapDrawable(getResources(), thumbnail10));
                overlayButton11.setBackground(new BitmapDrawable(getResources(), thumbnail11));
                overlayButton12.setBackground(new BitmapDrawable(getResources(), thumbnail12));
                overlayButton13.setBackground(new BitmapDrawable(getResources(), thumbnail13));
                overlayButton14.setBackground(new BitmapDrawable(getResources(), thumbnail14));
                overlayButton15.setBackground(new BitmapDrawable(getResources(), thumbnail15));
                overlayButton16.setBackground(new BitmapDrawable(getResources(), thumbnail16));
                overlayButton17.setBackground(new BitmapDrawable(getResources(), thumbnail17));
                overlayButton18.setBackground(new BitmapDrawable(getResources(), thumbnail18));
                overlayButton19.setBackground(new BitmapDrawable(getResources(), thumbnail19));
                overlayButton20.setBackground(new BitmapDrawable(getResources(), thumbnail20));
                overlayButton21.setBackground(new BitmapDrawable(getResources(), thumbnail21));
                overlayButton22.setBackground(new BitmapDrawable(getResources(), thumbnail22));
                overlayButton23.setBackground(new BitmapDrawable(getResources(), thumbnail23));
                overlayButton24.setBackground(new BitmapDrawable(getResources(), thumbnail24));
                overlayButton25.setBackground(new BitmapDrawable(getResources(), thumbnail25));
                overlayButton26.setBackground(new BitmapDrawable(getResources(), thumbnail26));
                overlayButton27.setBackground(new BitmapDrawable(getResources(), thumbnail27));
                overlayButton28.setBackground(new BitmapDrawable(getResources(), thumbnail28));
                overlayButton29.setBackground(new BitmapDrawable(getResources(), thumbnail29));
                overlayButton30.setBackground(new BitmapDrawable(getResources(), thumbnail30));
            }
        }
    }

    /**
     * Only calls finish(); it writes nothing to PhotoEditor.bitmap or to the activity's bitmap
     * fields.
     */
    class FinishClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Picks overlay 1: decodes editor_o1 at full size, blends it over originalBitmap at
     * defaultAlpha and shows the result. Because each pick starts from originalBitmap, a second
     * pick replaces the first overlay instead of stacking on it. The listeners for overlays 2 to 8
     * repeat these steps, differing only in the resource they decode.
     */
    class SelectOverlay1Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Unlike the previews, this overlay isn't scaled here; blendOverlay stretches it to
            // the photo's full size while drawing. The decode runs on the UI thread and is kept in
            // the field selectedOverlay, where the activity's other handlers can reach it.
            selectedOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o1);
            // The alpha comes from defaultAlpha rather than from the seek bar's position, and the
            // previous currentBitmap is replaced by the new blend.
            currentBitmap = blendOverlay(originalBitmap, selectedOverlay, defaultAlpha);
            imageView.setImageBitmap(currentBitmap);
            // The seek bar is set visible once an overlay has been chosen.
            seekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks overlay 2 with the same steps as overlay 1, using editor_o2 and replacing any earlier
     * blend.
     */
    class SelectOverlay2Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selectedOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o2);
            currentBitmap = blendOverlay(originalBitmap, selectedOverlay, defaultAlpha);
            imageView.setImageBitmap(currentBitmap);
            seekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks overlay 3 from editor_o3, blended over originalBitmap at defaultAlpha.
     */
    class SelectOverlay3Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selectedOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o3);
            currentBitmap = blendOverlay(originalBitmap, selectedOverlay, defaultAlpha);
            imageView.setImageBitmap(currentBitmap);
            seekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks overlay 4 from editor_o4; as with the others, the blend ignores whatever overlay was
     * shown before.
     */
    class SelectOverlay4Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selectedOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o4);
            currentBitmap = blendOverlay(originalBitmap, selectedOverlay, defaultAlpha);
            imageView.setImageBitmap(currentBitmap);
            seekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks overlay 5 from editor_o5, the resource that thumbnail5 previews on this button.
     */
    class SelectOverlay5Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selectedOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o5);
            currentBitmap = blendOverlay(originalBitmap, selectedOverlay, defaultAlpha);
            imageView.setImageBitmap(currentBitmap);
            seekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks overlay 6 from editor_o6, decoded at full size on the UI thread for each click.
     */
    class SelectOverlay6Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selectedOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o6);
            currentBitmap = blendOverlay(originalBitmap, selectedOverlay, defaultAlpha);
            imageView.setImageBitmap(currentBitmap);
            seekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks overlay 7 from editor_o7, blended over originalBitmap at defaultAlpha.
     */
    class SelectOverlay7Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selectedOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o7);
            currentBitmap = blendOverlay(originalBitmap, selectedOverlay, defaultAlpha);
            imageView.setImageBitmap(currentBitmap);
            seekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks overlay 8 from editor_o8, the last of the overlays handled by inner listener classes
     * in this activity.
     */
    class SelectOverlay8Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selectedOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.editor_o8);
            currentBitmap = blendOverlay(originalBitmap, selectedOverlay, defaultAlpha);
            imageView.setImageBitmap(currentBitmap);
            seekBar.setVisibility(View.VISIBLE);
        }
    }
}
