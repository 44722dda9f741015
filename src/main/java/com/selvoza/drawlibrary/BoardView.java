package com.selvoza.drawlibrary;

import android.content.Context;
import android.view.View;

/**
 * Vue de base d'un tableau d'écriture.
 */
public abstract class BoardView extends View {

    public BoardView(Context context) {
        super(context);
    }

    /**
     * Libère ce que la vue retient avant qu'elle soit retirée de l'écran.
     */
    public abstract void recycle();

}
