/*
 * Stand-in for the photo-filter library, which is not served here: a few named colour filters
 * that really change the pixels, and the thumbnail queue the edit screen uses. Only the members
 * the app calls.
 */
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsManager {
    private static final List<ThumbnailItem> queue = new ArrayList<ThumbnailItem>();

    public static void clearThumbs() {
        queue.clear();
    }

    public static void addThumb(ThumbnailItem thumbnailItem) {
        queue.add(thumbnailItem);
    }

    /**
     * Gives each queued thumbnail a copy of its image with its filter applied, and empties the queue.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        List<ThumbnailItem> processed = new ArrayList<ThumbnailItem>();
        for (ThumbnailItem thumb : queue) {
            thumb.image = thumb.filter.processFilter(thumb.image.copy(Bitmap.Config.ARGB_8888, true));
            processed.add(thumb);
        }
        queue.clear();
        return processed;
    }
}
