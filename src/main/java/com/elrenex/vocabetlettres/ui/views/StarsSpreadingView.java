/*
 * Plays a short star burst: three waves of eight stars, 12 ticks apart, in mirrored pairs that
 * fade as they spread from the bottom centre to the sides. A handler tick every 20 ms adds 2 to
 * the timer and redraws, and onDraw gives each wave its own offset timer. Star size comes from
 * onMeasure, so the view must be measured before startAnimation.
 */
package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.elrenex.vocabetlettres.R;

public class StarsSpreadingView extends CustomView{

    protected Runnable mRunnable;

    protected Bitmap mStarBitmap;

    /**
     * Starts true, so onDraw draws nothing until startAnimation.
     */
    protected boolean mStopStarsAnimation = true;

    protected int mStarsTimer = 0;

    protected final int STARS_STEPS = 50;
    protected final int NB_SUCCESSIVE_STARS = 3;
    protected final int STARS_SUCCESSION_TIME = 12;
    protected int mStarSize = 0;
    protected Handler mHandler = new Handler();

    public StarsSpreadingView(Context context) {
        super(context);
    }

    public StarsSpreadingView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < NB_SUCCESSIVE_STARS; i++) {
            // Waves are offset by 0, 12 and 24 ticks; a wave is skipped while its timer is
            // negative.
            drawStars(canvas, mStarsTimer - (i * STARS_SUCCESSION_TIME));
        }
    }

    public void startAnimation() {
        mStopStarsAnimation = false;
        mStarBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_etoile_orange);
            mStarBitmap= Bitmap.createScaledBitmap(mStarBitmap, mStarSize, mStarSize, true);

        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (!mStopStarsAnimation) {
                    incrementStarsAnimation();
                    invalidate();
                    mHandler.postDelayed(mRunnable, 20);
                }

            }
        };
        mHandler.postDelayed(mRunnable,20);
    }

    protected void recycle() {
        mHandler.removeCallbacks(mRunnable);
        mRunnable = null;
        mStarBitmap = null;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mFullWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        mFullHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // A 600-pixel-wide view gives 100-pixel stars.
        mStarSize = mFullWidth/6;

    }




    protected void incrementStarsAnimation() {
        // Ends at 50 + 2 * 12 = 74, when the last wave has run its 50 steps; with steps of 2, that
        // is 37 ticks.
        if(mStarsTimer >= STARS_STEPS+(NB_SUCCESSIVE_STARS-1)*STARS_SUCCESSION_TIME){
            mStarsTimer = 0;
            mStopStarsAnimation = true;
            recycle();
        }else{
            mStarsTimer+= 2;
        }
    }

    protected void drawStars(Canvas canvas, int starsTimer) {
        if(!mStopStarsAnimation && starsTimer >=0 && starsTimer < STARS_STEPS ) {
            // Alpha falls linearly: 255 at tick 0, 127 at 25, near 0 at 49. The angle runs from 0
            // to almost pi.
            int alpha = (STARS_STEPS - starsTimer)*255/STARS_STEPS;
            double angle = (Math.PI*starsTimer/STARS_STEPS);
            drawCoupleStars(canvas, alpha, angle, 1f);
            drawCoupleStars(canvas, alpha, angle, 0.7f);
            drawCoupleStars(canvas, alpha, angle, 0.4f);
            drawCoupleStars(canvas, alpha, angle, 0.1f);
        }
    }

    protected void drawCoupleStars(Canvas canvas, int alpha, double angle, float factor) {
        // The x values (W/4)(3 - cos a) and (W/4)(1 + cos a) are both W/2 at a = 0 and reach W and
        // 0 at pi. Height rises by factor * sin(0.8a), peaking at a = 0.625 pi, so factor 1
        // reaches the top.
        drawStar(canvas, alpha,
                (int) ((mFullWidth / 4) * (3 - Math.cos(angle))),
                (int) (mFullHeight * (1 - factor * Math.sin(Math.PI - 0.8f * angle))));
        drawStar(canvas, alpha,
                (int) ((mFullWidth / 4) * (1 + Math.cos(angle))),
                (int) (mFullHeight  * (1 - factor * Math.sin(Math.PI - 0.8f * angle))));
    }


    protected void drawStar(Canvas canvas, int alpha, int hPos, int vPos) {
        Paint paint = new Paint();
        paint.setAlpha(alpha);

        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setAntiAlias(true);
        int width = mStarSize/2;
        // Centres a mStarSize square on the given point and draws the whole scaled bitmap into it.
        Rect dstRect = new Rect(hPos-width, vPos-width, hPos+width, vPos+width);
        Rect srcRect = new Rect(0,0, mStarSize, mStarSize);
        canvas.drawBitmap(mStarBitmap, srcRect, dstRect, paint);
    }

}
