/*
 * Shows one vocabulary object as a frame with its image, its name and next and previous arrows,
 * and reacts to taps on them. The object-taking constructors chain down to the context-only one,
 * which inflates the layout and registers this view as click listener on itself and each child. An
 * image tap either steps through the object's image list with matching sounds, or for non-normal
 * objects runs a movement animation on the last image while a handler swaps its frames. Taps on
 * the name replay its audio, and the arrows go to the listener.
 */
package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.models.Objet;
import com.elrenex.vocabetlettres.utils.SoundPlayer;
import com.elrenex.vocabetlettres.utils.Util;

public class SingleElementView extends FrameLayout implements View.OnClickListener , Animation.AnimationListener{

    public static final int ANIMATION_DUREE = 2000 ;

    public interface OnClickSingleElementListener {

        public void onStartAnimationObjet();

        public void onStopAnimationObjet();

        public void onClickSuivant();

        public void onClickPrecedent();

        public void onClickSElement(View v);
    }

    private Drawable mDrawable;

    protected ImageView mImage;

    protected ImageView mSuivant;

    protected ImageView mPrecedent;

    protected TextView mText;

    protected boolean mIsClicked;

    protected int mDrawableIndex;

    protected OnClickSingleElementListener mClickListener;

    /**
     * Set once a custom sound for petitpois or tomate has played and never reset, so later taps on
     * this view skip the generic sound at index 1.
     */
    boolean specialSound= false;
    // shaking animation

    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake_element);

    // draw
    private Handler mHandler = new Handler();

    public SingleElementView(Context context) {
        super(context);
        initialiser();
        // Zero height with weight 1 lets the view share a vertical LinearLayout's space by weight.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                0, 1f);
        this.setLayoutParams(lp);
        // Starts disabled. The image-tap paths enable it once an image change or animation is
        // done.
        this.setEnabled(false);
        this.setClipChildren(false);
        this.setClipToPadding(false);

    }

    public Objet getObjet() {
        return mObjet;
    }

    public Objet mObjet;


    public static String getClickedNom(Objet objet) {
        return objet.getNom();

    }


    public SingleElementView(Context context, Objet objet, OnClickSingleElementListener listner) {
        this(context, objet);
        mClickListener = listner;
    }

    public SingleElementView(Context context, Objet objet) {
        this(context);
        mObjet = objet;
        mImage.setImageDrawable(mObjet.getFirstImage());
        // An animated first image is stopped on frame 0, so the view opens on a still picture.
        if(mObjet.getFirstImage() instanceof AnimationDrawable){
            ((AnimationDrawable)mObjet.getFirstImage()).stop();
            ((AnimationDrawable)mObjet.getFirstImage()).selectDrawable(0);
        }
        mText.setText(mObjet.getNom());

    }




    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initialiser() {
        inflate(getContext(), R.layout.single_element_view, this);
        mImage = (ImageView) findViewById(R.id.single_element_image);
        mSuivant = (ImageView) findViewById(R.id.element_suivant);
        mPrecedent = (ImageView) findViewById(R.id.element_precedent);
        mText = (TextView) findViewById(R.id.single_nom);
        this.setOnClickListener(this);
        mImage.setOnClickListener(this);
        mText.setOnClickListener(this);
        mSuivant.setOnClickListener(this);
        mPrecedent.setOnClickListener(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
    public void shakeElement(){
        mImage.startAnimation(shake);
    }




    @Override
    public void onClick(View v) {
        // Stops any playing sound first, so a new tap does not overlap audio.
        SoundPlayer.releaseAllPlayers();
        if (v.equals(mImage)) {
            mClickListener.onClickSElement(v);
                if (mObjet.getTypeInteraction().equals(Objet.TypeInteraction.NORMALE)) {
                    if (mImage.getDrawable() instanceof AnimationDrawable) {
                        // newDrawable gives a separate instance, so starting it does not run the
                        // one kept in the list.
                        mImage.setImageDrawable(
                                mObjet.getListeImages().get(mDrawableIndex).getConstantState().newDrawable());
                        AnimationDrawable ad = (AnimationDrawable) mImage.getDrawable();
                        ad.start();
                        int duration = 0;
                        SoundPlayer.newInstance().play(getContext(),mObjet.getInteractionAudioPath(), true);
                        for (int i = 0; i < ad.getNumberOfFrames(); i++) {
                            duration += ad.getDuration(i);
                        }


                    } else {
                        int nbrImages = mObjet.getListeImages().size();
                        // Cycles through indices 1 to last, skipping the opening image: with 4
                        // images, taps go 1, 2, 3, 1, 2. With 2 images, the index stays at 1.
                        mDrawableIndex = (mDrawableIndex < mObjet.getListeImages().size() - 1)&& (nbrImages>2) ? mDrawableIndex + 1 : 1;
                        mImage.setImageDrawable(
                                mObjet.getListeImages().get(mDrawableIndex).getConstantState().newDrawable());

                        try {
                            testSpecialCases();
                        } catch (InterruptedException e) {

                            Toast.makeText(getContext(), "exception", Toast.LENGTH_SHORT).show();
                        }
                        setEnabled(true);
                    }


                }else {
                    SoundPlayer.newInstance().play(getContext(),mObjet.getInteractionAudioPath(), true);

                    Animation anim = animerImage();
                    // Re-enables the view only after the movement animation's duration has passed.
                    this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setEnabled(true);

                        }
                    }, anim.getDuration());
                }

        }



        else if (v.equals(mText)) {
            SoundPlayer.newInstance().play(getContext(),mObjet.getNomObjetAudioPath(true),true);
        } else if (v.equals(mSuivant)) {
            mClickListener.onClickSuivant();
        } else if (v.equals(mPrecedent)) {
            mClickListener.onClickPrecedent();
        }
    }

    public Animation animerImage() {
        // Always animates the last image in the list, kept in mDrawable so onAnimationEnd can
        // restore it.
        mDrawable = mObjet.getListeImages().get(mObjet.getListeImages().size()-1).getConstantState().newDrawable();

        mImage.setImageDrawable(mDrawable);
        Animation anim1, anim2;
        Animation anim = null;
        Resources res = getContext().getResources();
        if (mObjet.getNom().equalsIgnoreCase(res.getString(R.string.poule))) {
            // poule slides right by three quarters of the measured width over 2000 ms, speeding
            // up.
            anim1 = new TranslateAnimation(0, getMeasuredWidth()*3/4, 0, 0);
            anim2 = new TranslateAnimation(-getMeasuredWidth()*3/4, 0, 0, 0);
            anim1.setDuration(ANIMATION_DUREE);
            anim2.setDuration(ANIMATION_DUREE);
            anim1.setFillAfter(true);
            anim2.setFillAfter(true);
            anim2.setStartOffset(ANIMATION_DUREE);

            AnimationSet animSet = new AnimationSet(true);
            animSet.addAnimation(anim1);
            animSet.setInterpolator(new AccelerateInterpolator());
            anim = animSet;
        }
        if (mObjet.getNom().equalsIgnoreCase(res.getString(R.string.cerises))) {
            // cerises falls 265/480 of the height while moving 50 dp right, bouncing at the end; a
            // 480-pixel-tall view drops 265 pixels.
            anim = new TranslateAnimation(0, Util.dpToPx(getContext(), 50), 0, getMeasuredHeight()*265/480);
            anim.setFillAfter(true);
            anim.setInterpolator(new BounceInterpolator());
            anim.setDuration(ANIMATION_DUREE);
        }


        anim.setAnimationListener(this);
        mImage.startAnimation(anim);
        // draw

        if (mDrawable instanceof AnimationDrawable) {
            // An animated last image has its frames stepped through mHandler while the movement
            // runs.
            changerImages((AnimationDrawable) mDrawable, 0);
        }
        return anim;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clears every pending frame change posted by changerImages, then shows the stored last
        // image again.
        mHandler.removeCallbacksAndMessages(null);
        mImage.setImageDrawable(mDrawable);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }



    //////////////////////drawing/////////////////

    public void changerImages(final AnimationDrawable ad, int i) {
        // The next frame wraps to 0 after the last index; with 5 frames the order is
        // 0, 1, 2, 3, 4, 0. Each frame stays for its own duration, then this reschedules itself until
        // onAnimationEnd clears the handler.
        int index = (i + 1 < ad.getNumberOfFrames()) ? i + 1 : 0;
        mImage.setImageDrawable(ad.getFrame(index));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                changerImages(ad, index);

            }
        }, ad.getDuration(index));
    }


    // cas special
    public void testSpecialCases() throws InterruptedException{
        // Custom sounds fire only at index 1, the first image reached by a tap.
        if(getResources().getString(R.string.petitpois).equals(mObjet.getNom())&&mDrawableIndex==1) {

            SoundPlayer.newInstance().play(getContext(),"sons/vocabulaire/legumes/petitpois/interaction1.ogg",true);
            specialSound=true;
        }
        if(getResources().getString(R.string.tomate).equals(mObjet.getNom())&&mDrawableIndex==1) {


            SoundPlayer.newInstance().play(getContext(),getResources().getString(R.string.tomateInteraction1),true);
            // Blocks the calling thread for 500 ms after the tomato sound starts.
            Thread.sleep(500);
            specialSound=true;
        }
        // After a custom sound, the generic sound is skipped at index 1 and at the last index;
        // otherwise it is skipped only at the last index. For tomate with 4 images, index 1 plays
        // the custom sound, 2 the generic one, and 3 the second tomato sound.
        if(specialSound) {
            if((mDrawableIndex != mObjet.getListeImages().size() - 1)&&(mDrawableIndex != 1))
                SoundPlayer.newInstance().play(getContext(), mObjet.getInteractionAudioPath(), true);
        } else
        if (mDrawableIndex != mObjet.getListeImages().size() - 1)
            SoundPlayer.newInstance().play(getContext(),mObjet.getInteractionAudioPath(), true);

        if(mDrawableIndex == mObjet.getListeImages().size() - 1 && (getResources().getString(R.string.tomate).equals(mObjet.getNom())))
            SoundPlayer.newInstance().play(getContext(),getResources().getString(R.string.tomateInteraction2), true);

    }


}
