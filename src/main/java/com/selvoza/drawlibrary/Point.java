/*
 * Point of a drawn path, linked to its neighbours and to its parent segment. Drawing its circle
 * also draws a connecting line from the previous point, unless that point ends its own segment, so
 * separate segments are never joined. Each connector also widens the clip of
 * LettreView.sOnDrawCanvas to cover the line.
 */
package com.selvoza.drawlibrary;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;

public class Point extends CheminItem {

	private Point mNextPoint;
	private Point mPrevPoint;
	private Points mParentPoints;

	public Point getNextPoint() {
		return mNextPoint;
	}

	public void setNextPoint(Point nextPoint) {
		this.mNextPoint = nextPoint;
	}

	public Point getPrevPoint() {
		return mPrevPoint;
	}

	public void setPrevPoint(Point prevPoint) {
		this.mPrevPoint = prevPoint;
	}

	public Points getParentPoints() {
		return mParentPoints;
	}

	public void setParentPoints(Points parentPoints) {
		this.mParentPoints = parentPoints;
	}

	public Rect drawCustomBrushSizeCircle(Canvas canvas, float proportion, int brushSize) {
		Rect rect;
		// Requires the previous point's parent segment to be set; with no previous point, or when
		// it ends its segment, an empty Rect is returned.
		if (getPrevPoint() != null
				&& !(getPrevPoint() == getPrevPoint().getParentPoints()
						.getLastPointItem())) {

			int xa = (int) (getPrevPoint().getX() * proportion), ya = (int) (getPrevPoint().getY() * proportion);
			int xb = (int) (getX() * proportion), yb = (int) (getY() * proportion);
			// Example: previous (10,10), this (20,30), proportion 2, brush 5 give line ends
			// (20,20) and (40,60), brush 10 and rect (15,15,45,65), padded so the stroke fits.
			brushSize *= proportion;

			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			paint.setColor(getPrevPoint().getColor());
			paint.setStrokeWidth(brushSize);
			paint.setFilterBitmap(Util.FILTER);
			paint.setDither(Util.FILTER);
			int width = Math.abs(xa - xb) + brushSize;
			int height = Math.abs(ya - yb) + brushSize;
			int left = xb < xa ? xb : xa;
			left -= brushSize / 2;
			int top = yb < ya ? yb : ya;
			top -= brushSize / 2;
			rect = new Rect(left, top,
					left + width, top + height);
			if (LettreView.sOnDrawCanvas != null) {
				// Adds the line's bounds to the clip, then limits the clip to the board.
				LettreView.sOnDrawCanvas.clipRect(rect, Region.Op.UNION);
				LettreView.sOnDrawCanvas
						.clipRect(LettreView.BOARD_RECTANGLE, Region.Op.INTERSECT);
			}
			canvas.drawLine(xa, ya, xb, yb, paint);
		} else {
			rect = new Rect();
		}
		return rect;
	}

	@Override
	public Rect drawCircle(Canvas canvas, float proportion, PorterDuffXfermode xfermode) {
		// The connector is 10% wider than the brush, and the parent circle is drawn with a null
		// xfermode whatever was passed in.
		Rect rect = drawCustomBrushSizeCircle(canvas, proportion,
				(int) (getBroshsize() * 1.1F));
		rect.union(super.drawCircle(canvas, proportion, null));
		return rect;
	}
	
	@Override
	public Rect drawFixedSizeCircle(Canvas canvas, float proportion, int fixedSize) {
		Rect rect = drawCustomBrushSizeCircle(canvas, proportion, fixedSize);
		rect.union(super.drawFixedSizeCircle(canvas, proportion, fixedSize));
		return rect;
	}

	public Point getNextPointSkipOnePoint() {
		return getNextPoint() != null ? getNextPoint().getNextPoint() : null;
	}

	public Point getPrevPointSkipOnePoint() {
		return getPrevPoint() != null ? getPrevPoint().getPrevPoint() : null;
	}
}
