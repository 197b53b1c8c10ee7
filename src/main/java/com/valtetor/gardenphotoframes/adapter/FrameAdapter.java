/*
 * Shows frame choices in a RecyclerView from one of two sources, picked by a constructor flag: an
 * array of drawable resource IDs, or a list of frame data objects whose drawable IDs are read. Row
 * views and their images are sized from a base size and a container width, and each image is
 * loaded with Glide, using a loading placeholder and an icon on error.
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
import com.valtetor.gardenphotoframes.app.applicationframesdata;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    int[] resIds;
    int baseSize;
    int containerWidth;
    private Context context;
    ArrayList<applicationframesdata> frames;
    LayoutInflater inflater;
    /**
     * When true, resIds supplies the items and frames is not read; when false, the reverse.
     */
    boolean UseResources;

    public FrameAdapter(Context context,int[] items, ArrayList<applicationframesdata> framesdatas,int baseSize,int containerWidth,boolean UseResources) {
        this.context =      context;
        this.resIds =   items;
        this.baseSize =     baseSize;
        this.containerWidth =    containerWidth;
        this.UseResources = UseResources;
        this.frames = framesdatas;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // The count comes from whichever source UseResources selects, so the unused source is
        // never dereferenced here.
        return UseResources ? resIds.length : frames.size();
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, final int position) {
        try
        {// check if we should use resources or just the drawables for the frames
            // The image is half the base size tall and containerWidth/3.5 wide, truncated:
            // baseSize 400 and containerWidth 1080 give 200 tall by 308 wide.
            holder.image.getLayoutParams().height = baseSize / 2;
            holder.image.getLayoutParams().width = (int) (containerWidth / 3.5);
            if (UseResources == true)
            {
                // The bounds check leaves a row unloaded when its position is past the array,
                // rather than throwing.
                if (position < resIds.length) {

                    Glide.with(context)
                            .load(resIds[position])
                            .placeholder(R.drawable.loading)
                            .error(R.drawable.ic_launcher)
                            .into(holder.image);
                }
        }
        else
            {
                // Padding is cleared only in the frame-data branch.
                holder.image.setPadding(0,0,0,0);
                if (position < frames.size())
                {
                    applicationframesdata framesdata = frames.get(position);
                    Glide.with(context)
                            .load(framesdata.getDrawableId())
                            .placeholder(R.drawable.loading)
                            .error(R.drawable.ic_launcher)
                            .into(holder.image);
                }
        }
        }catch (Exception e){
        }

    }



    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.inflateframe, parent, false);
        // The row itself is baseSize/2 wide and containerWidth/4.5 tall, so with 400 and 1080 it
        // is 200 wide by 240 tall.
        v.getLayoutParams().width = baseSize / 2;
        v.getLayoutParams().height = (int) (containerWidth / 4.5);
        FrameViewHolder pvh = new FrameViewHolder(v);
        return pvh;
    }

    // Provide a reference to the views for each data item
    public class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        public FrameViewHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.ivPic);
        }
    }




}
