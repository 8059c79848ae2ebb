package mobo.andro.apps.camera.CollageMaker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.xtsq.qiyou.R;

import mobo.andro.apps.camera.CollageMaker.BitmapUtils;

/**
 * The free collage's background patterns (BitmapUtils), one small picture each, the chosen one
 * marked. A tap goes to the listener with the item's position and its pattern index.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    public interface FilterListener {
        void onFilterScrolled(int first, int last);

        void onFilterSelected(int position, int filterIndex);
    }

    /** No item is chosen (a plain colour is shown). */
    public static final int NONE = 500;

    final Context context;
    final FilterListener listener;
    int selectedFilter = NONE;

    public FilterAdapter(Context context, FilterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setSelectedFilter(int position) {
        selectedFilter = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pattern_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int side = holder.image.getLayoutParams().width;
        holder.image.setImageBitmap(BitmapUtils.createBitmap(context, position, side, side, 20));
        holder.image.setBackgroundColor(position == selectedFilter ? ContextCompat.getColor(context, R.color.selectedItem) : 0);
        holder.itemView.setOnClickListener(v -> listener.onFilterSelected(position, position));
    }

    @Override
    public int getItemCount() {
        return BitmapUtils.PATTERN_COUNT;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.pattern_image);
        }
    }
}
