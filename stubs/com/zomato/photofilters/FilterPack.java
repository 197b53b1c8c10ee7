/*
 * Stand-in for the photo-filter library, which is not served here: a few named colour filters
 * that really change the pixels, and the thumbnail queue the edit screen uses. Only the members
 * the app calls.
 */
package com.zomato.photofilters;

import android.content.Context;
import android.graphics.ColorMatrix;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {

    /**
     * Six colour matrices here, unlike the library's pack of curve- and overlay-based filters.
     */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<Filter>();
        ColorMatrix bright = new ColorMatrix(new float[]{
                1, 0, 0, 0, 40, 0, 1, 0, 0, 40, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0});
        filters.add(new Filter("Bright", bright.getArray()));
        ColorMatrix contrast = new ColorMatrix(new float[]{
                1.5f, 0, 0, 0, -64, 0, 1.5f, 0, 0, -64, 0, 0, 1.5f, 0, -64, 0, 0, 0, 1, 0});
        filters.add(new Filter("Contrast", contrast.getArray()));
        ColorMatrix vivid = new ColorMatrix();
        vivid.setSaturation(1.8f);
        filters.add(new Filter("Vivid", vivid.getArray()));
        ColorMatrix mono = new ColorMatrix();
        mono.setSaturation(0f);
        filters.add(new Filter("Mono", mono.getArray()));
        ColorMatrix warm = new ColorMatrix();
        warm.setScale(1.2f, 1.05f, 0.8f, 1f);
        filters.add(new Filter("Warm", warm.getArray()));
        ColorMatrix cool = new ColorMatrix();
        cool.setScale(0.8f, 1f, 1.2f, 1f);
        filters.add(new Filter("Cool", cool.getArray()));
        return filters;
    }
}
