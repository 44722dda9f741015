package com.elrenex.vocabetlettres.ui.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.utils.PreferencesManager;
import com.elrenex.vocabetlettres.utils.SoundPlayer;
import com.selvoza.drawlibrary.LettresDirectionsXmlParser;

/**
 * This class is designed to show a flash screen in splash it calls
 * the principal activity.
 */
public class SplashActivity extends FragmentActivity {

    private static final int SPLASH_DUREE = 4000; //Delais pour afficher l'écran de début
    // Holds the pending launch of the home screen, so that onStop can cancel it.
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences must be initialised before getAppTheme reads them, and the theme must be set
        // before super.onCreate.
        PreferencesManager.initialize(this);
        setTheme(PreferencesManager.getAppTheme());
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Parsing runs on a worker thread during the delay. Nothing waits for it, so the home
        // screen can open before it ends.
        prepareChiffres();
        afficherAccueil();
        SoundPlayer.getInstance().play(this, "sons/consignes/awal_inu_amzwaru.mp3", false);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // A splash left or rotated before the delay ends opens no home screen; onRestart waits again.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        afficherAccueil();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Ending the process also cancels the pending delayed launch.
        System.exit(0);
    }


    ///////////////////////
    // Private methods ///
    //////////////////////

    // Chargement des modèles en concurrence
    private void prepareChiffres(){
        new Thread(new Runnable() {
            public void run() {
                LettresDirectionsXmlParser.getLettres(SplashActivity.this);
            }
        }).start();
    }


    // Basculer directement vers l'accueil
    private void afficherAccueil() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /* Create an intent that will start the main activity. */
                Intent accueilIntent = new Intent(SplashActivity.this, AccueilActivity.class);
                startActivity(accueilIntent);
                overridePendingTransition(R.anim.fermer_bas_haut, R.anim.ouvrir_bas_haut);
                // This finishes after starting the home screen, so going back from there skips the
                // splash.
                finish();
            }
        }, SPLASH_DUREE);
    }

}
