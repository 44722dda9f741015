/*
 * Runs a matching game in which four distinct objects are drawn at random from the j_objets
 * resource array. Each object is shown once as a picture view and once as a name view, and the
 * names are put in a second random order. Clicking a name gives it a colour chosen by its position
 * in listOfNames. An object click reported with isDraw then draws a line of that colour from the
 * selected name to the object; any other object click plays the star animation. Game state sits in
 * static fields shared with the view classes, so reinit and clearLists must run before the boards
 * are rebuilt, as both onCreate and the refresh icon do.
 */
package com.elrenex.vocabetlettres.ui.views;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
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

public class JeuActivityAutre extends Activity implements
		JObjetViewAutre.OnClickObjetListener,
		JNomObjetViewAutre.OnClickNomObjetListener {

	/**
	 * Random source shared by shuffle and getRandomIntList.
	 */
	private Random mRandomGenerator = new Random();
	public static final int NOMBRE_OBJETS = 4;

	/**
	 * Colour string of the last clicked name, set in onClickNomObjet and passed to each DrawView;
	 * it is static and stays null until a name has been clicked.
	 */
	static String color;
	// objets lus depuis les ressources
	static List<Objet> mListeObjets = new LinkedList<Objet>();
	/**
	 * Created with the thread that builds the activity; it schedules the removal of drawn lines.
	 */
	Handler handlerTimer = new Handler();
	// liste des noms
	List<String> mListeNomsObjets = new LinkedList<String>();
	DrawView drawView;

	// Layout parent contenant les 2 layout principaux
	LinearLayout jboxcentral;
	// layout noms des objets
	LinearLayout mNomBox;
	// layout objets
	LinearLayout mObjetBox;
	// contient les 2 boites principales
	RelativeLayout rl1;
	// vues
	ImageView imgHome;
	ImageView imgRef;
	StarsSpreadingView viewstar;

	/**
	 * Name views in creation order. onClickNomObjet picks a colour by position 0 to 3 in this
	 * list, so reinit must empty it before insererNomsObjets adds a new set of four.
	 */
	public static List<JNomObjetViewAutre> listOfNames = new LinkedList<JNomObjetViewAutre>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_jeu);

		// Resets static game state left by an earlier game before any view is built.
		reinit();
		imgHome = (ImageView) findViewById(R.id.j_ic_home);
		imgRef = (ImageView) findViewById(R.id.j_icon_refresh);
		mNomBox = (LinearLayout) findViewById(R.id.jBoxNomsObjets);
		mObjetBox = (LinearLayout) findViewById(R.id.jBoxImgObjets);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		jboxcentral = (LinearLayout) findViewById(R.id.jBoxCentral);

		// Order matters: the object list must be complete before insererNomsObjets indexes into
		// it.
		clearLists();
		remplirListeNoms();
		remplirListeObjets();
		insererNomsObjets();

		ImageView refreshing = (ImageView) findViewById(R.id.j_icon_refresh);
		// cat icon
		ImageView cat = (ImageView) findViewById(R.id.j_ic_home);

		// Clicks on these views make no system click sound; the refresh handler plays its own.
		refreshing.setSoundEffectsEnabled(false);
		mNomBox.setSoundEffectsEnabled(false);

		viewstar = (StarsSpreadingView) findViewById(R.id.c_etoilesplus);

		refreshing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.getInstance().play(JeuActivityAutre.this,
					 R.raw.click_1, false);

				// Refresh removes drawn lines from rl1, resets the shared state, then rebuilds the
				// game in the same order as onCreate.
				clearLists();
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	public void animateStars() {
		viewstar.startAnimation();
	}

	static void animatestar(StarsSpreadingView v) {
		v.startAnimation();
	}

	/**
	 * Drawables objets
	 */
	public void remplirListeObjets() {
		// Each j_objets entry is itself a typed array: index 0 is the name string, index 1 the id
		// of a drawable array, and index 2 a second string passed to Objet. Every typed array is
		// recycled after use.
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

			mListeObjets.add(new Objet(objet.getString(0), listeDrawables,
					objet.getString(2)));
			objetDrawables.recycle();
			objet.recycle();
		}
		objets.recycle();
	}

	// liste des nombres aleatoires generes
	public List getRandomIntList() {
		// Builds a random permutation of 0 to NOMBRE_OBJETS - 1 by drawing until every value
		// appears once. For example, draws 2, 2, 0, 3, 0, 1 give [2, 0, 3, 1].
		List<Integer> listOfRandomInts = new LinkedList<>();

		while (listOfRandomInts.size() < NOMBRE_OBJETS) {
			int randomInt = mRandomGenerator.nextInt(NOMBRE_OBJETS);
			if (!listOfRandomInts.contains(randomInt)) {
				listOfRandomInts.add(randomInt);
			}
		}
		return listOfRandomInts;

	}

	public void remplirListeNoms() {

		// Appends the j_noms_objets strings after whatever mListeNomsObjets already holds;
		// clearLists empties it first.
		final String[] nomsObjets = getResources().getStringArray(
				R.array.j_noms_objets);

		for (int i = 0; i < nomsObjets.length; i++) {
			mListeNomsObjets.add(nomsObjets[i]);
		}

	}

	public void insererNomsObjets() {

		// For each k, the picture uses object listIndex[k] and the name uses object
		// listIndex[listInts[k]], so both rows show the same four objects in different orders.
		// With listIndex [5, 1, 7, 3] and listInts [2, 0, 3, 1], k = 0 pairs picture 5 with name
		// 7.
		mNomBox.removeAllViews();
		mObjetBox.removeAllViews();

		/**
		 * inserer les objets dans le linearLayout prevu a cet effet
		 */

		// liste des indexes
		List<Integer> listIndex = shuffle();

		List<Integer> listInts = getRandomIntList();

		for (int k = 0; k < NOMBRE_OBJETS; k++) {
			JObjetViewAutre jov = new JObjetViewAutre(JeuActivityAutre.this,
					mListeObjets.get(listIndex.get(k)), JeuActivityAutre.this);

			JNomObjetViewAutre jnov = new JNomObjetViewAutre(
					JeuActivityAutre.this,
					mListeObjets.get(listIndex.get(listInts.get(k))),
					JeuActivityAutre.this);

			// Adding at index 0 puts each new view first, so on screen the rows run in reverse k
			// order while listOfNames keeps k order. Picture views go into mNomBox and name views
			// into mObjetBox.
			mNomBox.addView(jov,0);
			mObjetBox.addView(jnov,0);

			listOfNames.add(jnov);

		}

	}

	public List<Integer> shuffle() {

		// Picks NOMBRE_OBJETS distinct indices in [0, len) by rejection; if j_objets had fewer
		// entries than that, the loop could never finish. The indices address mListeObjets, which
		// is filled from the same array.
		TypedArray objets = getResources().obtainTypedArray(R.array.j_objets);
		final int len = objets.length();
		objets.recycle();

		List<Integer> listIndex = new LinkedList<Integer>();

		int k = 0;

		while (listIndex.size() < NOMBRE_OBJETS) {
			k = mRandomGenerator.nextInt(len);
			if (!listIndex.contains(k)) {
				listIndex.add(k);
			}
		}

		return listIndex;
	}

	// nettoyer les listes à chaque fois
	public void clearLists() {
		mListeNomsObjets.clear();
		mListeObjets.clear();
	}

	public static void reinit() {
		// Clears state kept in static fields of this class and both view classes, so a new game
		// does not inherit the flag, matches, counter or name list of the previous one.
		JNomObjetViewAutre.unNomClicked = false;
		JObjetViewAutre.matches.clear();
		JObjetViewAutre.counter = 0;
		listOfNames.clear();
	}

	@Override
	public void onClickObjet(View v, boolean isDraw) {

		// The line runs from the right edge, at vertical centre, of the selected name view to the
		// left edge of the clicked object. After 600 ms every view in rl1 is removed, wiping this
		// line and any other.
		if (isDraw) {
			drawView = new DrawView(JeuActivityAutre.this, Util.getXRight(JNomObjetViewAutre.selected), Util.getYRightCenter(JNomObjetViewAutre.selected), Util.getX(v), Util.getYLeftCenter(v), color );
			rl1.addView(drawView);
			handlerTimer.postDelayed(new Runnable() {
				@Override
				public void run() {
					rl1.removeAllViews();
				}
			}, 600);
		} else {
			animateStars();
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
		// Releases every sound player before the return sound starts, then sets the exit
		// transition and finishes.
		super.onBackPressed();
		SoundPlayer.releaseAllPlayers();
		SoundPlayer.getInstance().play(this, R.raw.retour, false);

		overridePendingTransition(R.anim.fermer_gauche_droite,
				R.anim.ouvrir_gauche_droite);
		finish();
	}

	@Override
	public void onClickNomObjet(AutoResizeTextView v) {

		// The four branches differ only in background drawable and colour, both chosen by v's
		// position in listOfNames. The clicked name turns white, and every other name whose object
		// name is not yet a key in JObjetViewAutre.matches gets the #eca800 text colour back. If v
		// matches none of the four entries, nothing changes.
		if(listOfNames.get(0).equals(v)) {
			v.setBackgroundResource(R.drawable.autrebg1);
			color = "#1abc9c";
			v.setTextColor(Color.WHITE);
			for(JNomObjetViewAutre toChangeTextColor : listOfNames) {
				if(!toChangeTextColor.equals(v) && !JObjetViewAutre.matches.containsKey(toChangeTextColor.mObjet.getNom())) {
					toChangeTextColor.mText.setTextColor(Color.parseColor("#eca800"));
				}
			}
		}
		else if(listOfNames.get(1).equals(v)) {
			v.setBackgroundResource(R.drawable.autrebg2);
			v.setTextColor(Color.WHITE);
			color = "#3eadcc";
			for(JNomObjetViewAutre toChangeTextColor : listOfNames) {
				if(!toChangeTextColor.equals(v) && !JObjetViewAutre.matches.containsKey(toChangeTextColor.mObjet.getNom())) {
					toChangeTextColor.mText.setTextColor(Color.parseColor("#eca800"));
				}
			}
		}
		else if(listOfNames.get(2).equals(v)) {
			v.setBackgroundResource(R.drawable.autrebg3);
			v.setTextColor(Color.WHITE);
			color = "#8b59b6";
			for(JNomObjetViewAutre toChangeTextColor : listOfNames) {
				if(!toChangeTextColor.equals(v) && !JObjetViewAutre.matches.containsKey(toChangeTextColor.mObjet.getNom())) {
					toChangeTextColor.mText.setTextColor(Color.parseColor("#eca800"));
				}
			}
		}
		else if(listOfNames.get(3).equals(v)) {
			v.setBackgroundResource(R.drawable.autrebg4);
			v.setTextColor(Color.WHITE);
			color = "#e67e22";
			for(JNomObjetViewAutre toChangeTextColor : listOfNames) {
				if(!toChangeTextColor.equals(v) && !JObjetViewAutre.matches.containsKey(toChangeTextColor.mObjet.getNom())) {
					toChangeTextColor.mText.setTextColor(Color.parseColor("#eca800"));
				}
			}
		}
	}
}
