/*
 * Shows saved image paths in a RecyclerView, one image per row, each loaded by Glide with a
 * loading placeholder and an icon on error. The list, context and size are fixed at construction,
 * and each bind resizes the row's image from the stored height and width before loading into it.
 */
package com.valtetor.gardenphotoframes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valtetor.gardenphotoframes.R;

import java.util.ArrayList;
import java.util.Random;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.CreationViewHolder> {

    ArrayList<String> photoPaths;
    Context context;
    int height;
    int width;

    private static final SparseArray<Double> doubleCache = new SparseArray<>();
    private final Random random = new Random();

    /**
     * The list is kept by reference, so later changes to it only show once the adapter is
     * notified; height and width are only read at bind time.
     */
    public CreationAdapter(Context context, ArrayList<String> items, int height,int width) {
        this.photoPaths =   items;
        this.context =      context;
        this.width =        width;
        this.height =       height;
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    @Override
    public void onBindViewHolder(CreationViewHolder holder,final int position) {
        // The image gets a third of the height and two thirds of the width, using integer
        // division: height 900 and width 600 give 300 tall by 400 wide.
        holder.image.getLayoutParams().height = height / 3;
        holder.image.getLayoutParams().width = width - width /3;

        Glide.with(context)
                .load(photoPaths.get(position))
                .placeholder(R.drawable.loading)
                .error(R.drawable.ic_launcher)
                .into(holder.image);

    }

    @Override
    public CreationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflatecreation, parent, false);

        CreationViewHolder pvh = new CreationViewHolder(v);
        return pvh;
    }


    public class CreationViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public CreationViewHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.creationimage);
        }
    }
}
