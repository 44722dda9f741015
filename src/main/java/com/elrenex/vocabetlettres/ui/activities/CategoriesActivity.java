/*
 * Vocabulary category menu. Each category in R.array.categories becomes an Objet keyed by its
 * resource id and is shown as a CatView in one of two columns. Clicking a tile plays its sound and
 * opens the drawing screen, the body screen or the element list for that category. The map's
 * insertion order ties three parallel structures together: listIndexFromMap.get(i), soundPath[i]
 * and the i-th Objet all describe the same category.
 */
package com.elrenex.vocabetlettres.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.models.Objet;
import com.elrenex.vocabetlettres.ui.views.CatView;
import com.elrenex.vocabetlettres.utils.PreferencesManager;
import com.elrenex.vocabetlettres.utils.SoundPlayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CategoriesActivity extends Activity implements CatView.OnClickCatListener {


	static String catIndex = "INDEX CATEGORIE";
	LinearLayout mLeftBox, mRightBox;
	Map<Integer, Objet> mListeCategories = new LinkedHashMap<Integer, Objet>();
    /**
     * Fixed at six entries, so the categories array may hold at most six items.
     */
    String[] soundPath = new String[6];
    List<Integer> listIndexFromMap;



    @Override
	protected void onCreate(Bundle savedInstanceState) {

        setTheme(PreferencesManager.getAppTheme());
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categories);

		ImageView img = (ImageView) findViewById(R.id.j_ic_home_cat);
		mLeftBox = (LinearLayout) findViewById(R.id.leftSegment);
		mRightBox = (LinearLayout) findViewById(R.id.rightSegment);

		remplirListeCategories();
		insererCategories();


		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});



	}

	@Override
	public void onClickCat(View v) {
		v.setSoundEffectsEnabled(false);
		CatView cv = (CatView) v;
		SoundPlayer.newInstance().play(this, cv.getCategorieSoundPath(), true);
		// Categories are picked by their position in the resource array: index 5 opens
		// PaintActivity, index 3 opens ActivityCorps, and all others open ElementsActivity.
		// listIndexFromMap is set only in insererCategories, which must run first.
		if (cv.getId() == listIndexFromMap.get(5)) {
			Intent intent = new Intent(CategoriesActivity.this,
					PaintActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fermer_droite_gauche,
					R.anim.ouvrir_droite_gauche);
		} else if (cv.getId() == listIndexFromMap.get(3)) {
			Intent intent = new Intent(CategoriesActivity.this,
					ActivityCorps.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fermer_droite_gauche,
					R.anim.ouvrir_droite_gauche);
		} else {

			Intent intent = new Intent(CategoriesActivity.this,
					ElementsActivity.class);
			// The category's resource id goes under catIndex so the element list knows which
			// category to show.
			intent.putExtra(catIndex, cv.getId());
			startActivity(intent);
			overridePendingTransition(R.anim.fermer_droite_gauche,
					R.anim.ouvrir_droite_gauche);

            SoundPlayer.getInstance().play(this,
                    R.raw.entrer, false);
		}

	}

	public void remplirListeCategories() {

		TypedArray objets = this.getResources().obtainTypedArray(
				R.array.categories);
		for (int i = 0; i < objets.length(); ++i) {
			// Each category array holds the name at 0, a drawables array id at 1 and the sound
			// path at 3. It needs at least one drawable, since Objet reads the first image.
			TypedArray objet = this.getResources().obtainTypedArray(
					objets.getResourceId(i, 0));
			TypedArray objetDrawables = this.getResources().obtainTypedArray(
					objet.getResourceId(1, 0));
			soundPath[i] = objet.getString(3);
			List<Drawable> listeDrawables = new LinkedList<Drawable>();

			// Converting typedArray to Drawable List
			for (int j = 0; j < objetDrawables.length(); ++j) {
                listeDrawables.add(objetDrawables.getDrawable(j));
			}
			// LinkedHashMap keeps resource order; putting the same id again replaces the earlier
			// entry.
			mListeCategories.put(objets.getResourceId(i, 0), new Objet(objet.getString(0), listeDrawables));
			objetDrawables.recycle();
			objet.recycle();
		}
		objets.recycle();

	}

	public void insererCategories() {
		mLeftBox.removeAllViews();
		mRightBox.removeAllViews();

        List<Objet> listObjetFromMap = new ArrayList<Objet>(mListeCategories.values());
        listIndexFromMap = new LinkedList<Integer>(mListeCategories.keySet());

		for (int i = 0; i < mListeCategories.size(); ++i) {

			CatView categorieView = new CatView(CategoriesActivity.this, listObjetFromMap.get(i), this);

			// The resource id becomes the view id so that onClickCat can map a click back to its
			// category.
			categorieView.setId(listIndexFromMap.get(i));
            categorieView.setCategorieSoundPath(soundPath[i]);
			// The first size/2 categories go left and the rest go right. Adding at index 0 stacks
			// each new tile on top, so with six categories the left column shows 2, 1, 0 from the
			// top.
			if (i < mListeCategories.size() / 2)
				mLeftBox.addView(categorieView, 0);
			else
				mRightBox.addView(categorieView, 0);
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already closes this screen; the released players are cleared before
		// the back sound plays, and the animation override follows.
		super.onBackPressed();
		SoundPlayer.releaseAllPlayers();
		SoundPlayer.getInstance().play(this, R.raw.retour, false);
		overridePendingTransition(R.anim.fermer_gauche_droite,
				R.anim.ouvrir_gauche_droite);
		finish();
	}
}
