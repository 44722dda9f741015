/*
 * Tests a category's elements screen: the strip of cells, the central element view, arrow
 * navigation, per-element sounds, image changes and the cherry view of the first category. ouvrir
 * goes through CategoriesActivity, taps a category, builds ElementsActivity from the recorded
 * intent, lets 10 ms pass and clears the recorded sounds. montrer taps a strip cell and returns
 * the view then in centralBox, whose mObjet names the element shown.
 */
package com.elrenex.vocabetlettres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.elrenex.vocabetlettres.models.Objet;
import com.elrenex.vocabetlettres.ui.activities.CategoriesActivity;
import com.elrenex.vocabetlettres.ui.activities.ElementsActivity;
import com.elrenex.vocabetlettres.ui.views.CerisesView;
import com.elrenex.vocabetlettres.ui.views.ElementView;
import com.elrenex.vocabetlettres.ui.views.SingleElementView;
import com.elrenex.vocabetlettres.utils.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ElementsActivityTest {

    /**
     * Prefix of every vocabulary sound path asserted here.
     */
    private static final String V = "sons/vocabulaire/";
    private ElementsActivity a;

    @Before
    public void sons() throws Exception {
        Sons.ecouter();
        PreferencesManager.initialize(RuntimeEnvironment.getApplication());
        PreferencesManager.setVolumeMute(false);
    }

    /** Opens the i-th category of R.array.categories with the intent a tap on it starts. */
    private void ouvrir(int i) {
        CategoriesActivity c = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        // The click goes to the category cell itself, not to its picture.
        c.findViewById(c.getResources().obtainTypedArray(R.array.categories).getResourceId(i, 0)).performClick();
        a = Robolectric.buildActivity(ElementsActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        attendre(10); // the other images of each element load 1 ms later
        Sons.oublier();
    }

    private void attendre(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View vue(int id) {
        return a.findViewById(id);
    }

    private View centre() {
        return ((ViewGroup) vue(R.id.centralBox)).getChildAt(0);
    }

    private ViewGroup cellule(int i) {
        return (ViewGroup) ((ViewGroup) vue(R.id.s_scroller_box)).getChildAt(i);
    }

    private int fond(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** Taps the i-th cell of the strip; gives the element view then in the centre. */
    private SingleElementView montrer(int i) {
        cellule(i).findViewById(R.id.element_image).performClick();
        return (SingleElementView) centre();
    }

    private ImageView image() {
        return (ImageView) vue(R.id.single_element_image);
    }

    @Test
    public void elementsDeLaCategorie() throws Exception {
        ouvrir(0);
        // Category 0 has three elements; the first cell is highlighted and the centre holds the
        // cherry view.
        assertEquals(3, ((ViewGroup) vue(R.id.s_scroller_box)).getChildCount());
        assertEquals(R.drawable.big_customborder, fond(cellule(0)));
        assertTrue(centre() instanceof CerisesView);
        // Timeline from opening: the cherry's name at 1000 ms, no animation on the tree at 6900
        // ms, the shake sound by 7100 ms, and two animations on the tree by 13100 ms.
        attendre(1000);
        assertTrue(Sons.joue(V + "fruits/cerise/cerise_02.ogg"));
        View arbre = (View) vue(R.id.cerise_in_place).getParent();
        attendre(5900);
        assertTrue(shadowOf(arbre).getAnimations().isEmpty());
        attendre(200);
        assertTrue(Sons.joue("raw/shake"));
        attendre(6000);
        assertEquals(2, shadowOf(arbre).getAnimations().size());
        // The next arrow moves to the tomato and says its name.
        vue(R.id.element_suivant).performClick();
        assertEquals("tomate", ((SingleElementView) centre()).mObjet.getNom());
        assertTrue(Sons.joue(V + "legumes/tomate/tomate_02.ogg"));
        Sons.oublier();
        // Tapping the third cell shows the peas; that cell's first child carries the highlighted
        // border and the second cell returns to unselected.
        assertEquals("petits pois", montrer(2).mObjet.getNom());
        // one tap, one call of the listener: the name is said once
        assertEquals(1, Collections.frequency(Sons.joues(), V + "legumes/petitpois/petitpois_02.ogg"));
        assertEquals(R.drawable.big_customborder, fond(cellule(2).getChildAt(0)));
        assertEquals(R.drawable.unselected, fond(cellule(1)));
    }

    @Test
    public void toucheDeLaBandeAvantLeNom() throws Exception {
        ouvrir(1);
        montrer(1);
        Sons.oublier();
        attendre(1000);
        assertTrue(Sons.joue(V + "animaux/chat/chat_02.ogg"));
    }

    @Test
    public void flechesCacheesAuxBouts() throws Exception {
        ouvrir(0);
        ouvrir(0);
        // views is a static field of ElementsActivity, so it is read by reflection with a null
        // receiver. Opening category 0 twice must still leave three entries, not six.
        Field vues = ElementsActivity.class.getDeclaredField("views");
        vues.setAccessible(true);
        assertEquals(3, ((List<?>) vues.get(null)).size());
        // Previous is hidden on the first element and next on the last, whether they are reached
        // by arrows or by a cell tap.
        assertEquals(View.INVISIBLE, vue(R.id.element_precedent).getVisibility());
        vue(R.id.element_suivant).performClick();
        assertEquals(View.VISIBLE, vue(R.id.element_precedent).getVisibility());
        vue(R.id.element_suivant).performClick();
        assertEquals(View.INVISIBLE, vue(R.id.element_suivant).getVisibility());
        vue(R.id.element_precedent).performClick();
        vue(R.id.element_precedent).performClick();
        assertTrue(centre() instanceof CerisesView);
        assertEquals(View.INVISIBLE, vue(R.id.element_precedent).getVisibility());
        montrer(2);
        assertEquals(View.INVISIBLE, vue(R.id.element_suivant).getVisibility());
        // a cell made without a listener takes a tap on its image
        new ElementView(a, montrer(1).mObjet).findViewById(R.id.element_image).performClick();
    }

    @Test
    public void uneTouchePasseALImageSuivante() throws Exception {
        ouvrir(1);
        Objet chat = montrer(1).mObjet;
        // Each tap on the image moves to the next picture in the element's list, index 1 then 2.
        // ConstantState is compared because separately obtained drawables can be distinct objects
        // sharing one state.
        image().performClick();
        assertSame(chat.getListeImages().get(1).getConstantState(), image().getDrawable().getConstantState());
        assertTrue(Sons.joue(V + "animaux/chat/interaction.ogg"));
        image().performClick();
        assertSame(chat.getListeImages().get(2).getConstantState(), image().getDrawable().getConstantState());
        // The name label says chat_01, while the category title plays the category's own sound.
        vue(R.id.single_nom).performClick();
        assertTrue(Sons.joue(V + "animaux/chat/chat_01.ogg"));
        vue(R.id.categorieNameSlider).performClick();
        assertTrue(Sons.joue(V + "animaux.ogg"));
    }

    @Test
    public void tomateEtPetitsPoisOntLeursSons() throws Exception {
        ouvrir(0);
        montrer(1);
        // The tomato has two interaction sounds, one per tap in order; the peas have their own.
        image().performClick();
        assertTrue(Sons.joue(V + "legumes/tomate/interaction1.ogg"));
        image().performClick();
        assertTrue(Sons.joue(V + "legumes/tomate/interaction2.ogg"));
        montrer(2);
        image().performClick();
        assertTrue(Sons.joue(V + "legumes/petitpois/interaction1.ogg"));
    }

    @Test
    public void animationListJoueSesImages() throws Exception {
        ouvrir(1);
        montrer(2);
        // For the third element of category 1, a tap starts an AnimationDrawable on the image and
        // plays its interaction sound.
        image().performClick();
        assertTrue(((AnimationDrawable) image().getDrawable()).isRunning());
        assertTrue(Sons.joue(V + "animaux/oiseau/interaction.ogg"));
    }

    @Test
    public void laPouleTraverse() throws Exception {
        ouvrir(1);
        Objet poule = ((SingleElementView) centre()).mObjet;
        // The first element of category 1 is in the centre right after opening; a tap starts an
        // AnimationSet and switches to its second picture.
        image().performClick();
        assertTrue(image().getAnimation() instanceof AnimationSet);
        assertSame(poule.getListeImages().get(1).getConstantState(), image().getDrawable().getConstantState());
        assertTrue(Sons.joue(V + "animaux/poule/interaction.ogg"));
    }

    @Test
    public void chaqueCeriseTombeUneFoisPuisToutesRemontent() throws Exception {
        ouvrir(0);
        // A tapped cherry starts its fall and sound once; a second tap on the same cherry plays
        // nothing.
        vue(R.id.cerise_left).performClick();
        assertNotNull(vue(R.id.cerise_falling_left).getAnimation());
        assertTrue(Sons.joue(V + "fruits/cerise/interaction.ogg"));
        Sons.oublier();
        vue(R.id.cerise_left).performClick();
        assertTrue(Sons.joues().isEmpty());
        vue(R.id.cerise_mid).performClick();
        vue(R.id.cerise_right).performClick();
        assertNotNull(vue(R.id.cerise_falling_right).getAnimation());
        // Once all three have fallen, the further tap leaves no animation on any of the three
        // falling views.
        vue(R.id.cerise_mid).performClick();
        for (int id : new int[] {R.id.cerise_falling_left, R.id.cerise_falling_middle, R.id.cerise_falling_right})
            assertNull(vue(id).getAnimation());
        // The cherry in place and the name label each play their own sound.
        vue(R.id.cerise_in_place).performClick();
        assertTrue(Sons.joue(V + "ceriseAudio.ogg"));
        vue(R.id.nom_cerise).performClick();
        assertTrue(Sons.joue(V + "fruits/cerise/cerise.ogg"));
    }
}
