/*
 * A clickable frame that shows one Alphabet entry's text. It turns the text to the entry's
 * selected colour when the entry has been visited. Both the frame and its inner text report a tap
 * to OnClickAlphabetListener, passing this view so the caller can read mAlphabet. The one-argument
 * constructor only inflates the layout and sets the sizing; the three-argument form chains to it
 * and then binds the data.
 */
package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.models.Alphabet;

/**
 * Une vue affichant une lettre de l'alphabet
 *
 */
public class AlphabetView extends FrameLayout implements View.OnClickListener {

    TextView mText;

    public Alphabet mAlphabet;

    /**
     * Only the three-argument constructor sets this listener, and onClick calls it without a
     * check, so it must be set before the view can be tapped.
     */
    public OnClickAlphabetListener mClickListener;
    public interface OnClickAlphabetListener {
        void onClickAlphabet(View view) ;
    }

    public AlphabetView(Context context) {
        super(context);
        initialiser();
        //On initialise les dimensions
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);

        // A height of 0 with weight 1 makes siblings in a vertical LinearLayout share the height
        // equally: four such views each get a quarter.
        this.setLayoutParams(lp);
        this.setEnabled(false);
        // Turning off child clipping lets the shake animation on the text draw past the frame's
        // edges.
        this.setClipChildren(false);
        this.setClipToPadding(false);

    }
    public AlphabetView(Context context, Alphabet alphabet, OnClickAlphabetListener listner) {
        this(context);

        mAlphabet = alphabet;
        mText.setText(mAlphabet.getAlphabet());
        if (mAlphabet.isVisited()) {
            // getColorSelected must be a string Color.parseColor accepts, such as a "#RRGGBB"
            // value. Unvisited entries keep the layout's colour.
            mText.setTextColor(Color.parseColor(mAlphabet.getColorSelected()));
        }
        mClickListener = listner;

    }
    public void shakeAlpha() {
        mText.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_element));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initialiser() {
        inflate(getContext(), R.layout.alphabet_view, this);
        mText = (TextView) this.findViewById(R.id.alpha_text_5);
        // Listeners go on both the frame and the text, because the TextView would otherwise take
        // taps on its own area.
        this.setOnClickListener(this);
        mText.setOnClickListener(this);
    }

    @Override
    public void setEnabled(boolean clickable) {
        super.setEnabled(clickable);
    }


    @Override
    public void onClick(View v) {
        // The listener always receives this frame, not the view that was tapped.
        mClickListener.onClickAlphabet(this);
    }
}
