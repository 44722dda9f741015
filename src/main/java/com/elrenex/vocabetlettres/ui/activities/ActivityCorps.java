/*
 * Runs an interactive body diagram with two views held in a ViewSwitcher: a full body and a
 * close-up head. Tapping a zone swaps in the highlighted image, animates that zone's stars, plays
 * its name through SoundPlayer and shows the name in a label. onCreate inflates the layout, and
 * initialiser binds the views, fixes the container widths after the first layout and routes taps
 * to this activity. onClick tells the tapped views apart by reference. onBodyPressed and
 * onHeadPressed switch between the two views and swap the trigger borders. Each selection rebinds
 * the name label so tapping it replays the latest selection.
 */
package com.elrenex.vocabetlettres.ui.activities;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.ui.views.StarsView;
import com.elrenex.vocabetlettres.utils.PreferencesManager;
import com.elrenex.vocabetlettres.utils.SoundPlayer;

/**
 * One OnClickListener serves the back arrow, the head image and every zone label, so onClick must
 * compare the incoming view against these fields to know which was tapped.
 */
public class ActivityCorps extends Activity implements View.OnClickListener {

    /**
     * Back arrow; onClick sends taps on it to onBackPressed.
     */
    ImageView goBack;
    /**
     * mElementSelected shows the most recent selection and gets a new click listener on each
     * selection; mPart shows the whole part of the current view (body or head) and is rebound only
     * when a trigger is pressed.
     */
    TextView mElementSelected, mPart;
    ImageView mBodyImage, mHeadImage;
    FrameLayout mBodyContainer, mHeadContainer;
    /**
     * The trigger of the active view carries big_customborder and the other carries customborder;
     * onBodyPressed and onHeadPressed swap the two.
     */
    ImageView mBodyTrigger, mHeadTrigger;
    /**
     * Child 0 is the body view and child 1 is the head view, as the setDisplayedChild calls use
     * them.
     */
    ViewSwitcher mBodySwitcher;
    /**
     * One StarsView per zone, started by startAnimation when the zone is tapped; both ear views
     * are animated by either ear tap.
     */
    StarsView starsNeck,starsHead,starsPoitrine,starsLeftBras,starsLeftJambe, starsLeftMain, starsLeftPied, starsRightBras, starsRightJambe, starsRightPied, starsRightMain, starsVentre, starsHair, starsEyes, starsOreilL,starsOreilR, starsSourcil, starsGenou, starsGenouR, starsMouth, starsNez, starsFront;
    /**
     * Tap targets for the zones, each matched by an onClick branch; rightJambe0 and leftJambe0 are
     * second targets that fall into the same branch as rightJambe and leftJambe.
     */
    TextView front, head, hair, neck, poitrine,ventre,rightMain,rightBras, leftMain, leftBras, rightJambe, rightJambe0,
            rightPied, leftJambe, leftJambe0, leftPied, leftOreil,rightOreil, sourcil;
    /**
     * genou and genouR both select the element_joux name and the img_head_cheeks image, each with
     * its own star view.
     */
    TextView mouth, nez, eyes, genou,genouR;

    /**
     * Counts consecutive taps on head; any other zone tap sets it back to 0, and reaching 3 opens
     * the head view.
     */
    private int clickHeadCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // pick it up.
        setTheme(PreferencesManager.getAppTheme());
        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corps);
        // Must follow setContentView, because every findViewById in initialiser needs the inflated
        // layout.
        initialiser();
    }

    /**
     * Binds all views, sets the starting state (body view active, both labels showing element_body
     * entry 0) and installs the label listeners and the one-time layout listeners for the two
     * containers.
     */
    private void initialiser() {
        mBodyContainer= (FrameLayout) findViewById(R.id.body_switcher);
        mHeadContainer= (FrameLayout) findViewById(R.id.head_switcher);
        goBack = (ImageView) findViewById(R.id.corps_go_back);
        goBack.setOnClickListener(this);
        mElementSelected = (TextView) findViewById(R.id.corps_selected_name);
        mPart = (TextView) findViewById(R.id.corps_categorie_name);
        // Entry 0 of each name array is the text shown in the labels, and entry 2 is what is
        // passed to SoundPlayer.play throughout this class.
        mPart.setText(getResources().getStringArray(R.array.element_body)[0]);
        mElementSelected.setText(getResources().getStringArray(R.array.element_body)[0]);
        mBodyTrigger = (ImageView) findViewById(R.id.corps_body_trigger);
        mHeadTrigger = (ImageView) findViewById(R.id.corps_head_trigger);
        // Gives the body trigger the big border at start, matching the body view as the initial
        // state.
        mBodyTrigger.setBackgroundResource(R.drawable.big_customborder);

        mBodySwitcher = (ViewSwitcher) findViewById(R.id.corps_switcher);
        mBodyImage = (ImageView) findViewById(R.id.main_body_image);
        mHeadImage = (ImageView) findViewById(R.id.main_head_image);
       mHeadImage.setOnClickListener(this);

        //Stars
        initializeStarsViews();
        //Avatar
        initializeBodyParts();

        // Until a trigger is pressed, tapping the category label plays element_body entry 2;
        // onBodyPressed and onHeadPressed later replace this listener.
        mPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_body)[2], true);
            }
        });

        // Starting listener for the name label; the first zone tap replaces it with one for that
        // zone.
        mElementSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_body)[2], true);

            }
        });

        /**
         * Once laid out, set the width of each container from its measured height
         * so that it keeps the aspect ratio of its image.
         */

        mBodyContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The observer is fetched again from the view rather than kept from registration,
                // and the listener removes itself first so the width is computed only once, from
                // the first measured height.
                ViewTreeObserver obs = mBodyContainer.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                // Example: a measured height of 1000 px gives width (int)(1000 / 2.033) = 491 px,
                // the fraction being truncated by the cast.
                mBodyContainer.getLayoutParams().width = (int) (mBodyContainer.getMeasuredHeight() / 2.033);
            }
        });

        mHeadContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = mHeadContainer.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                // Example: a measured height of 1000 px gives width (int)(1000 / 1.116) = 896 px.
                mHeadContainer.getLayoutParams().width = (int) (mHeadContainer.getMeasuredHeight() / 1.116);
            }
        });
    }

    /**
     * Binds every zone label and then calls setListeners, which needs all of these fields
     * non-null, so the binding must come first.
     */
    public void initializeBodyParts() {
         front = (TextView) findViewById(R.id.front);
         head = (TextView) findViewById(R.id.head);
         hair = (TextView) findViewById(R.id.hair);
         neck = (TextView) findViewById(R.id.neck);
         poitrine = (TextView) findViewById(R.id.poitrine);
         ventre = (TextView) findViewById(R.id.ventre);
        rightMain = (TextView) findViewById(R.id.rightMain);
        rightBras= (TextView) findViewById(R.id.rightBras);
        leftMain= (TextView) findViewById(R.id.leftMain);
        leftBras= (TextView) findViewById(R.id.leftBras);
        rightJambe = (TextView) findViewById(R.id.rightjambe);
        rightJambe0 = (TextView) findViewById(R.id.rightJambe0);
        rightPied= (TextView) findViewById(R.id.rightPied);
        leftJambe = (TextView) findViewById(R.id.leftJambe);
        leftJambe0 = (TextView) findViewById(R.id.leftJambe0);
        leftPied = (TextView) findViewById(R.id.leftPied);
         leftOreil = (TextView) findViewById(R.id.oreilL);
         rightOreil = (TextView) findViewById(R.id.oreilR);
        sourcil = (TextView) findViewById(R.id.sourcil);
         eyes = (TextView) findViewById(R.id.eyes);
         genou = (TextView) findViewById(R.id.genou);
         genouR= (TextView) findViewById(R.id.GenouR);
         mouth = (TextView) findViewById(R.id.mouth);
         nez= (TextView) findViewById(R.id.nez);
        setListeners();
    }

    /**
     * Binds one StarsView per zone; the neck's star view has the plain id stars. These fields are
     * only read later by onClick, so this may run before or after the labels are bound.
     */
    private void initializeStarsViews() {
        starsNeck= (StarsView) findViewById(R.id.stars);
        starsHead= (StarsView) findViewById(R.id.starsHead);
        starsPoitrine= (StarsView) findViewById(R.id.starsPoitrine);
        starsLeftBras= (StarsView) findViewById(R.id.starsLeftBras);
        starsLeftJambe= (StarsView) findViewById(R.id.starsLeftJambe);
        starsLeftMain= (StarsView) findViewById(R.id.starsLeftMain);
        starsLeftPied= (StarsView) findViewById(R.id.starsLeftPied);
        starsRightBras= (StarsView) findViewById(R.id.starsRightBras);
        starsRightJambe= (StarsView) findViewById(R.id.starsRightJambe);
        starsRightPied= (StarsView) findViewById(R.id.starsRightPied);
        starsRightMain= (StarsView) findViewById(R.id.starsRightMain);
        starsVentre= (StarsView) findViewById(R.id.starsVentre);
        starsHair= (StarsView) findViewById(R.id.starsHair);
        starsEyes=  (StarsView) findViewById(R.id.starsEyes);
        starsSourcil=  (StarsView) findViewById(R.id.starsSourcil);
        starsOreilL=  (StarsView) findViewById(R.id.starsOreilL);
        starsOreilR=  (StarsView) findViewById(R.id.starsOreilR);
        starsGenouR=  (StarsView) findViewById(R.id.starsGenouR);
        starsGenou=  (StarsView) findViewById(R.id.starsGenou);
        starsNez=  (StarsView) findViewById(R.id.starsNez);
        starsMouth=  (StarsView) findViewById(R.id.starsMouth);
        starsFront=  (StarsView) findViewById(R.id.starsFront);
        
    }

    /**
     * Points every zone label at this activity's onClick. A label added here also needs a matching
     * branch in onClick, or its taps only turn off its click sound.
     */
    private void setListeners() {
        //Front
        head.setOnClickListener(this);

        //Left Part
        leftMain.setOnClickListener(this);
        leftPied.setOnClickListener(this);
        leftJambe.setOnClickListener(this);
        leftJambe0.setOnClickListener(this);
        leftBras.setOnClickListener(this);
        
        //Right Part
        rightMain.setOnClickListener(this);
        rightBras.setOnClickListener(this);
        rightPied.setOnClickListener(this);
        rightJambe.setOnClickListener(this);
        rightJambe0.setOnClickListener(this);

        //AVANT
        poitrine.setOnClickListener(this);
        neck.setOnClickListener(this);
        ventre.setOnClickListener(this);

        //Head
        hair.setOnClickListener(this);
        nez.setOnClickListener(this);
        eyes.setOnClickListener(this);
        sourcil.setOnClickListener(this);
        leftOreil.setOnClickListener(this);
        rightOreil.setOnClickListener(this);
        mouth.setOnClickListener(this);
        genou.setOnClickListener(this);
        genouR.setOnClickListener(this);
        front.setOnClickListener(this);
    }


    /**
     * Switches to the body view: releases players, restores img_body, plays element_body entry 2,
     * moves the big border to the pressed view, resets both labels and shows child 0.
     * clickHeadCount is left as it is.
     */
    public void onBodyPressed(View v){
            SoundPlayer.releaseAllPlayers();
            mBodyImage.setImageResource(R.drawable.img_body);
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_body)[2], true);
            v.setBackgroundResource(R.drawable.big_customborder);
            mHeadTrigger.setBackgroundResource(R.drawable.customborder);
            mElementSelected.setText(getResources().getStringArray(R.array.element_body)[0]);
        // Rebinding here drops the listener left by the last zone tap, so the name label replays
        // the whole body rather than the earlier selection.
        mElementSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_body)[2], true);
            }
        });
        mPart.setText(getResources().getStringArray(R.array.element_body)[0]);
        // Tapping the category label resets the body view to its starting image and name without
        // switching views, and plays the name again.
        mPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Resume Anatomie//
                mBodyImage.setImageResource(R.drawable.img_body);
                SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_body)[2], true);
                mElementSelected.setText(getResources().getStringArray(R.array.element_body)[0]);
                // The name label now shows the whole body again, so it must replay that name too.
                mElementSelected.setOnClickListener(this);
            }
        });
            // Child 0 is the body view; the display switches only after the image, sound and
            // labels are set.
            mBodySwitcher.setDisplayedChild(0);
    }

    /**
     * Mirror of onBodyPressed for the head view, using element_tete: the pressed view gets the big
     * border, img_head is restored and child 1 is shown. onClick also calls it with the head
     * trigger after three head taps.
     */
    public void onHeadPressed(View v){
            SoundPlayer.releaseAllPlayers();
             v.setBackgroundResource(R.drawable.big_customborder);
            mBodyTrigger.setBackgroundResource(R.drawable.customborder);
             mHeadImage.setImageResource(R.drawable.img_head);
            mElementSelected.setText(getResources().getStringArray(R.array.element_tete)[0]);
        mElementSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_tete)[2], true);
            }
        });
        mPart.setText(getResources().getStringArray(R.array.element_tete)[0]);
        // Like the body version, tapping the category label restores img_head and the head name,
        // and rebinds the name label to this same listener.
        mPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Resume Anatomie//
                SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_tete)[2], true);
                mHeadImage.setImageResource(R.drawable.img_head);
                mElementSelected.setText(getResources().getStringArray(R.array.element_tete)[0]);
                mElementSelected.setOnClickListener(this);
            }
        });
            // The head name plays after both labels are rebound, then the switcher shows child 1.
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_tete)[2], true);
            mBodySwitcher.setDisplayedChild(1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SoundPlayer.releaseAllPlayers();
        SoundPlayer.getInstance().play(this, R.raw.retour,false);
        // Applies the left-to-right close and open animations to the transition away from this
        // activity.
        overridePendingTransition(R.anim.fermer_gauche_droite, R.anim.ouvrir_gauche_droite);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Turns off the platform click sound for the tapped view so that only the app's own audio
        // plays. Because this runs inside the handler, it takes effect from that view's next tap.
        view.setSoundEffectsEnabled(false);
        // Each branch compares by reference, and each view matches at most one branch. A view with
        // no branch, such as mHeadImage, falls through with no further effect.
        if (view==goBack) onBackPressed();
        //Front
        else if (view==head){
            // Example: head, head, head counts 1, 2, 3 and opens the head view; head, neck, head
            // leaves the count at 1, because the neck tap sets it to 0.
            clickHeadCount++;
            // A head tap stays in the body view and only highlights the head there. The head
            // close-up opens only on the third tap.
            mBodyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_body_head));
            SoundPlayer.releaseAllPlayers();
            starsHead.startAnimation();
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_tete)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_tete)[0]);
            // The replacement listener makes the name label replay the head name until the next
            // selection.
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_tete)[2], true);
                }
            });

            // Three taps on the head switch to the detailed head view
            if(clickHeadCount==3){
                // The real trigger view is passed so that it, and not the tapped label, gets the
                // big border.
                onHeadPressed(findViewById(R.id.corps_head_trigger));
                clickHeadCount=0;
            }
        }
        else if (view==neck){
            // Every branch other than head sets the count back to 0, so only uninterrupted head
            // taps reach 3.
            clickHeadCount=0;
            SoundPlayer.releaseAllPlayers();
            mBodyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_body_neck));
            // The pattern for each zone: release players, swap the highlighted image, play name
            // entry 2, show name entry 0, start the zone's stars and rebind the name label to
            // replay that entry.
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_cou)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_cou)[0]);
            starsNeck.startAnimation();
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_cou)[2], true);
                }
            });
        }

        //LEFT PART
        else if(view==leftPied){
            // Left and right limbs share one name array (element_pied here) but use their own
            // drawable and their own star view.
            clickHeadCount=0;
            SoundPlayer.releaseAllPlayers();
            starsLeftPied.startAnimation();
            mBodyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_body_pied_left));
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_pied)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_pied)[0]);
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_pied)[2], true);
                }
            });
        }
        else if(view==leftJambe || view==leftJambe0){
            clickHeadCount=0;
            SoundPlayer.releaseAllPlayers();
            starsLeftJambe.startAnimation();
            mBodyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_body_jambe_left));
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_jambe)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_jambe)[0]);
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_jambe)[2], true);
                }
            });
        }

        else if(view==leftMain){
            clickHeadCount=0;
            SoundPlayer.releaseAllPlayers();
            // Here the label is rebound before the image and sound change; all steps run within
            // the same tap, so the order does not change the result.
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_main)[2], true);
                }
            });
            starsLeftMain.startAnimation();
            mBodyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_body_main_left));
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_main)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_main)[0]);
        }
        else if(view==leftBras){
            clickHeadCount=0;
            SoundPlayer.releaseAllPlayers();
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_bras)[2], true);
                }
            });
            starsLeftBras.startAnimation();
            mBodyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_body_bras_left));
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_bras)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_bras)[0]);
        }

        //RIGHT PART
        else if(view==rightBras){
            // Same name array as leftBras; only img_body_bras_right and starsRightBras differ.
            clickHeadCount=0;
            SoundPlayer.releaseAllPlayers();
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_bras)[2], true);
                }
            });
            starsRightBras.startAnimation();
            mBodyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_body_bras_right));
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_bras)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_bras)[0]);
        }
        else if(view==rightMain){
            clickHeadCount=0;
            SoundPlayer.releaseAllPlayers();
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_main)[2], true);
                }
            });
            starsRightMain.startAnimation();
            mBodyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_body_main_right));
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_main)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_main)[0]);
        }
        else if(view==rightPied){
            clickHeadCount=0;
            SoundPlayer.releaseAllPlayers();
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_pied)[2], true);
                }
            });
            starsRightPied.startAnimation();
            mBodyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_body_pied_right));
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_pied)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_pied)[0]);
        }
        else if(view==rightJambe || view==rightJambe0){
            // Reached from either right-leg target, both of which show img_body_jambe_right and
            // animate starsRightJambe.
            clickHeadCount=0;
            SoundPlayer.releaseAllPlayers();
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_jambe)[2], true);
                }
            });
            starsRightJambe.startAnimation();
            mBodyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_body_jambe_right));
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_jambe)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_jambe)[0]);
        }

        //BODY FRONT
        else if(view==poitrine){
            clickHeadCount=0;
            SoundPlayer.releaseAllPlayers();
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_poitrine)[2], true);
                }
            });
            starsPoitrine.startAnimation();
            mBodyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_body_chest));
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_poitrine)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_poitrine)[0]);
        }
        else if(view==ventre){
            clickHeadCount=0;
            SoundPlayer.releaseAllPlayers();


            // The ventre branch sets the sound and label before rebinding, the reverse of
            // poitrine, with the same end state.
            starsVentre.startAnimation();
            mBodyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_body_ventre));
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_ventre)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_ventre)[0]);
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_ventre)[2], true);
                }
            });
        }
        //HEAD
        else if (view==hair){ //CHEVEUX
            // Zones from here on update mHeadImage rather than mBodyImage, so they change the
            // close-up head view.
            clickHeadCount=0;
            SoundPlayer.releaseAllPlayers();
            mHeadImage.setImageDrawable(getResources().getDrawable(R.drawable.img_head_hair));
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_hair)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_hair)[0]);
            starsHair.startAnimation();
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_hair)[2], true);
                }
            });
        }
        else if (view==nez){
            clickHeadCount=0;
            SoundPlayer.releaseAllPlayers();
            mHeadImage.setImageDrawable(getResources().getDrawable(R.drawable.img_head_nose));
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_nez)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_nez)[0]);
            starsNez.startAnimation();
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_nez)[2], true);
                }
            });
        }
        else if (view==eyes){
            clickHeadCount=0;
            SoundPlayer.releaseAllPlayers();
            mHeadImage.setImageDrawable(getResources().getDrawable(R.drawable.img_head_eyes));
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_eyes)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_eyes)[0]);
            starsEyes.startAnimation();
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_eyes)[2], true);
                }
            });
        }

        else if (view==leftOreil){
            // Either ear shows img_head_ears and starts both ear star views, so the left and right
            // branches produce the same result.
            clickHeadCount=0;
            SoundPlayer.releaseAllPlayers();
            mHeadImage.setImageDrawable(getResources().getDrawable(R.drawable.img_head_ears));
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_oreil)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_oreil)[0]);
            starsOreilL.startAnimation();
            starsOreilR.startAnimation();
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_oreil)[2], true);
                }
            });
        }
        else if (view==rightOreil){
            clickHeadCount=0;
            SoundPlayer.releaseAllPlayers();
            mHeadImage.setImageDrawable(getResources().getDrawable(R.drawable.img_head_ears));
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_oreil)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_oreil)[0]);
            starsOreilL.startAnimation();
            starsOreilR.startAnimation();
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_oreil)[2], true);
                }
            });
        }

        else if (view==front){
            clickHeadCount=0;
            mHeadImage.setImageDrawable(getResources().getDrawable(R.drawable.img_head_fore));
            SoundPlayer.releaseAllPlayers();
            starsFront.startAnimation();
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_front)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_front)[0]);
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_front)[2], true);
                }
            });
        }
        else if (view==genou){
            clickHeadCount=0;
            // genou selects the cheeks image and the element_joux name, and starts only
            // starsGenou.
            mHeadImage.setImageDrawable(getResources().getDrawable(R.drawable.img_head_cheeks));
            SoundPlayer.releaseAllPlayers();
            starsGenou.startAnimation();
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_joux)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_joux)[0]);
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_joux)[2], true);
                }
            });
        }
        else if (view==genouR){
            clickHeadCount=0;
            // Same image and name as genou, but it animates starsGenouR instead.
            mHeadImage.setImageDrawable(getResources().getDrawable(R.drawable.img_head_cheeks));
            SoundPlayer.releaseAllPlayers();
            starsGenouR.startAnimation();
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_joux)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_joux)[0]);
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_joux)[2], true);
                }
            });
        }
        else if (view==sourcil){
            clickHeadCount=0;
            SoundPlayer.releaseAllPlayers();
            mHeadImage.setImageDrawable(getResources().getDrawable(R.drawable.img_head_sourcils));
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_sourcil)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_sourcil)[0]);
            starsSourcil.startAnimation();
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_sourcil)[2], true);
                }
            });
        }else if (view==mouth){
            // Last branch: the mouth shows img_head_mouth, plays element_mouth entry 2 and leaves
            // the name label bound to replay it until the next selection.
            clickHeadCount=0;
            SoundPlayer.releaseAllPlayers();
            mHeadImage.setImageDrawable(getResources().getDrawable(R.drawable.img_head_mouth));
            SoundPlayer.newInstance().play(this, getResources().getStringArray(R.array.element_mouth)[2], true);
            mElementSelected.setText(getResources().getStringArray(R.array.element_mouth)[0]);
            starsMouth.startAnimation();
            mElementSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.newInstance().play(ActivityCorps.this, getResources().getStringArray(R.array.element_mouth)[2], true);
                }
            });
        }

    }
}
