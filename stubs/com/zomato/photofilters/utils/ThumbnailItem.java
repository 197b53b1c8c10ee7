/*
 * Stand-in for the photo-filter library, which is not served here: a few named colour filters
 * that really change the pixels, and the thumbnail queue the edit screen uses. Only the members
 * the app calls.
 */
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One filter preview; an item given no filter keeps one that leaves the pixels as they are.
 */
public class ThumbnailItem {
    public String filterName;
    public Bitmap image;
    public Filter filter = new Filter();
}
