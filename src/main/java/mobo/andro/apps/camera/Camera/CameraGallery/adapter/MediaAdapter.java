/*
 * Shows a grid of media files by path. Each cell is a 160×160 center-cropped Glide thumbnail, with
 * a check overlay for entries flagged true in a parallel selection list. Both lists are kept by
 * reference, so callers can change flags and notify the adapter to redraw the overlays.
 */
package mobo.andro.apps.camera.Camera.CameraGallery.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.xtsq.qiyou.R;

import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {
    private Context context;
    private List<String> paths;
    /**
     * Parallel to paths: the flag at index i belongs to the path at index i. It must be at least
     * as long as paths, since getItemCount counts paths.
     */
    private List<Boolean> selected;

    public MediaAdapter(List<String> paths, List<Boolean> selected, Context context) {
        this.paths = paths;
        this.context = context;
        this.selected = selected;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.gallery_media_item, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load("file://" + paths.get(position));
        // skipMemoryCache(true) keeps these thumbnails out of Glide's memory cache, so rebinding a
        // cell loads its image again rather than reusing a decoded copy from memory.
        drawableRequestBuilder.apply(new RequestOptions().override(160, 160).centerCrop().dontAnimate().skipMemoryCache(true));
        drawableRequestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        drawableRequestBuilder.into(holder.imageView);

        if (selected.get(position).equals(true)) {
            holder.checkView.setVisibility(View.VISIBLE);
            // ImageView's int setAlpha takes 0 to 255, so 150 draws the check at about 59%
            // opacity.
            holder.checkView.setAlpha(150);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, checkView;

        public MediaViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            checkView = view.findViewById(R.id.image2);
        }
    }
}
