/*
 * One segment: its points in order, plus a last-point reference set separately, which Point uses
 * to skip the connector after a segment's end.
 */
package com.selvoza.drawlibrary;

import java.util.ArrayList;
import java.util.List;

public class Points {
	List<Point> mPointItems = new ArrayList<Point>();
	private Point mLastPointItem;

	public List<Point> getPointItems() {
		return mPointItems;
	}

	public void setPointItems(List<Point> pointItems) {
		this.mPointItems = pointItems;
	}

	public Point getLastPointItem() {
		return mLastPointItem;
	}

	public void setLastPointItem(Point lastPointItem) {
		this.mLastPointItem = lastPointItem;
	}

}
