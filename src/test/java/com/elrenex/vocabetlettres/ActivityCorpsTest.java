/*
 * Drives the body-parts screen in Robolectric by clicking its views and reading back what it shows
 * and plays. Each test gets a fresh ActivityCorps from ouvrir. The helpers read the displayed
 * switcher child, the resource ids behind images and backgrounds, the selected name label and
 * strings from resource arrays. The zone helper holds the main per-part check: tap, then picture,
 * name, sound, star timers, and the replay through redit. Sounds are checked with Sons.joue, and
 * Sons.oublier is called first wherever a check must concern only the next tap.
 */
package com.elrenex.vocabetlettres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.elrenex.vocabetlettres.ui.activities.ActivityCorps;
import com.elrenex.vocabetlettres.ui.views.StarsView;
import com.elrenex.vocabetlettres.utils.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityCorpsTest {

    private ActivityCorps a;

    @Before
    public void ouvrir() throws Exception {
        Sons.ecouter();
        Context c = RuntimeEnvironment.getApplication();
        PreferencesManager.initialize(c);
        // Preferences are initialized and unmuted before setup(), because the tests assert on the
        // sounds the activity plays.
        PreferencesManager.setVolumeMute(false);
        // setup() takes the activity through create, start and resume, so its views exist and
        // accept clicks.
        a = Robolectric.buildActivity(ActivityCorps.class, new Intent(c, ActivityCorps.class)).setup().get();
    }

    @Test
    public void uneZoneMontreSonImageSonNomSesEtoilesEtLeNomLeRedit() throws Exception {
        // c is the whole-body image and t the head image. The fourteen zones before
        // corps_head_trigger are on the body view; the ten after it are on the head view.
        int c = R.id.main_body_image, t = R.id.main_head_image;
        zone(R.id.head, c, R.drawable.img_body_head, R.array.element_tete, R.id.starsHead);
        zone(R.id.neck, c, R.drawable.img_body_neck, R.array.element_cou, R.id.stars);
        zone(R.id.poitrine, c, R.drawable.img_body_chest, R.array.element_poitrine, R.id.starsPoitrine);
        zone(R.id.ventre, c, R.drawable.img_body_ventre, R.array.element_ventre, R.id.starsVentre);
        zone(R.id.leftMain, c, R.drawable.img_body_main_left, R.array.element_main, R.id.starsLeftMain);
        zone(R.id.rightMain, c, R.drawable.img_body_main_right, R.array.element_main, R.id.starsRightMain);
        zone(R.id.leftBras, c, R.drawable.img_body_bras_left, R.array.element_bras, R.id.starsLeftBras);
        zone(R.id.rightBras, c, R.drawable.img_body_bras_right, R.array.element_bras, R.id.starsRightBras);
        zone(R.id.leftJambe, c, R.drawable.img_body_jambe_left, R.array.element_jambe, R.id.starsLeftJambe);
        // leftJambe0 and rightJambe0 must give the same image, name and stars as leftJambe and
        // rightjambe.
        zone(R.id.leftJambe0, c, R.drawable.img_body_jambe_left, R.array.element_jambe, R.id.starsLeftJambe);
        zone(R.id.rightjambe, c, R.drawable.img_body_jambe_right, R.array.element_jambe, R.id.starsRightJambe);
        zone(R.id.rightJambe0, c, R.drawable.img_body_jambe_right, R.array.element_jambe, R.id.starsRightJambe);
        zone(R.id.leftPied, c, R.drawable.img_body_pied_left, R.array.element_pied, R.id.starsLeftPied);
        zone(R.id.rightPied, c, R.drawable.img_body_pied_right, R.array.element_pied, R.id.starsRightPied);
        tap(R.id.corps_head_trigger);
        zone(R.id.hair, t, R.drawable.img_head_hair, R.array.element_hair, R.id.starsHair);
        zone(R.id.front, t, R.drawable.img_head_fore, R.array.element_front, R.id.starsFront);
        zone(R.id.sourcil, t, R.drawable.img_head_sourcils, R.array.element_sourcil, R.id.starsSourcil);
        zone(R.id.eyes, t, R.drawable.img_head_eyes, R.array.element_eyes, R.id.starsEyes);
        zone(R.id.nez, t, R.drawable.img_head_nose, R.array.element_nez, R.id.starsNez);
        zone(R.id.mouth, t, R.drawable.img_head_mouth, R.array.element_mouth, R.id.starsMouth);
        // Either ear gives the same image and must start both ear star views.
        zone(R.id.oreilL, t, R.drawable.img_head_ears, R.array.element_oreil, R.id.starsOreilL, R.id.starsOreilR);
        zone(R.id.oreilR, t, R.drawable.img_head_ears, R.array.element_oreil, R.id.starsOreilL, R.id.starsOreilR);
        zone(R.id.genou, t, R.drawable.img_head_cheeks, R.array.element_joux, R.id.starsGenou);
        zone(R.id.GenouR, t, R.drawable.img_head_cheeks, R.array.element_joux, R.id.starsGenouR);
    }

    @Test
    public void troisTapsDeSuiteSurLaTeteOuvrentLaTete() {
        // The neck tap breaks the run, so at most two head taps come in a row here and the body
        // view (0) stays.
        tap(R.id.head, R.id.head, R.id.neck, R.id.head, R.id.head);
        assertEquals(0, vue());
        // This third consecutive head tap opens the head view, highlights its trigger and shows
        // the whole head's name, element_tete[0].
        tap(R.id.head);
        assertEquals(1, vue());
        assertEquals(R.drawable.big_customborder, fond(R.id.corps_head_trigger));
        assertEquals(R.drawable.img_head, image(R.id.main_head_image));
        assertEquals(texte(R.array.element_tete)[0], nom());
    }

    @Test
    public void lesDeclencheursBasculentLeLibelleRamenePuisRetourQuitte() throws Exception {
        assertEquals(R.drawable.big_customborder, fond(R.id.corps_body_trigger));
        tap(R.id.corps_head_trigger);
        assertEquals(1, vue());
        assertEquals(R.drawable.big_customborder, fond(R.id.corps_head_trigger));
        assertEquals(R.drawable.customborder, fond(R.id.corps_body_trigger));
        // Switching to the head plays the head's sound, element_tete[2].
        assertTrue(Sons.joue(texte(R.array.element_tete)[2]));
        // Choosing the nose and then tapping the category name returns both image and name to the
        // whole head.
        tap(R.id.nez, R.id.corps_categorie_name);
        assertEquals(R.drawable.img_head, image(R.id.main_head_image));
        assertEquals(texte(R.array.element_tete)[0], nom());
        redit(R.array.element_tete);
        tap(R.id.corps_body_trigger);
        assertEquals(0, vue());
        assertEquals(R.drawable.big_customborder, fond(R.id.corps_body_trigger));
        assertEquals(R.drawable.customborder, fond(R.id.corps_head_trigger));
        tap(R.id.ventre, R.id.corps_categorie_name);
        assertEquals(R.drawable.img_body, image(R.id.main_body_image));
        assertEquals(texte(R.array.element_body)[0], nom());
        redit(R.array.element_body);
        // corps_go_back finishes the activity and plays the return sound.
        tap(R.id.corps_go_back);
        assertTrue(a.isFinishing());
        assertTrue(Sons.joue("raw/retour"));
    }

    @Test
    public void leCompteRepartDeZeroApresLOuvertureDeLaTete() {
        // The first three head taps open the head, and the body trigger returns to view 0. The
        // next two head taps must not reopen it, which shows the count restarted instead of
        // staying at three.
        tap(R.id.head, R.id.head, R.id.head, R.id.corps_body_trigger, R.id.head, R.id.head);
        assertEquals(0, vue());
        tap(R.id.head);
        assertEquals(1, vue());
    }

    /** Taps the zone, then checks the picture, the name, the sound, the stars and the replay. */
    private void zone(int zone, int vueImage, int img, int tableau, int... etoiles) throws Exception {
        // 1.5 s of looper time passes before each zone, so taps are never back to back. The 50 ms
        // after the tap runs the tasks posted for it before the checks.
        passer(1500);
        Sons.oublier();
        tap(zone);
        passer(50);
        // The zone's resource entry name is the assertion message, so a failure names the zone.
        // Index 0 of the array is the shown name and index 2 the sound that must play.
        String z = a.getResources().getResourceEntryName(zone), son = texte(tableau)[2];
        assertEquals(z, img, image(vueImage));
        assertEquals(z, texte(tableau)[0], nom());
        assertTrue(z, Sons.joue(son));
        // mStarsTimer is private in StarsView, so it is read by reflection; a value above zero on
        // every listed star view counts as its stars having started.
        Field minuteur = StarsView.class.getDeclaredField("mStarsTimer");
        minuteur.setAccessible(true);
        for (int e : etoiles) {
            assertTrue(z, minuteur.getInt(a.findViewById(e)) > 0);
        }
        redit(tableau);
    }

    /** A tap on the name label says the shown part again. */
    private void redit(int tableau) throws Exception {
        // Recorded sounds are cleared first, so the check concerns the label tap alone.
        Sons.oublier();
        tap(R.id.corps_selected_name);
        assertTrue(nom(), Sons.joue(texte(tableau)[2]));
    }

    private void tap(int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
        }
    }

    private void passer(int ms) {
        // Advances the main looper's clock by ms and runs the tasks falling due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String[] texte(int tableau) {
        return a.getResources().getStringArray(tableau);
    }

    private String nom() {
        return ((TextView) a.findViewById(R.id.corps_selected_name)).getText().toString();
    }

    private int vue() {
        // 0 is the body view and 1 the head view, as the tests use them.
        return ((ViewSwitcher) a.findViewById(R.id.corps_switcher)).getDisplayedChild();
    }

    private int image(int id) {
        // Pictures are compared by the resource id their drawable was created from; fond does the
        // same for backgrounds.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int fond(int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }
}
