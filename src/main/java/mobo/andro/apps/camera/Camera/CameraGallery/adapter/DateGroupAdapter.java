/*
 * Lists media in date groups. Each row shows the date of its group's first item above a nested
 * three-column grid, whose ThumbnailAdapter shows that group's items. The outer list is held by
 * reference, and each bind hands its inner list to a fresh ThumbnailAdapter and layout manager.
 */
package mobo.andro.apps.camera.Camera.CameraGallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xtsq.qiyou.R;

import java.util.ArrayList;

import mobo.andro.apps.camera.Camera.CameraGallery.GalleryItem;

public class DateGroupAdapter extends RecyclerView.Adapter<DateGroupAdapter.DateGroupViewHolder> {
    private Context context;
    /**
     * Each inner list is one date group and must hold at least one item, since binding reads its
     * first element.
     */
    private ArrayList<ArrayList<GalleryItem>> groups;

    public DateGroupAdapter(ArrayList<ArrayList<GalleryItem>> groups, Context context) {
        this.groups = groups;
        this.context = context;
    }

    @Override
    public DateGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.open_gallery_item, parent, false);
        return new DateGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DateGroupViewHolder holder, int position) {
        holder.dateView.setText("date");
        // The label joins year, month and day with dots; the day is an int, so a day token of 05
        // prints as 5.
        String myToDate = groups.get(position).get(0).getYear();
        String Month = groups.get(position).get(0).getMonth();
        int myFromDate = groups.get(position).get(0).getDay();
        holder.dateView.setText(myToDate + "." + Month + "." + myFromDate);

        ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(groups.get(position), context);
        // Three columns match ThumbnailAdapter's cells, each sized to a third of the screen width.
        RecyclerView.LayoutManager recyclerLayoutManager = new GridLayoutManager(context, 3);
        holder.recyclerView.setLayoutManager(recyclerLayoutManager);
        // A change duration of zero makes item-change updates in the nested grid show at once
        // instead of animating.
        holder.recyclerView.getItemAnimator().setChangeDuration(0);
        holder.recyclerView.setAdapter(thumbnailAdapter);

        holder.selectAllView.setOnClickListener(new AlbumClickListener(this));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public class DateGroupViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView, selectAllView;
        public RecyclerView recyclerView;

        public DateGroupViewHolder(View view) {
            super(view);
            dateView = view.findViewById(R.id.date);
            selectAllView = view.findViewById(R.id.select_all);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_item);
        }
    }
}
