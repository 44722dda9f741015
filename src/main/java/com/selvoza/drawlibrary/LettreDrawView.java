package com.selvoza.drawlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.List;

/**
 * Base tracing view. Touched path points are drawn once onto an offscreen bitmap, which is then
 * copied to the view on every frame.
 */
public abstract class LettreDrawView extends LettreView {

    protected static final float TOLERANCE = 2;

    protected Bitmap mCirclePathBitmap;
    protected Canvas mCirclePathCanvas;
    protected Bitmap mLettreMaskBitmap;

    protected Point mHeadPoint;

    /**
     * This field is static, so it is shared by all instances and persists between views.
     * Subclasses compute it only while it is null.
     */
    public static Rect sLettreOnlyRect;//Rect dans lequel se trouve la lettre seule (pas tout le fond transparent autour)

    protected CheminItem mTouchedPathItem = null;
    protected boolean mCirclePathChanged = true;//Si true, on redessine le Path à la prochaine invalidation
    protected int mTimer = 0;

    protected int mNbPointItemsLeft; //le nombre de PointItem restants à chaque étape

    public LettreDrawView(Context context, Lettre lettre, CheminCompletionListener routeCompletionListener) {
        super(context, lettre, routeCompletionListener);
        // Clears any selection left on the letter's Chemin before the head point is read.
        lettre.getChemin().setSelectedPoint(null);//On remet à null le point sélectionné
        mHeadPoint = getLettre().getChemin().getHeadPoint();
    }

    /*--------------------------------------*/
    /*              Embouts                 */
    /*--------------------------------------*/

    @Override
    protected boolean onViewTouch(MotionEvent event) {
        boolean pointTouched = false;
        // During ACTION_MOVE, a hit on a point handles the event. Other actions, and moves that
        // miss every point, fall through. Completion is checked on each ACTION_UP.
        if (event.getAction() != MotionEvent.ACTION_MOVE || !pointTouchingHandled(event)) {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                resumeAnimationOnActionUp();
                invalidate();
                if (pointsAreAllSelected()) {
                    onPathCompleted();
                }
            }
            // A touch inside the letter area reports true even when no point was hit.
            if(sLettreOnlyRect != null && sLettreOnlyRect.contains((int) event.getX(), (int) event.getY())) {//Si le doit a touché la lettre, on la valide
                pointTouched = true;
            }
        } else {
            pointTouched = true;
        }
        return pointTouched;
    }

    protected void resumeAnimationOnActionUp() {
    }

    protected void stopAnimationOnPointActionMove() {
    }

    protected void lastPointItemWasTouched(Point point) {
    }

    /*--------------------------------------*/
    /*             MODELE                   */
    /*--------------------------------------*/

    /**
     * La méthode est appelée lorsqu'un point de la lettre a été touché
     */
    protected void pointWasTouched(Point point) {

        // The last-point hook runs before the point becomes the pending item.
        if(point == point.getParentPoints().getLastPointItem()) {
            lastPointItemWasTouched(point);
        }

        mTouchedPathItem = point; //On met à jour l'item sélectionné

        stopAnimationOnPointActionMove();

        // Drawing and committing the selection are deferred to the next onDraw through this flag.
        mCirclePathChanged = true;
        invalidate();
    }

    protected boolean pointTouchingHandled(MotionEvent event) {
        boolean pointTouched = false;
        Point selectedPoint = touchedPoint(event);
        if(selectedPoint != null) {

            pointWasTouched(selectedPoint);

            pointTouched = true;
        }
        return pointTouched;
    }

    protected Point touchedPoint(MotionEvent event) {
        return getLettre().getChemin().getTouchedPoint(event, getProportion());
    }

    protected boolean pointsAreAllSelected() {
        return getLettre().getChemin().pointsAreAllSelected();
    }

    /*--------------------------------------*/
    /*              VUE                     */
    /*--------------------------------------*/

    @Override
    protected void startLoadingBitmaps() {

        super.startLoadingBitmaps();

        // ARGB_8888 keeps the unpainted area transparent. The bitmap is replaced on every load,
        // which discards the path drawn so far.
        mCirclePathBitmap = Bitmap.createBitmap(getFullWidth(), getFullHeight(), Bitmap.Config.ARGB_8888);//Bitmap sur lequel on dessine le parcours
        mCirclePathCanvas = new Canvas(mCirclePathBitmap);

    }
    /**
     * The base draws nothing and returns an empty rect. Subclasses supply the real drawing.
     */
    protected Rect drawCirclePathItem(CheminItem circle, Canvas circlePathCanvas) {
        return new Rect();
    }

    protected void drawCirclePath(Canvas canvas) {
        if(mCirclePathChanged) {//La selection a changé, on redessine le circleRoute
            if (mTouchedPathItem != null) {//si un point a été sélectionné, on le dessine

                Rect rect = drawCirclePathItem(mTouchedPathItem, mCirclePathCanvas);//On dessine cet item sur le cirleRouteBitmap!
                drawRect(rect);

                if (mTouchedPathItem instanceof Point) {//Si le point sélectionné est un point
                    // The selection is committed only once the item has been drawn, and the head
                    // point is read after it so it reflects the new selection.
                    getLettre().getChemin().setSelectedPoint((Point) mTouchedPathItem);
                    mHeadPoint = getLettre().getChemin().getHeadPoint();
                }

                mTouchedPathItem = null;//une fois cet item dessiné sur circlePathCanvas, on remet mTouchedPathItem à null

            }
        }
        // The path bitmap is copied on every frame, even when nothing changed.
        drawFullViewBitmap(canvas, mCirclePathBitmap, 0, 255);
        mCirclePathChanged = false;
    }

    protected void drawPath(Canvas canvas) {
        drawCirclePath(canvas);
    }

    protected void drawBetweenBoardAndPath(Canvas canvas) {
    }

    @Override
    protected void drawInsideBoard(Canvas canvas) {
        super.drawInsideBoard(canvas);
        mHeadPoint = getLettre().getChemin().getHeadPoint();
        drawBetweenBoardAndPath(canvas);
        drawPath(canvas);
    }

    protected void initialiseNbPointItemsLeft() {
        // Assumes the first path item is a Points block. Any other type throws ClassCastException,
        // and an empty list throws IndexOutOfBoundsException.
        mNbPointItemsLeft = ((Points) getLettre().getChemin().getPointsItems().get(0)).getPointItems().size();//Pour que l'animation commence dans la bonne lancée
    }

    protected void refreshNbPointItemsLeft(Point touchedPoint) {
        List<Point> pointItems = touchedPoint.getParentPoints().getPointItems();//Les points du bloc
        if(touchedPoint != touchedPoint.getParentPoints().getLastPointItem()) {
            // Points remaining after the touched one in its block. With 5 points and index 1
            // touched, 3 remain.
            mNbPointItemsLeft = pointItems.size() - pointItems.indexOf(touchedPoint) - 1;
        }
        else if(touchedPoint.getNextPoint() != null) {//Cas où le point touché est le dernier de son bloc, mais un autre bloc suit
            // Moving into the next block resets the count to that block's full size.
            mNbPointItemsLeft = touchedPoint.getNextPoint().getParentPoints().getPointItems().size();
        }
        else {//C'est le dernier point, donc pas de points restants
            mNbPointItemsLeft = 0;
        }
    }

    @Override
    protected void onPathCompleted() {
        super.onPathCompleted();
    }

}
