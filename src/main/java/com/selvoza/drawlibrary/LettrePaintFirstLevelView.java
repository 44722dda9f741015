/*
 * Runs the first tracing level for a letter. It can open with a pulsing zoom of the letter image,
 * then draws the traced path, the stars, the head point and a guide ball that runs ahead of the
 * head. Each touched item is painted as a circle beneath what is already on the path canvas, then
 * the letter mask is applied to the whole canvas, so paint only stays where the mask is opaque.
 * The guide ball starts from the head once the head's wait ends and advances one point every five
 * timer ticks. The head animation lasts longer when more points remain in the current block.
 */
package com.selvoza.drawlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class LettrePaintFirstLevelView extends LettrePaintView {

    /**
     * Guide ball side in board units, scaled by the proportion when loaded: a proportion of 0.8
     * gives a 36-pixel square.
     */
    public static final int PATH_BALL_SIZE = 45;

    /**
     * Static, so they are shared by all instances and created only once, in startLoadingBitmaps.
     */
    protected static Paint sMaskPaint;
    protected static PorterDuffXfermode sXfermode;
    protected Bitmap mPathGuideBallBitmap;

    /**
     * Current zoom of the letter image during the opening pulse. Any value of 0 or less means the
     * pulse is over or disabled, and tracing is drawn instead.
     */
    protected int mLettreImgZoom = 2;
    protected int mZoomStep = 2;
    protected int pathGuidePathDrawableId = R.drawable.path_guide_ball;

    /**
     * Point under the first, faintest guide ball; null while no ball is shown.
     */
    protected Point mPathBallPoint;

    protected boolean mLettreZoomAnimation;

    public LettrePaintFirstLevelView(Context context, Lettre lettre, CheminCompletionListener routeCompletionListener, boolean lettreZoomAnimation) {
        super(context, lettre, routeCompletionListener);
        // The point links are built in the constructor, before any touch or draw walks the points
        // with getNextPoint, getParentPoints and getLastPointItem.
        lettre.getChemin().linkPointItems().introduceLastPointItemsToParents().introducePointsItemsToChildren();
        mLettreZoomAnimation = lettreZoomAnimation;
        // With the pulse disabled, a zoom of 0 sends drawPath straight to tracing.
        if(!lettreZoomAnimation) {
            mLettreImgZoom = 0;
        }
        initialiseNbPointItemsLeft();
    }

    @Override
    protected void pointWasTouched(Point point) {
        super.pointWasTouched(point);
        // Runs after super records the touch, and updates the remaining-point count that
        // getHeadAnimationDuration reads.
        refreshNbPointItemsLeft(point);
    }

    @Override
    protected void startLoadingBitmaps() {
        super.startLoadingBitmaps();

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decodes at the resource's own pixel size (inScaled false) in ARGB_8888; the only
        // resizing is the explicit scale below.
        bounds.inJustDecodeBounds = false;
        bounds.inScaled = false;
        bounds.inDither = false;
        bounds.inPreferredConfig = Bitmap.Config.ARGB_8888;
        mPathGuideBallBitmap = BitmapFactory.decodeResource(getContext().getResources(), pathGuidePathDrawableId, bounds);

        // The decoded bitmap is replaced by a square copy sized from PATH_BALL_SIZE and the
        // proportion.
        mPathGuideBallBitmap = Bitmap.createScaledBitmap(mPathGuideBallBitmap, (int)(PATH_BALL_SIZE * getProportion()), (int)(PATH_BALL_SIZE * getProportion()), true);

        // The letter rect is static, so each view sets it again for its own letter. The fractional
        // fallback for a 1000x800 view is (190, 200, 810, 568).
        sLettreOnlyRect = mLettreZoomAnimation ? getNonTransparentBitmapRect(mLettreImgBitmap) : null;

        // The mask name uses the two-digit letter number: number 7 loads lettre_07.png.
        mLettreMaskBitmap = getBitmap(0, "images/lettresMask/lettre_" + mLettre.getNumAsString() + ".png", mFullWidth);
        // Used when the pulse is off or when no opaque bounds were found in the letter image.
        if(sLettreOnlyRect == null) {
            sLettreOnlyRect = new Rect((int) (mFullWidth * 0.19f), (int) (mFullHeight * 0.25f), (int) (mFullWidth * 0.81f), (int) (mFullHeight * 0.71f));
        }

        if(sMaskPaint == null) {
            sMaskPaint = new Paint();
            // DST_IN keeps existing path pixels only where the mask is opaque, scaled by the
            // mask's alpha.
            sMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            sMaskPaint.setAntiAlias(true);
            sMaskPaint.setFilterBitmap(true);
            sMaskPaint.setDither(true);
        }
        if(sXfermode == null) {
            // DST_OVER draws each new circle under pixels already on the path canvas.
            sXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
        }
    }

    @Override
    protected void drawLettreImg(Canvas canvas) {
        // During the pulse, the letter image is drawn with the current zoom. A copy of the letter
        // rectangle, grown by the zoom on every side, goes to drawRect: at zoom 50 it is 100
        // pixels wider and taller.
        if (mLettreZoomAnimation) {
            drawFullViewBitmap(canvas, getLettreImgBitmap(), mLettreImgZoom, 255);
            if (sLettreOnlyRect != null) {
                Rect rect = new Rect(sLettreOnlyRect);//On clône la lettre pour ne pas transformer sLettreOnlyRect!
                rect.inset(-mLettreImgZoom, -mLettreImgZoom);
                drawRect(rect);
            }
        }
        else {
            super.drawLettreImg(canvas);
        }
    }

    @Override
    protected Rect drawCirclePathItem(CheminItem circle, Canvas circlePathCanvas) {
        // The circle is drawn first and the mask second, so the mask also trims the new circle.
        // The mask is centred on the letter coordinates. The circle's rectangle is returned.
        Rect rect =  circle.drawCircle(circlePathCanvas, getProportion(), sXfermode);

        mCirclePathCanvas.drawBitmap(mLettreMaskBitmap, sLettreCoordonnees.getX() - mLettreMaskBitmap.getWidth()/2, sLettreCoordonnees.getY() - mLettreMaskBitmap.getHeight()/2, sMaskPaint);

        return rect;
    }

    @Override
    protected void drawPath(Canvas canvas) {
        // While the pulse runs, only animateLettreImg is called and no path is drawn.
        if(mLettreImgZoom <= 0) {
            drawCirclePath(canvas);
            drawPathGuideBall(canvas);
            // The single | runs both drawStars and animateHeadPoint on every frame. If either
            // returns true, the timer runnable is posted again after 10 ms.
            if(drawStars(canvas) |  animateHeadPoint(canvas)) {
                mHandler.postDelayed(mTimerRunnable, 10);
            }
            drawHeadPoint(canvas);
        }
        else {
            animateLettreImg();
        }
    }

    @Override
    protected int getHeadAnimationDuration() {
        //La durée de l'animation de la tête dépend du nombre de points restants
        int duration = mNbPointItemsLeft * 5;
        // Returns the wait plus the larger of 5 ticks per remaining point and
        // HEAD_ROTATION_DURATION. With 30 points left, 150 is used if HEAD_ROTATION_DURATION is
        // smaller. Five ticks per point matches the pace of transferPathBall.
        duration = HEAD_ROTATION_DURATION <= duration ? duration : HEAD_ROTATION_DURATION;
        return HEAD_WAITING_DURATION + duration;
    }

    @Override
    protected void initialiseHeadAnimation() {
        super.initialiseHeadAnimation();
        // Clears the guide ball so a restarted head animation starts without one.
        mPathBallPoint = null;
    }

    @Override
    protected void initialiseHeadAnimation2() {
        super.initialiseHeadAnimation2();
        mPathBallPoint = null;
    }


    @Override
    protected void incrementHeadAnimation() {
        // The guide ball leaves from the head point on the tick where the timer equals the wait
        // duration.
        if (mTimer == (HEAD_WAITING_DURATION)) {//Après l'attente, la petite boule part de la tête
            mPathBallPoint = mHeadPoint;
        }
        // This assignment comes after the check above, so on the first increment the check
        // compares against the field's earlier value.
        HEAD_WAITING_DURATION = 200;
        super.incrementHeadAnimation();
    }

    protected void animateLettreImg() {
        // Starting from 2, the zoom rises by 2 every 10 ms. On reaching 50 the step becomes -2, so
        // it falls 48, 46 and so on down to 0. At 0 this method stops posting and drawPath
        // switches to tracing.
        if(mLettreImgZoom > 0) {
            mLettreImgZoom += mZoomStep;
            if(mLettreImgZoom >= 50) {
                mZoomStep = -2;
            }
            mHandler.postDelayed(mInvalidateRunnable, 10);
        }
    }

    @Override
    protected void rotateHeadPoint(Canvas canvas) {
        super.rotateHeadPoint(canvas);
        // The ball moves only on frames where the head rotates, so it is driven by the same timer.
        transferPathBall();
    }

    protected void transferPathBall() {
        // The ball moves one point every five ticks; when there is no next point, getNextPoint
        // gives null and the ball disappears.
        if(mTimer % 5 == 0) {
            if(mPathBallPoint != null) {
                mPathBallPoint = mPathBallPoint.getNextPoint();
            }
        }
    }

    /**
     * Draws up to three balls on consecutive points with alpha 85, 170 and 255, so the one
     * furthest ahead is opaque. Each further ball needs its point to have a next point and not be
     * the last point of its block. If the first point fails that test, the ball is cleared. The
     * union of the drawn rectangles goes to drawRect.
     */
    protected void drawPathGuideBall(Canvas canvas) {
        if(mPathBallPoint != null) {

            Point secondPoint = mPathBallPoint.getNextPoint();

            if(secondPoint != null && mPathBallPoint != mPathBallPoint.getParentPoints().getLastPointItem()) {

                Rect rect = mPathBallPoint.drawBitmap(canvas, getProportion(), mPathGuideBallBitmap, 255 - 170);//1ère petite boule

                Point thirdPoint = secondPoint.getNextPoint();

                if(thirdPoint != null && secondPoint != secondPoint.getParentPoints().getLastPointItem()) {
                    rect.union(secondPoint.drawBitmap(canvas, getProportion(), mPathGuideBallBitmap, 255 - 85));//2ème petite boule

                    if(thirdPoint.getNextPoint() != null && thirdPoint != thirdPoint.getParentPoints().getLastPointItem()) {
                        rect.union(thirdPoint.drawBitmap(canvas, getProportion(), mPathGuideBallBitmap, 255));//3ème petite boule
                    }
                }

                drawRect(rect);
            }
            else {
                mPathBallPoint = null;
            }
        }
    }

}
