/*
 * Models one adjustable crop box. The box lives in bitmap pixels in cropRect, and computeLayout
 * maps it through the matrix to whole view pixels for drawing and hit tests; the owning view keeps
 * the matrix current. getHit first sorts a touch into edge flags or MOVE, then handleMotion turns
 * each drag step into bitmap units and either shifts the box or resizes it within imageRect.
 */
package com.valtetor.gardenphotoframes.applicationcrop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * One crop box over the photo. cropRect is in the shown bitmap's pixels, the matrix maps it onto
 * the view; the area outside the box is dimmed.
 */
public class CropHighlightView {
    /**
     * Bit flags, so a corner touch combines a side edge with a top or bottom edge; GROW_NONE is 1,
     * which keeps it apart from getHit's empty starting value.
     */
    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT_EDGE = 1 << 1;
    public static final int GROW_RIGHT_EDGE = 1 << 2;
    public static final int GROW_TOP_EDGE = 1 << 3;
    public static final int GROW_BOTTOM_EDGE = 1 << 4;
    public static final int MOVE = 1 << 5;

    // How near an edge, in view pixels, a touch grabs it; also the smallest box side on screen.
    private static final float HYSTERESIS = 20f;

    private final View viewContext;
    Matrix matrix;
    RectF cropRect;
    private RectF imageRect;
    Rect drawRect;
    private boolean maintainAspectRatio;
    private float initialAspectRatio;
    private boolean focused;
    private final Paint outsidePaint = new Paint();
    private final Paint outlinePaint = new Paint();

    public CropHighlightView(View context) {
        viewContext = context;
        outsidePaint.setColor(Color.argb(136, 0, 0, 0));
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3f);
        outlinePaint.setAntiAlias(true);
    }

    public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        // The matrix and image bounds are copied, but cropRect is kept as passed, so moves and
        // resizes change the caller's rectangle in place.
        this.matrix = new Matrix(m);
        this.cropRect = cropRect;
        this.imageRect = new RectF(imageRect);
        this.maintainAspectRatio = maintainAspectRatio;
        // This width-to-height ratio is the one growBy holds when maintainAspectRatio is set.
        this.initialAspectRatio = cropRect.width() / cropRect.height();
        drawRect = computeLayout();
    }

    public void setFocus(boolean focused) {
        this.focused = focused;
    }

    /**
     * Takes up a changed matrix and redraws.
     */
    public void invalidate() {
        drawRect = computeLayout();
        viewContext.invalidate();
    }

    protected void draw(Canvas canvas) {
        // Only the focused box dims its surroundings, as four bands above, below, left and right
        // of it; the outline is drawn either way.
        if (focused) {
            int width = viewContext.getWidth();
            int height = viewContext.getHeight();
            canvas.drawRect(0, 0, width, drawRect.top, outsidePaint);
            canvas.drawRect(0, drawRect.bottom, width, height, outsidePaint);
            canvas.drawRect(0, drawRect.top, drawRect.left, drawRect.bottom, outsidePaint);
            canvas.drawRect(drawRect.right, drawRect.top, width, drawRect.bottom, outsidePaint);
        }
        canvas.drawRect(drawRect, outlinePaint);
    }

    /**
     * Which edges a touch at x, y (view pixels) grabs, MOVE inside the box, GROW_NONE elsewhere.
     */
    public int getHit(float x, float y) {
        Rect r = computeLayout();
        int hit = 0;
        // An edge counts only for touches inside the box grown by HYSTERESIS on every side. With
        // the box at 100,100 to 300,200, a touch at 110,150 is 10 pixels from the left edge and
        // grabs it; one at 200,150 grabs no edge, lies inside and gives MOVE.
        boolean verticalCheck = (y >= r.top - HYSTERESIS) && (y < r.bottom + HYSTERESIS);
        boolean horizontalCheck = (x >= r.left - HYSTERESIS) && (x < r.right + HYSTERESIS);
        if (Math.abs(r.left - x) < HYSTERESIS && verticalCheck) {
            hit |= GROW_LEFT_EDGE;
        }
        if (Math.abs(r.right - x) < HYSTERESIS && verticalCheck) {
            hit |= GROW_RIGHT_EDGE;
        }
        if (Math.abs(r.top - y) < HYSTERESIS && horizontalCheck) {
            hit |= GROW_TOP_EDGE;
        }
        if (Math.abs(r.bottom - y) < HYSTERESIS && horizontalCheck) {
            hit |= GROW_BOTTOM_EDGE;
        }
        if (hit == 0) {
            hit = r.contains((int) x, (int) y) ? MOVE : GROW_NONE;
        }
        return hit;
    }

    /**
     * Moves the box, or the grabbed edges, by a drag of dx, dy view pixels.
     */
    void handleMotion(int edge, float dx, float dy) {
        Rect r = computeLayout();
        // Scales the drag from view pixels to bitmap pixels: a box 400 bitmap pixels wide drawn
        // 200 pixels wide turns a 10 pixel drag into 20.
        float xDelta = dx * (cropRect.width() / r.width());
        float yDelta = dy * (cropRect.height() / r.height());
        if (edge == MOVE) {
            moveBy(xDelta, yDelta);
        } else {
            growBy(edge, xDelta, yDelta);
        }
    }

    private void moveBy(float dx, float dy) {
        cropRect.offset(dx, dy);
        // Kept inside the image.
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        invalidate();
    }

    private void growBy(int edge, float dx, float dy) {
        RectF r = new RectF(cropRect);
        if ((edge & GROW_LEFT_EDGE) != 0) {
            r.left = Math.max(imageRect.left, r.left + dx);
        }
        if ((edge & GROW_RIGHT_EDGE) != 0) {
            r.right = Math.min(imageRect.right, r.right + dx);
        }
        if ((edge & GROW_TOP_EDGE) != 0) {
            r.top = Math.max(imageRect.top, r.top + dy);
        }
        if ((edge & GROW_BOTTOM_EDGE) != 0) {
            r.bottom = Math.min(imageRect.bottom, r.bottom + dy);
        }
        if (maintainAspectRatio) {
            // With a side edge grabbed, the height follows the new width, keeping the bottom fixed
            // when the top is also grabbed; with only the top or bottom grabbed, the width follows
            // from the left.
            if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) != 0) {
                float height = r.width() / initialAspectRatio;
                if ((edge & GROW_TOP_EDGE) != 0) {
                    r.top = r.bottom - height;
                } else {
                    r.bottom = r.top + height;
                }
            } else {
                r.right = r.left + r.height() * initialAspectRatio;
            }
            // A box with a kept ratio that would leave the image is refused whole rather than
            // trimmed.
            if (!imageRect.contains(r)) {
                return;
            }
        }
        // HYSTERESIS view pixels in bitmap units: with 400 bitmap pixels drawn 200 wide, no side
        // may fall below 40.
        float minSide = HYSTERESIS * cropRect.width() / computeLayout().width();
        if (r.width() < minSide || r.height() < minSide) {
            return;
        }
        cropRect.set(r);
        invalidate();
    }

    /**
     * The box in the photo's own pixels, for a bitmap that was decoded at 1/scale of them.
     */
    public Rect getScaledCropRect(float scale) {
        // Casting truncates each side: a left of 10.7 at scale 2 becomes 21.
        return new Rect((int) (cropRect.left * scale), (int) (cropRect.top * scale),
                (int) (cropRect.right * scale), (int) (cropRect.bottom * scale));
    }

    private Rect computeLayout() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }
}
