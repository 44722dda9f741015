/*
 * Checks the category menu: its two columns of pictures, which activity and sounds each tap
 * starts, a category view built without a listener, and the home button. ouvrir builds a fresh
 * CategoriesActivity with sound on. taper clicks a category picture and returns the intent
 * Robolectric recorded, so a test can assert on the target class or build the next screen from
 * that intent.
 */
package com.elrenex.vocabetlettres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenex.vocabetlettres.models.Objet;
import com.elrenex.vocabetlettres.ui.activities.ActivityCorps;
import com.elrenex.vocabetlettres.ui.activities.CategoriesActivity;
import com.elrenex.vocabetlettres.ui.activities.ElementsActivity;
import com.elrenex.vocabetlettres.ui.activities.PaintActivity;
import com.elrenex.vocabetlettres.ui.views.CatView;
import com.elrenex.vocabetlettres.utils.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

    private CategoriesActivity a;

    @Before
    public void ouvrir() throws Exception {
        Sons.ecouter();
        PreferencesManager.initialize(RuntimeEnvironment.getApplication());
        PreferencesManager.setVolumeMute(false);
        a = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
    }

    /** Taps the picture of the i-th category of R.array.categories; gives the intent it starts. */
    private Intent taper(int i) {
        // R.array.categories lists the ids of the category cells in order, so index i picks the
        // i-th cell; 0 is the default if the entry holds no resource.
        int id = a.getResources().obtainTypedArray(R.array.categories).getResourceId(i, 0);
        a.findViewById(id).findViewById(R.id.cat_image).performClick();
        // Nothing is launched: getNextStartedActivity hands back the intent that startActivity
        // received.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void sixCategoriesOuvrentLeursElements() throws Exception {
        // Each column must hold three cells, six in all, each with a picture and a non-empty name.
        for (int colonne : new int[] {R.id.leftSegment, R.id.rightSegment}) {
            ViewGroup g = a.findViewById(colonne);
            assertEquals(3, g.getChildCount());
            for (int i = 0; i < 3; i++) {
                assertNotNull(((ImageView) g.getChildAt(i).findViewById(R.id.cat_image)).getDrawable());
                assertTrue(((TextView) g.getChildAt(i).findViewById(R.id.cat_nom)).length() > 0);
            }
        }
        Intent intent = taper(0);
        assertTrue(Sons.joue("sons/vocabulaire/fruitsleg.ogg"));
        assertTrue(Sons.joue("raw/entrer"));
        // The elements screen built from the recorded intent must show the first category's title.
        ElementsActivity e = Robolectric.buildActivity(ElementsActivity.class, intent).setup().get();
        assertEquals("fruits et légumes", ((TextView) e.findViewById(R.id.categorieNameSlider)).getText().toString());
    }

    @Test
    public void corpsEtDessinOntLeurActivite() throws Exception {
        // Indices 3 and 5 of the array lead to their own activities instead of the elements
        // screen.
        assertEquals(ActivityCorps.class.getName(), taper(3).getComponent().getClassName());
        assertTrue(Sons.joue("sons/vocabulaire/corps.ogg"));
        assertEquals(PaintActivity.class.getName(), taper(5).getComponent().getClassName());
        assertTrue(Sons.joue("sons/vocabulaire/dessin.ogg"));
    }

    @Test
    public void uneCategorieSansEcouteurPrendLAppui() {
        Objet o = new Objet("animaux", Arrays.asList((Drawable) new ColorDrawable(Color.RED)));
        // Passes as long as the click throws nothing: a CatView made directly gets no listener
        // from the activity.
        new CatView(a, o).findViewById(R.id.cat_image).performClick();
    }

    @Test
    public void accueilRevientEnArriere() throws Exception {
        a.findViewById(R.id.j_ic_home_cat).performClick();
        // The home button finishes the activity and plays the return sound.
        assertTrue(a.isFinishing());
        assertTrue(Sons.joue("raw/retour"));
    }
}
