package com.valtetor.gardenphotoframes.applicationcrop;

import android.net.Uri;

/**
 * The photo the crop screen opens, set by the frame picker before it starts the screen.
 */
public class CropData {
    /**
     * Static, so it keeps the last photo set until it is overwritten.
     */
    public static Uri imageUri;
}
