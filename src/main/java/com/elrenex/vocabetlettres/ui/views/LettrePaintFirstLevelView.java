/*
 * Draws a first-level letter-tracing view that opens with a zoom pulse of the letter image, then
 * shows the traced path clipped to the letter's mask and a fading three-ball guide ahead of the
 * head point. drawPath switches between the two phases: while mLettreImgZoom is above zero only
 * the zoom runs, and at zero the path, guide ball, stars and head are drawn. The head animation
 * timer places the ball at the head point and then moves it along the path's point chain.
 */
package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.elrenex.vocabetlettres.R;
import com.selvoza.drawlibrary.CheminCompletionListener;
import com.selvoza.drawlibrary.CheminItem;
import com.selvoza.drawlibrary.Lettre;
import com.selvoza.drawlibrary.Point;

public class LettrePaintFirstLevelView extends LettrePaintView {


    public LettrePaintFirstLevelView(Context context, Lettre lettre, CheminCompletionListener listener,
                                     boolean isLettreZoomAnimationEnabled) {
        super(context, lettre, listener);
        HEAD_WAITING_DURATION = 10;
        lettre.getChemin().linkPointItems().introduceLastPointItemsToParents().introducePointsItemsToChildren();
        mLettreZoomAnimation = isLettreZoomAnimationEnabled;
        if(!isLettreZoomAnimationEnabled){
            // With the zoom off, the counter starts at zero, so drawPath draws the path from the
            // first frame.
            mLettreImgZoom = 0;
        }
        initialiseNbPointItemsLeft();
    }


    @Override
    protected void pointWasTouched(Point touchedPoint) {
        HEAD_WAITING_DURATION = 10;
        super.pointWasTouched(touchedPoint);
        // The refreshed count is what getHeadAnimationDuration multiplies by 5.
        refreshNbPointItemsLeft(touchedPoint);
    }

    public static final int PATH_BALL_SIZE = 45;
    /**
     * Any value above zero keeps drawPath in the zoom phase. Stepping by 2 from 2 lands exactly on
     * 50 and then exactly back on 0.
     */
    protected int mLettreImgZoom = 2;
    protected int mZoomStep = 2;
    /**
     * Front of the guide trail; null hides the trail.
     */
    protected Point mPathBallPoint;


    protected Bitmap mPathGuideBallBitmap;
    protected static Paint sMaskPaint;
    protected static PorterDuffXfermode  sXfermode;
    protected boolean mLettreZoomAnimation;




    @Override
    protected void startLoadingBitmaps() {
        super.startLoadingBitmaps();
        mPathGuideBallBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.path_guide_ball);
        mPathGuideBallBitmap = Bitmap.createScaledBitmap(mPathGuideBallBitmap, (int)(PATH_BALL_SIZE*getProportion()), (int)(PATH_BALL_SIZE*getProportion()), true);
        if(mLettreZoomAnimation){
            // The letter-only rect is static, so the first bounds found are reused by later
            // instances.
            if(sLettreOnlyRect ==  null){
                sLettreOnlyRect = getNonTransparentBitmapRect(mLettreImgBitmap);
            }
        }

        mLettreMaskBitmap = getBitmap(0, "images/lettresMask/lettre_" + mLettre.getNumAsString() + ".png", mFullWidth);
        if(sLettreOnlyRect ==  null){
            // Fallback bounds are 19% to 81% of the width and 25% to 71% of the height, so a 1000
            // by 800 view gives 190,200 to 810,568.
            sLettreOnlyRect = new Rect((int) (mFullWidth * 0.19f), (int) (mFullHeight * 0.25f), (int) (mFullWidth * 0.81f),
                    (int) (mFullHeight * 0.71f));
        }
        if (sMaskPaint == null) {
            sMaskPaint = new Paint();
            // DST_IN keeps the destination only where the source is opaque, so drawing the letter
            // mask with this paint erases path pixels outside the letter shape.
            sMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            sMaskPaint.setAntiAlias(true);
            sMaskPaint.setFilterBitmap(true);
            sMaskPaint.setDither(true);
        }
        if(sXfermode == null){
            sXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
        }
        // Integer arithmetic: with HEAD_WAITING_DURATION at 10, the timer starts at 7.
        mTimer = HEAD_WAITING_DURATION * 3/4;
    }

    @Override
    protected void drawLettreImg(Canvas canvas) {
        if(mLettreZoomAnimation){
            drawFullViewBitmap(canvas, getLettreImgBitmap(), mLettreImgZoom, 255);
            if(sLettreOnlyRect != null){
                Rect r = new Rect(sLettreOnlyRect);
                // A negative inset grows the rect by the zoom on each side, so the invalidated
                // area covers the enlarged letter.
                r.inset(-mLettreImgZoom, -mLettreImgZoom);
                drawRect(r);
            }
        }else{
            super.drawLettreImg(canvas);
        }
    }

    @Override
    protected Rect drawCirclePathItem(CheminItem pathItem, Canvas canvas) {
        Rect r = pathItem.drawCircle(canvas, getProportion(), sXfermode);
        // Drawn after every circle, so each new circle is clipped to the mask centred on the
        // letter.
        mCirclePathCanvas.drawBitmap(mLettreMaskBitmap, sLettreCoordonnees.getX()-mLettreMaskBitmap.getWidth()/2,
                sLettreCoordonnees.getY()-mLettreMaskBitmap.getHeight()/2, sMaskPaint);
        return r;
    }

    @Override
    protected void drawPath(Canvas canvas) {
        if(mLettreImgZoom > 0){
            animateLettreImg();
        }else{
            drawCirclePath(canvas);
            drawPathGuideBall(canvas);
            // The non-short-circuit | runs both animations every frame and schedules a redraw if
            // either is still running.
            if(drawStars(canvas) | animateHeadPoint(canvas)){
                mHandler.postDelayed(mTimerRunnable, 10);
            }
            drawHeadPoint(canvas);
        }
    }

    @Override
    protected int getHeadAnimationDuration() {
        // Five ticks per remaining point match transferPathBall's step on every fifth tick. With
        // 12 points left and a rotation duration of 40, the result is 10 + 60 = 70.
        int duration = mNbPointItemsLeft*5;
        if(HEAD_ROTATION_DURATION > duration) {
            duration = HEAD_ROTATION_DURATION;
        }
        return HEAD_WAITING_DURATION + duration;
    }

    @Override
    protected void initialiseHeadAnimation() {
        super.initialiseHeadAnimation();
        mPathBallPoint =  null;
    }

    @Override
    protected void incrementHeadAnimation() {
        super.incrementHeadAnimation();
        if(mTimer == HEAD_WAITING_DURATION){
            mPathBallPoint = mHeadPoint;
        }
    }

    protected void animateLettreImg() {
        if(mLettreImgZoom > 0){
            // Trace: 2, 4, ..., 50 flips the step to -2, then 48, ..., 2, 0. Each step requests a
            // redraw after 10 ms.
            mLettreImgZoom += mZoomStep;
            if(mLettreImgZoom >= 50){
                mZoomStep = -2;
            }
            mHandler.postDelayed(mInvalidateRunnable, 10);
        }
    }

    public void something(){

    }

    @Override
    protected void rotateHeadPoint(Canvas canvas) {
        super.rotateHeadPoint(canvas);
        transferPathBall();
    }

    protected void transferPathBall() {
        if(mTimer%5 == 0 && mPathBallPoint != null){
            mPathBallPoint = mPathBallPoint.getNextPoint();
        }
    }

    protected void drawPathGuideBall(Canvas canvas) {
        if(mPathBallPoint != null){
            Point nextPoint = mPathBallPoint.getNextPoint();
            // A ball is drawn only if it has a following point and is not its parent's last point
            // item, so the trail stops before a stroke's end. Alpha rises 85, 170, 255 along the
            // path. If the first ball fails this check, the trail is cleared.
            if(nextPoint != null && mPathBallPoint != mPathBallPoint.getParentPoints().getLastPointItem() ) {
                Rect dirtyRect = mPathBallPoint.drawBitmap(canvas, getProportion(), mPathGuideBallBitmap, 85);
                Point nextNextPoint = nextPoint.getNextPoint();
                if(nextNextPoint != null && nextPoint != nextPoint.getParentPoints().getLastPointItem() ) {
                    dirtyRect.union(nextPoint.drawBitmap(canvas, getProportion(), mPathGuideBallBitmap, 170));
                    Point nextNextNextPoint = nextNextPoint.getNextPoint();
                    if(nextNextNextPoint != null && nextNextPoint != nextNextPoint.getParentPoints().getLastPointItem() ) {
                        dirtyRect.union(nextNextPoint.drawBitmap(canvas, getProportion(), mPathGuideBallBitmap, 255));
                    }
                }
                drawRect(dirtyRect);
            }else{
                mPathBallPoint =  null;
            }
        }
    }
}
