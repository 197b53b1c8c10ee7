package com.valtetor.gardenphotoframes.applicationcrop;

import android.graphics.Bitmap;

/**
 * Receives the bitmaps that the crop view no longer shows.
 */
public interface RecycleCallback {
    /**
     * Gets the bitmap the view no longer shows, once a different one has replaced it.
     */
    void recycle(Bitmap b);
}
