package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Le rôle de la classe (EbrimabdTextView) est de définir une
 * fonte spécifique (ebrimabd.ttf)
 */

public class EbrimabdTextView extends CustomFontTextView {

    /**
     * Font file handed to CustomFontTextView by all three constructors, so every way of building
     * this view uses the same font.
     */
    private static final String FONT_NAME = "ebrimabd.ttf";


    public EbrimabdTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle,FONT_NAME);
    }

    public EbrimabdTextView(Context context, AttributeSet attrs) {
        super(context, attrs,FONT_NAME);
    }

    public EbrimabdTextView(Context context) {
        super(context,FONT_NAME);
    }


}
