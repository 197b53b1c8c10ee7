/*
 * Shows a list of images in a RecyclerView, where each item is any object Glide can load, with a
 * loading placeholder and an icon on error. It checks internet connectivity once at construction
 * and stores the result in connected.
 */
package com.valtetor.gardenphotoframes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valtetor.gardenphotoframes.R;
import com.valtetor.gardenphotoframes.app.ConnectionDetector;

import java.util.List;

public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.ResourceViewHolder> {

    ConnectionDetector connectionDetector;
    List<Object> items;
    private Context context;
    Boolean connected;
    int width;
    int height;

    public ResourceAdapter(Context context, List<Object> items,int width,int height) {
        this.context = context;
        this.items = items;
        this.height = height;
        this.width = width;
        connectionDetector = new ConnectionDetector(this.context);
        // Within this adapter, connected is set only here and never refreshed.
        connected = connectionDetector.isConnectingToInternet();
    }




    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder( ResourceViewHolder holder, int position) {
        // The image is a third of the height tall and three quarters of the width wide: height 900
        // and width 800 give 300 tall by 600 wide.
        holder.image.getLayoutParams().height = height / 3;
        holder.image.getLayoutParams().width = width - width /4;
    // Each item is passed to Glide as a plain Object, so its runtime type decides how it is
    // loaded.
    Glide.with(context)
            .load(items.get(position))
            .placeholder(R.drawable.loading)
            .error(R.drawable.ic_launcher)
            .into(holder.image);

    }


    // Provide a reference to the views for each data item
    public class ResourceViewHolder extends RecyclerView.ViewHolder {
        ImageView  image;
        public ResourceViewHolder( View v) {
            super(v);
            image = (ImageView)v.findViewById(R.id.ivPic);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ResourceViewHolder onCreateViewHolder(ViewGroup parent,
                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inflateframe, parent, false);

        ResourceViewHolder vh = new ResourceViewHolder(v);
        return vh;
    }
}
