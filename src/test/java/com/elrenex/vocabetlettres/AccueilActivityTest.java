/*
 * Robolectric tests of the home screen: each main button starts its screen, the volume icon
 * toggles a stored mute setting, the theme picker either just closes or saves a new theme and
 * restarts the home screen through a service, and the menu opens the about and contact dialogs.
 * setUp puts the preferences in a known state before each test builds a fresh activity. The
 * helpers find views by their visible text, run tasks posted on the main looper, and read started
 * activities from the activity's shadow.
 */
package com.elrenex.vocabetlettres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrenex.vocabetlettres.ui.activities.AccueilActivity;
import com.elrenex.vocabetlettres.ui.activities.ActivityAlphabet;
import com.elrenex.vocabetlettres.ui.activities.CategoriesActivity;
import com.elrenex.vocabetlettres.ui.activities.JeuActivitySwitcher;
import com.elrenex.vocabetlettres.ui.dialogs.AProposDialog;
import com.elrenex.vocabetlettres.ui.dialogs.ContactDialog;
import com.elrenex.vocabetlettres.ui.fragments.ThemesFragment;
import com.elrenex.vocabetlettres.utils.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccueilActivityTest {

    private AccueilActivity accueil;

    @Before
    public void setUp() throws Exception {
        Sons.ecouter();
        // Volume on and the yellow theme are fixed here because the tests rely on them: the volume
        // icon starts active, and picking the yellow background counts as keeping the current
        // theme.
        PreferencesManager.initialize(RuntimeEnvironment.getApplication());
        PreferencesManager.setVolumeMute(false);
        PreferencesManager.setAppTheme(R.style.AppTheme_JAUNE);
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and can be clicked.
        accueil = Robolectric.buildActivity(AccueilActivity.class).setup().get();
    }

    /**
     * Returns the first view under the decor view whose text contains the string resource,
     * ignoring case; with no match, get(0) throws IndexOutOfBoundsException.
     */
    private View bouton(int texte) {
        ArrayList<View> vues = new ArrayList<>();
        accueil.getWindow().getDecorView().findViewsWithText(vues, accueil.getString(texte),
                View.FIND_VIEWS_WITH_TEXT);
        return vues.get(0);
    }

    /**
     * Runs the tasks already posted on the main looper, such as committed fragment transactions
     * and posted click handlers.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String ouvre(int texte) {
        bouton(texte).performClick();
        // Each call takes the next started intent off the shadow, so calls in a row see successive
        // launches; with none started this throws NullPointerException.
        return shadowOf(accueil).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void lesTroisBoutonsOuvrentLeurEcranAvecLeurSon() throws Exception {
        assertEquals(ActivityAlphabet.class.getName(), ouvre(R.string.accueil_ecrire));
        assertTrue(Sons.joue("sons/menu/lettres.ogg"));
        assertEquals(JeuActivitySwitcher.class.getName(), ouvre(R.string.accueil_jouer));
        assertTrue(Sons.joue("sons/menu/jeu.ogg"));
        assertEquals(CategoriesActivity.class.getName(), ouvre(R.string.accueil_vocabulaire));
        assertTrue(Sons.joue("sons/menu/vocabulaire.ogg"));
    }

    @Test
    public void volumeBasculeIconeEtPreferenceEtCoupeLesSons() throws Exception {
        ImageView volume = accueil.findViewById(R.id.a_ic_volume);
        assertEquals(R.drawable.ic_volume_active, shadowOf(volume.getDrawable()).getCreatedFromResId());

        volume.performClick();
        assertTrue(PreferencesManager.isVolumeMute());
        assertEquals(R.drawable.ic_volume_mute, shadowOf(volume.getDrawable()).getCreatedFromResId());
        ouvre(R.string.accueil_jouer);
        assertFalse(Sons.joue("sons/menu/jeu.ogg"));

        // the stored state is what a new launch shows
        AccueilActivity relance = Robolectric.buildActivity(AccueilActivity.class).setup().get();
        ImageView icone = relance.findViewById(R.id.a_ic_volume);
        assertEquals(R.drawable.ic_volume_mute, shadowOf(icone.getDrawable()).getCreatedFromResId());

        icone.performClick();
        assertFalse(PreferencesManager.isVolumeMute());
        assertEquals(R.drawable.ic_volume_active, shadowOf(icone.getDrawable()).getCreatedFromResId());
    }

    private ThemesFragment themes() {
        return (ThemesFragment) accueil.getSupportFragmentManager().findFragmentById(R.id.a_root_view);
    }

    /**
     * Sends a real down and up pair at the view's centre through the decor view, unlike
     * performClick, so whatever is drawn over that point gets the touch; a view at window position
     * (100, 200) sized 80 by 40 is touched at (140, 220).
     */
    private void touche(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        View decor = accueil.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void unAutreThemeEstGardeEtRelanceLAccueil() {
        View boutonThemes = bouton(R.string.accueil_themes);
        touche(boutonThemes);
        assertTrue(themes().isVisible());
        // the picker lies over the button: a second touch at its place closes it
        touche(boutonThemes);
        assertNull(themes());

        // performClick skips hit testing, so this reopens the picker through the button itself
        // even though the picker lies over it.
        boutonThemes.performClick();
        idle();
        // Each theme choice's view id is its background drawable id, as the fragment's layout sets
        // it.
        themes().getView().findViewById(R.drawable.bg_vert).performClick();
        idle();
        assertNull(themes());
        assertEquals(R.style.AppTheme_VERT, PreferencesManager.getAppTheme());
        assertTrue(accueil.isFinishing());

        // The restart goes through AccueilActivity.Redemarrer as a started service; the test runs
        // its intent by hand and reads the activity it launches.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AccueilActivity.Redemarrer.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(AccueilActivity.Redemarrer.class, service).create().handleIntent();
        Intent relance = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccueilActivity.class.getName(), relance.getComponent().getClassName());
        // A launch from a service context needs FLAG_ACTIVITY_NEW_TASK, since there is no activity
        // task to join.
        assertTrue((relance.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        AccueilActivity nouvelle = Robolectric.buildActivity(AccueilActivity.class, relance).setup().get();
        TypedValue fond = new TypedValue();
        nouvelle.getTheme().resolveAttribute(android.R.attr.windowBackground, fond, true);
        assertEquals(R.drawable.bg_vert, fond.resourceId);
    }

    @Test
    public void leThemeActuelOuRetourFermentSeulementLeChoix() {
        bouton(R.string.accueil_themes).performClick();
        idle();
        // Yellow is the theme set in setUp, so choosing it only closes the picker: no finish and
        // no restart service.
        themes().getView().findViewById(R.drawable.bg_jaune).performClick();
        idle();
        assertNull(themes());
        assertFalse(accueil.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        bouton(R.string.accueil_themes).performClick();
        idle();
        // The first back pops only the picker; the second, with nothing left to pop, finishes the
        // home screen.
        accueil.onBackPressed();
        idle();
        assertNull(themes());
        assertFalse(accueil.isFinishing());
        accueil.onBackPressed();
        assertTrue(accueil.isFinishing());
    }

    /**
     * Clicks an options menu item, idles so the dialog fragment's commit runs, then finds it by
     * tag; the tag must be the one the activity shows it with, or the lookup gives null and
     * getDialog throws.
     */
    private Dialog dialogue(int item, String tag) {
        shadowOf(accueil).clickMenuItem(item);
        idle();
        return ((android.support.v4.app.DialogFragment) accueil.getSupportFragmentManager()
                .findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void menuAProposEtContactAvecSesIntentions() {
        ActivityController<AccueilActivity> c = Robolectric.buildActivity(AccueilActivity.class).setup();
        accueil = c.get();
        Dialog aPropos = dialogue(R.id.m_apropos, "AProposDialog");
        assertTrue(accueil.getSupportFragmentManager().findFragmentByTag("AProposDialog") instanceof AProposDialog);
        assertTrue(aPropos.isShowing());
        aPropos.dismiss();

        Dialog contact = dialogue(R.id.m_contact, "ContactDialog");
        assertTrue(accueil.getSupportFragmentManager().findFragmentByTag("ContactDialog") instanceof ContactDialog);
        // Each contact row starts an intent of its own kind: view for the address, dial for the
        // phone, send for the email, and a web address for the site icon.
        contact.findViewById(R.id.contact_adresse).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(accueil).getNextStartedActivity().getAction());
        contact.findViewById(R.id.contact_ic_tel).performClick();
        Intent appel = shadowOf(accueil).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, appel.getAction());
        assertEquals(Uri.parse("tel:0000000000"), appel.getData());
        contact.findViewById(R.id.contact_email).performClick();
        Intent courriel = shadowOf(accueil).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, courriel.getAction());
        assertEquals("contact@example.org", courriel.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        contact.findViewById(R.id.contact_ic_siteweb).performClick();
        assertEquals(Uri.parse("http://www.example.org"), shadowOf(accueil).getNextStartedActivity().getData());
        // an icon is its row's second child, and forwards to the first
        assertTrue(((LinearLayout) contact.findViewById(R.id.contact_ic_tel).getParent()).getChildAt(0)
                == contact.findViewById(R.id.contact_tel));
    }
}
