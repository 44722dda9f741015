package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.models.Objet;
import com.elrenex.vocabetlettres.utils.SoundPlayer;

import java.util.LinkedList;
import java.util.List;

/**
 * Le rôle de la classe (JNomObjetViewAutre) est de définir
 * l'affichage du nom des objets sur la liste pour l'onglet Jeu
 */


public class JNomObjetViewAutre extends FrameLayout implements View.OnClickListener {

    AutoResizeTextView mText;
    public OnClickNomObjetListener mClickListener;

    static View currentView;//id de la textView sélectionnée
    static Objet nomClicked;//objet correspondantaux à la texview selectionée
    /**
     * Static like the other selection fields, so all name views in the process share these lists.
     */
    public static List<View> clickedNames = new LinkedList<>();//liste des TextViews sélectionnées
    public static List<Objet> correspondantObjets = new LinkedList<>();//liste des objets correspondantes aux TextViews sélectionnées
    Objet mObjet;
    private int mDrawableIndex;
    View vvClicked;
    public static boolean matched = false;//booléen renvoyant un match
    static boolean unNomClicked = false;//booléen vérifiant si un nom a été sélectionné
    /**
     * Field initializers run after super(context), so getContext() already returns the context
     * here.
     */
    Animation scaleup = AnimationUtils.loadAnimation(getContext(), R.anim.agrandir_0_a_1);//Initialiser une animation
    static View selected = null;
    static boolean nomCurrent = false; //booléen vérifiant si un nom a déjà été sélectionné

    /**
     * Contructeur
     * @param context
     */
    public JNomObjetViewAutre(Context context) {
        super(context);
        initialiser();

        // Full width, height 0 with weight 1, so the names in the same LinearLayout share its
        // height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        setLayoutParams(lp);
        setEnabled(false);
        setClipChildren(false);
        setClipToPadding(false);

    }
    public JNomObjetViewAutre(Context context, Objet objet) {
        this(context);
        mObjet = objet;
        mText.setText(mObjet.getNom());

    }


    public JNomObjetViewAutre(Context context, Objet objet, OnClickNomObjetListener listener) {
        this(context);
        mObjet = objet;
        mText.setText(mObjet.getNom());
        mClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    private void initialiser() {
        inflate(getContext(), R.layout.jeu_nom_view, this);
        mText = (AutoResizeTextView) findViewById(R.id.j_nomObjet);
        setOnClickListener(this);
        mText.setOnClickListener(this);
        // The system click sound is turned off because onClick plays the name's own audio.
        mText.setSoundEffectsEnabled(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * Cette méthode détermine las actions à faire quand l'utilisateur sélectionne un nom
     * @param v Cette représente l'ID du nom sélectionné (AutoResizeTextView)
     */
    public void onClick(View v) {
        // The listener is required. It is called on every click before any state check, and again
        // when a new name is selected.
        mClickListener.onClickNomObjet((AutoResizeTextView) v);
        SoundPlayer.newInstance().play(getContext(), mObjet.getInteractionAudioPath(), true);
        // nomCurrent is set on the first click and never reset in this class, so later clicks take
        // the else branch.
        if (!nomCurrent) {//Si aucun nom n'a été sélectionné:
            if (JObjetViewAutre.matches.containsValue(mObjet.getNom())) {//JObjetViewAutre.matches représente une table de la TextView associée à l'objet lors d'un matching
                startAnimation(scaleup);//si l'association est faite, l'objet s'agrandit
                // Once the name is matched, matchedViews must hold an entry for v, or get returns
                // null and this call throws.
                JObjetViewAutre.matchedViews.get(v).startAnimation(scaleup);
                unNomClicked = false;
            }
            else {
                unNomClicked = true;
                nomClicked = mObjet;
                // Both lists are appended together, so index i of one matches index i of the
                // other. Nothing is removed here, so duplicates are possible.
                clickedNames.add(v);//l'objet ainsi que son ID est ajouté à la liste
                correspondantObjets.add(mObjet);
                selected = v;
            }
            nomCurrent = true;//indiquer que ce nom attend un match
        }
        else {//si un nom a été sélectionné:
            if (JObjetViewAutre.matches.containsValue(mObjet.getNom())) {//si l'association est faite, le nom anime l'objet associé
                startAnimation(scaleup);
                JObjetViewAutre.matchedViews.get(v).startAnimation(scaleup);
                unNomClicked = false;
            }
            // Clicking the selected name again, while it is unmatched, turns it off.
            if (v.equals(selected) && !JObjetViewAutre.matches.containsValue(mObjet.getNom())) {//si le nom sélectionné correspond au nom actuel, il se désélectionne et reprend son form par défaut
                unselect(v);
                selected = null;
                unNomClicked = false;
            }
            else {
                if (!JObjetViewAutre.matches.containsValue(mObjet.getNom())) {//sinon, il se sélectionne.
                    // Resets every name clicked so far whose object is not matched yet. Matched
                    // names keep their look.
                    for (int i = 0; i < clickedNames.size(); i++) {
                        if (!JObjetViewAutre.matches.containsValue(correspondantObjets.get(i).getNom())) {
                            unselect(clickedNames.get(i));//les autres noms non associés se désélectionnent
                        }
                    }
                    // This class never colours the newly selected name. Its look is left to the
                    // listener. Only unselect changes a background here.
                    mClickListener.onClickNomObjet((AutoResizeTextView) v);
                    selected = v;
                    clickedNames.add(v);
                    correspondantObjets.add(mObjet);
                    nomClicked = mObjet;
                    unNomClicked = true;
                }


            }

        }
    }

    /**
     * Cette méthode remet le fond par défaut lorsque le nom sélectionné se désélectionne
     * @param v
     */
    public void unselect(View v) {
        v.setBackgroundResource(R.drawable.big_customborder);
        ((AutoResizeTextView) v).setTextColor(Color.parseColor("#eca800"));



    }

    public interface OnClickNomObjetListener {
        void onClickNomObjet(AutoResizeTextView element);

    }
    @Override
    public boolean equals(Object o) {
        return o instanceof TextView && this.mText.getText().toString().equals(((TextView) o).getText().toString());
    }

}
