/*
 * Exercises letter writing through EcritureActivity on a 1280x800 dp screen with native graphics,
 * so drawn pixels can be read. ouvrir opens a letter as the alphabet screen would. attendre
 * advances the clock 20 ms at a time and redraws the topmost BoardView into ecran. tracer feeds
 * touch events along the letter's path, scaled by the view's proportion through toucher. pixel
 * reads either ecran or a given bitmap at a path point, and tableau and ecriture find the board
 * currently on top. setUp resets static letter geometry before any activity is built.
 */
package com.elrenex.vocabetlettres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrenex.vocabetlettres.ui.activities.ActivityAlphabet;
import com.elrenex.vocabetlettres.ui.activities.EcritureActivity;
import com.elrenex.vocabetlettres.ui.views.LettreHelpView;
import com.elrenex.vocabetlettres.ui.views.LettrePaintFirstLevelView;
import com.elrenex.vocabetlettres.ui.views.LettrePaintView;
import com.elrenex.vocabetlettres.utils.PreferencesManager;
import com.selvoza.drawlibrary.BoardView;
import com.selvoza.drawlibrary.Chemin;
import com.selvoza.drawlibrary.Lettre;
import com.selvoza.drawlibrary.LettreDrawView;
import com.selvoza.drawlibrary.LettreView;
import com.selvoza.drawlibrary.LettresDirectionsXmlParser;
import com.selvoza.drawlibrary.Point;
import com.selvoza.drawlibrary.Points;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp")
public class EcritureActivityTest {

    /**
     * Last frame drawn by attendre. It stays null until the board has a width, so pixel(v, null,
     * p) needs at least one drawn frame.
     */
    private Bitmap ecran;

    @Before
    public void setUp() throws Exception {
        Sons.ecouter();
        // frames come at the pace of the clock, so animations take their real time
        ShadowChoreographer.setPaused(true);
        PreferencesManager.initialize(RuntimeEnvironment.getApplication());
        PreferencesManager.setVolumeMute(false);
        // Static in the app, set once for the screen's size: a fresh process has them null.
        LettreDrawView.sLettreOnlyRect = null;
        Field f = LettreView.class.getDeclaredField("sLettreCoordonnees");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Opens letter n as a child does: a tap on it in the alphabet. */
    private EcritureActivity ouvrir(int n) {
        ActivityController<ActivityAlphabet> alphabet = Robolectric.buildActivity(ActivityAlphabet.class).setup();
        // reste is the zero-based position still to skip: each row whose child count does not
        // exceed it is passed over and its count subtracted. For example, n = 1 gives reste 0 and
        // taps the first child of row1. If row1 had 7 children, n = 9 would skip it with 8 - 7 = 1
        // and tap the second child of row2.
        int reste = n - 1;
        for (int r : new int[]{R.id.row1, R.id.row2, R.id.row3, R.id.row4, R.id.row5, R.id.row8, R.id.row60}) {
            ViewGroup rangee = alphabet.get().findViewById(r);
            if (reste < rangee.getChildCount()) {
                rangee.getChildAt(reste).performClick();
                break;
            }
            reste -= rangee.getChildCount();
        }
        Intent i = shadowOf(alphabet.get()).getNextStartedActivity();
        // The alphabet is paused and stopped, as it would be when the letter screen comes up,
        // before the letter activity is built from the started intent.
        alphabet.pause().stop();
        EcritureActivity a = Robolectric.buildActivity(EcritureActivity.class, i).setup().get();
        // One 20 ms step lets the board be laid out and draw a first frame.
        attendre(a, 20);
        return a;
    }

    /** Lets time pass, the letter's board drawing itself every 20 ms as the screen would. */
    private void attendre(EcritureActivity a, int ms) {
        // Steps of 20 ms, rounded up: ms = 20 draws one frame, while ms = 30 and ms = 40 both draw
        // two.
        for (int t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            BoardView v = tableau(a);
            // Before layout the board has no size and no bitmap can be made, so that step draws
            // nothing and ecran keeps its previous frame.
            if (v.getWidth() == 0) continue;
            // A new bitmap every step means ecran holds exactly the latest draw.
            ecran = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(ecran));
        }
    }

    private BoardView tableau(EcritureActivity a) {
        // Scans the content root from its last child down, so the BoardView added last, which is
        // drawn on top, is found; returns null when none is present.
        ViewGroup g = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = g.getChildCount() - 1; i >= 0; i--) {
            if (g.getChildAt(i) instanceof BoardView) return (BoardView) g.getChildAt(i);
        }
        return null;
    }

    private LettrePaintView ecriture(EcritureActivity a) {
        // The cast holds only while the top board is a LettrePaintView, not while the help is
        // showing.
        return (LettrePaintView) tableau(a);
    }

    private boolean toucher(LettrePaintView v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Path coordinates are in board units, and getProportion turns them into view pixels. For
        // example, point (600, 400) with proportion 0.5 is sent at (300, 200).
        float k = v.getProportion();
        return v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x * k, y * k, 0));
    }

    /** Drags the finger over the next n points of the path, the screen drawing between moves. */
    private void tracer(EcritureActivity a, int n, boolean lever) {
        LettrePaintView v = ecriture(a);
        Point p = v.getLettre().getChemin().getHeadPoint();
        // The finger goes down on the path's head point, and the view must consume that event.
        assertTrue(toucher(v, MotionEvent.ACTION_DOWN, p.getX(), p.getY()));
        // Moves over the head point first, then each next point, stopping after n moves or at the
        // path's end, so n = 1000 traces the whole letter.
        for (int i = 0; i < n && p != null; i++, p = p.getNextPoint()) {
            toucher(v, MotionEvent.ACTION_MOVE, p.getX(), p.getY());
            attendre(a, 20);
        }
        // The up event is sent at (0, 0); its position is never checked.
        if (lever) toucher(v, MotionEvent.ACTION_UP, 0, 0);
    }

    /** Colour at point p of the board as last drawn (b null) or of the trace alone (b its bitmap). */
    private int pixel(BoardView v, Bitmap b, Point p) {
        float k = ((LettrePaintView) v).getProportion();
        // Uses the same scaling as toucher, truncated to whole pixels.
        return (b == null ? ecran : b).getPixel((int) (p.getX() * k), (int) (p.getY() * k));
    }

    private boolean vide(LettrePaintView v) {
        // A newly created ARGB_8888 bitmap is fully transparent, so a match means the screenshot
        // holds no trace.
        return v.getScreenShot().sameAs(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
    }

    private int couleur(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private Point point(Chemin c, int segment, int i) {
        return c.getPointsItems().get(segment).getPointItems().get(i);
    }

    @Test
    public void tracerLaLettreLaPeintEtLEnvoieALIndicateur() throws Exception {
        EcritureActivity a = ouvrir(28);
        LettrePaintView v = ecriture(a);
        Chemin c = v.getLettre().getChemin();
        // a touch off the path draws nothing
        assertTrue(toucher(v, MotionEvent.ACTION_DOWN, 400, 260));
        toucher(v, MotionEvent.ACTION_MOVE, 420, 280);
        attendre(a, 40);
        toucher(v, MotionEvent.ACTION_UP, 420, 280);
        // No point was selected and the screenshot stayed blank.
        assertNull(c.getSelectedPoint());
        assertTrue(vide(v));

        // The finger stays down so that completion only comes with the later up event.
        tracer(a, 1000, false);
        int bleu = couleur(R.color.palette_bleu);
        // Points inside the first and second segments show the default blue on screen.
        assertEquals(bleu, pixel(v, null, point(c, 0, 1)));
        assertEquals(bleu, pixel(v, null, point(c, 1, 1)));
        toucher(v, MotionEvent.ACTION_UP, 0, 0);
        // Lifting after a full trace plays the stars sound and stores stateOf28 as true in the
        // MyData preferences.
        assertTrue(Sons.joue("raw/etoiles"));
        assertTrue(a.getSharedPreferences("MyData", 0).getBoolean("stateOf28", false));

        TextView indicateur = a.findViewById(R.id.e_indicateur_nombre);
        // Timeline from the lift: at 800 ms the letter is spoken and the indicator is hidden. By
        // 2400 ms the indicator is visible again, with rope_spin and alerte. Within the next 2600
        // ms alerte plays again.
        attendre(a, 800);
        assertTrue(Sons.joue("sons/alphabets/28.ogg"));
        assertEquals(View.INVISIBLE, indicateur.getVisibility());
        attendre(a, 1600);
        assertEquals(View.VISIBLE, indicateur.getVisibility());
        assertTrue(Sons.joue("raw/rope_spin"));
        assertTrue(Sons.joue("raw/alerte"));
        Sons.oublier();
        attendre(a, 2600);
        assertTrue(Sons.joue("raw/alerte"));
        // Tapping the indicator stops the repeating alert: none plays in the following 3 s.
        indicateur.performClick();
        Sons.oublier();
        attendre(a, 3000);
        assertFalse(Sons.joues().contains("raw/alerte"));
    }

    @Test
    public void lesFlechesChangentDeLettreEtEffacerEfface() throws Exception {
        EcritureActivity a = ouvrir(1);
        // Letter 1 has no left arrow; the right arrow moves to letter 2 and brings the left arrow
        // back.
        assertEquals(View.GONE, a.findViewById(R.id.e_fleche_gauche).getVisibility());
        a.findViewById(R.id.e_fleche_droite).performClick();
        assertEquals("\u2d31", ((TextView) a.findViewById(R.id.e_indicateur_nombre)).getText().toString());
        assertEquals(2, ecriture(a).getLettre().getNum());
        assertEquals(View.VISIBLE, a.findViewById(R.id.e_fleche_gauche).getVisibility());

        // Letter 33 is the last letter, so its right arrow is hidden.
        EcritureActivity b = ouvrir(33);
        assertEquals(View.GONE, b.findViewById(R.id.e_fleche_droite).getVisibility());
        b.findViewById(R.id.e_fleche_gauche).performClick();
        assertEquals("\u2d63", ((TextView) b.findViewById(R.id.e_indicateur_nombre)).getText().toString());
        assertEquals(View.VISIBLE, b.findViewById(R.id.e_fleche_droite).getVisibility());

        attendre(b, 20);
        // Five moves paint the start of segment 0, so its point at index 2 is blue in the trace's
        // own screenshot.
        tracer(b, 5, true);
        LettrePaintView v = ecriture(b);
        assertEquals(couleur(R.color.palette_bleu), pixel(v, v.getScreenShot(), point(v.getLettre().getChemin(), 0, 2)));
        // Reset replaces the writing view. v still refers to the old view, and the new one has no
        // selected point and an empty screenshot.
        b.findViewById(R.id.e_ic_reinitialiser).performClick();
        assertTrue(Sons.joue("raw/click_2"));
        attendre(b, 20);
        assertNotSame(v, ecriture(b));
        assertNull(ecriture(b).getLettre().getChemin().getSelectedPoint());
        assertTrue(vide(ecriture(b)));
    }

    @Test
    public void laPaletteChoisitLaCouleurDuTraceEtLaDit() throws Exception {
        EcritureActivity a = ouvrir(5);
        // Choosing red plays the colour's name.
        a.findViewById(R.id.e_peinture_rouge).performClick();
        assertTrue(Sons.joue("sons/couleurs/rouge.mp3"));
        int rouge = couleur(R.color.palette_rouge);
        LettrePaintView v = ecriture(a);
        Point tete = v.getLettre().getChemin().getHeadPoint();
        // After one frame the head point already shows red on screen, before any trace; after four
        // traced points the trace bitmap is red there too.
        attendre(a, 20);
        assertEquals(rouge, pixel(v, null, tete));
        tracer(a, 4, true);
        assertEquals(rouge, pixel(v, v.getScreenShot(), tete));
    }

    @Test
    public void leBoutonAudioDitLaLettre() throws Exception {
        EcritureActivity a = ouvrir(7);
        a.findViewById(R.id.e_audio).performClick();
        assertTrue(Sons.joue("sons/alphabets/07.ogg"));
    }

    @Test
    public void lOeilMontreLeTraceDeLaLettrePuisRendLaVueDEcriture() throws Exception {
        EcritureActivity a = ouvrir(20);
        View reinitialiser = a.findViewById(R.id.e_ic_reinitialiser);
        // The eye puts a LettreHelpView on top and makes reset unclickable while the help plays.
        a.findViewById(R.id.e_oeil).performClick();
        BoardView aide = tableau(a);
        assertTrue(aide instanceof LettreHelpView);
        assertFalse(reinitialiser.isClickable());
        Chemin c = ((LettreHelpView) aide).getLettre().getChemin();
        // After 1 s the help's path has a selected point with a successor, so the help is
        // mid-path, drawing in EcritureActivity.couleurChoisie.
        attendre(a, 1000);
        Point p = c.getSelectedPoint();
        assertTrue(p != null && p.getNextPoint() != null);
        assertEquals(EcritureActivity.couleurChoisie, pixel(aide, null, point(c, 0, 1)));
        // the eye again while the help plays: the new help replaces the old one
        a.findViewById(R.id.e_oeil).performClick();
        assertNull(aide.getParent());
        aide = tableau(a);
        assertTrue(aide instanceof LettreHelpView);
        // Waits at most 80 × 250 ms = 20 s for the second help to remove itself.
        for (int i = 0; i < 80 && aide.getParent() != null; i++) attendre(a, 250);
        assertNull(aide.getParent());
        // Once the help is gone, the writing view is back on top and reset is clickable again.
        assertTrue(tableau(a) instanceof LettrePaintFirstLevelView);
        assertTrue(reinitialiser.isClickable());
    }

    @Test
    public void lIndicateurOuvreLaFenetreDeLaLettre() throws Exception {
        EcritureActivity a = ouvrir(2);
        // The indicator opens the letter's window: it speaks the letter, shows both labels and
        // hides the home button and the writing view.
        a.findViewById(R.id.e_indicateur_nombre).performClick();
        attendre(a, 20);
        assertTrue(Sons.joue("sons/alphabets/02.ogg"));
        assertEquals("yab", ((TextView) a.findViewById(R.id.ep_chiffre)).getText().toString());
        assertEquals("\u2d31", ((TextView) a.findViewById(R.id.ep_chiffre_tifinagh)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.e_ic_accueil).getVisibility());
        assertEquals(View.GONE, ecriture(a).getVisibility());
        // Each of the three window views speaks the letter again; clearing the sounds before each
        // tap keeps the three checks apart.
        for (int id : new int[]{R.id.ep_chiffre, R.id.ep_chiffre_tifinagh, R.id.ep_audio}) {
            Sons.oublier();
            a.findViewById(id).performClick();
            assertTrue(Sons.joue("sons/alphabets/02.ogg"));
        }
        // Closing removes the window's views and shows home and the writing view again.
        a.findViewById(R.id.ep_fermer).performClick();
        attendre(a, 20);
        assertNull(a.findViewById(R.id.ep_chiffre));
        assertEquals(View.VISIBLE, a.findViewById(R.id.e_ic_accueil).getVisibility());
        assertEquals(View.VISIBLE, ecriture(a).getVisibility());

        a.findViewById(R.id.e_indicateur_nombre).performClick();
        attendre(a, 20);
        // With the window open, back closes only the window; the activity keeps running and the
        // arrow stays visible.
        a.onBackPressed();
        attendre(a, 20);
        assertNull(a.findViewById(R.id.ep_chiffre));
        assertFalse(a.isFinishing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.e_fleche_droite).getVisibility());
    }

    @Test
    public void accueilEtRetourRamenentALAlphabet() throws Exception {
        EcritureActivity a = ouvrir(3);
        a.findViewById(R.id.e_ic_accueil).performClick();
        EcritureActivity b = ouvrir(4);
        b.onBackPressed();
        // Home on letter 3 and back on letter 4 both finish the activity and start the alphabet
        // screen.
        for (EcritureActivity e : new EcritureActivity[]{a, b}) {
            assertTrue(e.isFinishing());
            assertEquals(ActivityAlphabet.class.getName(),
                    shadowOf(e).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(Sons.joue("raw/retour"));
    }

    @Test
    public void seulLePointSuivantDuCheminSeTrace() throws Exception {
        EcritureActivity a = ouvrir(30);
        LettrePaintView v = ecriture(a);
        Chemin c = v.getLettre().getChemin();
        Point loin = point(c, 0, 6);
        // A touch on point 6 of segment 0, far along the path, is not accepted, and nothing gets
        // selected.
        assertTrue(toucher(v, MotionEvent.ACTION_DOWN, loin.getX(), loin.getY()));
        toucher(v, MotionEvent.ACTION_MOVE, loin.getX(), loin.getY());
        attendre(a, 20);
        assertNull(c.getSelectedPoint());
        // Three moves cover indices 0, 1 and 2, so index 2 ends up selected.
        tracer(a, 3, true);
        assertEquals(point(c, 0, 2), c.getSelectedPoint());
    }

    @Test
    public void chaqueLettreASonCheminDansLaBandeTactileEtSousSonMasque() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The parsed list must hold 33 letters numbered 1 to 33 in list order, each with an image
        // and a mask in assets named from getNumAsString.
        List<Lettre> lettres = LettresDirectionsXmlParser.getLettres(ctx).getLettreItems();
        assertEquals(33, lettres.size());
        for (Lettre l : lettres) {
            assertEquals(lettres.indexOf(l) + 1, l.getNum());
            String nom = "/lettre_" + l.getNumAsString() + ".png";
            assertNotNull(BitmapFactory.decodeStream(ctx.getAssets().open("images/lettresImg" + nom)));
            Bitmap masque = BitmapFactory.decodeStream(ctx.getAssets().open("images/lettresMask" + nom));
            for (Points s : l.getChemin().getPointsItems()) {
                for (Point p : s.getPointItems()) {
                    // the band where LettrePaintFirstLevelView accepts a touch, in board units
                    assertTrue(p.getX() > 243 && p.getX() < 1037 && p.getY() > 200 && p.getY() < 568);
                    // The mask is read at half the board coordinates. Every path point must be
                    // fully opaque there (alpha 255) and have a positive brush size.
                    assertEquals(255, Color.alpha(masque.getPixel(p.getX() / 2, p.getY() / 2)));
                    assertTrue(p.getBroshsize() > 0);
                }
            }
        }
    }
}
