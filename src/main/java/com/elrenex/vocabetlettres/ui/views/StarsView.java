/*
 * Plays a short burst in which eight copies of a star image move outward from the view's center
 * along the axes and diagonals while fading out. startAnimation scales the star to half the
 * measured width. It then runs a Handler loop that advances mStarsTimer every 10 ms and
 * invalidates, and onDraw paints the stars for the current timer value. When the timer reaches
 * STARS_STEPS, the loop stops itself and drops the bitmap.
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

import com.elrenex.vocabetlettres.R;

public class StarsView extends CustomView {

	protected Runnable mRunnable;
	protected Bitmap mStarBitmap;
	protected boolean mStopStarsAnimation = true;
	/**
	 * Serves both as each star's distance from the center in pixels and as the fade step. It rises
	 * by 2 per tick from 0 to STARS_STEPS, so a run lasts about 50 ticks.
	 */
	protected int mStarsTimer = 0;
	protected final int STARS_STEPS = 100;
	protected int mStarSize = 0;
	protected Handler mHandler = new Handler();

	public StarsView(Context context) {
		super(context);
	}
	
	public StarsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawStars(canvas);
	}

	public void startAnimation() {
		try {
			mStopStarsAnimation  = false;
			// A run still going is stopped, so only one chain advances the timer.
			mHandler.removeCallbacks(mRunnable);
			mStarBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_etoile);
			// mStarSize comes from onMeasure, so this depends on the view having been measured
			// first. The src rect in drawStar assumes the bitmap is exactly this size.
			mStarBitmap = Bitmap.createScaledBitmap(mStarBitmap, mStarSize, mStarSize, true);
			mRunnable = new Runnable() {
				@Override
				public void run() {
					if(!mStopStarsAnimation){
						incrementStarsAnimation();
						// Redraws after the step, so the tick that ends the run repaints with the
						// stop flag set and clears the stars.
						invalidate();
						mHandler.postDelayed(mRunnable, 10);
					}
				}
			};
			mHandler.postDelayed(mRunnable, 10);
		} catch (Exception e) {

		}

	}
	
	protected void recycle(){
		mHandler.removeCallbacks(mRunnable);
		mRunnable = null;
		mStarBitmap = null;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mFullWidth = MeasureSpec.getSize(widthMeasureSpec);
		mFullHeight = MeasureSpec.getSize(heightMeasureSpec);
		mStarSize = mFullWidth / 2;
	}
	
	protected void incrementStarsAnimation() {
		if (mStarsTimer >= STARS_STEPS) {
			mStarsTimer = 0;
			mStopStarsAnimation = true;
			recycle();
		} else {
			mStarsTimer += 2;
		}
	}
	
	protected void drawStars(Canvas canvas) {
		if (!mStopStarsAnimation) {
			// cos(45°) is about 0.707, so at timer 50 the diagonal offset is 35 on each axis. That
			// puts the diagonal stars about 49.5 px out, level with the axis ones.
			int dimetralDistance = (int) (mStarsTimer * Math.cos(Math.PI / 4f));
			// Alpha falls linearly from 255 at timer 0 to 0 at STARS_STEPS; timer 50 gives 127.
			int transparency = ((STARS_STEPS - mStarsTimer) * 255) / STARS_STEPS;
			drawStar(canvas, transparency, 0, mStarsTimer);
			drawStar(canvas, transparency, 0, -mStarsTimer);
			drawStar(canvas, transparency, mStarsTimer, 0);
			drawStar(canvas, transparency, -mStarsTimer, 0);
			drawStar(canvas, transparency, dimetralDistance, dimetralDistance);
			drawStar(canvas, transparency, -dimetralDistance, -dimetralDistance);
			drawStar(canvas, transparency, -dimetralDistance, dimetralDistance);
			drawStar(canvas, transparency, dimetralDistance, -dimetralDistance);
		}

	}
	
	protected void drawStar(Canvas canvas, int transparency, int xDistance, int yDistance) {
		Paint paint = new Paint();
		paint.setAlpha(transparency);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		paint.setAntiAlias(true);
		Rect destination;
		int xCenter = mFullWidth / 2;
		int yCenter = mFullHeight / 2;
		// Centers an mStarSize square on the view's center plus the offset. Integer halving makes
		// an odd size one pixel smaller: 101 gives a 100 px rect.
		int xMin = xCenter - mStarSize / 2 + xDistance;
		int yMin = yCenter - mStarSize / 2 + yDistance;
		int xMax = xCenter + mStarSize / 2 + xDistance;
		int yMax = yCenter + mStarSize / 2 + yDistance;
		destination = new Rect(xMin, yMin, xMax, yMax);
		Rect src = new Rect(0, 0, mStarSize, mStarSize);
		canvas.drawBitmap(mStarBitmap, src, destination, paint);
	}
	
}
