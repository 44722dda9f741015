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
 * Le rôle de la classe (JNomObjetView) est de définir
 * l'affichage d'un nom sur la liste(onglet JEU)
 */

public class JNomObjetView extends FrameLayout implements View.OnClickListener {

    TextView mText;

    /**
     * These fields are static, so one selection state is shared by every name view for as long as
     * the class is loaded.
     */
    static View currentView;//id de la textView sélectionnée
    static Objet nomClicked;//objet correspondantaux à la texview selectionée
    public static List<View> clickedNames = new LinkedList<>();//liste des TextViews sélectionnées
    public static List<Objet> correspondantObjets = new LinkedList<>();//liste des objets correspondantes aux TextViews sélectionnées
    private Objet mObjet;
    private int mDrawableIndex;
    View vvClicked;
    public static boolean matched = false;//booléen renvoyant un match
    static boolean unNomClicked = false;//booléen vérifiant si un nom a été sélectionné
    /**
     * Field initializers run after super(context), so getContext() already returns the context
     * here.
     */
    Animation scaleup = AnimationUtils.loadAnimation(getContext(), R.anim.agrandir_0_a_1);//Initialiser une animation
    AutoResizeTextView artv;
    static View selected = null;
    static boolean nomCurrent = false; //indique si un nom a déjà été sélectionné

    /**
     * Contructeur
     * @param context
     */
    public JNomObjetView(Context context) {
        super(context);
        initialiser();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        setLayoutParams(lp);
        setEnabled(false);
        setClipChildren(false);
        setClipToPadding(false);

    }

    public JNomObjetView(Context context, Objet objet) {
        this(context);
        mObjet = objet;
        mText.setText(mObjet.getNom());

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Cette méthode inflate le layout XML défini dans "jeu_nom_view".
     */
    private void initialiser() {
        inflate(getContext(), R.layout.jeu_nom_view, this);
        mText = (TextView) findViewById(R.id.j_nomObjet);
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
     * @param v Cette représente l'ID du nom sélectionné (TextView)
     */
    public void onClick(View v) {
        // Assumes the clicked view is the text view from jeu_nom_view and that it is an
        // AutoResizeTextView.
        artv = (AutoResizeTextView) v;
        SoundPlayer.newInstance().play(getContext(), mObjet.getInteractionAudioPath(), true);
        // nomCurrent is set on the first click and never reset in this class, so later clicks take
        // the else branch.
        if (!nomCurrent) { //Si aucun nom n'a été sélectionné:
            if (JObjetView.matches.containsValue(mObjet.getNom())) {//JObjetView.matches représente une table de la TextView associée à l'objet lors d'un matching
                startAnimation(scaleup);//si l'association est faite, l'objet s'agrandit
                // Once the name is matched, matchedViews must hold an entry for v, or get returns
                // null and this call throws.
                JObjetView.matchedViews.get(v).startAnimation(scaleup);
                unNomClicked = false;
            }
            else {
                unNomClicked = true;
                v.setBackgroundResource(R.drawable.big_customselect);//sinon il se sélectionne et attend une association
                artv.setTextColor(Color.WHITE);
                nomClicked = mObjet;
                // Both lists are appended together, so index i of one matches index i of the
                // other. Nothing is removed here, so the same view can appear more than once.
                clickedNames.add(v);//l'objet ainsi que son ID est ajouté à la liste
                correspondantObjets.add(mObjet);
                selected = v;
            }
            nomCurrent = true; //indiquer que ce nom attend un match
        }
        else {//si un nom a été sélectionné:
            if (JObjetView.matches.containsValue(mObjet.getNom())) {//si l'association est faite, le nom anime l'objet associé
                startAnimation(scaleup);
                JObjetView.matchedViews.get(v).startAnimation(scaleup);
                unNomClicked = false;
            }
            // Clicking the selected name again, while it is unmatched, turns it off.
            if (v.equals(selected) && !JObjetView.matches.containsValue(mObjet.getNom())) {//si le nom sélectionné correspond au nom actuel, il se désélectionne et reprend son form par défaut
                unselect(v);
                selected = null;
                unNomClicked = false;
            }
            else {
                if (!JObjetView.matches.containsValue(mObjet.getNom())) {//sinon, il se sélectionne.
                    // Resets every name clicked so far whose object is not matched yet. Matched
                    // names keep their look.
                    for (int i = 0; i < clickedNames.size(); i++) {
                        if (!JObjetView.matches.containsValue(correspondantObjets.get(i).getNom())) {
                            unselect(clickedNames.get(i));//les autres noms non associés se désélectionnent
                        }
                    }
                    v.setBackgroundResource(R.drawable.big_customselect);
                    for (View toChangeTextColor : JeuActivity.listOfNames) {
                        JNomObjetView autreNom = (JNomObjetView) toChangeTextColor;
                        if (!autreNom.equals(v) && !JObjetView.matches.containsKey(autreNom.mObjet.getNom())) {
                            // The other names go back to the same colour that unselect uses.
                            autreNom.mText.setTextColor(Color.parseColor("#eca800"));
                        }
                    }
                    artv.setTextColor(Color.WHITE);
                    selected = v;
                    clickedNames.add(v);
                    correspondantObjets.add(mObjet);
                    nomClicked = mObjet;
                    unNomClicked = true;
                }


            }

        }
    }

    public void unselect(View v) {
        // Restores the border of an unselected name. It is used both when a name is turned off and
        // when earlier selections are cleared.
        v.setBackgroundResource(R.drawable.big_customborder);
        artv.setTextColor(Color.parseColor("#eca800"));



    }


}
