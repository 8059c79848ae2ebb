package mobo.andro.apps.camera.CollageMaker.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.xtsq.qiyou.R;

import java.util.List;

/**
 * The templates of the collage page: one picture of each (made by the listener's loader; until
 * then the list asks for them and shows progress), the chosen one marked. A tap goes to the
 * listener with the position and the template's class name.
 */
public class PageAdapter extends RecyclerView.Adapter<PageAdapter.ViewHolder> {

    public interface PageSelectListener {
        void onImageSelected(int position, String page);

        void onProgressShown(int position, String page);
    }

    final List<String> pages;
    final Bitmap[] images;
    final PageSelectListener listener;
    int selectedPage;

    public PageAdapter(List<String> pages, PageSelectListener listener) {
        this.pages = pages;
        this.listener = listener;
        images = new Bitmap[pages.size()];
    }

    public void setSelectedPage(int position) {
        selectedPage = position;
        notifyDataSetChanged();
    }

    /** The picture of a page, once the loader has made it. */
    public void setImage(int position, Bitmap image) {
        images[position] = image;
        notifyItemChanged(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        for (int i = 0; i < images.length; i++) {
            if (images[i] == null) {
                listener.onProgressShown(i, pages.get(i));
                return;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.page_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.image.setImageBitmap(images[position]);
        holder.image.setBackgroundColor(position == selectedPage
                ? ContextCompat.getColor(holder.image.getContext(), R.color.selectedItem) : 0);
        holder.itemView.setOnClickListener(v -> listener.onImageSelected(position, pages.get(position)));
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.page_image);
        }
    }
}
