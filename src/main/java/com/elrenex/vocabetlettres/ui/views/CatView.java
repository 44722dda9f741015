package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.models.Objet;

/**
 * Une vue affichant l'image, la version vocale et le mot correspondant à un objet
 *
 */
public class CatView extends FrameLayout implements View.OnClickListener {

    private Objet mObjet;
    private ImageView mImage;
    private TextView mText;
    private boolean mIsClicked;
    private int mDrawableIndex;
    private String soundPath;
    /**
     * The sound path is only stored here; this class never reads it.
     */
    public void setCategorieSoundPath(String s){
        soundPath=s;
    }
    public String getCategorieSoundPath(){
        return soundPath;
    }

    public static String getClickedNom(Objet objet) {
        return objet.getNom();
    }


    private OnClickCatListener mClickListener;
    public interface OnClickCatListener {
        void onClickCat(View view) ;
    }

    public CatView(Context context) {
        super(context);
        initialiser();
        //On initialise les dimensions
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        this.setLayoutParams(lp);
        this.setEnabled(false);
        this.setClipChildren(false);
        this.setClipToPadding(false);

    }
    /**
     * A view built with this constructor forwards its clicks to listner.
     */
    public CatView(Context context, Objet objet, OnClickCatListener listner) {
        this(context);
        mObjet = objet;
        // getListeImages must be non-empty. newDrawable gives this view its
        // own instance, because a Drawable keeps a single callback and one set of bounds.
        mImage.setImageDrawable(mObjet.getListeImages().get(0).getConstantState().newDrawable());
        mText.setText(mObjet.getNom());

        mClickListener = listner;
    }

    /**
     * This constructor leaves mClickListener unset, so clicks on such a view tell no listener.
     */
    public CatView(Context context, Objet objet) {
        this(context);

        mObjet = objet;
        mImage.setImageDrawable(mObjet.getListeImages().get(0).getConstantState().newDrawable());
        mText.setText(mObjet.getNom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Image, name and frame all route to onClick, so a tap anywhere counts as a tap on the
     * CatView.
     */
    private void initialiser() {
        inflate(getContext(), R.layout.cat_view, this);

        mImage = (ImageView) this.findViewById(R.id.cat_image);
        mText = (TextView) this.findViewById(R.id.cat_nom);
        this.setOnClickListener(this);
        mImage.setOnClickListener(this);
        mText.setOnClickListener(this);
    }

    @Override
    public void setEnabled(boolean clickable) {
        super.setEnabled(clickable);
    }


    @Override
    public void onClick(View v) {
        if (mClickListener != null)
            mClickListener.onClickCat(this);
    }
}
