/*
 * Starts the app through the launcher intent that the manifest declares and advances the main
 * looper clock to time the move from splash to home screen. Sons records the greeting played at
 * start, and the letters' paths are checked as parsed during the delay. Another test pauses,
 * stops, restarts and recreates the splash to check that home opens exactly once. The last test
 * queues a sound on a fresh SoundPlayer, then shuts every player down.
 */
package com.elrenex.vocabetlettres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elrenex.vocabetlettres.ui.activities.AccueilActivity;
import com.elrenex.vocabetlettres.ui.activities.SplashActivity;
import com.elrenex.vocabetlettres.utils.SoundPlayer;
import com.selvoza.drawlibrary.LettresDirectionsXmlParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.concurrent.ExecutorService;

/**
 * The app's start, as a user runs it: the launcher intent that the manifest declares opens the
 * splash, and the home screen comes up after the delay. Run alone, it shows the app starting:
 * {@code mvn test -Dtest=SplashActivityTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        Sons.ecouter();
    }

    @Test
    public void lanceurOuvreLAccueilApresLeDelai() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the launcher activity from the manifest, so the start
        // follows the declared entry point.
        Intent lanceur = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, lanceur).setup().get();

        assertTrue(Sons.joue("sons/consignes/awal_inu_amzwaru.mp3"));
        // At 3900 ms nothing has started; 200 ms more brings the home screen, so the delay ends
        // between 3900 and 4100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent accueil = shadowOf(splash).getNextStartedActivity();
        assertEquals(AccueilActivity.class.getName(), accueil.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the letters' paths, parsed during the delay
        assertEquals(33, LettresDirectionsXmlParser.getLettres(app).getLettreItems().size());

        AccueilActivity ecran = Robolectric.buildActivity(AccueilActivity.class, accueil).setup().get();
        assertTrue(ecran.findViewById(R.id.a_root_view).isShown());
        System.out.println("Vocab et lettres : l'écran d'accueil est affiché.");
    }

    @Test
    public void quitterOuTournerPendantLeDelaiOuvreLAccueilUneFois() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        c.pause().stop();
        // While stopped, 5000 ms pass without opening home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(app).getNextStartedActivity());
        c.restart().resume();
        c.recreate();
        // After restart and recreation, 4100 ms open home once; the second read is null because
        // the start was already taken from the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(AccueilActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unSonMisALaSuiteJoueQuandRienNeJoue() throws Exception {
        SoundPlayer p = SoundPlayer.newInstance();
        // With nothing else playing, a queued sound plays at once.
        p.addToPlaylist(RuntimeEnvironment.getApplication(), "sons/consignes/ayyuz.mp3", false);
        assertTrue(Sons.joue("sons/consignes/ayyuz.mp3"));
        SoundPlayer.releaseAllPlayers();
        // Reads the private executor to show releaseAllPlayers shuts it down.
        Field f = SoundPlayer.class.getDeclaredField("service");
        f.setAccessible(true);
        assertTrue(((ExecutorService) f.get(p)).isShutdown());
    }
}
