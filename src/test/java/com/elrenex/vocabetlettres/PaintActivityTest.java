/*
 * Tests the drawing screen with native graphics so that strokes become real pixels that can be
 * read back. Before each test, preferences are set with sound on, Sons starts recording and a
 * fresh PaintActivity is built. Helpers click views by id, pick palette buttons by their position
 * in a row and send synthetic touches to the DrawingView. Other helpers render the view into a
 * bitmap to read one pixel and list the saved JPEGs in a folder under public Pictures. Tests that
 * save count those files before and after.
 */
package com.elrenex.vocabetlettres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.elrenex.vocabetlettres.ui.activities.PaintActivity;
import com.elrenex.vocabetlettres.ui.views.DrawingView;
import com.elrenex.vocabetlettres.utils.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/**
 * NATIVE mode makes drawing onto a Bitmap produce real pixels; getPixel checks depend on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintActivityTest {

    /**
     * Expected colour for the rose choice, both as label colour and as canvas background.
     */
    private static final int ROSE = Color.parseColor("#FFC0CB");
    private PaintActivity activite;
    private DrawingView dessin;

    @Before
    public void ouvrir() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        PreferencesManager.initialize(c);
        // Sound left on so that colour names are played and recorded by Sons.
        PreferencesManager.setVolumeMute(false);
        Sons.ecouter();
        activite = Robolectric.buildActivity(PaintActivity.class, new Intent(c, PaintActivity.class)).setup().get();
        dessin = activite.findViewById(R.id.drawing);
    }

    private View vue(int id) {
        return activite.findViewById(id);
    }

    private void clic(int id) {
        vue(id).performClick();
    }

    /**
     * In these tests paint_colors 0 is black, 1 red and 5 blue; bg_paint_colors 0 is white, 1
     * yellow and 2 rose.
     */
    private ImageButton couleur(int rangee, int i) {
        return (ImageButton) ((ViewGroup) vue(rangee)).getChildAt(i);
    }

    private void toucher(int action, float x, float y) {
        // Down and event times are both 0 and the event is recycled after dispatch, so each touch
        // uses a fresh object.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        dessin.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Un trait horizontal du doigt à la hauteur y. */
    private void trait(float y) {
        // The stroke runs from x 20 to 200, so x 110 lies on it at height y.
        toucher(MotionEvent.ACTION_DOWN, 20, y);
        toucher(MotionEvent.ACTION_MOVE, 110, y);
        toucher(MotionEvent.ACTION_UP, 200, y);
    }

    /** Ce que la toile montre (fond et dessin) au point x, y. */
    private int pixel(int x, int y) {
        // Renders the whole view, background included, at call time; a new bitmap is made for each
        // pixel read.
        Bitmap b = Bitmap.createBitmap(dessin.getWidth(), dessin.getHeight(), Bitmap.Config.ARGB_8888);
        dessin.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    private int image(ImageButton b) {
        return shadowOf(b.getDrawable()).getCreatedFromResId();
    }

    private int visible(int id) {
        return vue(id).getVisibility();
    }

    private File[] dessins() {
        File[] f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Awal Inu Amzwaru").listFiles((d, n) -> n.matches("Dessin-\\d+\\.jpg"));
        return f == null ? new File[0] : f;
    }

    private void attendre(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void dessinerAuDoigt() throws Exception {
        couleur(R.id.paint_colors, 1).performClick();
        TextView nom = (TextView) vue(R.id.color_name);
        assertEquals("rouge", nom.getText().toString());
        assertEquals(Color.RED, nom.getCurrentTextColor());
        assertTrue(Sons.joue("sons/couleurs/rouge.mp3"));
        clic(R.id.draw_btn);
        assertEquals(View.VISIBLE, visible(R.id.brush_chooser));
        // Picking a brush size also closes the chooser.
        clic(R.id.large_brush);
        assertEquals(View.GONE, visible(R.id.brush_chooser));
        trait(100);
        assertEquals(Color.RED, pixel(110, 100));
        // The large brush covers 12 px below the stroke's centre but not 20 px.
        assertEquals(Color.RED, pixel(110, 112)); // grand pinceau : 30 dp
        assertEquals(Color.WHITE, pixel(110, 120));

        // Page 1 of the colour switcher is the background palette. The new yellow shows around the
        // stroke while the stroke stays red, so the drawing sits above the background.
        clic(R.id.change_bg);
        assertEquals(1, ((ViewSwitcher) vue(R.id.colors_view)).getDisplayedChild());
        couleur(R.id.bg_paint_colors, 1).performClick();
        assertEquals(Color.YELLOW, pixel(110, 120));
        assertEquals(Color.RED, pixel(110, 100));

        ArrayList<View> nouveau = new ArrayList<>();
        // The "Nouveau" control is found by its text; it clears the stroke and brings the
        // background back to white.
        activite.getWindow().getDecorView().findViewsWithText(nouveau, "Nouveau", View.FIND_VIEWS_WITH_TEXT);
        nouveau.get(0).performClick();
        assertEquals(Color.WHITE, pixel(110, 100));
        assertEquals(Color.WHITE, pixel(110, 120));
    }

    @Test
    public void leBoutonChoisiSeDistingue() throws Exception {
        ImageButton noir = couleur(R.id.paint_colors, 0), rouge = couleur(R.id.paint_colors, 1);
        TextView nom = (TextView) vue(R.id.color_name);
        assertEquals("noir", nom.getText().toString());
        // Black starts selected with the pressed image; choosing red moves that image to red.
        assertEquals(R.drawable.paint_pressed, image(noir));
        rouge.performClick();
        assertEquals(R.drawable.paint_pressed, image(rouge));
        assertEquals(R.drawable.paint, image(noir));

        ImageButton blanc = couleur(R.id.bg_paint_colors, 0), rose = couleur(R.id.bg_paint_colors, 2);
        rose.performClick();
        assertEquals("rose", nom.getText().toString());
        assertEquals(ROSE, nom.getCurrentTextColor());
        assertTrue(Sons.joue("sons/couleurs/rose.mp3"));
        assertEquals(R.drawable.paint_pressed_bg, image(rose));
        assertEquals(R.drawable.paint_bg, image(blanc));
        // Le fond déjà choisi ne fait rien.
        Sons.oublier();
        rose.performClick();
        assertTrue(Sons.joues().isEmpty());
    }

    @Test
    public void sauverLeDessin() throws Exception {
        int avant = dessins().length;
        couleur(R.id.paint_colors, 1).performClick();
        trait(100);
        clic(R.id.save_btn);
        assertEquals(View.VISIBLE, visible(R.id.capturer));
        assertEquals("Le dessin est sauvegardé dans la galerie !", ShadowToast.getTextOfLatestToast());
        File[] f = dessins();
        assertEquals(avant + 1, f.length);
        // Takes the newest file, since more than one matching file may exist.
        File jpg = f[0];
        for (File x : f) if (x.lastModified() > jpg.lastModified()) jpg = x;
        byte[] octets = Files.readAllBytes(jpg.toPath());
        // FF D8 is the JPEG start-of-image marker.
        assertTrue((octets[0] & 0xFF) == 0xFF && (octets[1] & 0xFF) == 0xD8);
        Bitmap image = BitmapFactory.decodeByteArray(octets, 0, octets.length);
        assertEquals(dessin.getWidth(), image.getWidth());
        int p = image.getPixel(110, 100);
        // Ranges rather than exact colours, because JPEG compression shifts pixel values.
        assertTrue(Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60);
        p = image.getPixel(110, 150);
        assertTrue(Color.red(p) > 220 && Color.green(p) > 220 && Color.blue(p) > 220);
        // The capture overlay hides after 300 ms.
        attendre(300);
        assertEquals(View.GONE, visible(R.id.capturer));
    }

    @Test
    public void laGommeRendLeFond() {
        clic(R.id.draw_btn);
        clic(R.id.large_brush);
        trait(100);
        clic(R.id.erase_btn);
        assertEquals(View.VISIBLE, visible(R.id.eraser_chooser));
        clic(R.id.small_eraser);
        assertEquals(View.GONE, visible(R.id.eraser_chooser));
        toucher(MotionEvent.ACTION_DOWN, 20, 100);
        toucher(MotionEvent.ACTION_MOVE, 200, 100);
        // While the finger moves, the eraser already paints the background colour.
        assertEquals(Color.WHITE, pixel(110, 100)); // pendant le geste déjà, le fond et non un trou
        toucher(MotionEvent.ACTION_UP, 200, 100);
        // The default black stays 10 px below the stroke's centre, outside the small eraser's
        // width.
        assertEquals(Color.BLACK, pixel(110, 110)); // petite gomme : 10 dp

        // Une couleur quitte la gomme et reprend la taille du pinceau.
        couleur(R.id.paint_colors, 5).performClick();
        trait(200);
        // Blue 12 px below shows the large brush size is back after leaving the eraser.
        assertEquals(Color.BLUE, pixel(110, 212));

        clic(R.id.change_bg);
        couleur(R.id.bg_paint_colors, 2).performClick();
        // The erased path takes the new rose background, not white, while the black that was not
        // erased stays.
        assertEquals(ROSE, pixel(110, 100));
        assertEquals(Color.BLACK, pixel(110, 110));
    }

    @Test
    public void toucherLaToileFermeLesChoix() {
        // Touching the canvas closes the open chooser and still draws, here with the default
        // black.
        clic(R.id.draw_btn);
        trait(100);
        assertEquals(View.GONE, visible(R.id.brush_chooser));
        assertEquals(Color.BLACK, pixel(110, 100));
        clic(R.id.erase_btn);
        trait(200);
        assertEquals(View.GONE, visible(R.id.eraser_chooser));
        assertEquals(Color.BLACK, pixel(110, 200));
    }

    @Test
    public void unDessinQuiNaPasPuEtreSauveSeSauveAuTourSuivant() throws Exception {
        File dossier = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Awal Inu Amzwaru");
        // Old drawings are removed first so exactly one file can be counted at the end.
        for (File f : dessins()) f.delete();
        dossier.delete();
        dossier.getParentFile().mkdirs();
        // A plain file where the folder should be makes the first save write nothing.
        assertTrue(dossier.createNewFile()); // un fichier à la place du dossier : rien ne s'écrit
        trait(100);
        clic(R.id.save_btn);
        assertTrue(dossier.delete());
        // With the folder path free again, this save writes the drawing the first save could not.
        clic(R.id.save_btn);
        assertEquals(1, dessins().length);
    }

    @Test
    public void sauverSansRienDessinerNEcritRien() {
        int avant = dessins().length;
        // Saving a blank canvas shows the overlay but writes no file.
        clic(R.id.save_btn);
        assertEquals(View.VISIBLE, visible(R.id.capturer));
        assertEquals(avant, dessins().length);
        trait(100);
        clic(R.id.save_btn);
        attendre(300);
        // A save with nothing new drawn writes nothing, so one file and one toast in all.
        clic(R.id.save_btn);
        assertEquals(View.VISIBLE, visible(R.id.capturer));
        assertEquals(avant + 1, dessins().length);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
