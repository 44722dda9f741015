package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Une vue de base conservant une largeur et une hauteur complètes
 *
 */
public abstract class CustomView extends View{

    /**
     * Both sizes stay 0 until a caller sets them. Nothing here derives them from layout or
     * measurement.
     */
    protected int mFullWidth;
    protected int mFullHeight;

    public CustomView(Context context) {
        super(context);
    }

    //Pour customizer dans le XML
    public CustomView(Context context, AttributeSet attr) {
        super(context, attr);

    }
    public int getFullWidth() {
        return mFullWidth;
    }

    public void setFullWidth(int fullWidth) {
        this.mFullWidth = fullWidth;
    }

    public int getFullHeight() {
        return mFullHeight;
    }

    public void setFullHeight(int fullHeight) {
        this.mFullHeight = fullHeight;
    }

}
