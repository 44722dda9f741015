/*
 * A TextView whose constructors take a font file name and load the typeface from the app's assets
 * "fonts/" folder. Each constructor calls setEbrimabdFont right after the super call.
 */
package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Une vue extendant TextView permettant de définir notre propre font
 *
 */
public class CustomFontTextView extends TextView {


    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle, String font) {
        super(context, attrs, defStyle);
        setEbrimabdFont(font);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, String font) {
        super(context, attrs);
        setEbrimabdFont(font);
    }

    public CustomFontTextView(Context context, String font) {
        super(context);
        setEbrimabdFont(font);
    }

    public void setEbrimabdFont(String font){
        // Each call builds a new Typeface from the asset, so the file name must match an asset
        // under "fonts/", for example "x.ttf" becomes "fonts/x.ttf".
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/"+font));
    }
}
