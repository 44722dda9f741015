package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;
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
 * Le rôle de la classe (JNomObjetViewSwitcher) est de définir
 * l'affichage d'un nom sur la liste(onglet JEU).
 */

public class JNomObjetViewSwitcher extends FrameLayout implements View.OnClickListener {

    public AutoResizeTextView mText;

    public OnClickNomObjetListener mClickListener;

    static Objet nomClicked;//objet correspondantaux à la texview selectionée
    /**
     * Static, so all name views in the process share these lists. Index i of clickedNames matches
     * index i of correspondantObjets.
     */
    public static List<View> clickedNames = new LinkedList<>();//liste des TextViews sélectionnées
    public static List<Objet> correspondantObjets = new LinkedList<>();//liste des objets correspondants aux TextViews sélectionnées
    public Objet mObjet;
    public static boolean matched = false;//booléen renvoyant un match
    public static boolean unNomClicked = false;//booleen vérifiant si un nom a été sélectionné
    /**
     * Field initializers run after super(context), so getContext() already returns the context
     * here.
     */
    Animation scaleup = AnimationUtils.loadAnimation(getContext(), R.anim.agrandir_0_a_1); //Initialiser une animation
    public static View selected = null; //vue actuelle
    static boolean nomCurrent = false; //indique si un nom a déjà été sélectionné

    /**
     * Constructeur
     * @param context
     */
    public JNomObjetViewSwitcher(Context context) {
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

    /**
     * Constructeur
     * @param context
     * @param objet
     */
    public JNomObjetViewSwitcher(Context context, Objet objet) {
        this(context);
        mObjet = objet;
        mText.setText(mObjet.getNom());

    }

    /**
     * Constructeur
     * @param context
     * @param objet
     * @param listener
     */
    public JNomObjetViewSwitcher(Context context, Objet objet, OnClickNomObjetListener listener) {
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

    static AutoResizeTextView tvc = null;

    /**
     * Cette méthode détermine las actions à faire quand l'utilisateur sélectionne un nom
     * @param v Cette représente l'ID du nom sélectionné (AutoResizeTextView)
     */
    public void onClick(View v) {
        // The listener is required and is called on every click before any state check. The cast
        // assumes v is an AutoResizeTextView.
        mClickListener.onClickNomObjet((AutoResizeTextView) v);//prévenir le listener du clic sur le textView v
        // Static, so it holds the last text view clicked in any instance.
        tvc = (AutoResizeTextView) v;



        SoundPlayer.getInstance().play(getContext(), mObjet.getInteractionAudioPath(), false);//jouer l'audio associé au nom

        // nomCurrent is set on the first click and never reset in this class, so later clicks take
        // the else branch.
        if (!nomCurrent) {   //Si aucun nom n'a été sélectionné:
            if (JObjetViewSwitcher.matches.containsValue(mObjet.getNom())) {//JObjetViewSwitcher.matches représente une table de la TextView associée à l'objet lors d'un matching
                startAnimation(scaleup);
                // Once the name is matched, matchedViews must hold an entry for v, or get returns
                // null and this call throws.
                JObjetViewSwitcher.matchedViews.get(v).startAnimation(scaleup);//si l'association est faite, l'objet s'agrandit
                unNomClicked = false;
            }
            else {
                unNomClicked = true;
                nomClicked = mObjet;
                clickedNames.add(v);//l'objet ainsi que son ID est ajouté à la liste
                correspondantObjets.add(mObjet);
                selected = v;
            }
            nomCurrent = true;//indiquer que ce nom attend un match

        }
        else {
            if (JObjetViewSwitcher.matches.containsValue(mObjet.getNom())) {//si l'association est faite, le nom anime l'objet associé
                startAnimation(scaleup);
                JObjetViewSwitcher.matchedViews.get(v).startAnimation(scaleup);
                unNomClicked = false;
            }
            // There is no toggle-off branch here. Clicking the selected unmatched name again
            // clears the others and selects it once more.
            if (!JObjetViewSwitcher.matches.containsValue(mObjet.getNom())) {//sinon, il se sélectionne.
                for (int i = 0; i < clickedNames.size(); i++) {
                    // Only names whose object is still unmatched are reset. Matched names keep
                    // their look.
                    if (!JObjetViewSwitcher.matches.containsValue(correspondantObjets.get(i).getNom())) {
                        unselect(clickedNames.get(i));
                    }
                }
                mClickListener.onClickNomObjet((AutoResizeTextView) v);
                selected = v;
                clickedNames.add(v);
                correspondantObjets.add(mObjet);
                nomClicked = mObjet;
                unNomClicked = true;
            }

        }
    }
    public void unselect(View v) {
        v.setBackgroundResource(R.drawable.big_customborder);


    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextView && this.mText.getText().toString().equals(((TextView) o).getText().toString());
    }

    public interface OnClickNomObjetListener {
        void onClickNomObjet(AutoResizeTextView element);

    }
}
