/*
 * Animates a guide through a letter's path points. Starting from the first point, each
 * incrementAnimations step moves to the point after the selected one. drawCirclePath then paints a
 * circle for that point into an offscreen bitmap clipped to the letter mask and marks it as the
 * selected point. When no next point exists, the guide resumes at the first point of group 0 that
 * is not yet touchable. Once every point is selected, the guide stops and OnHelpCompletedListener
 * is notified, while redraws are driven by a 250 ms timer runnable posted on mHandler.
 */
package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.elrenex.vocabetlettres.ui.activities.EcritureActivity;
import com.elrenex.vocabetlettres.utils.Util;
import com.selvoza.drawlibrary.CheminCompletionListener;
import com.selvoza.drawlibrary.CheminItem;
import com.selvoza.drawlibrary.Lettre;
import com.selvoza.drawlibrary.Point;
import com.selvoza.drawlibrary.Points;

public abstract class LettreHelpView extends LettrePaintView {
    private static final int SPEED = 25;

    /**
     * Shared by all instances and created once in startLoadingBitmaps; this DST_IN paint keeps
     * already drawn pixels only where the letter mask is opaque.
     */
    protected static Paint sMaskPaint;
    protected static PorterDuffXfermode sXfermode;
    protected Bitmap mCirclePathBitmap, mHeadBitmap, mHelpIconBitmap, mAudioIconBitmap, mLetterOnlyBitmap;
    /**
     * Offscreen canvas over mCirclePathBitmap; circles pile up here across frames, and the whole
     * bitmap is drawn on every frame.
     */
    protected Canvas mCirclePathCanvas;
    protected Point mHeadPoint = null;
    /**
     * Path item to paint on the next drawCirclePath; null means nothing new is painted this frame.
     */
    protected CheminItem mTouchedPathItem = null;
    /**
     * Set once the help has covered every point or the view is recycled; while true,
     * incrementAnimations stops advancing.
     */
    protected boolean mStopHelpAnimation = false;
    /**
     * Read from EcritureActivity.couleurChoisie when the view is built, so a later change there
     * reaches an existing view only through setActualColor.
     */
    protected int mActualColor = EcritureActivity.couleurChoisie;
    OnHelpCompletedListener mHelpListener;

    public LettreHelpView(Context context, Lettre lettre,
                              CheminCompletionListener listener) {
        super(context, lettre, listener);
        HEAD_WAITING_DURATION = 200;
        // Seeds the guide with the first point of the first group; the path must hold at least one
        // group with at least one point, or get(0) throws.
        mTouchedPathItem = getLettre().getChemin().getPointsItems().get(0).getPointItems().get(0);
    }

    public LettreHelpView(Context context, Lettre lettre,
            CheminCompletionListener listener,
            LettreHelpView.OnHelpCompletedListener helpListener) {
        super(context, lettre, listener);
        HEAD_WAITING_DURATION = 200;
        mHelpListener = helpListener;
        mTouchedPathItem = getLettre().getChemin().getPointsItems().get(0).getPointItems().get(0);
    }

    @Override
    protected boolean onViewTouch(MotionEvent event) {
        // Acts only while a head point is shown: touching it clears mStopHelpAnimation so the
        // guide runs again, and hides the head. Always returns true.
        if (mHeadPoint != null) {
            mHeadPoint.setTouchable(true);

            if (mHeadPoint.isTouched(event, getProportion(), mHeadBitmap.getWidth(),
                    mHeadBitmap.getHeight())) {
                mStopHelpAnimation = false;
                mHeadPoint = null;
            }
        }
        return true;
    }

    @Override
    protected void startLoadingBitmaps() {
        super.startLoadingBitmaps();
        Log.e("loading bitmaps", "loading ...");
        // Full-size ARGB_8888 bitmap, so painted circles keep their alpha and can be masked.
        mCirclePathBitmap = Bitmap.createBitmap(getFullWidth(), getFullHeight(), Bitmap.Config.ARGB_8888);
        mCirclePathCanvas = new Canvas(mCirclePathBitmap);
        // The head marker is 70% of HEAD_SIZE scaled by the proportion; for example, HEAD_SIZE 100
        // at proportion 0.5 gives 35 pixels.
        int size = (int) (HEAD_SIZE * getProportion() * 0.7f);

        mLettreMaskBitmap = getBitmap(0, "images/lettresMask/lettre_" + mLettre.getNumAsString() + ".png", mFullWidth);

        // The head image file is chosen by the colour's name, so each colour in use needs a
        // matching losange file.
        mHeadBitmap = getBitmap(0, "images/losanges/losange_" + Util.getNomCouleur(getContext(), mActualColor) + ".png",
                size, size);

        // The static rectangle, mask paint and xfermode are built only the first time any instance
        // loads, then reused.
        if (sLettreOnlyRect == null)
            sLettreOnlyRect = new Rect((int) (mFullWidth * 0.19f), (int) (mFullHeight * 0.25f),
                    (int) (mFullWidth * 0.81f), (int) (mFullHeight * 0.71f));

        if (sMaskPaint == null) {
            sMaskPaint = new Paint();

            sMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            sMaskPaint.setAntiAlias(true);
            sMaskPaint.setFilterBitmap(true);
            sMaskPaint.setDither(true);
        }

        if (sXfermode == null)
            sXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);

        mHandler.postDelayed(mTimerRunnable, 250);
    }

    @Override
    protected void drawCirclePath(Canvas canvas) {
        if (mTouchedPathItem != null) {
            mTouchedPathItem.setColor(getActualColor());
            // DST_OVER draws the new circle beneath what is already on the canvas. The mask pass
            // with sMaskPaint then clips everything to the letter shape, centred on
            // sLettreCoordonnees.
            drawRect(mTouchedPathItem.drawCircle(mCirclePathCanvas, getProportion(),
                    new PorterDuffXfermode(PorterDuff.Mode.DST_OVER)));
            mCirclePathCanvas.drawBitmap(mLettreMaskBitmap,
                    sLettreCoordonnees.getX() - mLettreMaskBitmap.getWidth() / 2,
                    sLettreCoordonnees.getY() - mLettreMaskBitmap.getHeight() / 2, sMaskPaint);


            // A Point becomes the path's selected point, which incrementAnimations reads to find
            // the next one; any other item is only made touchable.
            if (mTouchedPathItem instanceof Point)
                getLettre().getChemin().setSelectedPoint((Point) mTouchedPathItem);
            else
                mTouchedPathItem.setTouchable(true);

            // Cleared so each item is painted only once.
            mTouchedPathItem = null;
        }

        drawFullViewBitmap(canvas, mCirclePathBitmap, 0, 255);
    }

    @Override
    protected void drawPath(Canvas canvas) {
        drawCirclePath(canvas);
        // The non-short-circuit | makes both drawStars and animateHeadPoint run every frame;
        // animations resume if either returns true.
        if (drawStars(canvas) | animateHeadPoint(canvas)) {
            resumeAnimations();
        }
    }

    @Override
    protected void drawInsideBoard(Canvas canvas) {
        super.drawInsideBoard(canvas);

        drawCirclePath(canvas);
        if (mHeadPoint != null)
            drawRect(mHeadPoint.drawBitmap(canvas, getProportion(),
                    mHeadBitmap, 255));
    }

    @Override
    protected void incrementAnimations() {
        super.incrementAnimations();
        if (!mStopHelpAnimation) {
            // Advances from the selected point to its next point. In a three-point group with the
            // second point selected, the third becomes mTouchedPathItem. After the last point, the
            // search falls back to the first dot of group 0 that is not touchable.
            mTouchedPathItem = getLettre().getChemin().getSelectedPoint();

            if (mTouchedPathItem != null) {
                mTouchedPathItem = ((Point) mTouchedPathItem).getNextPoint();
                if (mTouchedPathItem != null) {
                    if (((Point) mTouchedPathItem).getParentPoints() != ((Point) mTouchedPathItem).
                            getPrevPoint().getParentPoints()) {

                    }
                } else {
                    Points dots = getLettre().getChemin().getPointsItems().get(0);

                    // reprendre au premier point pas encore touchable
                    if (dots != null) {
                        for (Point dot : dots.getPointItems()) {
                            if (!dot.isTouchable()) {
                                mTouchedPathItem = dot;
                                break;
                            }
                        }
                    }

                    // This completion check runs only when there was no next point; the listener
                    // is set only by the second constructor.
                    if (getLettre().getChemin().pointsAreAllSelected()) {
                        mStopHelpAnimation = true;
                        mTouchedPathItem = null;
                        if (mHelpListener != null)
                            mHelpListener.onHelpCompleted();
                    }
                }

            }
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        // Stopping the help here keeps incrementAnimations from moving the guide once
        // super.recycle() has run.
        mStopHelpAnimation = true;
    }

    @Override
    protected void resumeAnimations() {
        // animationChangeHappened returns true here, so every call invalidates.
        if (animationChangeHappened())
            invalidate();

        // The flag is set before posting, so repeated calls do not queue the runnable again while
        // it stays true.
        if (!mStopAnimation) {
            mStopAnimation = true;
            mHandler.postDelayed(mTimerRunnable, 250);
        }
    }

    @Override
    protected void onPathCompleted() {
        super.onPathCompleted();
    }

    @Override
    protected boolean animationChangeHappened() {
        return true;
    }

    @Override
    public int getActualColor() {
        return mActualColor;
    }

    @Override
    public void setActualColor(int actualColor) {
        mActualColor = actualColor;
    }

    public interface OnHelpCompletedListener {
        public void onHelpCompleted();
    }
}
