/*
 * Base view for a letter board. The constructor installs a touch listener that forwards every
 * event to onViewTouch, which consumes all events by default. onPathCompleted reports to the
 * listener given at construction. onMeasure places the static letter center at half the board size
 * the first time a nonzero width is known. resumeAnimations either redraws at once or schedules
 * the timer runnable.
 */
package com.selvoza.drawlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public abstract class LettreView extends DynamicBoardView {

    /**
     * Static: set by the first view measured with a nonzero width and reused by later instances,
     * even if their size differs.
     */
    protected static Item sLettreCoordonnees;
    protected int mLevel = 0;

    protected CheminCompletionListener mPathCompletionListener;

    protected View.OnTouchListener mOnTouchListener;

    public LettreView(Context context, Lettre lettre, CheminCompletionListener listener) {
        super(context, lettre);
        mPathCompletionListener = listener;
        mOnTouchListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return onViewTouch(event);
            }
        };
        this.setOnTouchListener(mOnTouchListener);
    }

    protected boolean onViewTouch(MotionEvent event) {
        return true;
    }

    protected void onPathCompleted() {
        mPathCompletionListener.onCheminCompleted();
    }

    protected Runnable mInvalidateRunnable = new Runnable() {

        @Override
        public void run() {
            LettreView.this.invalidate();
        }
    };

    @Override
    protected void startLoadingBitmaps() {
        // Loads bitmap images
        super.startLoadingBitmaps();
    }

    @Override
    public void recycle() {
        super.recycle();
        mInvalidateRunnable = null;
    }

    protected void drawInsideBoard(Canvas canvas) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawInsideBoard(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mFullWidth != 0) {
            if (sLettreCoordonnees == null) {
                sLettreCoordonnees = new Item((int) (mFullWidth * 0.5), (int) (mFullHeight * 0.5));
            }
        }
    }

    @Override
    protected void resumeAnimations() {
        // When nothing changed, the timer runnable is posted once after 10 ms, and mStopAnimation
        // blocks further posts until it is cleared.
        if (animationChangeHappened()) {
            invalidate();
        } else if (!mStopAnimation) {
            mStopAnimation = true;
            mHandler.postDelayed(mTimerRunnable, 10);
        }
    }

    protected Rect getNonTransparentBitmapRect(Bitmap bitmap) {
        int minX = bitmap.getWidth();
        int maxX = 0;
        int minY = bitmap.getHeight();
        int maxY = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Any nonzero ARGB value counts, so only pixels that are exactly 0 are skipped;
                // every pixel is read, so the cost grows with width times height.
                if (bitmap.getPixel(x, y) != 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }
        // Right and bottom are the last matching column and row; an all-zero bitmap returns
        // (width, height, 0, 0), an inverted rectangle.
        return new Rect(minX, minY, maxX, maxY);
    }
}
