/*
 * Shows an object's image growing in when the user pairs it with its name. The object constructor
 * keeps its last image as mDrawable and hides the ImageView, so the view stays blank until
 * animerImage is called. animerImage shows the image and scales the whole view for ANIMATION_DUREE
 * ms. For an AnimationDrawable, changerImages also cycles its frames through mHandler.
 * onAnimationEnd hides the image again, cancels the frame loop and puts the full drawable back, so
 * the view can be animated again.
 */
package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.models.Objet;

/**
 * Le rôle de la classe (InteractionObjetView) est de définir
 * l'affichage d'un objet lorsque l'utilisateur l'associe à son nom(onglet INTERACTION)
 */

public class InteractionObjetView extends FrameLayout implements Animation.AnimationListener {

    private Objet mObjet;
    public static final int ANIMATION_DUREE = 2000;
    private Handler mHandler = new Handler();
    private Drawable mDrawable;
    private ImageView mImage;

    public InteractionObjetView(Context context) {
        super(context);
        initialiser();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1);
        setLayoutParams(lp);
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Constructeur
     * @param context
     * @param objet
     */
    public InteractionObjetView(Context context, Objet objet) {
        this(context);
        mObjet = objet;
        // The object's image list must not be empty: with size 0 the index is -1 and get throws.
        // newDrawable gives this view its own Drawable instance built from the shared constant
        // state.
        mDrawable = mObjet.getListeImages().get(mObjet.getListeImages().size() - 1).getConstantState().newDrawable();
        mImage.setVisibility(INVISIBLE);
        mImage.setImageDrawable(mDrawable);

    }

    /**
     * Cette méthode inflate le layout XML défini dans "jeu_objet_view".
     */
    private void initialiser() {
        inflate(getContext(), R.layout.jeu_objet_view, this);
        mImage = (ImageView) findViewById(R.id.j_objet);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);


    }

    /**
     * Cette méthode anime l'objet associé à son nom
     * @return l'animation lancée
     */
    public Animation animerImage() {

        mImage.setVisibility(VISIBLE);
        Animation aa = AnimationUtils.loadAnimation(getContext(), R.anim.agrandir_0_a_1);
        aa.setDuration(ANIMATION_DUREE);
        aa.setAnimationListener(this);
        this.startAnimation(aa);
        if (mDrawable instanceof AnimationDrawable) {
            changerImages((AnimationDrawable) mDrawable, 0);

        }
        return aa;
    }

    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mImage.setVisibility(INVISIBLE);
        // Removes every runnable posted to mHandler, which ends the changerImages loop; without
        // it, frames would keep being swapped after the image is hidden.
        mHandler.removeCallbacksAndMessages(null);
        // Restores the whole drawable, since changerImages left a single frame in the ImageView.
        mImage.setImageDrawable(mDrawable);


    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Cette méthode change d'image à chaque étape de l'animation(image)
     * @param ad
     * @param frameIndex
     */
    public void changerImages(final AnimationDrawable ad, int frameIndex) {
        // The next index wraps to 0. With 3 frames, 0→1, 1→2, 2→0, so the first call, made with 0,
        // shows frame 1 first.
        int index;
        if (frameIndex + 1 < ad.getNumberOfFrames()) {
            index = frameIndex + 1;
        } else {
            index = 0;
        }
        Drawable newFrame = ad.getFrame(index);
        mImage.setImageDrawable(newFrame);
        final int newIndex = index;
        // Each frame is shown for its own duration before the next call; the loop keeps
        // rescheduling itself until onAnimationEnd clears the handler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                changerImages(ad, newIndex);
            }
        }, ad.getDuration(index));

    }


}
