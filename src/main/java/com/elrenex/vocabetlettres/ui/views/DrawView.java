/*
 * Draws one straight stroke between two points given in the view's own pixel coordinates. The
 * colour is parsed from a string, and the stroke width is read from the linewidth dimension. The
 * paint and endpoints are fixed in the constructor, and onDraw only replays them.
 */
package com.elrenex.vocabetlettres.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.elrenex.vocabetlettres.R;

public class DrawView extends View {
    Paint paint = new Paint();
    int x1, y1, x2, y2;

    public DrawView(Context context, int startx, int starty, int endx, int endy, String color) {
        super(context);

        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // This overrides the black set just above, so the colour string decides the stroke colour.
        // Color.parseColor throws IllegalArgumentException for a string it cannot read.
        paint.setColor(Color.parseColor(color));
        // getDimensionPixelSize converts the dimension to whole pixels for the current screen.
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.linewidth));
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);


        x1 = startx;
        x2 = endx;
        y1 = starty;
        y2 = endy;


    }

    @SuppressLint("NewApi")
    @Override
    public void onDraw(Canvas canvas) {
        // The endpoints are not clipped or scaled, so any part of the line outside the view's
        // bounds is not visible.
        canvas.drawLine(x1, y1, x2, y2, paint);
    }
}
