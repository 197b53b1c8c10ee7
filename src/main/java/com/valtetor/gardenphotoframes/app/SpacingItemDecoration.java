package com.valtetor.gardenphotoframes.app;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given spacing on both sides of each item of a strip.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Both sides get the spacing, so neighbouring items stand twice the spacing apart. Top and
        // bottom stay zero.
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
