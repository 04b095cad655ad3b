/*
 * Shows the selected media files as RecyclerView cells, plus one trailing add cell while fewer
 * than selectMax are selected. getItemCount and getItemViewType both work from list.size(), so the
 * add cell always sits right after the last file. Both cell types share one layout, and each bind
 * resets the image, the text and the click handler.
 */
package obdavik.com.function.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;

import obdavik.com.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选媒体的网格：每个已选文件一格，未选满 selectMax 时末尾多一个添加格
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_MEDIA = 2;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private final LayoutInflater mInflater;
    private final onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;
    /**
     * The list given to setList is kept by reference, so later changes to it affect the counts;
     * neither setter notifies the RecyclerView.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mOnAddPicClickListener = listener;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // For example, with selectMax 9, three files give four cells with the add cell at position
        // 3, while nine files give nine cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position equals list.size() only for the extra cell, which exists only below selectMax.
        return position == list.size() ? TYPE_ADD : TYPE_MEDIA;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves both types, so holders are reused across types and onBindViewHolder
        // sets every view each time.
        return new ViewHolder(mInflater.inflate(R.layout.grid_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.mipmap.icon_tianjiaay);
            holder.name.setText("");
            // Clicks on the add cell go to the listener from the constructor, which is called
            // without a null check.
            holder.itemView.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
        } else {
            // Media cells show a fixed play icon and the file name taken from the path, not a
            // thumbnail.
            holder.image.setImageResource(android.R.drawable.ic_media_play);
            holder.name.setText(new File(list.get(position).getPath()).getName());
            holder.itemView.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    // getAdapterPosition gives the position at click time, which can differ from
                    // the bound position after items move.
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.fiv);
            name = view.findViewById(R.id.name_text);
        }
    }
}
