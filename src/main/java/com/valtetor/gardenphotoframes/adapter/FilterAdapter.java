/*
 * Lists filter thumbnails, each showing its preview bitmap and filter name, and hands the tapped
 * filter to a listener given at construction. A tap calls the listener first, then records the
 * tapped position, then asks the list to rebind all rows.
 */
package com.valtetor.gardenphotoframes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetor.gardenphotoframes.R;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    private Context context;
    private List<ThumbnailItem> filters;
    private OnFilterSelectedListener listener;
    /**
     * Index of the last tapped thumbnail; it starts at the first item and is only written in the
     * click handler.
     */
    private int selectedPosition = 0;

    // Callback for a chosen filter
    public interface OnFilterSelectedListener {
        void onFilterSelected(Filter filter);
    }

    public FilterAdapter(Context context, List<ThumbnailItem> filters, OnFilterSelectedListener listener) {
        this.context = context;
        this.filters = filters;
        this.listener = listener;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView label;

        public FilterViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.thumbnail);
            label = (TextView) itemView.findViewById(R.id.effecttext);
        }
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        // f is final so the anonymous click listener can capture it; a new listener is set on
        // every bind, so each row reports the item it currently shows.
        final ThumbnailItem f = filters.get(position);
        holder.image.setImageBitmap(f.image);
        holder.label.setText(f.filterName);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFilterSelected(f.filter);
                selectedPosition = position;
                // Rebinds every visible row, not just the old and new selection.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflateeffects, parent, false);
        FilterViewHolder pvh = new FilterViewHolder(v);
        return pvh;
    }
}
