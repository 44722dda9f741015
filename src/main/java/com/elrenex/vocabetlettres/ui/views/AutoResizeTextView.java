package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Un TextView dont la taille du texte diminue jusqu'à ce que le texte tienne dans ses limites, et
 * revient à la taille donnée par le layout quand il y a de la place.
 */
public class AutoResizeTextView extends TextView {

    private static final float TAILLE_MIN = 8;

    // Taille donnée par le layout, en pixels
    private float mTailleMax;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTailleMax = getTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ajusterTaille(w, h);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        ajusterTaille(getWidth(), getHeight());
    }

    private void ajusterTaille(int width, int height) {
        int largeur = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int hauteur = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // mTailleMax is still 0 while the TextView constructor sets the layout's text.
        if (mTailleMax == 0 || largeur <= 0 || hauteur <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float taille = mTailleMax;
        while (taille > TAILLE_MIN && !tient(paint, taille, largeur, hauteur)) {
            taille--;
        }
        if (taille != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, taille);
        }
    }

    /**
     * The text fits when no word is wider than the box and its wrapped lines are not taller.
     */
    private boolean tient(TextPaint paint, float taille, int largeur, int hauteur) {
        paint.setTextSize(taille);
        CharSequence texte = getText();
        for (String mot : texte.toString().split("\\s+")) {
            if (paint.measureText(mot) > largeur) {
                return false;
            }
        }
        StaticLayout layout = new StaticLayout(texte, paint, largeur, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getHeight() <= hauteur;
    }
}
