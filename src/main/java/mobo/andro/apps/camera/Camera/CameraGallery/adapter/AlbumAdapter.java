/*
 * Shows one row per album: its title, its image count and a 300×300 center-cropped Glide thumbnail
 * of its cover file. The three lists are parallel and indexed by adapter position. They are kept
 * by reference, so the caller can refill them and call notifyDataSetChanged to update the rows.
 */
package mobo.andro.apps.camera.Camera.CameraGallery.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.xtsq.qiyou.R;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    private Context context;
    /**
     * Titles drive getItemCount, so paths and counts must hold at least as many entries as titles,
     * or binding throws IndexOutOfBoundsException.
     */
    private List<String> titles;
    private List<String> paths;
    private List<Integer> counts;

    public AlbumAdapter(
            List<String> titles, List<String> paths, List<Integer> counts, Context context) {
        this.titles = titles;
        this.paths = paths;
        this.counts = counts;
        this.context = context;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.gallery_album_item, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        String itemName = titles.get(position);
        holder.titleView.setText(titles.get(position));
        // Appending to an empty string passes text; calling setText with a bare int would be read
        // as a string resource id instead.
        holder.countView.setText(counts.get(position) + "");

        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load("file://" + paths.get(position));
        drawableRequestBuilder.apply(new RequestOptions().override(300, 300).centerCrop());
        drawableRequestBuilder.into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, countView;
        public ImageView imageView;

        public AlbumViewHolder(View view) {
            super(view);
            titleView = view.findViewById(androidx.media.R.id.title);
            countView = view.findViewById(R.id.count);
            imageView = view.findViewById(R.id.image);
        }
    }
}
