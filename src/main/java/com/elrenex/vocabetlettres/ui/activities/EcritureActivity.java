/*
 * Runs the screen where a child traces one of 33 letters, chosen by a 1-based position that
 * ActivityAlphabet passes as a string extra, on a drawing board built from the parsed letter list.
 * The arrows step that position between 1 and 33 and rebuild the board. The eye button swaps in an
 * animated help board until it reports completion, and the palette sets the stroke colour. When
 * the drawing library reports the path completed, the letter is stored as visited, the board
 * pulses, a snapshot clone spins toward the letter indicator, and the indicator then wobbles in a
 * loop driven by a Handler. The flag mAnimerIndicateurLettre is the shared switch for that loop:
 * completion sets it, while the arrows, reset and opening the popup clear it, and onPause removes
 * every pending Handler callback.
 */
package com.elrenex.vocabetlettres.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.ui.fragments.PopupLettreFragment;
import com.elrenex.vocabetlettres.ui.views.LettreHelpFirstLevelView;
import com.elrenex.vocabetlettres.ui.views.LettreHelpView;
import com.elrenex.vocabetlettres.ui.views.LettrePaintFirstLevelView;
import com.elrenex.vocabetlettres.ui.views.LettrePaintView;
import com.elrenex.vocabetlettres.utils.PreferencesManager;
import com.elrenex.vocabetlettres.utils.SoundPlayer;
import com.selvoza.drawlibrary.BoardView;
import com.selvoza.drawlibrary.CheminCompletionListener;
import com.selvoza.drawlibrary.Lettre;
import com.selvoza.drawlibrary.LettresDirectionsXmlParser;
import com.selvoza.drawlibrary.Util;

import java.util.List;

/**
 * Classe permettant d'afficher la vue d'écriture des lettres.
 */
public class EcritureActivity extends FragmentActivity implements CheminCompletionListener,
        OnClickListener, LettreHelpView.OnHelpCompletedListener {
    int lettreAffichee;
    /**
     * Delay in milliseconds, counted from the start of the last wobble phase, before the next
     * round is posted; with the 300 + 400 ms of the first two phases, rounds start about every 2.2
     * seconds.
     */
    private static final int DELAI_REPETE_ANIMATION_NOMBRE_INDICATEUR = 1500;
    /**
     * Shared duration in milliseconds of the clone's rotation, shrink, move and fade, which run
     * together in one set.
     */
    private static final int DUREE_ANIMATION_MOUVEMENT = 900;
    /**
     * Full turns of the clone during its flight: 360 * 3 gives 1080 degrees in 900 ms.
     */
    private static final int NOMBRE_ANIMATION_ROTATION = 3;
    /**
     * Final scale of the clone on both axes, so it ends at one fifth of its size, shrinking about
     * its own centre.
     */
    private static final float VALEUR_SCALE_NOMBRE_ANIMATION = 0.2f;
    /**
     * Final opacity of the clone, so it fades to a fifth of full opacity as it reaches the
     * indicator.
     */
    private static final float VALEUR_ALPHA_NOMBRE_ANIMATION = 0.2f;
    /**
     * Bounds of the 1-based letter position; they only decide which arrows are shown, since the
     * increment and decrement methods do not check them.
     */
    private static final int MIN_NOMBRE = 1;
    private static final int MAX_NOMBRE = 33;
    private static final long serialVersionUID = 1L;
    /**
     * Static, so the last colour picked on the palette is shared by every instance of this
     * activity; it starts at the value parsed from this string when the class loads.
     */
    public static int couleurChoisie = Color.parseColor("#01b3ff");

    // Référence sur le layout d'écriture des lettres
    private FrameLayout mLayoutPrincipal;

    // Indicateurs des cercles de 1 à 10
    private LinearLayout mIndicateurCercles1a10Layout;

    // Indicateurs des cercles de 11 à 20
    private LinearLayout mIndicateurCercles11a20Layout;
    private LinearLayout mOeilLayout;

    // Référence sur les vues des boutons d'action
    private ImageView mAccueil, mOeil,mAudio, mReinitialiser;
    private ImageView mFlecheGauche, mFlecheDroite;

    // Référence sur la vue d'écriture des lettres
    private BoardView mEcrireLettre;
    // Clone de la vue mEcrireLettre afin d'effectuer une animation cachant la précédente lorsqu'une
    // lettre est écrite
    private ImageView mEcrireLettreClone;
    // Référence sur la vue d'aide d'écriture correspondant à la lettre actuelle.
    private BoardView mBoardView;
    // Indicateur de la lettre
    private TextView mIndicateurLettre;
    /**
     * Set while the letter popup is open and nulled when it closes; onBackPressed tests it to
     * choose between closing the popup and leaving the screen.
     */
    private PopupLettreFragment mPopupLettre;
    // Liste contenant toutes les lettres à apprendre
    private List<Lettre> mListeLettres;

    // Position (à partir de 1) de la lettre actuelle
    private int mLettreActuel;

    // Handler pour afficher l'indicateur de la lettre après un certain délai.
    private Handler mHandler = new Handler();

    // Permet d'indiquer si l'indicateur de la lettre doit être animé
    private boolean mAnimerIndicateurLettre;

    // Permet d'indiquer si l'app est en pause
    private boolean mPauseSonsEtAnimation;

    // Animation répétée de l'indicateur de la lettre
    private Runnable mAnimerIndicateurLettreRunnable = new Runnable() {
        // Kept as a field so the same instance is posted for every repeat round of the indicator
        // wobble.
        public void run() {
            animerIndicateur();
        }
    };

    // Effet sonore de la roue de l'indicateur de la lettre
    private Runnable mPlaySpinSoundRunnable = new Runnable() {
        public void run() {
            // Checked when the post fires, 200 ms after the clone flight starts, so no spin sound
            // plays if an arrow, reset or the popup cleared the flag in between.
            if (mAnimerIndicateurLettre) {
                SoundPlayer.getInstance().play(EcritureActivity.this, R.raw.rope_spin, false);
            }
        }
    };

    /** Implémentation de l'écouteur CheminCompletionListener. Déclencheurs lorsque l'insertion d'un chemin pour un nombre est complétée. */
    protected CheminCompletionListener mPathCompletionListener;

    /**
     * Permet de créer l'activité de la vue d'écriture
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences are initialised before the theme is read, and setTheme comes before
        // super.onCreate so the chosen theme applies to the views inflated afterwards.
        PreferencesManager.initialize(this);
        setTheme(PreferencesManager.getAppTheme());
        // Volume keys on this screen adjust the music stream.
        super.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onCreate(savedInstanceState);
        Util.setMinimumTouchPixels(this);
        // This content view is replaced in initialiser by a second inflation of the same layout,
        // whose views are the ones this class keeps.
        setContentView(R.layout.activity_ecriture);

        initialiser();
        // Replaces the listener that initialiser gave mAudio, so a tap plays the letter's sound
        // here instead of reaching onClick; the name is zero-padded, e.g. position 7 gives
        // sons/alphabets/07.ogg and 12 gives sons/alphabets/12.ogg.
        mAudio.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String nomAudio = "sons/alphabets/" + ((mLettreActuel < 10) ? "0" + mLettreActuel : mLettreActuel) + ".ogg";
                SoundPlayer.newInstance().play(EcritureActivity.this, nomAudio, true);
            }
        });

        // Likewise replaces the activity listener on the eye button, so a tap goes straight to
        // onHelpSeeked.
        mOeil.setOnClickListener (new OnClickListener(){

            // Affiche le tracé d'aide de la lettre

            @Override
            public void onClick(View v) {
                onHelpSeeked(true);
            }
        });
    }

    /**
     * Permet de mettre l'activité en pause
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Raised so that a wobble round already running does not post the next one; see the end of
        // animerIndicateur.
        mPauseSonsEtAnimation = true;
        // A null token removes every pending callback, including the delayed loop starts, the
        // queued repeat and the spin sound.
        mHandler.removeCallbacksAndMessages(null);
        mIndicateurLettre.clearAnimation();
    }

    /**
     * Permet de reprendre l'activité
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPauseSonsEtAnimation = false;
        // Only a letter that was completed and not left since restarts its wobble loop, after the
        // same 600 ms wait used when the clone flight ends.
        if(mAnimerIndicateurLettre) {
            mIndicateurLettre.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable(){
                public void run() {
                    animerIndicateur();
                }
            }, 600);
        }
    }

    /**
     * Permet d'initialiser certaines variables de classe et les vues du layout
     */
    private void initialiser() {
        // Parses the letter list once; position n on this screen maps to item n - 1.
        mListeLettres = LettresDirectionsXmlParser.getLettres(this).getLettreItems();

        // Inflated separately so its views can be looked up before it becomes the content view
        // further down.
        mLayoutPrincipal = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_ecriture, null, false);
        mIndicateurCercles1a10Layout = (LinearLayout) mLayoutPrincipal.findViewById(R.id.e_indicateur_cercles_1a10);
        mIndicateurCercles11a20Layout = (LinearLayout) mLayoutPrincipal.findViewById(R.id.e_indicateur_cercles_11a20);
        mOeilLayout = (LinearLayout) findViewById(R.id.linearLayoutOeil);
        mIndicateurLettre = (TextView) mLayoutPrincipal.findViewById(R.id.e_indicateur_nombre);
        mFlecheGauche = (ImageView) mLayoutPrincipal.findViewById(R.id.e_fleche_gauche);
        mFlecheDroite = (ImageView) mLayoutPrincipal.findViewById(R.id.e_fleche_droite);
        mAccueil = (ImageView) mLayoutPrincipal.findViewById(R.id.e_ic_accueil);
        mOeil = (ImageView) mLayoutPrincipal.findViewById(R.id.e_oeil);
        mAudio = (ImageView) mLayoutPrincipal.findViewById(R.id.e_audio);
        mReinitialiser = (ImageView) mLayoutPrincipal.findViewById(R.id.e_ic_reinitialiser);
        // Created in code and added to the frame; it stays empty until animerEcritureVueClone
        // gives it a snapshot bitmap.
        mEcrireLettreClone = new ImageView(this);

        mIndicateurLettre.setVisibility(View.VISIBLE);
        mLayoutPrincipal.addView(mEcrireLettreClone);

        setContentView(mLayoutPrincipal);

        mIndicateurLettre.setOnClickListener(this);
        mFlecheGauche.setOnClickListener(this);
        mFlecheDroite.setOnClickListener(this);
        mReinitialiser.setOnClickListener(this);
        mOeil.setOnClickListener(this);
        mAudio.setOnClickListener(this);
        initialiserPaletteCouleur();

        // The extra holds the 1-based position as text; Integer.parseInt throws
        // NumberFormatException if it is null or not a number.
        String index = getIntent().getStringExtra(ActivityAlphabet.extra_message);
        initialiserLettre(Integer.parseInt(index));
    }

    private void initialiserPaletteCouleur() {
        // Each palette image carries its colour string in its tag, which setPeinture reads when
        // the image is tapped.
        setPeinture(R.id.e_peinture_bleu);
        setPeinture(R.id.e_peinture_violet);
        setPeinture(R.id.e_peinture_rouge);
        setPeinture(R.id.e_peinture_vert);
        setPeinture(R.id.e_peinture_jaune);
    }

    /**
     * Discards the current drawing by removing and recycling the board, then builds a blank one
     * for the same position; the help flow restores the board the same way.
     */
    private void reinitialiserLettre() {
        mLayoutPrincipal.removeView(mEcrireLettre);
        mEcrireLettre.recycle();

        setEcrireLettreView(mLettreActuel);
    }

    private void ouvrirLettrePopup() {
        // Plays the letter's sound, using the same zero-padded naming as lireAudio.
        lireAudio();

        mPopupLettre = new PopupLettreFragment();

        Bundle params = new Bundle();
        // The popup receives the 1-based position under the key chiffre.
        params.putInt("chiffre", mLettreActuel);
        mPopupLettre.setArguments(params);

        getSupportFragmentManager().beginTransaction().add(R.id.e_frame_popup_chiffre_fragment, mPopupLettre).commit();

        mIndicateurCercles1a10Layout.setVisibility(View.INVISIBLE);
        // The second row of circles is only touched for positions above 10, the same test
        // fermerLettrePopup uses.
        if (mLettreActuel > 10) {
            mIndicateurCercles11a20Layout.setVisibility(View.INVISIBLE);
        }

        // All controls and the board leave the screen while the popup is open, so nothing under it
        // can be tapped.
        mAccueil.setVisibility(View.GONE);
        mReinitialiser.setVisibility(View.GONE);
        mOeilLayout.setVisibility(View.GONE);
        mOeil.setVisibility(View.GONE);
        mIndicateurLettre.setVisibility(View.GONE);
        mAudio.setVisibility(View.GONE);
        mEcrireLettre.setVisibility(View.GONE);
        mFlecheDroite.setVisibility(View.GONE);
        mFlecheGauche.setVisibility(View.GONE);
    }

    /**
     * Requires mPopupLettre to be set, since its hide method is called first.
     */
    public void fermerLettrePopup() {
        mPopupLettre.hide();
        mPopupLettre = null;

        mIndicateurLettre.setVisibility(View.VISIBLE);
        mAccueil.setVisibility(View.VISIBLE);
        mReinitialiser.setVisibility(View.VISIBLE);
        mEcrireLettre.setVisibility(View.VISIBLE);
        // Restores the listener that onClick removed when the popup was opened.
        mIndicateurLettre.setOnClickListener(this);
        mOeil.setVisibility(View.VISIBLE);
        mAudio.setVisibility(View.VISIBLE);
        // Arrow visibility follows the same bounds as setFleches.
        if (mLettreActuel != MIN_NOMBRE) {
            mFlecheGauche.setVisibility(View.VISIBLE);
        }
        if (mLettreActuel != MAX_NOMBRE) {
            mFlecheDroite.setVisibility(View.VISIBLE);
        }

        mIndicateurCercles1a10Layout.setVisibility(View.VISIBLE);
        if (mLettreActuel > 10) {
            mIndicateurCercles11a20Layout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds a new board for the current position and then sets the indicator text; callers remove
     * the previous board first, or both boards would stay in the layout.
     */
    private void setLettreEntourage() {
        setEcrireLettreView(mLettreActuel);
        String s = "";
        // Each position from 1 to 33 maps to a fixed string; a position outside that range matches
        // no case, and s keeps its initial value.
        switch (mLettreActuel) {
            case 1:
                s = "\u2d30";
                break;
            case 2:
                s = "\u2d31";
                break;
            case 3:
                s = "\u2d33";
                break;
            case 4:
                s = "\u2d33\u2d6f";
                break;
            case 5:
                s = "\u2d37";
                break;
            case 6:
                s = "\u2d39";
                break;
            case 7:
                s = "\u2d3b";
                break;
            case 8:
                s = "\u2d3c";
                break;
            case 9:
                s = "\u2d3d";
                break;
            case 10:
                s = "\u2d3d\u2d6f";
                break;
            case 11:
                s = "\u2d40";
                break;
            case 12:
                s = "\u2d43";
                break;
            case 13:
                s = "\u2d44";
                break;
            case 14:
                s = "\u2d45";
                break;
            case 15:
                s = "\u2d47";
                break;
            case 16:
                s = "\u2d49";
                break;
            case 17:
                s = "\u2d4a";
                break;
            case 18:
                s = "\u2d4d";
                break;
            case 19:
                s = "\u2d4e";
                break;
            case 20:
                s = "\u2d4f";
                break;
            case 21:
                s = "\u2d53";
                break;
            case 22:
                s = "\u2d54";
                break;
            case 23:
                s = "\u2d55";
                break;
            case 24:
                s = "\u2d56";
                break;
            case 25:
                s = "\u2d59";
                break;
            case 26:
                s = "\u2d5a";
                break;
            case 27:
                s = "\u2d5b";
                break;
            case 28:
                s = "\u2d5c";
                break;
            case 29:
                s = "\u2d5f";
                break;
            case 30:
                s = "\u2d61";
                break;
            case 31:
                s = "\u2d62";
                break;
            case 32:
                s = "\u2d63";
                break;
            case 33:
                s = "\u2d65";
                break;

        }
        mIndicateurLettre.setText(s);
        setFleches();
    }

    private void initialiserLettre(int nombre) {
        mLettreActuel = nombre;
        setLettreEntourage();
    }

    /**
     * A zero-length identity scale replaces whatever animation the indicator is running, so it
     * returns at once to its normal size and angle.
     */
    private void resetTextSize() {
        ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        scale.setDuration(0);
        mIndicateurLettre.startAnimation(scale);
    }

    /**
     * Permet d'afficher les flèches selon la lettre actuelle. Pour la première lettre, la flèche de
     * gauche est cachée et pour la dernière lettre, celle de droite est cachée.
     */
    private void setFleches() {
        // With MIN_NOMBRE 1 and MAX_NOMBRE 33, position 1 shows only the right arrow and 33 only
        // the left, which keeps incrementerLettre and decrementerLettre inside 1 to 33.
        if (mLettreActuel == MIN_NOMBRE) {
            mFlecheGauche.setVisibility(View.GONE);
        } else {
            mFlecheGauche.setVisibility(View.VISIBLE);
        }
        if (mLettreActuel == MAX_NOMBRE) {
            mFlecheDroite.setVisibility(View.GONE);
        } else {
            mFlecheDroite.setVisibility(View.VISIBLE);
        }
    }

    private void setEcrireLettreView(int nombre) {
        // lettreAffichee keeps the position last used to build the writing view.
        lettreAffichee=nombre;
        // Position n uses item n - 1 of the parsed list, e.g. position 1 uses index 0.
        mEcrireLettre =  new LettrePaintFirstLevelView(this, mListeLettres.get(nombre - 1), this,  false);

        // The board keeps its own width and fills the frame's height, centred by the gravity set
        // below.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mEcrireLettre.setLayoutParams(params);

        mLayoutPrincipal.addView(mEcrireLettre);
    }

    /**
     * There is no bound check here; setFleches hides the arrow at each end.
     */
    private void incrementerLettre() {
        mLettreActuel++;

        mLayoutPrincipal.removeView(mEcrireLettre);
        // The old board is recycled once it is off the layout, because setLettreEntourage builds
        // its replacement.
        mEcrireLettre.recycle();

        setLettreEntourage();
    }

    private void decrementerLettre() {
        mLettreActuel--;

        mLayoutPrincipal.removeView(mEcrireLettre);
        mEcrireLettre.recycle();

        setLettreEntourage();
    }

    private void lireAudio() {
        // Pads positions below 10 with a zero, e.g. 3 gives sons/alphabets/03.ogg.
        String nomAudio = "sons/alphabets/" + ((mLettreActuel < 10) ? "0" + mLettreActuel : mLettreActuel) + ".ogg";
        SoundPlayer.newInstance().play(this, nomAudio, true);
    }

    private void setPeinture(int rid) {
        // The tag must hold a string Color.parseColor accepts; it is parsed twice, once for the
        // board and once for the static couleurChoisie.
        final ImageView img = (ImageView) mLayoutPrincipal.findViewById(rid);
        img.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ((LettrePaintView) mEcrireLettre).setActualColor(Color.parseColor(img.getTag().toString()));
                couleurChoisie = Color.parseColor(img.getTag().toString());
                // The colour name is derived back from the board's colour and picks the sound file
                // sons/couleurs/<name>.mp3.
                String nomCouleur = com.elrenex.vocabetlettres.utils.Util.getNomCouleur(EcritureActivity.this, ((LettrePaintView) mEcrireLettre).getActualColor());
                SoundPlayer.getInstance().play(EcritureActivity.this, "sons/couleurs/" + nomCouleur + ".mp3", false);
            }
        });
    }


    private void animerEcritureVueClone() {
        // Skipped if the flag was cleared during the 600 ms pulse of animerEcritureVue.
        if (mAnimerIndicateurLettre) {
            // A snapshot of the traced letter stands in for the board while it flies to the
            // indicator.
            mEcrireLettreClone.setImageBitmap(((LettrePaintView) mEcrireLettre).getScreenShot());
            mEcrireLettreClone.setVisibility(View.VISIBLE);

            ScaleAnimation scale = new ScaleAnimation(1.0f, VALEUR_SCALE_NOMBRE_ANIMATION, 1.0f,
                    VALEUR_SCALE_NOMBRE_ANIMATION, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            scale.setDuration(DUREE_ANIMATION_MOUVEMENT);
            scale.setAnimationListener(new AnimationListener() {
                public void onAnimationStart(Animation arg0) {
                    // The spin sound is delayed by 200 ms and rechecks the flag when it fires.
                    mHandler.postDelayed(mPlaySpinSoundRunnable, 200);
                }

                public void onAnimationRepeat(Animation arg0) {
                    // ignore
                }

                public void onAnimationEnd(Animation arg0) {
                    // The indicator, hidden when the flight started, reappears, and its wobble
                    // loop starts 600 ms later.
                    mIndicateurLettre.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            animerIndicateur();
                        }
                    }, 600);
                    // Returns the clone to its resting state and hides it, so the next completion
                    // starts from the same place.
                    initialiserEcrireLettreClone();
                }
            });

            // Déplace le clone vers le centre de l'indicateur de la lettre
            TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.ABSOLUTE, mIndicateurLettre.getLeft() + (mIndicateurLettre.getWidth() / 2) - (mEcrireLettreClone.getWidth() / 2),
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE, mIndicateurLettre.getTop() + (mIndicateurLettre.getHeight() / 2) - (mEcrireLettreClone.getHeight() / 2));

            // The target offsets are in pixels from the clone's own position: with the indicator
            // at left 600 and width 100 and a clone 400 wide, x is 600 + 50 - 200 = 450, which
            // puts the clone's centre on the indicator's centre if the clone sits at the frame's
            // left edge.
            translate.setDuration(DUREE_ANIMATION_MOUVEMENT);
            AlphaAnimation alpha = new AlphaAnimation(1.0f, VALEUR_ALPHA_NOMBRE_ANIMATION);
            alpha.setDuration(DUREE_ANIMATION_MOUVEMENT);

            RotateAnimation rotate = new RotateAnimation(0, 360 * NOMBRE_ANIMATION_ROTATION,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(DUREE_ANIMATION_MOUVEMENT);

            // Passing true shares the interpolator, so the linear one set below drives all four
            // parts evenly over the 900 ms.
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(rotate);
            set.addAnimation(scale);
            set.addAnimation(translate);
            set.addAnimation(alpha);
            set.setInterpolator(new LinearInterpolator());

            // Hidden while the clone flies, so the clone appears to become the indicator.
            mIndicateurLettre.setVisibility(View.INVISIBLE);

            mEcrireLettreClone.startAnimation(set);
        }
    }

    private void animerIndicateur() {
        // Each round checks the flag first, so clearing it ends the loop at the next round even if
        // a repeat is already queued.
        if (mAnimerIndicateurLettre) {
            SoundPlayer.getInstance().play(this, R.raw.alerte, false);

            // First phase, 300 ms: the indicator grows to 1.3 and turns 30 degrees about its
            // centre; the end of this phase starts the second.
            ScaleAnimation scale = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            scale.setDuration(300);

            RotateAnimation rotate = new RotateAnimation(0, 30,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            rotate.setDuration(300);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(rotate);
            set.addAnimation(scale);
            scale.setAnimationListener(new AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {

                    // Second phase, 400 ms: it shrinks to 1.2 while swinging from 30 to -30
                    // degrees.
                    ScaleAnimation scale = new ScaleAnimation(1.3f, 1.2f, 1.3f, 1.2f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);

                    scale.setDuration(400);

                    RotateAnimation rotate = new RotateAnimation(30, -30,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);

                    rotate.setDuration(400);

                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(rotate);
                    set.addAnimation(scale);
                    rotate.setAnimationListener(new AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                            // Third phase, 300 ms: it goes back to size 1.0 and angle 0, closing a
                            // round of 1000 ms.
                            ScaleAnimation scale = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            scale.setDuration(300);

                            RotateAnimation rotate = new RotateAnimation(-30, 0,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            rotate.setDuration(300);

                            AnimationSet set = new AnimationSet(true);
                            set.addAnimation(rotate);
                            set.addAnimation(scale);

                            mIndicateurLettre.startAnimation(set);

                            // The next round is queued 1500 ms after this third phase starts, but
                            // only if the activity is neither finishing nor paused; otherwise
                            // onResume restarts the loop.
                            if(!isFinishing() && !mPauseSonsEtAnimation){
                                mHandler.postDelayed(mAnimerIndicateurLettreRunnable, DELAI_REPETE_ANIMATION_NOMBRE_INDICATEUR);
                            }
                        }
                    });

                    mIndicateurLettre.startAnimation(set);
                }
            });

            mIndicateurLettre.startAnimation(set);
        }
    }

    /**
     * Méthode déclenchée lorsque l'utilisateur a terminé d'écrire la lettre
     */
    public void onCheminCompleted() {
        // Setting the flag arms the clone flight, the spin sound and the wobble loop that follow.
        mAnimerIndicateurLettre = true;
        // The alphabet screen's shared list is indexed from 0, so position n updates item n - 1.
        ActivityAlphabet.listOfAlphabets.get(mLettreActuel-1).setVisited(true);

        SharedPreferences sharedPreferences_fr = getSharedPreferences("MyData",0);
        SharedPreferences.Editor edt=sharedPreferences_fr.edit();
        // The state is saved in the MyData preferences under stateOf followed by that item's
        // position; commit writes it synchronously before the animation starts.
        edt.putBoolean("stateOf"+ ActivityAlphabet.listOfAlphabets.get(mLettreActuel-1).getPosition(),ActivityAlphabet.listOfAlphabets.get(mLettreActuel-1).isVisited());
        edt.commit();

        animerEcritureVue();
    }

    private void animerEcritureVue() {
        // Pulses the board to 1.2 over 300 ms and back, because one reversed repeat makes 600 ms
        // in all; the letter's sound plays at the start and the clone flight launches at the end.
        ScaleAnimation scale = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        scale.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
                lireAudio();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                animerEcritureVueClone();
            }
        });

        scale.setDuration(300);
        scale.setRepeatCount(1);
        scale.setRepeatMode(Animation.REVERSE);

        mEcrireLettre.startAnimation(scale);
    }

    /**
     * A zero-length identity scale, move and fade replace the finished flight, so the clone is
     * back at full size and opacity in its own place.
     */
    private void initialiserEcrireLettreClone() {
        mEcrireLettreClone.setVisibility(View.GONE);

        ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(0);

        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translate.setDuration(0);

        AlphaAnimation alpha = new AlphaAnimation(1.0f, 1.0f);
        alpha.setDuration(0);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scale);
        set.addAnimation(translate);
        set.addAnimation(alpha);

        mEcrireLettreClone.startAnimation(set);
    }

    /**
     * Méthode déclenchée à la fin de l'animation du rideau
     */
    public void onCurtainClosed() {

    }

    /**
     * Méthode déclenchée lorsque l'utilisateur a demandé de voir l'aide
     */
    public void onHelpSeeked(boolean afficher) {
     // Reset stays disabled until onHelpCompleted enables it again, so the board cannot be rebuilt
     // while the help plays.
     mReinitialiser.setClickable(false);
        // The drawing is discarded first, then the fresh board is taken off the layout, so only
        // the help board is visible.
        reinitialiserLettre();

        mLayoutPrincipal.removeView(mEcrireLettre);
        // A help board still playing from an earlier tap is taken away and stopped.
        mLayoutPrincipal.removeView(mBoardView);
        if (mBoardView != null)
            mBoardView.recycle();

        // The help board for the current letter is built anew on each tap, after any earlier one
        // has been removed and recycled.
        mBoardView = new LettreHelpFirstLevelView(this, mListeLettres.get(mLettreActuel-1), this, this);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mBoardView.setLayoutParams(params);

        mLayoutPrincipal.addView(mBoardView);
    }
    /**
     * Méthode déclenchée lorsque l'utilisateur a désiré quitter la vue d'écriture
     */
    @Override
    public void onBackPressed() {
        // A visible popup is closed instead of leaving the screen.
        if (mPopupLettre != null && mPopupLettre.isVisible()) {
            fermerLettrePopup();
        } else {
            super.onBackPressed();
            SoundPlayer.getInstance().play(this, R.raw.retour, false);
            // Leaving always opens the alphabet screen explicitly and finishes this one, with a
            // left-to-right transition.
            Intent intent = new Intent(this, ActivityAlphabet.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fermer_gauche_droite, R.anim.ouvrir_gauche_droite);
            finish();
        }
    }

    /**
     * Méthode déclenchée lorsque l'utilisateur a cliqué sur l'icone de la maison
     */
    public void onClickAccueil(View v) {
        // The home icon behaves like Back, so it also closes an open popup first.
        onBackPressed();
    }

    public void onClick(View v) {
        // Opening the popup stops the wobble and detaches this listener until fermerLettrePopup
        // restores it, so the indicator cannot open a second popup.
        if (v == mIndicateurLettre) {
            mAnimerIndicateurLettre = false;
            mIndicateurLettre.setOnClickListener(null);
            resetTextSize();
            ouvrirLettrePopup();
        } else if (v == mAudio) {
            // Rien à faire ici
        } else if (v == mFlecheGauche) {
            // Changing letter stops the wobble of the completed letter and resets its size before
            // the board is replaced.
            mAnimerIndicateurLettre = false;
            resetTextSize();
            decrementerLettre();
        } else if (v == mFlecheDroite) {
            mAnimerIndicateurLettre = false;
            resetTextSize();
            incrementerLettre();
        } else if (v == mReinitialiser) {
            // Reset plays a click, stops the wobble and clears the drawing while staying on the
            // same letter.
            SoundPlayer.getInstance().play(this, R.raw.click_2, false);
            mAnimerIndicateurLettre = false;
            resetTextSize();
            reinitialiserLettre();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The system stream is muted from key down until key up, once however long the key is held.
        if (event.getRepeatCount() == 0)
            mgr.setStreamMute(AudioManager.STREAM_SYSTEM, true);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Every key up unmutes the system stream, undoing the mute set on the first key down.
        mgr.setStreamMute(AudioManager.STREAM_SYSTEM, false);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onHelpCompleted() {
        // Both views are taken off, then reinitialiserLettre builds a blank board for the same
        // letter, and reset is enabled again.
        mLayoutPrincipal.removeView(mBoardView);
        mLayoutPrincipal.removeView(mEcrireLettre);
        reinitialiserLettre();
        mReinitialiser.setClickable(true);

    }
}
