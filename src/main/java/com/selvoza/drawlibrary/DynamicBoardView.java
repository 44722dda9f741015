package com.selvoza.drawlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;

/**
 * Tableau d'écriture d'une lettre. Les coordonnées du XML sont en unités d'un tableau de
 * BOARD_WIDTH × BOARD_HEIGHT ; la vue garde ce rapport et getProportion() les convertit en pixels.
 */
public abstract class DynamicBoardView extends BoardView {

    public static final int BOARD_WIDTH = 1280;
    public static final int BOARD_HEIGHT = 800;

    /**
     * The canvas being drawn, set only while the view draws, so that items can grow its clip.
     */
    public static Canvas sOnDrawCanvas;
    public static final Rect BOARD_RECTANGLE = new Rect();

    protected Lettre mLettre;
    protected int mFullWidth;
    protected int mFullHeight;

    protected Handler mHandler = new Handler();
    protected boolean mStopAnimation = false;
    // Zone dessinée pendant la dernière image, redessinée au prochain pas d'animation
    protected Rect mDrawnRect = new Rect();

    protected Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            mStopAnimation = false;
            incrementAnimations();
            if (mDrawnRect.isEmpty()) {
                invalidate();
            } else {
                invalidate(mDrawnRect);
            }
        }
    };

    public DynamicBoardView(Context context, Lettre lettre) {
        super(context);
        mLettre = lettre;
    }

    public Lettre getLettre() {
        return mLettre;
    }

    public int getFullWidth() {
        return mFullWidth;
    }

    public int getFullHeight() {
        return mFullHeight;
    }

    /**
     * Pixels per board unit.
     */
    public float getProportion() {
        return (float) mFullWidth / BOARD_WIDTH;
    }

    /**
     * Takes the largest size of the board's shape that fits. The bitmaps are loaded at the first
     * non-zero size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height == 0 || (long) width * BOARD_HEIGHT <= (long) height * BOARD_WIDTH) {
            height = width * BOARD_HEIGHT / BOARD_WIDTH;
        } else {
            width = height * BOARD_WIDTH / BOARD_HEIGHT;
        }
        setMeasuredDimension(width, height);
        if (mFullWidth == 0 && width != 0) {
            mFullWidth = width;
            mFullHeight = height;
            BOARD_RECTANGLE.set(0, 0, width, height);
            startLoadingBitmaps();
        }
    }

    protected void startLoadingBitmaps() {
    }

    @Override
    public void draw(Canvas canvas) {
        sOnDrawCanvas = canvas;
        mDrawnRect.setEmpty();
        try {
            super.draw(canvas);
        } finally {
            sOnDrawCanvas = null;
        }
    }

    protected boolean animationChangeHappened() {
        return false;
    }

    protected void incrementAnimations() {
    }

    protected void resumeAnimations() {
        invalidate();
    }

    /**
     * Records an area drawn in this frame, so that the next animation step redraws it.
     */
    protected void drawRect(Rect rect) {
        mDrawnRect.union(rect);
    }

    /**
     * Draws the bitmap over the whole view, grown by zoom pixels on each side.
     */
    protected void drawFullViewBitmap(Canvas canvas, Bitmap bitmap, int zoom, int alpha) {
        if (bitmap != null) {
            Paint paint = new Paint();
            paint.setAlpha(alpha);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(Util.FILTER);
            paint.setDither(Util.FILTER);
            Rect dst = new Rect(-zoom, -zoom, mFullWidth + zoom, mFullHeight + zoom);
            canvas.drawBitmap(bitmap, null, dst, paint);
            drawRect(dst);
        }
    }

    @Override
    public void recycle() {
        mHandler.removeCallbacksAndMessages(null);
        mStopAnimation = true;
    }

    public abstract Bitmap getScaledBitmap(int drawbleResId, String assetPath,
                                           BitmapFactory.Options options, int dstWidth, int dstHeight);

    public abstract int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight);

    public abstract Bitmap getBitmap(int drawbleResId, String assetPath, int dstWidth, int dstHeight);

    public abstract Bitmap getDecodedBitmap(String path, BitmapFactory.Options options);

}
