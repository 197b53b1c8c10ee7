/*
 * Lets the user place a photo by touch: the first touch switches the view to matrix scaling
 * without moving the picture, then one finger translates it and two fingers scale it about their
 * midpoint. Each gesture starts from a snapshot in savedMatrix, and every move rebuilds matrix
 * from that snapshot, so changes never pile up between events.
 */
package com.valtetor.gardenphotoframes.app;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Places the photo inside the frame: one finger drags it, two fingers pinch-zoom it, through the
 * ImageView's matrix.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    /**
     * Set by the down events and cleared when any finger lifts, so the finger still down does
     * nothing until a fresh touch begins.
     */
    private int mode = NONE;
    private float oldDistance = 1f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
            // The photo keeps where its current scale type put it when moving starts.
            Matrix current = new Matrix(view.getImageMatrix());
            view.setScaleType(ImageView.ScaleType.MATRIX);
            view.setImageMatrix(current);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starts from what the view shows now, so a new drag continues from the last
                // placement.
                matrix.set(view.getImageMatrix());
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = spacing(event);
                // Fingers closer than 10 pixels would give a tiny divisor for the scale ratio, so
                // zoom only begins past that.
                if (oldDistance > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    float newDistance = spacing(event);
                    if (newDistance > 10f) {
                        matrix.set(savedMatrix);
                        // Ratio to the spacing when the second finger touched: with 100 pixels
                        // then and 150 now, the scale is 1.5.
                        float scale = newDistance / oldDistance;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }
        view.setImageMatrix(matrix);
        return true;
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
