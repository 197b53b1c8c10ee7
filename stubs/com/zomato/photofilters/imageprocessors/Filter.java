/*
 * Stand-in for the photo-filter library, which is not served here: a few named colour filters
 * that really change the pixels, and the thumbnail queue the edit screen uses. Only the members
 * the app calls.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * A named 4x5 colour matrix applied to every pixel; with no matrix it leaves the pixels as they are.
 */
public class Filter {
    private String name;
    private float[] colorMatrix;

    public Filter() {
    }

    /**
     * Takes a colour matrix, unlike the library's Filter, which is built from added subfilters.
     */
    public Filter(String name, float[] colorMatrix) {
        this.name = name;
        this.colorMatrix = colorMatrix;
    }

    public String getName() {
        return name;
    }

    /**
     * Changes the given mutable bitmap's pixels and returns it.
     */
    public Bitmap processFilter(Bitmap input) {
        if (colorMatrix == null || input == null) {
            return input;
        }
        int width = input.getWidth();
        int height = input.getHeight();
        int[] pixels = new int[width * height];
        input.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] m = colorMatrix;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int a = p >>> 24;
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            pixels[i] = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]) << 24
                    | clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]) << 16
                    | clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]) << 8
                    | clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
        }
        input.setPixels(pixels, 0, width, 0, 0, width, height);
        return input;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
