package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.models.Objet;

/**
 * Le rôle de la classe (ElementView) est de définir
 * l'affichage d'un objet dans menu leçon
 * Lorsqu'on clique sur l'image d'un objet, elle est encadrée pour montrer la sélection
 */

public class ElementView extends FrameLayout implements View.OnClickListener {

    /**
     * Last view marked as selected. It is always set to this view in onClick, so only firstClick
     * decides what a click does.
     */
    View selectedView;

    /**
     * True until the view is clicked once. The next click removes the border and sets it back to
     * true, so clicks alternate between selected and unselected.
     */
    boolean firstClick = true;
    public Objet mObjet; //l'objet à afficher
    private ImageView mImage; //image de cet objet
    private OnClickElementListener mClickListener; // Listener pour enregistrer un clic
    //de l'utilisateur
    public Objet getObjet() {
        return mObjet;
    }

    public static String getClickedNom(Objet o1) {
        return o1.getNom();
    }
    /**
     * Contructeur
     * @param context
     */
    public ElementView(Context context) {
        super(context);
        initialiser();

        // Full width, height 0 with weight 1, so the elements in the same table share the
        // available height equally.
        TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0, 1);
        setLayoutParams(lp);
        // Starts disabled. The platform does not perform clicks on a disabled view, so the frame
        // ignores clicks until the owner enables it. The inner image has its own listener.
        setEnabled(false);
        // Children and padding are not clipped, so the selection border or anything drawn past the
        // bounds stays visible.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Constructeur
     * @param context
     * @param objet
     * @param listner
     */
    public ElementView(Context context, Objet objet,  OnClickElementListener listner) {
        this(context);
        mObjet = objet;
        // For an animated image only frame 0 is shown, so the menu shows a still picture.
        if (mObjet.getFirstImage() instanceof AnimationDrawable) {
            mImage.setImageDrawable(((AnimationDrawable) mObjet.getFirstImage()).getFrame(0));
        } else {
            mImage.setImageDrawable(mObjet.getFirstImage());
        }
        // A view built with the two-argument constructor has no listener, and onClick tells none.
        mClickListener = listner;



    }

    /**
     * Constructeur
     * @param context
     * @param objet
     */
    public ElementView(Context context, Objet objet) {
        this(context);
        mObjet = objet;
        if (mObjet.getFirstImage() instanceof AnimationDrawable) {
            mImage.setImageDrawable(((AnimationDrawable) mObjet.getFirstImage()).getFrame(0));
        } else {
            mImage.setImageDrawable(mObjet.getFirstImage());
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Cette méthode affiche l'objet ainsi que son ImageView et ajoute
     * un listner pour des clics de l'utilisateur
     */
    private void initialiser() {
        inflate(getContext(), R.layout.element_view, this);
        mImage = (ImageView) findViewById(R.id.element_image);
        setOnClickListener(this);
        mImage.setOnClickListener(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * Cette méthode encadre l'objet cliqué et prévient le listener
     * @param v
     */
    public void onClick(View v) {
        this.setBackgroundResource(R.drawable.big_customborder);
        selectedView = this;
        // selectedView was just set to this, so this test reduces to !firstClick: every second
        // click unselects.
        if (selectedView.equals(this) && !firstClick) {
            this.setBackgroundResource(R.drawable.unselected);
            selectedView = null;
            firstClick = true;

            if (mClickListener != null)
                mClickListener.onClickElement(this);

        }

        else {
            if (mClickListener != null)
                mClickListener.onClickElement(this);

            selectedView = this;
            firstClick = false;
        }

    }
    public interface OnClickElementListener {
        void onClickElement(View element);

    }


}
