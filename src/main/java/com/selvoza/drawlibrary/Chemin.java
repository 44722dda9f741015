package com.selvoza.drawlibrary;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Le parcours d'une lettre : ses segments (<segment>) dans l'ordre d'écriture, et le point le plus
 * avancé tracé jusqu'ici.
 */
public class Chemin {

    List<Points> mPointsItems = new ArrayList<Points>();

    // null tant que rien n'est tracé
    private Point mSelectedPoint;

    public List<Points> getPointsItems() {
        return mPointsItems;
    }

    /**
     * Chains every point to the next one, across segment ends.
     */
    public Chemin linkPointItems() {
        Point prev = null;
        for (Points points : mPointsItems) {
            for (Point point : points.getPointItems()) {
                point.setPrevPoint(prev);
                if (prev != null) {
                    prev.setNextPoint(point);
                }
                prev = point;
            }
        }
        if (prev != null) {
            prev.setNextPoint(null);
        }
        return this;
    }

    public Chemin introduceLastPointItemsToParents() {
        for (Points points : mPointsItems) {
            List<Point> pointItems = points.getPointItems();
            points.setLastPointItem(pointItems.get(pointItems.size() - 1));
        }
        return this;
    }

    public Chemin introducePointsItemsToChildren() {
        for (Points points : mPointsItems) {
            for (Point point : points.getPointItems()) {
                point.setParentPoints(points);
            }
        }
        return this;
    }

    public Point getSelectedPoint() {
        return mSelectedPoint;
    }

    public void setSelectedPoint(Point selectedPoint) {
        mSelectedPoint = selectedPoint;
    }

    /**
     * The next point to trace: the first one when nothing is traced, null once all are.
     */
    public Point getHeadPoint() {
        if (mSelectedPoint == null) {
            return mPointsItems.get(0).getPointItems().get(0);
        }
        return mSelectedPoint.getNextPoint();
    }

    /**
     * Only the head point can be touched, so the letter is traced in order.
     */
    public Point getTouchedPoint(MotionEvent event, float proportion) {
        Point head = getHeadPoint();
        if (head != null) {
            // Les points lus du XML ne passent pas par l'initialiseur de Item
            head.setTouchable(true);
            int size = (int) (head.getBroshsize() * proportion);
            if (head.isTouched(event, proportion, size, size)) {
                return head;
            }
        }
        return null;
    }

    public boolean pointsAreAllSelected() {
        return mSelectedPoint != null && getHeadPoint() == null;
    }

}
