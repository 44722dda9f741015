/*
 * Robolectric tests of the alphabet screen: letters laid out in rows with visited ones coloured,
 * one letter shaking every two and a half seconds until the screen stops, the refresh button
 * forgetting visits, and letter and home clicks opening their screens. Visits are stored as
 * booleans named stateOf plus the letter's position in the MyData preferences, which visiter
 * writes directly. A letter's position is its index in reading order plus one.
 */
package com.elrenex.vocabetlettres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenex.vocabetlettres.ui.activities.AccueilActivity;
import com.elrenex.vocabetlettres.ui.activities.ActivityAlphabet;
import com.elrenex.vocabetlettres.ui.activities.EcritureActivity;
import com.elrenex.vocabetlettres.utils.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityAlphabetTest {

    /**
     * The rows that hold letters, in reading order; they carry 5, 5, 5, 5, 5, 5 and 3 letters, 33
     * in all.
     */
    private static final int[] RANGEES = {R.id.row1, R.id.row2, R.id.row3, R.id.row4, R.id.row5, R.id.row8, R.id.row60};

    @Before
    public void setUp() throws Exception {
        Sons.ecouter();
        PreferencesManager.initialize(RuntimeEnvironment.getApplication());
        PreferencesManager.setVolumeMute(false);
    }

    /**
     * commit() writes synchronously, so the visit is stored before the activity is built and reads
     * it.
     */
    private void visiter(int position) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyData", Context.MODE_PRIVATE)
                .edit().putBoolean("stateOf" + position, true).commit();
    }

    private ActivityController<ActivityAlphabet> ouvrir() {
        return Robolectric.buildActivity(ActivityAlphabet.class).setup();
    }

    /** The letters' texts in reading order. */
    private List<TextView> lettres(ActivityAlphabet a) {
        List<TextView> lettres = new ArrayList<>();
        // The index is row times five plus column for the first six rows: row3's first child lands
        // at index 10.
        for (int rangee : RANGEES) {
            LinearLayout r = a.findViewById(rangee);
            for (int i = 0; i < r.getChildCount(); i++) {
                lettres.add((TextView) r.getChildAt(i).findViewById(R.id.alpha_text_5));
            }
        }
        return lettres;
    }

    private int plain() {
        return RuntimeEnvironment.getApplication().getResources().getColor(R.color.lettre_non_visitee);
    }

    @Test
    public void lesLettresEnRangeesEtCellesVisiteesEnCouleur() {
        // Position 7 is index 6, so lettres.get(6) takes the visited colour while its neighbour at
        // index 5 stays plain.
        visiter(7);
        ActivityAlphabet a = ouvrir().get();
        int[] attendu = {5, 5, 5, 5, 5, 5, 3};
        for (int i = 0; i < RANGEES.length; i++) {
            assertEquals(attendu[i], ((LinearLayout) a.findViewById(RANGEES[i])).getChildCount());
        }
        List<TextView> lettres = lettres(a);
        assertEquals("ⴰ", lettres.get(0).getText().toString());
        assertEquals("ⴳⵯ", lettres.get(3).getText().toString());
        assertEquals("ⵥ", lettres.get(32).getText().toString());
        assertEquals(Color.parseColor("#8E24AA"), lettres.get(6).getCurrentTextColor());
        assertEquals(plain(), lettres.get(5).getCurrentTextColor());
    }

    /** How many letters started shaking since the last call. */
    private int lettresAnimees(ActivityAlphabet a) {
        int n = 0;
        for (TextView t : lettres(a)) {
            n += shadowOf(t).getAnimations().size();
            // Clearing makes each call count only the animations started since the previous call.
            shadowOf(t).clearAnimations();
        }
        return n;
    }

    @Test
    public void uneLettreTrembleToutesLesDeuxSecondesEtDemieJusquaLaSortie() throws Exception {
        ActivityController<ActivityAlphabet> c = ouvrir();
        // No shake by 2400 ms, one by 2500 ms, then exactly one more in the next 2500 ms, so each
        // wait is 2500 ms.
        ShadowLooperIdle.pendant(2400);
        assertEquals(0, lettresAnimees(c.get()));
        ShadowLooperIdle.pendant(100);
        assertEquals(1, lettresAnimees(c.get()));
        assertTrue(Sons.joue("raw/shake"));
        ShadowLooperIdle.pendant(2500);
        assertEquals(1, lettresAnimees(c.get()));

        // After pause and stop, ten more seconds pass without a single shake or shake sound, so
        // the timer ends with the screen.
        c.pause().stop();
        Sons.oublier();
        ShadowLooperIdle.pendant(10000);
        assertEquals(0, lettresAnimees(c.get()));
        assertFalse(Sons.joue("raw/shake"));
    }

    @Test
    public void rafraichirOublieLesLettresVisitees() throws Exception {
        visiter(3);
        ActivityAlphabet a = ouvrir().get();
        assertFalse(plain() == lettres(a).get(2).getCurrentTextColor());

        // Refresh empties the whole MyData file, not just the stateOf keys, and repaints all 33
        // letters plain at once.
        a.findViewById(R.id.alphabet_refresh).performClick();
        assertTrue(a.getSharedPreferences("MyData", Context.MODE_PRIVATE).getAll().isEmpty());
        for (TextView t : lettres(a)) {
            assertEquals(plain(), t.getCurrentTextColor());
        }
        assertEquals(33, lettres(a).size());
        assertTrue(Sons.joue("raw/click_3"));
    }

    @Test
    public void uneLettreOuvreSonEcritureEtLaMaisonRamèneALAccueil() throws Exception {
        ActivityAlphabet a = ouvrir().get();
        // row2's second child is index 6, so the extra sent is position 7 as a string.
        View lettre = ((LinearLayout) a.findViewById(R.id.row2)).getChildAt(1);
        lettre.findViewById(R.id.alpha_text_5).performClick();
        Intent ecriture = shadowOf(a).getNextStartedActivity();
        assertEquals(EcritureActivity.class.getName(), ecriture.getComponent().getClassName());
        assertEquals("7", ecriture.getStringExtra(ActivityAlphabet.extra_message));
        assertNotNull(lettre.getBackground());
        assertTrue(Sons.joue("raw/entrer"));

        a.findViewById(R.id.alphabet_home).performClick();
        assertTrue(a.isFinishing());
        assertEquals(AccueilActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Sons.joue("raw/retour"));
    }

    private static final class ShadowLooperIdle {
        /**
         * Advances the main looper's clock by ms and runs every task that falls due in that span.
         */
        static void pendant(long ms) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        }
    }
}
