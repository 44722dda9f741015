/*
 * Holds a board position in unscaled coordinates, draws bitmaps centred on that position once it
 * is multiplied by the view proportion, and returns the destination rectangle so callers know
 * which area was painted. Each drawing variant builds its own Paint and computes a rectangle
 * centred on the scaled point. When the static canvas of LettreView (DynamicBoardView for the
 * zoom-only overload) is set, it adds that rectangle to that canvas's clip and then intersects the
 * clip with the board rectangle before drawing. The variants add displacement, zoom, vertical
 * stretch, horizontal flip or rotation. isTouched runs a matching hit test in the same scaled
 * space.
 */
package com.selvoza.drawlibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;

/**
 *
 * Cette classe représente un élément du DynamicBoard
 */
public class Item {

    /**
     * Checked first by isTouched, so an item with this false never reports a touch; defaults to
     * true.
     */
    private boolean mTouchable = true;

    /**
     * Package-private unscaled board coordinates; every draw and hit test multiplies them by the
     * proportion before using them as pixels.
     */
    int x, y;

    /**
     * Leaves the position at (0, 0) until setX and setY are called.
     */
    public Item() {
    }

    public Item(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Draws the whole bitmap at its own pixel size, centred on the scaled position. Example:
     * position (100, 50), proportion 1.5 and a 40x30 bitmap give centre (150, 75) and rectangle
     * (130, 60, 170, 90). Halves use integer division, so a 41-pixel-wide bitmap gets a
     * 40-pixel-wide rectangle and is drawn one pixel narrower.
     */
    public Rect drawBitmap(Canvas canvas, float proportion, Bitmap bitmap, int alpha) {
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAlpha(alpha);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        int x = (int) (getX() * proportion);
        int y = (int) (getY() * proportion);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Rect pathDrawableRect = new Rect(x - width / 2, y - height / 2, width / 2 + x, height / 2 + y);
        Rect bitmapItemRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Union comes first so this rectangle is added to the clip already set, then the intersect
        // keeps the enlarged clip inside the board rectangle; done in the reverse order the union
        // could reach outside the board.
        if (LettreView.sOnDrawCanvas != null) {
            LettreView.sOnDrawCanvas.clipRect(pathDrawableRect, Region.Op.UNION);
            LettreView.sOnDrawCanvas.clipRect(LettreView.BOARD_RECTANGLE, Region.Op.INTERSECT);
        }
        // The source rectangle is the full bitmap, so the whole image is scaled into the
        // destination rectangle.
        canvas.drawBitmap(bitmap, bitmapItemRect, pathDrawableRect, bitmapPaint);
        return pathDrawableRect;
    }

    public Rect drawBitmap(Canvas canvas, float proportion, Bitmap bitmap, int alpha, int displacementX, int displacementY) {
        // A zoom of 1.0 keeps the bitmap's own size, so this only adds displacement to the basic
        // draw.
        return drawBitmap(canvas, proportion, bitmap, alpha, displacementX, displacementY, 1.0f);
    }

    /**
     * Displacement is added in board units before scaling: x 100, displacement -10 and proportion
     * 2 give a centre at 180. Zoom only changes the destination size, so a 40x30 bitmap at zoom
     * 1.5 fills a 60x45 rectangle.
     */
    public Rect drawBitmap(Canvas canvas, float proportion, Bitmap bitmap, int alpha, int displacementX, int displacementY, float zoom) {
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAlpha(alpha);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
        int x = (int) ((getX() + displacementX) * proportion);
        int y = (int) ((getY() + displacementY) * proportion);
        int width = (int) (bitmap.getWidth() * zoom);
        int height = (int) (bitmap.getHeight() * zoom);
        Rect pathDrawableRect = new Rect(x - width / 2, y - height / 2, width / 2 + x, height / 2 + y);
        Rect bitmapItemRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (LettreView.sOnDrawCanvas != null) {
            LettreView.sOnDrawCanvas.clipRect(pathDrawableRect, Region.Op.UNION);
            LettreView.sOnDrawCanvas.clipRect(LettreView.BOARD_RECTANGLE, Region.Op.INTERSECT);
        }
        canvas.drawBitmap(bitmap, bitmapItemRect, pathDrawableRect, bitmapPaint);
        return pathDrawableRect;
    }

    /**
     * yIncrement multiplies the height only, after zoom: a 40x30 bitmap with zoom 1 and yIncrement
     * 2 is stretched into a 40x60 rectangle on the same centre.
     */
    public Rect drawScaledYBitmap(Canvas canvas, float proportion, Bitmap bitmap, int alpha, int displacementX, int displacementY, float zoom, float yIncrement) {
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAlpha(alpha);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        int x = (int) ((getX() + displacementX) * proportion);
        int y = (int) ((getY() + displacementY) * proportion);
        int width = (int) (bitmap.getWidth() * zoom);
        int height = (int) (bitmap.getHeight() * zoom * yIncrement);
        Rect pathDrawableRect = new Rect(x - width / 2, y - height / 2, width / 2 + x, height / 2 + y);
        Rect bitmapItemRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (LettreView.sOnDrawCanvas != null) {
            LettreView.sOnDrawCanvas.clipRect(pathDrawableRect, Region.Op.UNION);
            LettreView.sOnDrawCanvas.clipRect(LettreView.BOARD_RECTANGLE, Region.Op.INTERSECT);
        }
        canvas.drawBitmap(bitmap, bitmapItemRect, pathDrawableRect, bitmapPaint);
        return pathDrawableRect;
    }

    /**
     * Same geometry as the displaced zoom overload with no displacement, but it clips against
     * DynamicBoardView's static canvas and board rectangle instead of LettreView's.
     */
    public Rect drawBitmap(Canvas canvas, float proportion, Bitmap bitmap, int alpha, float zoom) {
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAlpha(alpha);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        int x = (int) (getX() * proportion);
        int y = (int) (getY() * proportion);
        int width = (int) (bitmap.getWidth() * zoom);
        int height = (int) (bitmap.getHeight() * zoom);
        Rect pathDrawableRect = new Rect(x - width / 2, y - height / 2, width / 2 + x, height / 2 + y);
        Rect bitmapItemRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (DynamicBoardView.sOnDrawCanvas != null) {
            DynamicBoardView.sOnDrawCanvas.clipRect(pathDrawableRect, Region.Op.UNION);
            DynamicBoardView.sOnDrawCanvas.clipRect(DynamicBoardView.BOARD_RECTANGLE, Region.Op.INTERSECT);
        }
        canvas.drawBitmap(bitmap, bitmapItemRect, pathDrawableRect, bitmapPaint);
        return pathDrawableRect;
    }

    /**
     * No alpha is set, so the paint's default opacity is used. A flip of -1 mirrors the image
     * horizontally about its centre and 1 leaves it unchanged. Because the rectangle is symmetric
     * around x, the mirrored image covers the same rectangle, so the returned bounds need no
     * change.
     */
    public Rect drawFlippedBitmap(Canvas canvas, float proportion, Bitmap bitmap, int flip, int displacementX, int displacementY, float zoom) {
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        int x = (int) ((getX() + displacementX) * proportion);
        int y = (int) ((getY() + displacementY) * proportion);
        int width = (int) (bitmap.getWidth() * zoom);
        int height = (int) (bitmap.getHeight() * zoom);
        Rect pathDrawableRect = new Rect(x - width / 2, y - height / 2, width / 2 + x, height / 2 + y);
        Rect bitmapItemRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (LettreView.sOnDrawCanvas != null) {
            LettreView.sOnDrawCanvas.clipRect(pathDrawableRect, Region.Op.UNION);
            LettreView.sOnDrawCanvas.clipRect(LettreView.BOARD_RECTANGLE, Region.Op.INTERSECT);
        }
        // save and restore confine the scale to this one draw, so later drawing on the same canvas
        // is not mirrored.
        canvas.save();
        canvas.scale(flip, 1, x, y);
        canvas.drawBitmap(bitmap, bitmapItemRect, pathDrawableRect, bitmapPaint);
        canvas.restore();
        return pathDrawableRect;
    }

    /**
     * Rotates about the item's own scaled position, with no displacement.
     */
    public Rect drawRotatedBitmap(Canvas canvas, float proportion, Bitmap bitmap, float degrees, float zoom) {
        return drawRotatedBitmap(canvas, proportion, bitmap, degrees, 0, 0, zoom);
    }

    public Rect drawRotatedBitmap(Canvas canvas, float proportion, Bitmap bitmap, float degrees, int displacementX, int displacementY, float zoom) {
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        int x = (int) ((getX() + displacementX) * proportion);
        int y = (int) ((getY() + displacementY) * proportion);
        int width = (int) (bitmap.getWidth() * zoom);
        int height = (int) (bitmap.getHeight() * zoom);
        Rect pathDrawableRect = new Rect(x - width / 2, y - height / 2, width / 2 + x, height / 2 + y);
        Rect bitmapItemRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (LettreView.sOnDrawCanvas != null) {
            LettreView.sOnDrawCanvas.clipRect(pathDrawableRect, Region.Op.UNION);
            LettreView.sOnDrawCanvas.clipRect(LettreView.BOARD_RECTANGLE, Region.Op.INTERSECT);
        }
        canvas.save();
        // The rotation pivots on the destination centre; the restore that follows stops it from
        // turning later drawing.
        canvas.rotate(degrees, x, y);
        canvas.drawBitmap(bitmap, bitmapItemRect, pathDrawableRect, bitmapPaint);
        canvas.restore();
        // A rotated image can stick out past the unrotated rectangle, so the returned bounds grow
        // by the longer side on every edge: a 40x30 rectangle grows by 40 each way to 120x110.
        int increment = pathDrawableRect.width() > pathDrawableRect.height() ? pathDrawableRect.width() : pathDrawableRect.height();
        pathDrawableRect.inset(-increment, -increment);
        return pathDrawableRect;
    }

    /**
     * Hit test around the scaled position. Example: item at (100, 100), proportion 2 and width 30
     * give centre (200, 200) and half-width 15. If the minimum touch size is larger, that value
     * replaces 15.
     */
    public boolean isTouched(MotionEvent event, float proportion, int width, int height) {
        if (isTouchable()) {
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();
            int itemX = (int) (getX() * proportion);
            int itemY = (int) (getY() * proportion);
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            // Small items get a half-size of at least Util.sMinimumTouchPixels on each axis, so
            // they stay easy to hit.
            int minX = Math.max(halfWidth, Util.sMinimumTouchPixels);
            int minY = Math.max(halfHeight, Util.sMinimumTouchPixels);
            // Bounds are inclusive on both axes, and the event coordinates were cut to int before
            // the comparison.
            if (eventX >= (itemX - minX) && eventX <= (itemX + minX)) {
                if (eventY >= (itemY - minY) && eventY <= (itemY + minY)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isTouchable() {
        return mTouchable;
    }

    public void setTouchable(boolean touchable) {
        mTouchable = touchable;
    }

}
