/*
 * Runs one picture card that matches against the name last tapped in JNomObjetViewAutre, using
 * static state (matches, matchedViews, counter, clickedObjets) kept separately from JObjetView's
 * fields of the same names. A right pair gets a background picked by comparing
 * JeuActivityAutre.color with four literals, then stars, a scale-up and a listener call with true.
 * The fourth match adds a success sound and a call with false 300 ms later. A wrong pair shows
 * big_custommismatch and a shake, then big_customborder after 600 ms. A tap with no name selected
 * replays a matched pair's scale-up or shakes every name in JeuActivityAutre.listOfNames.
 */
package com.elrenex.vocabetlettres.ui.views;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.models.Objet;
import com.elrenex.vocabetlettres.utils.SoundPlayer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A picture card for the JNomObjetViewAutre variant of the game. It follows the same flow as
 * JObjetView, but the matched look depends on JeuActivityAutre.color and is applied at click
 * time.
 */
public class JObjetViewAutre extends FrameLayout implements View.OnClickListener {


    /**
     * Keys are matched picture names and values the names they matched; onClick checks keys to
     * ignore a paired picture and values before a mismatch.
     */
    static Map <String, String> matches = new HashMap<>();
    /**
     * Stores each pair in both directions so get(this) finds a picture's partner.
     */
    static Map <View, View> matchedViews = new HashMap<>();
    /**
     * Rises once per right pair and is read only by the test for 4; unlike JObjetView's counter it
     * plays no part in choosing a background.
     */
    static int counter = 0;
    private int mDrawableIndex;
    private OnClickObjetListener mClickListener ;
    private Objet mObjet;
    private ImageView mImage;
    private boolean mIsClicked;
    Handler handlerTimer = new Handler();
    /**
     * Field initializers run after super(context), so getContext() already holds a context here.
     */
    Animation shake = AnimationUtils.loadAnimation(getContext(),R.anim.shake);
    Animation scaleup = AnimationUtils.loadAnimation(getContext(),R.anim.agrandir_0_a_1);
    public static String clickedNom;
    public static boolean SomethingIsClicked = false;
    public static View vClicked;
    public static List<View> pendingViews;
    public static List<View> clickedObjets = new LinkedList<>();
    DrawView drawView;
    StarsSpreadingView starNames;
    StarsView sucesName;
    StarsView sucessOne ;
    View selected ;




    public JObjetViewAutre(Context context) {
        super(context);
        initialiser();
        // A height of 0 with weight 1 shares a vertical LinearLayout's height equally among the
        // cards.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1
        );
        this.setLayoutParams(lp);
        setEnabled(false);
        // Unclipped, the scale-up and stars can draw outside the card.
        setClipChildren(false);
        setClipToPadding(false);
    }

    public static String getClickedNom (Objet objet){
        return objet.getNom();
    }


    public JObjetViewAutre(Context context, Objet objet, JObjetViewAutre.OnClickObjetListener listner) {
        this(context);
        mObjet = objet;
        // The image list must be non-empty. newDrawable()
        // gives this card its own drawable instance.
        mImage.setImageDrawable(mObjet.getListeImages().get(0).getConstantState().newDrawable());
        mClickListener = listner;
    }

    public JObjetViewAutre(Context context, Objet objet) {
        this(context);
        mObjet = objet;
        // mClickListener stays null here, so onClick tells no listener.
        mImage.setImageDrawable(mObjet.getListeImages().get(0).getConstantState().newDrawable());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }


    /**
     * Both frame and image send clicks to onClick; the image's click sound is muted because
     * onClick plays its own.
     */
    private void initialiser() {
        inflate(getContext(), R.layout.jeu_objet_view, this);
        mImage = (ImageView) findViewById(R.id.j_objet);
        sucessOne = (StarsView) findViewById(R.id.stars);
        starNames = (StarsSpreadingView) findViewById(R.id.c_etoilesplus);
        setOnClickListener(this);
        mImage.setOnClickListener(this);
        mImage.setSoundEffectsEnabled(false);
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(final View v) {


        if (JNomObjetViewAutre.unNomClicked) {
            // The last entry of clickedNames is the name just tapped; final so the 600 ms runnable
            // can use it.
            final View nomInside = JNomObjetViewAutre.clickedNames.get(JNomObjetViewAutre.clickedNames.size() - 1);

            // For a picture already paired a name tap does nothing, and unNomClicked and
            // nomCurrent keep their values.
            if (!matches.containsKey(mObjet.getNom())) {

                if (mObjet.equals(JNomObjetViewAutre.nomClicked)) {

                    // the match background follows the game's current color
                    if (JeuActivityAutre.color=="#1abc9c") {
                        // The same drawable goes on the picture and the tapped name so the pair
                        // shares one look.
                        v.setBackgroundResource(R.drawable.autrebg1);
                        JNomObjetViewAutre.clickedNames.get(JNomObjetViewAutre.clickedNames.size() - 1).setBackgroundResource(R.drawable.autrebg1);
                    }
                    else if (JeuActivityAutre.color=="#3eadcc") {
                        v.setBackgroundResource(R.drawable.autrebg2);
                        JNomObjetViewAutre.clickedNames.get(JNomObjetViewAutre.clickedNames.size() - 1).setBackgroundResource(R.drawable.autrebg2);
                    }
                    else if (JeuActivityAutre.color=="#8b59b6") {
                        v.setBackgroundResource(R.drawable.autrebg3);
                        JNomObjetViewAutre.clickedNames.get(JNomObjetViewAutre.clickedNames.size() - 1).setBackgroundResource(R.drawable.autrebg3);
                    }
                    else if (JeuActivityAutre.color=="#e67e22"){
                        v.setBackgroundResource(R.drawable.autrebg4);
                        JNomObjetViewAutre.clickedNames.get(JNomObjetViewAutre.clickedNames.size() - 1).setBackgroundResource(R.drawable.autrebg4);
                    }
                    // If none of the four color tests holds, no background is set and both views
                    // keep what they had.
                    SoundPlayer.newInstance().play(getContext(), R.raw.etoiles,true);
                    // Links the pair both ways for later replays.
                    matchedViews.put(JNomObjetViewAutre.clickedNames.get(JNomObjetViewAutre.clickedNames.size() - 1),this);
                    matchedViews.put(this,JNomObjetViewAutre.clickedNames.get(JNomObjetViewAutre.clickedNames.size() - 1));
                    counter++;
                    startAnimation(scaleup);
                    sucessOne.startAnimation();
                    if (mClickListener != null)
                        mClickListener.onClickObjet(v, true);
                    JNomObjetViewAutre.clickedNames.get(JNomObjetViewAutre.clickedNames.size() - 1).startAnimation(scaleup);
                    matches.put(mObjet.getNom(),JNomObjetViewAutre.nomClicked.getNom());
                    // counter already includes this match, so 4 means the fourth right pair.
                    if (counter==4) {
                        handlerTimer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SoundPlayer.newInstance().play(getContext(), R.raw.succes, true);
                                if (mClickListener != null)
                                    mClickListener.onClickObjet(v, false);
                            }
                        }, 300);
                    }
                    // The view is kept in clickedObjets; this class only appends.
                    clickedObjets.add(v);
                    // The next picture tap now needs a new name tap first.
                    JNomObjetViewAutre.unNomClicked = false;
                }
                else if (!matches.containsValue(mObjet.getNom()))
                {
                    // Runs only if this picture's name is not a value in matches; otherwise only
                    // nomCurrent is cleared.
                    clickedObjets.add(v);
                    v.setBackgroundResource(R.drawable.big_custommismatch);
                    JNomObjetViewAutre.clickedNames.get(JNomObjetViewAutre.clickedNames.size() - 1).setBackgroundResource(R.drawable.big_custommismatch);
                    SoundPlayer.newInstance().play(getContext(), R.raw.erreur,true);
                    this.startAnimation(shake);
                    JNomObjetViewAutre.clickedNames.get(JNomObjetViewAutre.clickedNames.size()-1).startAnimation(shake);
                    // After 600 ms both cards return to big_customborder; the cast requires
                    // nomInside to be an AutoResizeTextView.
                    handlerTimer.postDelayed(new Runnable() {
                        @Override
                        public void run() {


                            v.setBackgroundResource(R.drawable.big_customborder);
                            nomInside.setBackgroundResource(R.drawable.big_customborder);
                            ((AutoResizeTextView) nomInside).setTextColor(Color.parseColor("#eca800"));

                        }
                    }, 600);
                    JNomObjetViewAutre.unNomClicked = false;
                }

                // Cleared for any tap on an unpaired picture while a name is selected.
                JNomObjetViewAutre.nomCurrent = false;
            }
        }
        else
        {
            // With no name selected, a paired picture and its partner from matchedViews replay the
            // scale-up.
            if (matches.containsKey(mObjet.getNom()))
            {
                v.startAnimation(scaleup);
                matchedViews.get(this).startAnimation(scaleup);
            }
            else {
                // Every name in JeuActivityAutre.listOfNames shakes, with a sound and a toast.
                for (View vv : JeuActivityAutre.listOfNames)
                    vv.startAnimation(shake);
                SoundPlayer.newInstance().play(getContext(), R.raw.shake,true);
                Toast.makeText(getContext(), "veuillez d'abord choisir un objet!", Toast.LENGTH_SHORT).show();
            }
        }


    }



    /**
     * Only onClickObjet is called in this class: true per right pair, false from the delayed step
     * at counter 4.
     */
    public interface OnClickObjetListener {
        void onClickObjet(View v, boolean success);

        void onStartAnimationObjet();

        void onStopAnimationObjet();
    }

    /**
     * Both buttons call JeuActivityAutre.reinit() and close the dialog, which back or outside taps
     * cannot dismiss.
     */
    public void afficherrefreshDialog(String message) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle(message);

        // set dialog message

        alertDialogBuilder
                .setMessage("Rejouer?")
                .setCancelable(false)
                .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        JeuActivityAutre.reinit();
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Non", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        JeuActivityAutre.reinit();
                        dialog.cancel();
                    }
                });

        // create alert dialog


        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

}
