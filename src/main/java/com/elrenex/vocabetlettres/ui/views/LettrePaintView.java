/*
 * Adds the app's assets to the library letter view: the default writing colour, a scaled star
 * bitmap, the letter image chosen by letter number, and a diamond head bitmap named after the
 * current colour. It also plays a sound when the stars animation starts.
 */
package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.utils.SoundPlayer;
import com.elrenex.vocabetlettres.utils.Util;
import com.selvoza.drawlibrary.CheminCompletionListener;
import com.selvoza.drawlibrary.Lettre;

public abstract class LettrePaintView extends com.selvoza.drawlibrary.LettrePaintView {


    public LettrePaintView(Context context, Lettre lettre, CheminCompletionListener listener) {
        super(context, lettre, listener);
        sActualColor = context.getResources().getColor(R.color.e_couleur_ecriture_pardefaut_tj);
    }


    @Override
    protected void startLoadingBitmaps() {
        super.startLoadingBitmaps();
        mStarBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.star_small_4);
        // The star side is STAR_SIZE scaled by getProportion.
        mStarBitmap = Bitmap.createScaledBitmap(mStarBitmap, (int)(getProportion()*STAR_SIZE), (int)(getProportion()*STAR_SIZE), true);
        mLettreImgBitmap = getBitmap(0, "images/lettresImg/lettre_" + getLettre().getNumAsString() + ".png", mFullWidth);
        loadHeadBitmap();
    }

    @Override
    protected void loadHeadBitmap() {
        // The head is 70% of the scaled head size, so a scaled size of 100 gives 70 pixels.
        int size =(int) (HEAD_SIZE*getProportion()*0.7f) ;
        String color = Util.getNomCouleur(getContext(), sActualColor);
        sHeadBitmap = getBitmap(0, "images/losanges/losange_"+color+".png", size, size );
    }

    @Override
    protected void initialiseStarsAnimation() {
        super.initialiseStarsAnimation();
        SoundPlayer.getInstance().play(getContext(), R.raw.etoiles, false);
    }
}
