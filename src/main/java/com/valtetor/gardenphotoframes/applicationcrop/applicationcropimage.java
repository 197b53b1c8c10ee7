/*
 * Displays the photo for cropping and drives the crop boxes. baseMatrix fits the bitmap, rotation
 * included, into the view; suppMatrix holds later shifts from center; their product is the image
 * matrix. Each time the matrix is applied, applyMatrix hands the boxes the same mapping without
 * the rotation, so their rectangles stay in the rotated bitmap's pixels. Touches go to the box
 * under the finger until the finger lifts.
 */
package com.valtetor.gardenphotoframes.applicationcrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the photo fitted and centred at its rotation, with the crop boxes over it; dragging inside
 * a box moves it, dragging its edges resizes it.
 */
public class applicationcropimage extends ImageView {
    public ArrayList<CropHighlightView> highlights = new ArrayList<CropHighlightView>();
    applicationcropimageactivity owner;
    private RecycleCallback recycler;
    private RotatedBitmap bitmapDisplayed = new RotatedBitmap(null, 0);
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * Work deferred until the view has a size; the next layout runs it once.
     */
    private Runnable onLayoutRunnable;
    private CropHighlightView motionHighlight;
    private int motionEdge;
    private float lastX, lastY;

    public applicationcropimage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setRecycler(RecycleCallback recycler) {
        this.recycler = recycler;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Runnable r = onLayoutRunnable;
        if (r != null) {
            onLayoutRunnable = null;
            r.run();
        } else if (bitmapDisplayed.getBitmap() != null) {
            // A relayout with no pending work refits the current bitmap to the new size.
            getProperBaseMatrix(bitmapDisplayed, baseMatrix, true);
            applyMatrix();
        }
    }

    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        setImageRotateBitmapResetBase(new RotatedBitmap(bitmap, 0), resetSupp);
    }

    /**
     * Shows the bitmap fitted into the view; until the view is laid out this waits for its size.
     */
    public void setImageRotateBitmapResetBase(final RotatedBitmap bitmap, final boolean resetSupp) {
        // A view not yet laid out has no size to fit to, so the call repeats itself from onLayout;
        // a later call replaces the pending one.
        if (getWidth() <= 0) {
            onLayoutRunnable = new Runnable() {
                public void run() {
                    setImageRotateBitmapResetBase(bitmap, resetSupp);
                }
            };
            return;
        }
        getProperBaseMatrix(bitmap, baseMatrix, true);
        Bitmap old = bitmapDisplayed.getBitmap();
        bitmapDisplayed = bitmap;
        super.setImageBitmap(bitmap.getBitmap());
        // The old bitmap goes to the recycler only when it is a different object from the one now
        // shown.
        if (old != null && old != bitmap.getBitmap() && recycler != null) {
            recycler.recycle(old);
        }
        if (resetSupp) {
            suppMatrix.reset();
        }
        applyMatrix();
    }

    public void clear() {
        // A null bitmap has width 0, so the base matrix is reset and nothing is shown.
        setImageBitmapResetBase(null, true);
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Centres the image on the chosen axes where it is smaller than the view, or pulls it to the
     * view's edge where it is larger but leaves a gap.
     */
    public void center(boolean horizontal, boolean vertical) {
        Bitmap bitmap = bitmapDisplayed.getBitmap();
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        float deltaX = horizontal ? centerDelta(rect.left, rect.right, getWidth()) : 0;
        float deltaY = vertical ? centerDelta(rect.top, rect.bottom, getHeight()) : 0;
        suppMatrix.postTranslate(deltaX, deltaY);
        applyMatrix();
    }

    private static float centerDelta(float start, float end, int size) {
        // An image 200 wide in a 500 view, starting at 0, moves by (500-200)/2-0 = 150; one 800
        // wide starting at 50 moves by -50 to close the gap on the left.
        if (end - start < size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    /**
     * Maps the shown bitmap's pixels, as after its rotation, onto the view.
     */
    public Matrix getUnrotatedMatrix() {
        Matrix unrotated = new Matrix();
        // Same fit as the base matrix but without the rotation step; the width and height used are
        // already the rotated ones, so the scale and offsets match.
        getProperBaseMatrix(bitmapDisplayed, unrotated, false);
        unrotated.postConcat(suppMatrix);
        return unrotated;
    }

    public void add(CropHighlightView hv) {
        highlights.add(hv);
        invalidate();
    }

    private Matrix getImageViewMatrix() {
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(suppMatrix);
        return matrix;
    }

    private void applyMatrix() {
        setImageMatrix(getImageViewMatrix());
        Matrix unrotated = getUnrotatedMatrix();
        for (CropHighlightView hv : highlights) {
            hv.matrix.set(unrotated);
            hv.invalidate();
        }
    }

    private void getProperBaseMatrix(RotatedBitmap bitmap, Matrix matrix, boolean includeRotation) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        matrix.reset();
        if (w == 0 || h == 0) {
            return;
        }
        // Fitted whole, enlarged at most three times.
        float scale = Math.min(Math.min(viewWidth / w, 3f), Math.min(viewHeight / h, 3f));
        if (includeRotation) {
            // The rotation matrix leaves the turned image at 0,0, so scaling and centring act on
            // the rotated size.
            matrix.postConcat(bitmap.getRotateMatrix());
        }
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropHighlightView hv : highlights) {
            hv.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the owner reports saving, touches are ignored and the boxes stay as they are.
        if (owner != null && owner.isSaving()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The first box in list order that the touch hits claims the whole gesture.
                for (CropHighlightView hv : highlights) {
                    int edge = hv.getHit(event.getX(), event.getY());
                    if (edge != CropHighlightView.GROW_NONE) {
                        motionEdge = edge;
                        motionHighlight = hv;
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionHighlight != null) {
                    // Each step passes only the movement since the last event, because the box
                    // changes itself on every call.
                    motionHighlight.handleMotion(motionEdge, event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                motionHighlight = null;
                break;
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
