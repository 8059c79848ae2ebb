/*
 * Lists folder names from a map of folder name to image Uris and uses Glide to load the first Uri
 * of each folder as the row thumbnail. Names are sorted with one fixed entry moved to the front,
 * and setSelectedPosition recolors the chosen row. Each row's container gets a FolderClickListener
 * that reports the row's position and name to the OnFolderClickListener set through
 * setOnItemClickListner.
 */
package mobo.andro.apps.camera.Camera.Gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.xtsq.qiyou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    OnFolderClickListener clickListener;
    List<String> folderNames = null;
    List<Integer> folderCounts = null;
    HashMap<String, List<Uri>> folderVideos = null;

    /**
     * Compared with each bound position: the row with a matching index gets the teal color, and
     * the others get gray.
     */
    private int selectedPosition = 500;

    private Context context;

    public FolderAdapter(Context context, HashMap<String, List<Uri>> videos) {
        this.context = context;
        this.folderVideos = videos;
        // Taken from the map's keys, so each folder appears once, and row positions index this
        // list, not the map.
        this.folderNames = new ArrayList<>(videos.keySet());

        // Keep the "all photos" entry pinned at the top
        Collections.sort(folderNames);
        // Example: keys b, A and 所有照片 sort by char code to A, b, 所有照片, and the pinned name then
        // moves to index 0.
        if (folderNames.contains("所有照片")) {
            folderNames.remove("所有照片");
            folderNames.add(0, "所有照片");
        }
    }

    @Override
    public int getItemCount() {
        return folderNames.size();
    }

    public void setOnItemClickListner(OnFolderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView nameText;
        LinearLayout container;

        public FolderViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.item_image);
            this.nameText = (TextView) view.findViewById(R.id.ic_name);
            this.container = (LinearLayout) view.findViewById(R.id.selector_parent);
        }
    }

    @Override
    public void onBindViewHolder(FolderViewHolder folderViewHolder, int i) {
        // Requires each folder's Uri list to have at least one entry; the path of the first Uri is
        // loaded as a local file.
        RequestBuilder<Drawable> requestManager = Glide.with(this.context).load(new File(folderVideos.get(folderNames.get(i)).get(0).getPath()));
        requestManager.apply(new RequestOptions().centerCrop());
        requestManager.into(folderViewHolder.thumbnail);

        folderViewHolder.nameText.setText(this.folderNames.get(i));

        if (this.selectedPosition == i) {
            folderViewHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.material_deep_teal_200));
        } else {
            folderViewHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.colorGray));
        }

        // A new listener on each bind captures the current index, so a rebound holder reports its
        // new position.
        folderViewHolder.container.setOnClickListener(new FolderClickListener(this, i));
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.camera_folder_recycler_item, viewGroup, false);
        FolderViewHolder folderViewHolder = new FolderViewHolder(itemView);
        // This sets the id and focus flags on itemView, not on the parent viewGroup.
        itemView.setId(i);
        itemView.setFocusable(false);
        itemView.setFocusableInTouchMode(false);
        return folderViewHolder;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row, so the old highlight is cleared when the new one is drawn.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Using the position as the view type gives each row its own type, so a holder is reused
        // only at its own position.
        return i;
    }

    public interface OnFolderClickListener {
        void onFolderClick(int position, String folderName);
    }
}
