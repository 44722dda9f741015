/*
 * Shows one Objet's first image and name in the inflated switcher_objet_view layout. A tap on the
 * frame, the image or the text plays the objet's interaction sound on a fresh SoundPlayer that
 * releases itself when done, then tells the listener if one was given.
 */
package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.models.Objet;
import com.elrenex.vocabetlettres.utils.SoundPlayer;

public class SwitcherObjetView extends FrameLayout implements OnClickListener {

	public static final int ANIMATION_DUREE = 2000;
	private Objet mObjet;

	private ImageView mImage;
	private TextView mText;

	private int mDrawableIndex;

	private OnClickSingleElementListener mClickListener;

	public Objet getObjet() {
		return mObjet;
	}

	@Override
	public void onClick(View v) {
		// newInstance registers a new player each time instead of reusing the shared one from
		// getInstance. Passing true lets that player release and unregister itself after the sound
		// ends.
		SoundPlayer.newInstance().play(getContext(),
				mObjet.getInteractionAudioPath(), true);
		if (mClickListener != null)
			mClickListener.onClickSwitcherObjet(v);
	}

	public static String getClickedNom(Objet objet) {
		return objet.getNom();
	}

	public SwitcherObjetView(Context context) {
		super(context);
		initialiser();
		// Height 0 with weight 1 lets several of these share a vertical LinearLayout's height
		// equally.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1.0f);
		setLayoutParams(lp);
		setEnabled(false);
		setClipChildren(false);
		setClipToPadding(false);
	}

	public SwitcherObjetView(Context context, Objet objet,
			OnClickSingleElementListener listner) {
		this(context);
		mObjet = objet;
		// newDrawable gives this view its own Drawable, so bounds or alpha set here don't change
		// the one kept in the Objet's list. The list must not be empty.
		mImage.setImageDrawable(mObjet.getListeImages().get(0)
				.getConstantState().newDrawable());
		mText.setText(mObjet.getNom());
		mClickListener = listner;
	}
	
	public SwitcherObjetView(Context context, Objet objet) {
		this(context);
		mObjet = objet;
		mImage.setImageDrawable(mObjet.getListeImages().get(0)
				.getConstantState().newDrawable());
		mText.setText(mObjet.getNom());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void initialiser() {
		inflate(getContext(), R.layout.switcher_objet_view, this);

		mImage = (ImageView) findViewById(R.id.switcher_image);
		mText = (TextView) findViewById(R.id.switcher_text);

		setOnClickListener(this);
		mImage.setOnClickListener(this);
		mText.setOnClickListener(this);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}

	public static interface OnClickSingleElementListener {
		public void onClickSwitcherObjet(View view);
	}

}
