/*
 * Interactive cherry picture for the word "cerise". Each tap on one of three cherry areas (middle,
 * right, left) tells the listener. If that cherry has not fallen yet, a bouncing translation drops
 * it, and it stays there because of fill-after. A looping interaction sound plays, and 200 ms
 * later a margin layout is opened to weight 0.2. Three boolean flags record which cherries have
 * fallen. Once all three are set, the next tap on any cherry runs clearAllAnimations and clears
 * the flags instead. The name text plays the word's sound, and the next and previous arrows go to
 * the listener. Every tap first releases all sound players.
 */
package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.models.Objet;
import com.elrenex.vocabetlettres.utils.SoundPlayer;
import com.elrenex.vocabetlettres.utils.Util;

/**
 * Une vue affichant l'interaction pour le mot cerise
 *
 */
public class CerisesView extends FrameLayout implements View.OnClickListener, Animation.AnimationListener {

    /**
     * Duration in milliseconds of each cherry's drop, 1.2 s.
     */
    public static final int ANIMATION_DUREE = 1200;
    ImageView mImageStill;
    ImageView mImageRight;
    ImageView mImageLeft;
    ImageView mImageMid;
    ImageView mSuivant;
    ImageView mPrecedent;
    ViewGroup mMarginLayout;
    TextView mText;

    /**
     * The Handler is bound to the thread that builds the view, normally the UI thread, so the
     * delayed layout changes run there.
     */
    Handler mHandler = new Handler();

    float currentNavigationLayoutY = -1;
    /**
     * Field initialisers run after super(context), so getContext() is already valid here. The same
     * Animation instance is reused for every shake.
     */
    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake_element);

    LinearLayout rightL;
    LinearLayout leftL;
    LinearLayout midL;
    /**
     * Each flag is set once its cherry has been animated and is cleared by the reset. All three
     * being true is the condition for the reset.
     */
    boolean isMidClicked = false;
    boolean isLeftClicked = false;
    boolean isRightClicked = false;
    boolean postClear = false;


    OnClickCeriseListener mClickListener;
    public interface OnClickCeriseListener {
        void onClickCerise();

        void onClickSuivant();
        void onClickPrecedent();


    }
    public CerisesView(Context context) {
        super(context);
        initialiser();
        //On initialise les dimensions
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);

        // A height of 0 with weight 1 makes this view share the vertical space of its LinearLayout
        // parent with its weighted siblings.
        this.setLayoutParams(lp);
        this.setEnabled(false);
        this.setClipChildren(false);
        this.setClipToPadding(false);

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public CerisesView(Context context, Objet objet, OnClickCeriseListener listner) {
        this(context);
        mClickListener = listner;


    }



    /**
     * The shake runs on the parent of the still image, so it moves that whole container.
     */
    public void shakeElement() {
        ((View) mImageStill.getParent()).startAnimation(shake);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initialiser() {
        inflate(getContext(), R.layout.cerise_view, this);
        mImageStill = (ImageView) findViewById(R.id.cerise_in_place);
        mImageRight = (ImageView) findViewById(R.id.cerise_falling_right);
        mImageLeft = (ImageView) findViewById(R.id.cerise_falling_left);
        mImageMid = (ImageView) findViewById(R.id.cerise_falling_middle);
        mSuivant = (ImageView) findViewById(R.id.element_suivant);
        mPrecedent = (ImageView) findViewById(R.id.element_precedent);
        this.setOnClickListener(this);
        mText = (TextView) findViewById(R.id.nom_cerise);
        mText.setOnClickListener(this);
        mSuivant.setOnClickListener(this);
        mPrecedent.setOnClickListener(this);
        rightL = (LinearLayout) findViewById(R.id.cerise_right);
        leftL = (LinearLayout) findViewById(R.id.cerise_left);
        midL = (LinearLayout) findViewById(R.id.cerise_mid);
        mMarginLayout = (LinearLayout) findViewById(R.id.cerise_margin_layout);
        rightL.setOnClickListener(this);
        leftL.setOnClickListener(this);
        midL.setOnClickListener(this);
    }

    @Override
    public void setEnabled(boolean clickable) {
        super.setEnabled(clickable);
    }

    public void clearAllAnimations() {
        // Clearing the animations drops the fill-after translation, so each falling cherry jumps
        // back to its layout position.
        mImageLeft.clearAnimation();
        mImageRight.clearAnimation();
        mImageMid.clearAnimation();
        mImageLeft.setImageDrawable(getResources().getDrawable(R.drawable.cerise_left));
        mImageRight.setImageDrawable(getResources().getDrawable(R.drawable.cerise_right));
        mImageMid.setImageDrawable(getResources().getDrawable(R.drawable.cerise_mid));
        // Setting the weight back to 0 undoes the 0.2 weight set by the delayed runnables.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 0);
        mMarginLayout.setLayoutParams(lp);
        mText.clearAnimation();
    }

    /**
     * Same reset as in onClick, but only when all three cherries have fallen.
     */
    public void testClicked() {
        if (isMidClicked && isLeftClicked && isRightClicked) {
            clearAllAnimations();
            isLeftClicked = false;
            isRightClicked = false;
            isMidClicked = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Releasing all players stops any looping sound before a new one starts.
        SoundPlayer.releaseAllPlayers();
            // Every cherry tap reaches the listener, whether it drops a cherry, resets, or does
            // nothing because that cherry has already fallen.
            if (v.getId()==R.id.cerise_mid) {
                mClickListener.onClickCerise();
                if (isMidClicked && isLeftClicked && isRightClicked) {
                    clearAllAnimations();
                    isLeftClicked = false;
                    isRightClicked = false;
                    isMidClicked = false;
                } else if (!isMidClicked) {
                    // The cherry moves 45 dp right and down by a fraction of the measured height.
                    // With 984 px, it drops 984 / 2.46 = 400 px.
                    Animation anim = new TranslateAnimation(0, Util.dpToPx(getContext(),45), 0, getMeasuredHeight() / 2.46f);
                    // The margin change is delayed by 200 ms, so the cherry starts moving before
                    // the layout shifts.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.2f);
                            mMarginLayout.setLayoutParams(lp);
                        }
                    }, 200);
                    // Fill-after keeps the cherry at its end point after 1200 ms, until
                    // clearAllAnimations clears it.
                    anim.setFillAfter(true);
                    anim.setInterpolator(new BounceInterpolator());
                    anim.setDuration(ANIMATION_DUREE);
                    anim.setAnimationListener(this);
                    mImageMid.startAnimation(anim);
                    isMidClicked = true;

                    // A new player plays the interaction sound on loop; the next tap stops it
                    // through releaseAllPlayers.
                    SoundPlayer.newInstance().play(getContext(), "sons/vocabulaire/fruits/cerise/interaction.ogg",true);
                }
            }

                // This block is a separate if, not an else branch, so every id test below runs for
                // each click.
                if (v.getId()==R.id.cerise_right) {
                    mClickListener.onClickCerise();
                    if (isMidClicked && isLeftClicked && isRightClicked) {
                        clearAllAnimations();
                        isLeftClicked = false;
                        isRightClicked = false;
                        isMidClicked = false;
                    } else if (!isRightClicked) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.2f);
                                mMarginLayout.setLayoutParams(lp);
                            }
                        }, 200);
                        // With the same 984 px height, the right cherry falls 984 / 1.94 ≈ 507 px.
                        Animation anim = new TranslateAnimation(0, Util.dpToPx(getContext(),45), 0, getMeasuredHeight() / 1.94f);
                        anim.setFillAfter(true);
                        anim.setInterpolator(new BounceInterpolator());
                        anim.setDuration(ANIMATION_DUREE);
                        anim.setAnimationListener(this);
                        mImageRight.startAnimation(anim);
                        isRightClicked = true;


                        SoundPlayer.newInstance().play(getContext(), "sons/vocabulaire/fruits/cerise/interaction.ogg",true);


                    }
                }

                // The text and arrow branches below hang off this if as else branches, so they are
                // checked only when the tapped view is not cerise_left.
                if (v.getId()==R.id.cerise_left) {
                    mClickListener.onClickCerise();
                    if (isMidClicked && isLeftClicked && isRightClicked) {
                        clearAllAnimations();
                        isLeftClicked = false;
                        isRightClicked = false;
                        isMidClicked = false;
                    } else if (!isLeftClicked) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.2f);
                                mMarginLayout.setLayoutParams(lp);
                            }
                        }, 200);
                        // With 984 px, the left cherry falls 984 / 2.6 ≈ 378 px.
                        Animation anim = new TranslateAnimation(0, Util.dpToPx(getContext(),45), 0, getMeasuredHeight() / 2.6f);
                        anim.setFillAfter(true);
                        anim.setInterpolator(new BounceInterpolator());
                        anim.setDuration(ANIMATION_DUREE);
                        anim.setAnimationListener(this);

                        mImageLeft.startAnimation(anim);
                        isLeftClicked = true;


                        SoundPlayer.newInstance().play(getContext(), "sons/vocabulaire/fruits/cerise/interaction.ogg",true);


                    }
                }
            else if (v.equals(mText)) {
                // Tapping the name plays the word recording on a fresh player.
                SoundPlayer.newInstance().play(getContext(), "sons/vocabulaire/fruits/cerise/cerise.ogg", true);
            }else if(v.equals(mSuivant)){
                // The arrows only call the listener. Which element comes next is decided by the
                // caller.
                mClickListener.onClickSuivant();
            }else if(v.equals(mPrecedent)){
                mClickListener.onClickPrecedent();
            }
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // This conversion uses the screen's physical horizontal dpi against the 160 dpi baseline,
        // not the density bucket. At xdpi 320, 45 dp gives round(45 × 2) = 90 px.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

}
