package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.elrenex.vocabetlettres.R;

/**
 * Vue dans laquelle l'enfant dessine avec le doigt. Chaque trait est posé sur un bitmap hors écran,
 * par-dessus le fond de la vue ; la gomme efface ce bitmap et laisse voir le fond.
 */
public class DrawingView extends View {

    /** Passe à true dès que le doigt dessine ; PaintActivity le remet à false après une sauvegarde. */
    public boolean touched = false;

    private Path mDrawPath = new Path();
    private Paint mDrawPaint = new Paint();
    private Paint mCanvasPaint = new Paint(Paint.DITHER_FLAG);
    private int mPaintColor = Color.BLACK;
    private Canvas mDrawCanvas;
    private Bitmap mCanvasBitmap;
    private float mBrushSize, mLastBrushSize;
    private boolean mErase = false;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDrawPaint.setColor(mPaintColor);
        mDrawPaint.setAntiAlias(true);
        mDrawPaint.setStyle(Paint.Style.STROKE);
        mDrawPaint.setStrokeJoin(Paint.Join.ROUND);
        mDrawPaint.setStrokeCap(Paint.Cap.ROUND);
        setBrushSize(getResources().getInteger(R.integer.medium_size));
        mLastBrushSize = mBrushSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCanvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mDrawCanvas = new Canvas(mCanvasBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mCanvasBitmap, 0, 0, mCanvasPaint);
        // La gomme (CLEAR) ne passe que par le bitmap : sur l'écran elle percerait aussi le fond.
        if (!mErase) canvas.drawPath(mDrawPath, mDrawPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDrawPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                mDrawPath.lineTo(x, y);
                if (mErase) mDrawCanvas.drawPath(mDrawPath, mDrawPaint);
                break;
            case MotionEvent.ACTION_UP:
                mDrawPath.lineTo(x, y);
                mDrawCanvas.drawPath(mDrawPath, mDrawPaint);
                mDrawPath.reset();
                touched = true;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /** @param newColor une couleur #RRGGBB */
    public void setColor(String newColor) {
        mPaintColor = Color.parseColor(newColor);
        mDrawPaint.setColor(mPaintColor);
    }

    /** @param newSize la largeur du trait en dp */
    public void setBrushSize(float newSize) {
        mBrushSize = newSize;
        mDrawPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, newSize,
                getResources().getDisplayMetrics()));
    }

    public void setLastBrushSize(float lastSize) {
        mLastBrushSize = lastSize;
    }

    public float getLastBrushSize() {
        return mLastBrushSize;
    }

    public void setErase(boolean isErase) {
        mErase = isErase;
        mDrawPaint.setXfermode(mErase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    /** Efface tout le dessin. */
    public void startNew() {
        mDrawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        invalidate();
    }
}
