package com.elrenex.vocabetlettres;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: records the sounds that SoundPlayer hands to MediaPlayer, as their asset path
 * ("sons/menu/jeu.ogg") or "raw/name". Every sound file sits at its own offset in the packaged
 * resources, and Robolectric names a file-descriptor data source by that offset.
 */
public final class Sons {

    private static final List<String> joues = new CopyOnWriteArrayList<>();

    private Sons() {
    }

    /** To call before each test: starts recording with an empty list. */
    public static void ecouter() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The players' descriptors stay open, as the app leaves them: no leak warning for each.
        dalvik.system.CloseGuard.setEnabled(false);
        final Map<Long, String> noms = new HashMap<>();
        for (Field f : R.raw.class.getFields()) {
            // Not closed: closing one reaches into FileDescriptor, which Java 17 refuses here.
            AssetFileDescriptor afd = c.getResources().openRawResourceFd(f.getInt(null));
            noms.put(afd.getStartOffset(), "raw/" + f.getName());
        }
        parcourir(c.getAssets(), "sons", noms);
        joues.clear();
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            String nom = noms.containsKey(offset) ? noms.get(offset) : "?" + offset;
            joues.add(nom);
            return nom;
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    private static void parcourir(AssetManager assets, String dossier, Map<Long, String> noms) throws IOException {
        for (String nom : assets.list(dossier)) {
            String chemin = dossier + "/" + nom;
            if (assets.list(chemin).length > 0) {
                parcourir(assets, chemin, noms);
            } else {
                noms.put(assets.openFd(chemin).getStartOffset(), chemin);
            }
        }
    }

    /**
     * Whether the sound was played. Raw sounds start on SoundPlayer's own thread, so this waits up
     * to two seconds for it.
     */
    public static boolean joue(String nom) throws InterruptedException {
        long fin = System.currentTimeMillis() + 2000;
        while (!joues.contains(nom) && System.currentTimeMillis() < fin) {
            Thread.sleep(10);
        }
        return joues.contains(nom);
    }

    public static List<String> joues() {
        return joues;
    }

    public static void oublier() {
        joues.clear();
    }
}
