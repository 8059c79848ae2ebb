/*
 * Fills one date group's grid. Each cell shows a Glide thumbnail of a gallery item's file, a check
 * mark when the item is selected, and a MediaClickListener that opens it. The cell size comes from
 * OpenGalleryItem.screenWidth. It is computed when a view holder is created and kept in the
 * adapter's thumbSize field, which each later bind uses as the Glide override size.
 */
package mobo.andro.apps.camera.Camera.CameraGallery.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.xtsq.qiyou.R;

import java.net.URLConnection;
import java.util.ArrayList;

import mobo.andro.apps.camera.Camera.CameraGallery.GalleryItem;
import mobo.andro.apps.camera.Camera.CameraGallery.OpenGalleryItem;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
    Context context;
    /**
     * Stays 0 until the first view holder is built; RecyclerView creates a holder before binding
     * it, so binds see the computed size.
     */
    int thumbSize;
    ArrayList<GalleryItem> items;

    public ThumbnailAdapter(ArrayList<GalleryItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Judges by file extension alone: a name whose extension maps to a video/ MIME type returns
     * true. An unknown or missing extension gives null, and so false.
     */
    public static boolean isVideo(String str) {
        String str2 = URLConnection.guessContentTypeFromName(str);
        return str2 != null && str2.startsWith("video");
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.open_gallery_sub_item, parent, false);
        return new ThumbnailViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        if (items.get(position).isSelected()) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }

        // Any exception while building or starting the Glide request is only logged, so the click
        // listener below is still set.
        try {
            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load("file://" + items.get(position).getPath());
            drawableRequestBuilder.apply(
                    new RequestOptions().override(thumbSize, thumbSize).centerCrop().dontAnimate().skipMemoryCache(true));
            drawableRequestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            drawableRequestBuilder.into(holder.thumbView);

        } catch (Exception ex) {
            Log.e("exception", " : " + ex);
        }

        holder.thumbView.setOnClickListener(new MediaClickListener(this, position));
    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView, checkView;
        public LinearLayout thumbParent;

        public ThumbnailViewHolder(View view) {
            super(view);
            thumbView = view.findViewById(R.id.thumb);
            checkView = view.findViewById(R.id.check);
            // The size set below overwrites the shared thumbSize on each holder creation. For a
            // screen 1080 pixels wide, integer math gives 1080 * 33 / 100 = 356 pixels, used for
            // both sides of the cell.
            thumbParent = view.findViewById(R.id.thumb_parent);
            // Each thumbnail takes a third of the screen width
            thumbSize = OpenGalleryItem.screenWidth * 33 / 100;
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(thumbSize, thumbSize);
            thumbParent.setLayoutParams(layoutParams);
        }
    }
}
