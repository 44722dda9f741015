package com.selvoza.drawlibrary;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;

/**
 * Un élément du chemin : une position, une taille de pinceau (attribut XML broshsize, en unités du
 * tableau) et la couleur dans laquelle il est tracé.
 */
public class CheminItem extends Item {

    int broshsize;

    int color;

    public int getBroshsize() {
        return broshsize;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Draws a filled circle of the brush size, scaled by proportion, in this item's colour.
     */
    public Rect drawCircle(Canvas canvas, float proportion, PorterDuffXfermode xfermode) {
        return drawCircle(canvas, proportion, getBroshsize(), xfermode);
    }

    /**
     * Same circle at the given size (board units) instead of the brush size.
     */
    public Rect drawFixedSizeCircle(Canvas canvas, float proportion, int size) {
        return drawCircle(canvas, proportion, size, null);
    }

    private Rect drawCircle(Canvas canvas, float proportion, int size, PorterDuffXfermode xfermode) {
        int x = (int) (getX() * proportion);
        int y = (int) (getY() * proportion);
        int radius = (int) (size * proportion / 2);
        Rect rect = new Rect(x - radius, y - radius, x + radius, y + radius);
        if (LettreView.sOnDrawCanvas != null) {
            LettreView.sOnDrawCanvas.clipRect(rect, Region.Op.UNION);
            LettreView.sOnDrawCanvas.clipRect(LettreView.BOARD_RECTANGLE, Region.Op.INTERSECT);
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getColor());
        if (xfermode != null) {
            paint.setXfermode(xfermode);
        }
        canvas.drawCircle(x, y, radius, paint);
        return rect;
    }

}
