/*
 * Plays the matching game through clicks under Robolectric, then checks the result. Each test
 * launches an activity into the shared field `a` and finds tiles by reading their private mObjet
 * field through reflection. It clicks a name tile and then an image tile, and advances the main
 * looper clock so animations and delayed steps run. Then it checks background resource ids,
 * visibility, the sounds recorded by Sons and the ViewSwitcher page. The helpers build on each
 * other: noms and tuile scan a container's children by name, texte and image reach the clickable
 * inner view, and gagner pairs the remaining names.
 */
package com.elrenex.vocabetlettres;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.elrenex.vocabetlettres.models.Objet;
import com.elrenex.vocabetlettres.ui.activities.JeuActivitySwitcher;
import com.elrenex.vocabetlettres.ui.views.DrawView;
import com.elrenex.vocabetlettres.ui.views.InteractionObjetView;
import com.elrenex.vocabetlettres.ui.views.JObjetView;
import com.elrenex.vocabetlettres.ui.views.JObjetViewAutre;
import com.elrenex.vocabetlettres.ui.views.JeuActivity;
import com.elrenex.vocabetlettres.ui.views.JeuActivityAutre;
import com.elrenex.vocabetlettres.utils.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Le jeu d'association (JeuActivitySwitcher, JeuActivity, JeuActivityAutre), joué par des appuis. */
@RunWith(RobolectricTestRunner.class)
public class JeuActivitySwitcherTest {
    /**
     * Current activity, replaced by each lancer; every view helper reads it, so lancer must run
     * before them.
     */
    Activity a;

    /**
     * Runs before each test so the sound list starts empty and preferences are initialised before
     * any activity is built.
     */
    @Before
    public void ecouter() throws Exception {
        Sons.ecouter();
        PreferencesManager.initialize(RuntimeEnvironment.getApplication());
    }

    void lancer(Class<? extends Activity> c) {
        // setup() drives the activity to resumed; the 100 ms idle then runs startup work posted
        // with a delay up to that time.
        a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
        attendre(100);
    }

    void attendre(long ms) {
        // Robolectric's main looper is paused, so animations and postDelayed callbacks progress
        // only when this advances the clock by ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Objet d'une tuile (noms, images ou objets du switcher). */
    static Objet objet(View tuile) throws Exception {
        // getDeclaredField looks only at the tile's own runtime class, so a tile whose mObjet sits
        // in a superclass would throw NoSuchFieldException.
        Field f = tuile.getClass().getDeclaredField("mObjet");
        f.setAccessible(true);
        return (Objet) f.get(tuile);
    }

    static String nom(View tuile) throws Exception {
        return objet(tuile).getNom();
    }

    static List<?> liste(Class<?> c, String champ) throws Exception {
        // The field must be static because get(null) reads it without an instance; used to see the
        // lists rebuilt when the activity opens again.
        Field f = c.getDeclaredField(champ);
        f.setAccessible(true);
        return (List<?>) f.get(null);
    }

    List<String> noms(int boite) throws Exception {
        ViewGroup g = a.findViewById(boite);
        List<String> l = new ArrayList<>();
        // Names come back in child order; a child without mObjet makes the whole call throw.
        for (int i = 0; i < g.getChildCount(); i++) l.add(nom(g.getChildAt(i)));
        return l;
    }

    View tuile(int boite, String n) throws Exception {
        ViewGroup g = a.findViewById(boite);
        for (int i = 0; i < g.getChildCount(); i++)
            if (nom(g.getChildAt(i)).equals(n)) return g.getChildAt(i);
        // No child bears the name, so the test fails with the missing name as its message.
        throw new AssertionError(n);
    }

    // les noms sont à gauche (jBoxImgObjets), les images à droite (jBoxNomsObjets)
    View texte(String n) throws Exception {
        return tuile(R.id.jBoxImgObjets, n).findViewById(R.id.j_nomObjet);
    }

    View image(String n) throws Exception {
        return tuile(R.id.jBoxNomsObjets, n).findViewById(R.id.j_objet);
    }

    static int fond(View v) {
        // Backgrounds are compared by the resource id they were inflated from, not by drawable
        // instance.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** Associe à son image chaque nom à partir du rang depuis ; rend les noms de la manche. */
    List<String> gagner(int depuis, long pause) throws Exception {
        List<String> noms = noms(R.id.jBoxImgObjets);
        // Four distinct names, the same set on both sides, so pairing by name is never ambiguous.
        assertEquals(4, new HashSet<>(noms).size());
        assertEquals(new HashSet<>(noms), new HashSet<>(noms(R.id.jBoxNomsObjets)));
        // For example, depuis 3 pairs only the last name and depuis 0 pairs all four; with pause 0
        // the pairs follow each other with no idle between.
        for (String n : noms.subList(depuis, 4)) {
            texte(n).performClick();
            image(n).performClick();
            if (pause > 0) attendre(pause);
        }
        return noms;
    }

    @Test
    public void uneManche() throws Exception {
        lancer(JeuActivitySwitcher.class);
        String n = noms(R.id.jBoxImgObjets).get(0);
        View texte = texte(n), image = image(n);
        // Choosing a name alone plays its object's sound and gives it the autrebg2 selection
        // background.
        texte.performClick();
        assertTrue(Sons.joue("sons/objets/" + n + ".mp3"));
        assertEquals(R.drawable.autrebg2, fond(texte));
        image.performClick();
        ViewGroup rl1 = a.findViewById(R.id.rl1);
        int[] t = new int[2], r = new int[2];
        texte.getLocationInWindow(t);
        rl1.getLocationInWindow(r);
        // Read right after the matching click, before the 300 ms animation removes the DrawView
        // from rl1.
        Field y1 = DrawView.class.getDeclaredField("y1");
        y1.setAccessible(true);
        // the line starts at the name's right-centre, in rl1's own space (below the action bar)
        assertEquals(t[1] - r[1] + texte.getHeight() / 2, y1.getInt(rl1.getChildAt(0)));
        assertTrue(texte.getAnimation() instanceof ScaleAnimation);
        assertTrue(((View) image.getParent()).getAnimation() instanceof ScaleAnimation);
        // After 300 ms both tiles are gone, the line is removed and the star sound has played.
        attendre(300);
        assertEquals(View.GONE, texte.getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        assertEquals(0, rl1.getChildCount());
        assertTrue(Sons.joue("raw/etoiles"));

        // two pairs made within 300 ms: both names hide
        List<String> noms = noms(R.id.jBoxImgObjets);
        for (String m : noms.subList(1, 3)) {
            texte(m).performClick();
            image(m).performClick();
        }
        attendre(300);
        for (String m : noms.subList(1, 3)) assertEquals(View.GONE, texte(m).getVisibility());
        // Pairs the last remaining name; with all four matched, 800 ms brings the success sound,
        // the spoken instruction and page 1 of the switcher.
        gagner(3, 300);
        attendre(800);
        assertTrue(Sons.joue("raw/succes"));
        assertTrue(Sons.joue("sons/consignes/ayyuz.mp3"));
        assertEquals(1, ((ViewSwitcher) a.findViewById(R.id.viewSwitcher)).getDisplayedChild());
        ViewGroup objets = a.findViewById(R.id.jBoxObjets);
        assertEquals(new HashSet<>(noms), new HashSet<>(noms(R.id.jBoxObjets)));
        // On the review page, tapping an object's image plays that object's sound.
        objets.getChildAt(2).findViewById(R.id.switcher_image).performClick();
        assertTrue(Sons.joue("sons/objets/" + nom(objets.getChildAt(2)) + ".mp3"));
    }

    @Test
    public void mauvaisePaire() throws Exception {
        lancer(JeuActivitySwitcher.class);
        List<String> noms = noms(R.id.jBoxImgObjets);
        View texte = texte(noms.get(0)), image = image(noms.get(1));
        // An image tapped with no name chosen plays the shake sound and shakes all four name
        // tiles.
        image.performClick();
        assertTrue(Sons.joue("raw/shake"));
        ViewGroup g = a.findViewById(R.id.jBoxImgObjets);
        for (int i = 0; i < 4; i++) assertTrue(g.getChildAt(i).getAnimation() instanceof TranslateAnimation);

        texte.performClick();
        image.performClick();
        assertTrue(Sons.joue("raw/erreur"));
        assertEquals(R.drawable.big_custommismatch, fond(texte));
        assertEquals(R.drawable.big_custommismatch, fond(image));
        assertTrue(texte.getAnimation() instanceof TranslateAnimation);
        assertTrue(((View) image.getParent()).getAnimation() instanceof TranslateAnimation);
        // After 600 ms the mismatch backgrounds revert to the border, an instruction plays and the
        // wrong image stays visible.
        attendre(600);
        assertTrue(Sons.joue("sons/consignes/arm_tawala_nidhen.mp3"));
        assertEquals(R.drawable.big_customborder, fond(texte));
        assertEquals(R.drawable.big_customborder, fond(image));
        assertEquals(View.VISIBLE, image.getVisibility());
    }

    @Test
    public void rafraichirEtAccueil() throws Exception {
        lancer(JeuActivitySwitcher.class);
        ViewSwitcher switcher = a.findViewById(R.id.viewSwitcher);
        // Kept to show that refreshing builds new image tiles rather than reusing the old ones.
        View ancienne = ((ViewGroup) a.findViewById(R.id.jBoxNomsObjets)).getChildAt(0);
        gagner(0, 300);
        attendre(800);
        assertEquals(1, switcher.getDisplayedChild());

        a.findViewById(R.id.j_icon_refresh).performClick();
        assertTrue(Sons.joue("raw/click_1"));
        assertEquals(0, switcher.getDisplayedChild());
        assertNotSame(ancienne, ((ViewGroup) a.findViewById(R.id.jBoxNomsObjets)).getChildAt(0));
        // Cleared so the next success check needs a new play, not the one from the first round.
        Sons.oublier();
        gagner(0, 300);
        attendre(800);
        assertTrue(Sons.joue("raw/succes"));
        assertEquals(1, switcher.getDisplayedChild());

        a.findViewById(R.id.j_ic_home).performClick();
        // Home finishes the activity and plays the return sound.
        assertTrue(a.isFinishing());
        assertTrue(Sons.joue("raw/retour"));
    }

    @Test
    public void jeuActivityEtAutre() throws Exception {
        for (Class<? extends Activity> c : Arrays.asList(JeuActivity.class, JeuActivityAutre.class)) {
            lancer(c);
            // Drops sounds from the previous activity so each class is checked on its own.
            Sons.oublier();
            String n = noms(R.id.jBoxImgObjets).get(0);
            // after a wrong pair the name reads again on its tile
            TextView t = (TextView) texte(n);
            t.performClick();
            image(noms(R.id.jBoxImgObjets).get(1)).performClick();
            attendre(600);
            // After a wrong pair the name's text colour differs from its background fill, so the
            // name is readable again.
            assertNotEquals(((GradientDrawable) t.getBackground()).getColor().getDefaultColor(), t.getCurrentTextColor());
            t.performClick();
            image(n).performClick();
            assertTrue(((ViewGroup) a.findViewById(R.id.rl1)).getChildAt(0) instanceof DrawView);
            // the other pairs follow within 400 ms, each with its own colour
            List<String> noms = gagner(1, 0);
            attendre(500);
            assertTrue(c.getName(), Sons.joue("raw/succes"));
            // Each class has its own four match backgrounds; four distinct ones seen means each
            // pair got a different colour.
            List<Integer> fonds = c == JeuActivity.class
                    ? Arrays.asList(R.drawable.big_custommatch, R.drawable.big_custommatch2, R.drawable.big_custommatch3, R.drawable.big_custommatch4)
                    : Arrays.asList(R.drawable.autrebg1, R.drawable.autrebg2, R.drawable.autrebg3, R.drawable.autrebg4);
            HashSet<Integer> vus = new HashSet<>();
            for (String m : noms) {
                assertTrue(fonds.contains(fond(texte(m))));
                assertEquals(fond(texte(m)), fond(image(m)));
                vus.add(fond(texte(m)));
            }
            assertEquals(4, vus.size());

            // opened again: the lists start anew, and a card made without a listener takes its pair
            lancer(c);
            assertEquals(6, liste(c, "mListeObjets").size());
            assertEquals(4, liste(c, "listOfNames").size());
            assertFalse(liste(c, "listOfNames").get(0).equals(a));
            n = noms(R.id.jBoxImgObjets).get(0);
            Objet o = objet(tuile(R.id.jBoxImgObjets, n));
            // The card is built straight from the tile's Objet and no listener is set on it here;
            // clicking it after the name must give it the name's background.
            View carte = c == JeuActivity.class ? new JObjetView(a, o) : new JObjetViewAutre(a, o);
            texte(n).performClick();
            carte.performClick();
            assertEquals(fond(texte(n)), fond(carte));
        }
    }

    @Test
    public void objetsEgauxParLeurNom() {
        List<Drawable> images = Arrays.asList(new ColorDrawable(Color.RED));
        // new String gives distinct instances, so equality and HashSet lookup must rest on the
        // name's content, not on identity.
        Objet pomme = new Objet(new String("pomme"), images);
        assertEquals(pomme, new Objet(new String("pomme"), images));
        assertTrue(new HashSet<>(Arrays.asList(pomme)).contains(new Objet(new String("pomme"), images)));
        // l'objet associé à son nom s'anime
        assertNotNull(new InteractionObjetView(RuntimeEnvironment.getApplication(), pomme).animerImage());
    }
}
