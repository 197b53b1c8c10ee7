package com.valtetor.gardenphotoframes.app;

/**
 * One entry of the edit screen's frames strip.
 */
public class applicationframesdata {
    /**
     * The resource id of one frame drawable, read back through getDrawableId.
     */
    private int drawableId;

    public applicationframesdata(int drawableId, boolean selected) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
