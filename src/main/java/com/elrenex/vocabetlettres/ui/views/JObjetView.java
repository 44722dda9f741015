/*
 * Runs one picture card of a matching game: the player taps a name card in JNomObjetView, then a
 * picture card, and onClick compares this card's Objet with JNomObjetView.nomClicked. Static
 * fields here (matches, matchedViews, counter, clickedObjets) and in JNomObjetView (unNomClicked,
 * nomClicked, clickedNames, nomCurrent) carry the game state between taps and across cards. A
 * right pair gets match backgrounds, stars, a scale-up and a listener call with true. A wrong pair
 * gets the mismatch background and a shake, then big_customborder 600 ms later. A tap with no name
 * selected replays a matched pair's scale-up, or shakes every name and shows a toast.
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

public class JObjetView extends FrameLayout implements View.OnClickListener {


    /**
     * Keys are the names of matched pictures and values the names they were matched with. onClick
     * checks the keys to ignore a picture already paired and to choose the replay branch, and
     * checks the values before marking a mismatch.
     */
    static Map <String, String> matches = new HashMap<>();
    /**
     * Each pair is stored twice, name view to picture view and picture view to name view, so the
     * no-name branch can find a picture's partner with get(this).
     */
    static Map <View, View> matchedViews = new HashMap<>();
    /**
     * Counts matches. It rises at click time, while the matched backgrounds come 400 ms later.
     */
    static int counter = 0;
    private int mDrawableIndex;
    private OnClickObjetListener mClickListener ;
    private Objet mObjet;
    private ImageView mImage;
    private boolean mIsClicked;
    Handler handlerTimer = new Handler();
    /**
     * Field initializers run after super(context) returns, so getContext() already holds a context
     * when each card loads its own animations.
     */
    Animation shake = AnimationUtils.loadAnimation(getContext(),R.anim.shake);
    Animation scaleup = AnimationUtils.loadAnimation(getContext(),R.anim.agrandir_0_a_1);
    public static String clickedNom;
    public static boolean SomethingIsClicked = false;
    public static View vClicked;
    public static List<View> pendingViews;
    /**
     * Gets each picture view that took part in a right or wrong pair; this class only appends to
     * it.
     */
    public static List<View> clickedObjets = new LinkedList<>();
    DrawView drawView;
    StarsSpreadingView starNames;
    StarsView sucesName;
    StarsView sucessOne ;
    View selected ;




    public JObjetView(Context context) {
        super(context);
        initialiser();
        // A height of 0 with weight 1 makes a vertical LinearLayout parent split its height
        // equally among the cards.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1
        );
        this.setLayoutParams(lp);
        setEnabled(false);
        // With clipping off, the scale-up and star animations can draw past the card's bounds.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Reads only the given Objet, never a field of this class.
     */
    public static String getClickedNom (Objet objet){
        return objet.getNom();
    }


    public JObjetView(Context context, Objet objet, OnClickObjetListener listner) {
        this(context);
        mObjet = objet;
        // The image list must be non-empty. newDrawable()
        // gives this card its own instance, so changes to bounds or alpha do not reach other views
        // showing the same image.
        mImage.setImageDrawable(mObjet.getListeImages().get(0).getConstantState().newDrawable());
        mClickListener = listner;
    }

    public JObjetView(Context context, Objet objet) {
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
     * Both the frame and the inner image send clicks to onClick, and the image's own click sound
     * is muted because onClick plays its own sounds.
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
        // A new Handler on the click thread posts the 400 ms background change; the per-card
        // handlerTimer posts the success step and the mismatch reset.
        final Handler handler = new Handler();


        if (JNomObjetView.unNomClicked) {
            // The last entry of clickedNames is the name just tapped. It is final so the delayed
            // runnables can use it after onClick returns.
            final View nomInside = JNomObjetView.clickedNames.get(JNomObjetView.clickedNames.size() - 1);

            // For a picture already in matches a name tap does nothing, and unNomClicked and
            // nomCurrent stay as they are.
            if (!matches.containsKey(mObjet.getNom())) {

            // Compares this card's Objet with the Objet of the tapped name through Objet.equals.
            if (mObjet.equals(JNomObjetView.nomClicked)) {



                // Both views show big_custommatch_original at once; the counter branch below may
                // replace it 400 ms later.
                v.setBackgroundResource(R.drawable.big_custommatch_original);
                SoundPlayer.newInstance().play(getContext(), R.raw.etoiles,true);
                JNomObjetView.clickedNames.get(JNomObjetView.clickedNames.size() - 1).setBackgroundResource(R.drawable.big_custommatch_original);
                // Links the pair both ways, so either view can later find the other in
                // matchedViews.
                matchedViews.put(JNomObjetView.clickedNames.get(JNomObjetView.clickedNames.size() - 1),this);
                matchedViews.put(this,JNomObjetView.clickedNames.get(JNomObjetView.clickedNames.size() - 1));
                // each successive match gets its own background, applied after a short delay
                if (counter==0) {
                    // Example: the first match sees counter 0 and gets big_custommatch.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setBackgroundResource(R.drawable.big_custommatch);
                            nomInside.setBackgroundResource(R.drawable.big_custommatch);
                        }
                    }, 400);
                }
                else if (counter==1)
                {
                    // Example: the second match sees counter 1, so both views change to
                    // big_custommatch2.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setBackgroundResource(R.drawable.big_custommatch2);
                            nomInside.setBackgroundResource(R.drawable.big_custommatch2);
                        }
                    }, 400);
                }
                else if (counter ==2)
                {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setBackgroundResource(R.drawable.big_custommatch3);
                            nomInside.setBackgroundResource(R.drawable.big_custommatch3);
                        }
                    }, 400);
                }
                else if (counter ==3)
                {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setBackgroundResource(R.drawable.big_custommatch4);
                            nomInside.setBackgroundResource(R.drawable.big_custommatch4);
                        }
                    }, 400);
                }

                // If counter is above 3, no branch ran, and both views keep
                // big_custommatch_original. Raised at once, so a quick next match sees this one.
                counter++;
                startAnimation(scaleup);

                // Plays this card's own star view, found in initialiser.
                sucessOne.startAnimation();
                // mClickListener is null when the two-argument constructor built the card, so no
                // one is told.
                if (mClickListener != null)
                    mClickListener.onClickObjet(v, true);
                JNomObjetView.clickedNames.get(JNomObjetView.clickedNames.size() - 1).startAnimation(scaleup);
                // Marks the picture as paired, which sends later name taps on it past every
                // branch.
                matches.put(mObjet.getNom(),JNomObjetView.nomClicked.getNom());
                // counter already holds this match, so 4 means the fourth match. It plays the
                // success sound and calls the listener with false 300 ms later.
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
                // Clearing unNomClicked makes the next picture tap take the no-name branch until a
                // name is tapped again.
                clickedObjets.add(v);
                JNomObjetView.unNomClicked = false;
            }
            else if (!matches.containsValue(mObjet.getNom()))
            {
                // This branch runs only if this picture's name is not a value in matches;
                // otherwise neither background nor sound changes, though nomCurrent is still
                // cleared.
                clickedObjets.add(v);
                v.setBackgroundResource(R.drawable.big_custommismatch);
                JNomObjetView.clickedNames.get(JNomObjetView.clickedNames.size() - 1).setBackgroundResource(R.drawable.big_custommismatch);
                SoundPlayer.newInstance().play(getContext(), R.raw.erreur,true);
                this.startAnimation(shake);
                JNomObjetView.clickedNames.get(JNomObjetView.clickedNames.size()-1).startAnimation(shake);
                // After 600 ms both cards go back to big_customborder; the cast needs nomInside to
                // be an AutoResizeTextView.
                handlerTimer.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        v.setBackgroundResource(R.drawable.big_customborder);
                        nomInside.setBackgroundResource(R.drawable.big_customborder);
                        ((AutoResizeTextView) nomInside).setTextColor(Color.parseColor("#eca800"));

                    }
                }, 600);
                JNomObjetView.unNomClicked = false;
            }

                // Runs for any tap on an unmatched picture while a name is selected, whichever
                // branch ran.
                JNomObjetView.nomCurrent = false;
        }
    }
            else
            {
                // With no name selected, a matched picture and its stored partner replay the
                // scale-up together.
                if (matches.containsKey(mObjet.getNom()))
                {
                    v.startAnimation(scaleup);
                    matchedViews.get(this).startAnimation(scaleup);
                }
                else {
                    // Every name in JeuActivity.listOfNames shakes, with a sound and a toast, to
                    // show a name must be chosen first.
                    for (View vv : JeuActivity.listOfNames)
                        vv.startAnimation(shake);
                    SoundPlayer.newInstance().play(getContext(), R.raw.shake,true);
                    Toast.makeText(getContext(), "veuillez d'abord choisir un objet!", Toast.LENGTH_SHORT).show();
                }
            }


    }



    /**
     * In this class only onClickObjet is called: with true on each right pair, and with false from
     * the delayed step when counter reaches 4.
     */
    public interface OnClickObjetListener {
        void onClickObjet(View v, boolean success);

        void onStartAnimationObjet();

        void onStopAnimationObjet();
    }

    /**
     * Shows a dialog titled with message that cannot be cancelled by back or outside taps; both
     * buttons call JeuActivity.reinit() before closing it.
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
                        JeuActivity.reinit();
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Non", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        JeuActivity.reinit();
                        dialog.cancel();
                    }
                });

            // create alert dialog


            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }

    }
