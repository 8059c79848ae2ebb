package mobo.andro.apps.camera.textmodule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xtsq.qiyou.R;

import mobo.andro.apps.camera.Camera.CameraDemoActivity;

/**
 * The camera's filter list: one name per filter, the chosen one marked. In full screen the names
 * lie over the preview and are white; in the other ratios they lie on the light panel and are dark.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onFilterSelected(View view, int position);
    }

    final CameraDemoActivity activity;
    final int[] names;
    final OnItemClickListener listener;
    int selectedPosition;

    public FilterAdapter(CameraDemoActivity activity, int[] names, OnItemClickListener listener) {
        this.activity = activity;
        this.names = names;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(names[position]);
        holder.name.setTextColor(activity.getResources().getColor(activity.ratioIndex == 0 ? R.color.color_white : R.color.black_new));
        holder.name.setBackgroundColor(position == selectedPosition ? activity.getResources().getColor(R.color.bg_color) : 0);
        holder.itemView.setOnClickListener(new ItemClickListener(position));
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.filter_name);
        }
    }

    class ItemClickListener implements View.OnClickListener {
        final int position;

        ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            setSelectedPosition(position);
            listener.onFilterSelected(v, position);
        }
    }
}
