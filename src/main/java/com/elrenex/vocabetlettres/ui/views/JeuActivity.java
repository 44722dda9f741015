/*
 * Runs one round of the matching game. It reads objects from resources, picks four at random and
 * fills one row with object tiles and another with name tiles for the same four objects in a
 * different random order. Game state lives in static fields of JObjetView and JNomObjetView, which
 * reinit() clears at creation and on each refresh before the tiles are rebuilt. As the object
 * tiles' listener, it draws a short-lived line between a matched pair or, when called with draw
 * false, plays the stars animation.
 */
package com.elrenex.vocabetlettres.ui.views;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.models.Objet;
import com.elrenex.vocabetlettres.utils.SoundPlayer;
import com.elrenex.vocabetlettres.utils.Util;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class JeuActivity extends Activity implements
		JObjetView.OnClickObjetListener {

	/**
	 * Static, so it outlives this Activity; clearLists() empties it before each refill so it holds
	 * one entry per resource item.
	 */
	static List<Objet> mListeObjets = new LinkedList<Objet>();
	List<String> mListeNomsObjets = new LinkedList<String>();
	StarsSpreadingView viewstar;
	public static final int NOMBRE_OBJETS = 4;
	/**
	 * Name tiles of the current round, used by the tiles to shake all names; reinit() clears it.
	 */
	public static List<View> listOfNames = new LinkedList<View>();
	private Random mRandomGenerator = new Random();
	Handler handlerTimer = new Handler();

	LinearLayout mNomBox;
	LinearLayout mObjetBox;

	RelativeLayout rl1;

	ImageView imgHome;
	ImageView imgRef;

	DrawView drawView;

	LinearLayout jboxcentral;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jeu);

		// Shared static state is reset before the views are looked up and the tiles are built.
		reinit();

		imgHome = (ImageView) findViewById(R.id.j_ic_home);
		imgRef = (ImageView) findViewById(R.id.j_icon_refresh);
		mNomBox = (LinearLayout) findViewById(R.id.jBoxNomsObjets);
		mObjetBox = (LinearLayout) findViewById(R.id.jBoxImgObjets);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		jboxcentral = (LinearLayout) findViewById(R.id.jBoxCentral);

		// Order matters: the lists are emptied and the objects loaded before insererNomsObjets
		// indexes into mListeObjets.
		clearLists();
		remplirListeNoms();
		remplirListeObjets();

		insererNomsObjets();

		ImageView refreshing = (ImageView) findViewById(R.id.j_icon_refresh);

		ImageView cat = (ImageView) findViewById(R.id.j_ic_home);
		refreshing.setSoundEffectsEnabled(false);
		mNomBox.setSoundEffectsEnabled(false);

		viewstar = (StarsSpreadingView) findViewById(R.id.c_etoilesplus);

		refreshing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SoundPlayer.getInstance().play(JeuActivity.this,
						R.raw.click_1, false);

				clearLists();
				// Removes any link line still shown in rl1.
				rl1.removeAllViewsInLayout();

				reinit();
				remplirListeNoms();
				remplirListeObjets();
				insererNomsObjets();
			}
		});

		cat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});
	}

	public void animateStars() {
		viewstar.startAnimation();
	}

	static void animatestar(StarsSpreadingView v) {
		v.startAnimation();
	}

	/**
	 * Each j_objets entry is itself a typed array: index 0 the name, index 1 an array of
	 * drawables, index 2 a second string passed to Objet. The inner arrays are recycled on every
	 * pass and the outer one at the end.
	 */
	public void remplirListeObjets() {
		TypedArray objets = getResources().obtainTypedArray(R.array.j_objets);
		for (int i = 0; i < objets.length(); i++) {
			TypedArray objet = getResources().obtainTypedArray(
					objets.getResourceId(i, 0));
			TypedArray objetDrawables = getResources().obtainTypedArray(
					objet.getResourceId(1, 0));
			List<Drawable> listeDrawables = new LinkedList<Drawable>();
			for (int j = 0; j < objetDrawables.length(); j++) {

				listeDrawables.add(objetDrawables.getDrawable(j));
			}

			mListeObjets.add(new Objet(objet.getString(0), listeDrawables, objet
					.getString(2)));
			objetDrawables.recycle();
			objet.recycle();
		}
		objets.recycle();

	}

	/**
	 * Rejection sampling of NOMBRE_OBJETS distinct values in 0 to NOMBRE_OBJETS-1, which gives a
	 * random permutation; draws 2, 2, 0, 3, 1 yield [2, 0, 3, 1].
	 */
	public List getRandomIntList() {
		List<Integer> listOfRandomInts = new LinkedList<Integer>();
		while (listOfRandomInts.size() < NOMBRE_OBJETS) {
			int randomInt = mRandomGenerator.nextInt(NOMBRE_OBJETS);
			if (!listOfRandomInts.contains(randomInt)) {
				listOfRandomInts.add(randomInt);
			}

		}

		return listOfRandomInts;
	}

	public void remplirListeNoms() {
		String[] nomsObjets = getResources().getStringArray(
				R.array.j_noms_objets);
		for (int i = 0; i < nomsObjets.length; i++) {
			mListeNomsObjets.add(nomsObjets[i]);
		}

	}

	/**
	 * Trace with listIndex [5, 1, 7, 3] and listInts [2, 0, 3, 1]: at i = 0 the object tile shows
	 * object 5 and the name tile object 7 (listIndex[2]), so both rows hold the same four objects
	 * in different orders. Object tiles go into mNomBox and name tiles into mObjetBox, each added
	 * at index 0, which reverses the insertion order.
	 */
	public void insererNomsObjets() {
		mNomBox.removeAllViews();
		mObjetBox.removeAllViews();

		List<Integer> listIndex = shuffle();
		List<Integer> listInts = getRandomIntList();

		for (int i = 0; i < NOMBRE_OBJETS; i++) {
			JObjetView jov = new JObjetView(this,
					mListeObjets.get(listIndex.get(i)), this);
			JNomObjetView jnov = new JNomObjetView(this,
					mListeObjets.get(listIndex.get(listInts.get(i))));

			mNomBox.addView(jov, 0);
			mObjetBox.addView(jnov, 0);
			listOfNames.add(jnov);

		}

	}

	/**
	 * Picks NOMBRE_OBJETS distinct indices into j_objets by rejection; j_objets needs at least
	 * that many entries or the loop does not end.
	 */
	public List<Integer> shuffle() {
		TypedArray objets = getResources().obtainTypedArray(R.array.j_objets);
		int len = objets.length();
		objets.recycle();
		List<Integer> listIndex = new LinkedList<Integer>();
		while (listIndex.size() < NOMBRE_OBJETS) {
			int k = mRandomGenerator.nextInt(len);
			if (!listIndex.contains(k))
				listIndex.add(k);

		}
		return listIndex;

	}

	public void clearLists() {
		mListeNomsObjets.clear();
		mListeObjets.clear();
	}

	/**
	 * Static, so it repaints tiles and clears JObjetView's matches and counter, and the lists of
	 * names and tiles, from any previous round.
	 */
	public static void reinit() {
		JNomObjetView.unNomClicked = false;

		// Tiles from the previous round get a plain yellow background before the lists holding
		// them are cleared.
		for (View v : JObjetView.clickedObjets)
			v.setBackgroundColor(Color.parseColor("#F1C40F"));
		for (View vv : JNomObjetView.clickedNames)
			vv.setBackgroundColor(Color.parseColor("#F1C40F"));
		JObjetView.matches.clear();
		JObjetView.counter = 0;
		listOfNames.clear();
		JNomObjetView.clickedNames.clear();
		JNomObjetView.correspondantObjets.clear();
		JObjetView.clickedObjets.clear();
		JObjetView.matchedViews.clear();

	}

	/**
	 * With draw false it plays the stars. Otherwise a DrawView line runs from the right edge of
	 * JNomObjetView.selected to the left edge of v, both vertically centred, and all of rl1's
	 * children are removed 400 ms later.
	 */
	@Override
	public void onClickObjet(View v, boolean draw) {
		if (!draw) {
			animateStars();
		} else {
			drawView = new DrawView(
					this,
					Util.getXRight(JNomObjetView.selected),
					Util.getYRightCenter(JNomObjetView.selected),
					Util.getX(v), Util.getYLeftCenter(v), "#bb2ECC71");
			rl1.addView(drawView);

			handlerTimer.postDelayed(new Runnable() {
				public void run() {
					rl1.removeAllViews();
				}
			}, 400);
		}

	}

	@Override
	public void onStartAnimationObjet() {

	}

	@Override
	public void onStopAnimationObjet() {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SoundPlayer.releaseAllPlayers();
		SoundPlayer.getInstance().play(this, R.raw.retour, false);
		overridePendingTransition(R.anim.fermer_gauche_droite,
				R.anim.ouvrir_gauche_droite);
		finish();

	}

}
