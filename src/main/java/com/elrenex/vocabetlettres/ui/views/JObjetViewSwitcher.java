/*
 * Shows one object picture as a tile in a matching game, where the player first picks a name tile
 * (tracked in JNomObjetViewSwitcher's static fields) and then taps an object tile. A tap after a
 * name pick compares this tile's Objet with the picked one. On a match it highlights, scales and
 * then hides both tiles, records the pair and notifies the listener. On a mismatch it marks both
 * tiles, shakes them and later restores them. The static counter, matches, matchedViews and
 * clickedObjets are shared by every tile, so their contents carry over until something clears
 * them.
 */
package com.elrenex.vocabetlettres.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.models.Objet;
import com.elrenex.vocabetlettres.ui.activities.JeuActivitySwitcher;
import com.elrenex.vocabetlettres.utils.SoundPlayer;
import com.elrenex.vocabetlettres.utils.Util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class JObjetViewSwitcher extends FrameLayout implements View.OnClickListener {
	/**
	 * Bound to the looper of the thread that builds the tile; it runs the delayed sounds and
	 * background restores scheduled in onClick.
	 */
	Handler handlerTimer = new Handler();
	/**
	 * Counts correct matches across all tiles; the fourth one schedules the success sounds and a
	 * listener call with draw false.
	 */
	public static int counter = 0;
	/**
	 * Keyed by a matched object's name and valued by the picked name's Objet name; a key here
	 * makes later taps on that tile skip matching.
	 */
	public static Map<String, String> matches = new HashMap<String, String>();
	/**
	 * Holds each matched pair both ways (name view to tile, tile to name view), so a later tap on
	 * a matched tile can find its partner.
	 */
	static Map<View, View> matchedViews = new HashMap<View, View>();
	/**
	 * Tapped views that got a match or mismatch background; it stores v, which may be the inner
	 * ImageView rather than this frame.
	 */
	public static List<View> clickedObjets = new LinkedList<View>();
	StarsView sucessOne;
	StarsSpreadingView starNames;

	Animation shake;
	Animation scaleup;

	private Objet mObjet;

	private ImageView mImage;

	DrawView drawView;

	private OnClickObjetListener mClickListener;

	public interface OnClickObjetListener {

		/**
		 * Appelée lors de l'appuie sur un objet
		 */
		public void onClickObjet(View v, boolean draw);

		/**
		 * Appelée lorsque l'animation d'un objet est commancée
		 */
		public void onStartAnimationObjet();

		/**
		 * Appelée lorsque l'animation d'un objet a fini
		 */
		public void onStopAnimationObjet();

	}

	public JObjetViewSwitcher(Context context) {
		super(context);

		shake = AnimationUtils.loadAnimation(this.getContext(), R.anim.shake);
		scaleup = AnimationUtils.loadAnimation(this.getContext(),
				R.anim.agrandir_0_a_1);

		initialiser();

		// Height 0 with weight 1 lets a vertical LinearLayout parent share its height equally
		// among tiles.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		this.setLayoutParams(lp);
		this.setEnabled(false);
		// Clipping is turned off so the scale-up and shake animations can draw past the tile's
		// bounds.
		this.setClipChildren(false);
		this.setClipToPadding(false);
	}

	public static String getClickedNom(Objet o) {
		return o.getNom();
	}

	/**
	 * Shows only frame 0 when the first image is an AnimationDrawable; newDrawable() gives this
	 * tile its own Drawable instance built from the shared constant state.
	 */
	public JObjetViewSwitcher(Context context, Objet objet,
			OnClickObjetListener listener) {
		this(context);
		mObjet = objet;
		if (mObjet.getFirstImage() instanceof AnimationDrawable)
			mImage.setImageDrawable(((AnimationDrawable) mObjet
					.getFirstImage()).getFrame(0).getConstantState()
					.newDrawable());
		else
			mImage.setImageDrawable(mObjet.getFirstImage().getConstantState()
					.newDrawable());

		mClickListener = listener;
	}

	/**
	 * Same image setup as the constructor above, but mClickListener stays null.
	 */
	public JObjetViewSwitcher(Context context, Objet objet) {
		this(context);
		mObjet = objet;
		if (mObjet.getFirstImage() instanceof AnimationDrawable)
			mImage.setImageDrawable(((AnimationDrawable) mObjet
					.getFirstImage()).getFrame(0).getConstantState()
					.newDrawable());
		else
			mImage.setImageDrawable(mObjet.getFirstImage().getConstantState()
					.newDrawable());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Inflates the tile layout into this frame and wires both the frame and its ImageView to
	 * onClick, so v is whichever of the two took the tap.
	 */
	private void initialiser() {
		inflate(getContext(), R.layout.jeu_objet_view, this);
		mImage = (ImageView) findViewById(R.id.j_objet);
		sucessOne = (StarsView) findViewById(R.id.stars);
		starNames = (StarsSpreadingView) findViewById(R.id.c_etoilesplus);
		setOnClickListener(this);
		mImage.setOnClickListener(this);
		// Turns off the platform click sound, leaving only the sounds onClick plays.
		mImage.setSoundEffectsEnabled(false);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v) {
		// Branches on whether a name tile was tapped first; the matching paths below clear that
		// flag after judging the tap.
		if (JNomObjetViewSwitcher.unNomClicked) {

			// An already matched tile ignores the name pick and leaves unNomClicked set.
			if (matches.containsKey(mObjet.getNom()))
				return;
			else {

				// Equality with the picked name's Objet marks a correct pair.
				if (mObjet.equals(JNomObjetViewSwitcher.nomClicked)) {
					v.setBackgroundResource(R.drawable.autrebg1);
					JNomObjetViewSwitcher.clickedNames.get(
							JNomObjetViewSwitcher.clickedNames.size() - 1)
							.setBackgroundResource(R.drawable.autrebg1);
					startAnimation(scaleup);
					JNomObjetViewSwitcher.clickedNames.get(
							JNomObjetViewSwitcher.clickedNames.size() - 1)
							.startAnimation(scaleup);
					// The last entry of clickedNames is taken as the name tile being paired with
					// this one; it is hidden together with v after the 300 ms scale-up.
					final View nomInside = JNomObjetViewSwitcher.clickedNames.get(JNomObjetViewSwitcher.clickedNames.size() - 1);
					new Handler().postDelayed(new Runnable() {

						public void run() {

							v.setVisibility(View.GONE);
							nomInside.setVisibility(View.GONE);
						}
					}, 300);
					handlerTimer.postDelayed(new Runnable() {
						public void run() {
							SoundPlayer.newInstance().play(getContext(),
									R.raw.etoiles, true);
						}
					}, 300);
					matchedViews.put(JNomObjetViewSwitcher.clickedNames
							.get(JNomObjetViewSwitcher.clickedNames.size() - 1),
							this);
					matchedViews.put(
							this,
							JNomObjetViewSwitcher.clickedNames
									.get(JNomObjetViewSwitcher.clickedNames
											.size() - 1));
					// Incremented before the check below, so the fourth match plays its final
					// sounds at 800 ms, after the 300 ms hide.
					counter++;
					sucessOne.startAnimation();
					// This call passes draw true at once; draw false is sent only from the
					// fourth-match runnable.
					mClickListener.onClickObjet(v, true);
					matches.put(mObjet.getNom(),
							JNomObjetViewSwitcher.nomClicked.getNom());
					if (counter == 4) {
						handlerTimer.postDelayed(new Runnable() {
							public void run() {
								SoundPlayer.newInstance().play(getContext(),
										R.raw.succes, true);
								SoundPlayer.newInstance().play(getContext(),
										"sons/consignes/ayyuz.mp3", true);
								mClickListener.onClickObjet(v, false);
							}
						}, 800);
					}

					clickedObjets.add(v);
					JNomObjetViewSwitcher.unNomClicked = false;
				} else {
					// Skipped when this object's name already appears as a matched value; in that
					// case unNomClicked stays set and nothing changes.
					if (!matches.containsValue(mObjet.getNom())) {
						final View nomInside = JNomObjetViewSwitcher.clickedNames.get(JNomObjetViewSwitcher.clickedNames.size() - 1);
						clickedObjets.add(v);
						v.setBackgroundResource(R.drawable.big_custommismatch);

						JNomObjetViewSwitcher.clickedNames.get(
								JNomObjetViewSwitcher.clickedNames.size() - 1)
								.setBackgroundResource(
										R.drawable.big_custommismatch);

						SoundPlayer.newInstance().play(getContext(), R.raw.erreur,
								true);
						startAnimation(shake);
						JNomObjetViewSwitcher.clickedNames.get(
								JNomObjetViewSwitcher.clickedNames.size() - 1)
								.startAnimation(shake);
						// The prompt plays at 200 ms. The borders and title colour of this pair are
						// restored at 600 ms, after the shake, even if another name was picked since.
						handlerTimer.postDelayed(new Runnable() {
							public void run() {
								SoundPlayer
										.getInstance()
										.play(getContext(),
												"sons/consignes/arm_tawala_nidhen.mp3",
												false);
							}
						}, 200);
						handlerTimer.postDelayed(new Runnable() {
							public void run() {
								v.setBackgroundResource(R.drawable.big_customborder);
								nomInside.setBackgroundResource(
										R.drawable.big_customborder);
								int color = getResources()
										.getColor(
												Util.getResIdByAttribute(
														getContext(),
														R.attr.couleurTitres));
								((AutoResizeTextView) nomInside)
										.setTextColor(color);
							}
						}, 600);
						JNomObjetViewSwitcher.unNomClicked = false;

					}
				}

				// Reached after either outcome of a pick, but not after the early return above.
				JNomObjetViewSwitcher.nomCurrent = false;
			}

		} else {
			// With no name picked first, a matched tile replays the scale-up on itself and on its
			// partner from matchedViews. An unmatched tile instead shakes every view in
			// JeuActivitySwitcher.listOfNames.
			if (matches.containsKey(mObjet.getNom())) {
				v.startAnimation(scaleup);
				matchedViews.get(this).startAnimation(scaleup);
			} else {

				for (View vv : JeuActivitySwitcher.listOfNames) {
					vv.startAnimation(shake);
				}
				SoundPlayer.newInstance().play(getContext(), R.raw.shake, true);
			}

		}

	}

}
