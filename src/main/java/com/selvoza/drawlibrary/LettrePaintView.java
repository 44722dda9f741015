/*
 * Letter-tracing view that draws a centered letter image, a head bitmap that spins from time to
 * time on the current head point, and a fading burst of eight stars around the last touched point
 * of a path. Two counters drive the animations. mTimer runs the head through a wait, then a spin,
 * then back to zero, and mStarsTimer runs the stars from 0 to STARS_STEPS and then stops.
 * incrementAnimations advances both counters and drawPath renders them. Drawing needs a fixed
 * order: drawBetweenBoardAndPath saves the canvas, rotateHeadPoint rotates it, and drawHeadPoint
 * draws the head and restores it. Bitmaps are decoded in two passes: bounds first, then subsampled
 * and scaled to the exact size requested.
 */
package com.selvoza.drawlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

public abstract class LettrePaintView extends LettreDrawView {

    /**
     * Head bitmap edge before it is multiplied by getProportion(); loadHeadBitmap cuts it to 65%
     * for letters numbered 10 and above.
     */
    public static final int HEAD_SIZE = 200;
    public static final int STAR_SIZE = 130;

    /**
     * Static, so every instance shares one head bitmap, and a color change in any view replaces it
     * for all of them.
     */
    protected static Bitmap sHeadBitmap;
    protected Bitmap mStarBitmap;
    protected Bitmap mLettreImgBitmap;

    protected CheminItem mStarsPathItem;

    protected float mRotationAlpha;
    protected int starDrawbleId;
    /**
     * Only the low 24 bits are used to build the head asset name; the default white gives
     * "losange_FFFFFF.png".
     */
    protected int sActualColor = 0XFFFFFF;

    /**
     * Degrees per tick used by rotateHeadPoint; because it is negative, the angle falls during the
     * first phase, e.g. 360 at tick 200 and 280 at tick 210.
     */
    protected final int HEAD_ROTATION_SPEED = -8;
    protected int mStarsTimer = 0;
    protected final int STARS_STEPS = 70;
    /**
     * Not final: incrementHeadAnimation sets it back to 200 at the end of each cycle, so any other
     * value lasts one cycle only.
     */
    protected int HEAD_WAITING_DURATION = 200; //before head puts up.
    protected final int HEAD_ROTATION_DURATION = 56;
    protected boolean mStopHeadAnimation = false;
    /**
     * Starts true so no stars are drawn until lastPointItemWasTouched has set mStarsPathItem;
     * drawStars dereferences that field as soon as this flag is false.
     */
    protected boolean mStopStarsAnimation = true;

    public LettrePaintView(Context context, Lettre lettre, CheminCompletionListener listener) {
        super(context, lettre, listener);
    }

    @Override
    protected void lastPointItemWasTouched(Point pointsItem) {
        // Must be set before the flag flips, because drawStars reads it on the next frame.
        mStarsPathItem = pointsItem;
        initialiseStarsAnimation();
    }

    @Override
    protected void pointWasTouched(Point pointsItem) {
        // Resetting mTimer restarts the 200-tick wait, so the head does not spin while the user
        // keeps reaching new points.
        initialiseHeadAnimation();
        pointsItem.setColor(getActualColor());
        super.pointWasTouched(pointsItem);
    }

    @Override
    protected void onPathCompleted() {
        super.onPathCompleted();
        // Removing the listener ends all touch handling once the path is complete.
        this.setOnTouchListener(null);
    }

    protected void initialiseStarsAnimation() {
        mStarsTimer = 0;
        mStopStarsAnimation = false;
    }

    @Override
    protected void startLoadingBitmaps() {
        // Loads bitmap images
        super.startLoadingBitmaps();
        loadHeadBitmap();
    }

    protected void loadHeadBitmap() {
        float proportion = getProportion() * HEAD_SIZE;
        // Example: a proportion of 1.5 gives 300 px, and for letter number 12 that becomes 195 px;
        // the (int) casts truncate.
        proportion *= mLettre.getNum() < 10 ? 1 : 0.65f;
        // The color is masked to RGB and printed as six uppercase hex digits, so 0xFFFF0000 loads
        // "losange_FF0000.png"; the bitmap is scaled to a square.
        sHeadBitmap = getBitmap(0, "images/losanges/losange_" + String.format("%06X",
                (0xFFFFFF & sActualColor)) + ".png", (int) proportion, (int) proportion);
    }

    protected void drawLettreImg(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // Centers the image on sLettreCoordonnees by subtracting half its width and height; these
        // coordinates are not multiplied by getProportion().
        canvas.drawBitmap(getLettreImgBitmap(), sLettreCoordonnees.getX()
                - getLettreImgBitmap().getWidth() / 2, sLettreCoordonnees.getY()
                - getLettreImgBitmap().getHeight() / 2, paint);

    }

    protected int getHeadAnimationDuration() {
        return HEAD_WAITING_DURATION + HEAD_ROTATION_DURATION;
    }

    @Override
    protected boolean animationChangeHappened() {
        // Keeps frames coming while a star burst runs, or while the head is unpaused and its timer
        // has reached the spin phase.
        return super.animationChangeHappened() || (!mStopHeadAnimation && mTimer >= HEAD_WAITING_DURATION) || !mStopStarsAnimation;
    }

    @Override
    protected void drawBetweenBoardAndPath(Canvas canvas) {
        super.drawBetweenBoardAndPath(canvas);
        canvas.save(); // restored in drawHeadPoint after the head rotation
        drawLettreImg(canvas);
    }

    @Override
    protected void drawInsideBoard(Canvas canvas) {
        super.drawInsideBoard(canvas);
    }

    @Override
    protected void drawPath(Canvas canvas) {
        super.drawPath(canvas);
        // The non-short-circuit | makes both calls run every frame; with || a running star burst
        // would skip animateHeadPoint, and the head would not be rotated.
        if (drawStars(canvas) | animateHeadPoint(canvas)) {
            resumeAnimations();
        }
        // Runs even when nothing changed, so the head is drawn on every frame, upright during the
        // wait.
        drawHeadPoint(canvas);
    }

    protected void drawHeadPoint(Canvas canvas) {
        if (mHeadPoint != null) {
            Rect drawnArea = mHeadPoint.drawBitmap(canvas, getProportion(),
                    getHeadBitmap(), 255);
            // Rotate back, that is because of mHeadPoint rotation
            drawRect(drawnArea);
            // Undoes both the rotation from rotateHeadPoint and the save from
            // drawBetweenBoardAndPath.
            canvas.restore();
        }
    }

    @Override
    protected void resumeAnimationOnActionUp() {
        super.resumeAnimationOnActionUp();
        // Paired with stopAnimationOnPointActionMove: the head pauses while a finger drags and
        // resumes with its timer kept when the finger lifts.
        mStopHeadAnimation = false;
    }

    @Override
    protected void stopAnimationOnPointActionMove() {
        super.stopAnimationOnPointActionMove();
        mStopHeadAnimation = true;
    }

    protected void initialiseHeadAnimation() {
        mTimer = 0;
    }

    protected void initialiseHeadAnimation2() {
        // Starts three quarters into the wait: 200 * 3 / 4 = 150, so the spin begins after 50
        // ticks instead of 200.
        mTimer = HEAD_WAITING_DURATION * 3 / 4;
    }

    protected void incrementHeadAnimation() {
        // With the defaults a cycle is 200 + 56 = 256 ticks; mTimer rises by one per tick, so it
        // hits 256 exactly and wraps to 0.
        if (mTimer == getHeadAnimationDuration()) {
            HEAD_WAITING_DURATION = 200;
            initialiseHeadAnimation();
        } else {
            mTimer++;
        }
    }

    protected void incrementStarsAnimation() {
        // Covers 71 frames (0 to 70), then stops and rewinds for the next burst.
        if (mStarsTimer >= STARS_STEPS) {
            mStarsTimer = 0;
            mStopStarsAnimation = true;
        } else {
            mStarsTimer++;
        }
    }

    @Override
    protected void incrementAnimations() {
        super.incrementAnimations();
        if (!mStopHeadAnimation) {
            incrementHeadAnimation();
        }

        if (!mStopStarsAnimation) {
            incrementStarsAnimation();
        }
    }

    protected boolean animateHeadPoint(Canvas canvas) {
        boolean drawHeadPoint = !mStopHeadAnimation && mHeadPoint != null;
        if (drawHeadPoint) {
            // During the wait the canvas is not rotated.
            if (mTimer >= HEAD_WAITING_DURATION) {
                rotateHeadPoint(canvas);
            }
        }
        return drawHeadPoint;
    }

    protected void rotateHeadPoint(Canvas canvas) {
        // Beyond the three phases (tick 256 or later) the angle stays 0.
        mRotationAlpha = 0;
        // With the default durations: ticks 200–222 use 360 - 8·(t-200), so t=222 gives 184; ticks
        // 223–232 hold 536; ticks 233–255 use 544 + 8·(t-200), so t=233 gives 808.
        if (mTimer < HEAD_WAITING_DURATION + HEAD_ROTATION_DURATION / 2 - 5) {
            mRotationAlpha = 360 + HEAD_ROTATION_SPEED * (mTimer - HEAD_WAITING_DURATION);
        } else if (mTimer < HEAD_WAITING_DURATION + HEAD_ROTATION_DURATION / 2 + 5) {
            mRotationAlpha = 360 + 176;
        } else if (mTimer < HEAD_WAITING_DURATION + HEAD_ROTATION_DURATION) {
            mRotationAlpha = 360 + 184 - HEAD_ROTATION_SPEED * (mTimer - HEAD_WAITING_DURATION);
        }
        // Rotates about the head point in screen pixels; the rotation stays on the canvas until
        // drawHeadPoint restores it, so the head bitmap is drawn turned.
        canvas.rotate(mRotationAlpha, (int) (mHeadPoint.getX() * getProportion()),
                (int) (mHeadPoint.getY() * getProportion()));
    }

    protected boolean drawStars(Canvas canvas) {
        boolean drawStars = !mStopStarsAnimation;
        if (drawStars) {
            int starsTimer = mStarsTimer;
            // Multiplying by cos(45°) ≈ 0.707 puts the diagonal stars as far out as the axis ones:
            // t=10 gives offsets (10,0) and (7,7).
            double diagStarsTimer = mStarsTimer * Math.cos(Math.PI / 4);
            // Linear fade using integer division: 255 at t=0, 127 at t=35, 0 at t=70.
            int starsAlpha = (STARS_STEPS - mStarsTimer) * 255 / STARS_STEPS;
            // Eight copies at four axis and four diagonal offsets; their areas are unioned so
            // drawRect gets one rectangle covering the whole burst.
            Rect rect = mStarsPathItem.drawBitmap(canvas, getProportion(), mStarBitmap, starsAlpha, 0, starsTimer);
            rect.union(mStarsPathItem.drawBitmap(canvas, getProportion(), mStarBitmap, starsAlpha, 0, -starsTimer));
            rect.union(mStarsPathItem.drawBitmap(canvas, getProportion(), mStarBitmap, starsAlpha, starsTimer, 0));
            rect.union(mStarsPathItem.drawBitmap(canvas, getProportion(), mStarBitmap, starsAlpha, -starsTimer, 0));
            rect.union(mStarsPathItem.drawBitmap(canvas, getProportion(), mStarBitmap, starsAlpha, (int) diagStarsTimer, (int) diagStarsTimer));
            rect.union(mStarsPathItem.drawBitmap(canvas, getProportion(), mStarBitmap, starsAlpha, (int) -diagStarsTimer, (int) -diagStarsTimer));
            rect.union(mStarsPathItem.drawBitmap(canvas, getProportion(), mStarBitmap, starsAlpha, (int) -diagStarsTimer, (int) diagStarsTimer));
            rect.union(mStarsPathItem.drawBitmap(canvas, getProportion(), mStarBitmap, starsAlpha, (int) diagStarsTimer, (int) -diagStarsTimer));
            drawRect(rect);
        }
        return drawStars;
    }

    public Bitmap getHeadBitmap() {
        return sHeadBitmap;
    }

    public void setHeadBitmap(Bitmap headBitmap) {
        sHeadBitmap = headBitmap;
    }

    public Bitmap getLettreImgBitmap() {
        return mLettreImgBitmap;
    }

    public void setLettreImgBitmap(Bitmap lettreImgBitmap) {
        this.mLettreImgBitmap = lettreImgBitmap;
    }

    public void setActualColor(int couleur) {
        this.sActualColor = couleur;
        // remove old and load new color bitmap
        loadHeadBitmap();
        invalidate();
    }

    public int getActualColor() {
        return sActualColor;
    }

    public Bitmap getScreenShot() {
        return mCirclePathBitmap;
    }

    @Override
    public Bitmap getScaledBitmap(int drawbleResId, String assetPath, BitmapFactory.Options options,
                                  int dstWidth, int dstHeight) {
        Bitmap tmp1, tmp2;
        // options still holds outWidth and outHeight from the bounds pass in getBitmap, and the
        // sample size is chosen from them before the real decode.
        options.inSampleSize = calculateInSampleSize(options, dstWidth, dstHeight);
        options.inJustDecodeBounds = false;
        options.inScaled = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        if (assetPath == null) {
            tmp1 = BitmapFactory.decodeResource(getContext().getResources(), drawbleResId, options);
        } else {
            tmp1 = getDecodedBitmap(assetPath, options);
        }
        // Subsampling only gets within a factor of two, so this scales to the exact size;
        // createScaledBitmap may hand back the same object, hence the identity check before
        // recycling.
        tmp2 = Bitmap.createScaledBitmap(tmp1, dstWidth, dstHeight, true);
        if (tmp1 != tmp2) {
            tmp1.recycle();
        }
        return tmp2;
    }

    @Override
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Picks the largest power of two that keeps both half dimensions above the request.
        // Example: 1000x800 to 200x200 gives halves of 500x400; at 2 the width test passes
        // (250>200) but 200>200 fails, so 2 is returned and decoding yields 500x400.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public Bitmap getBitmap(int drawbleResId, String assetPath, int dstWidth) {
        int dstHeight;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        if (assetPath == null) {
            // Bounds-only pass: with inJustDecodeBounds set, the decode only fills outWidth and
            // outHeight.
            BitmapFactory.decodeResource(getContext().getResources(), drawbleResId, options);
        } else {
            getDecodedBitmap(assetPath, options);
        }
        if (options.outWidth > 0) {
            // Keeps the aspect ratio: a 400x300 image at width 200 gives a height of 300*200/400 =
            // 150.
            dstHeight = options.outHeight * dstWidth / options.outWidth;
            return getScaledBitmap(drawbleResId, assetPath, options, dstWidth, dstHeight);
        } else {
            return null;
        }
    }

    @Override
    public Bitmap getBitmap(int drawbleResId, String assetPath, int dstWidth, int dstHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        if (assetPath == null) {
            BitmapFactory.decodeResource(getContext().getResources(), drawbleResId, options);
        } else {
            getDecodedBitmap(assetPath, options);
        }
        if (options.outWidth > 0) {
            return getScaledBitmap(drawbleResId, assetPath, options, dstWidth, dstHeight);
        } else {
            return null;
        }
    }

    @Override
    public Bitmap getDecodedBitmap(String path, BitmapFactory.Options options) {
        InputStream is;
        Bitmap bitmap;
        try {
            is = getContext().getAssets().open(path);
            if (is != null) {
                // In the bounds pass this returns null but fills the options' out fields, which is
                // what the callers read.
                bitmap = BitmapFactory.decodeStream(is, null, options);
                is.close();
                return bitmap;
            }
        } catch (IOException e) {
            // Any open or read error is printed and ends in a null return.
            e.printStackTrace();
        }
        return null;
    }
}
