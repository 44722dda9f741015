/*
 * Home screen that leads to the alphabet, games and vocabulary sections, each opened with a slide
 * animation and a spoken label. It also toggles the mute preference and a themes panel. Picking a
 * different theme stores it and relaunches the screen through the Redemarrer service, so the new
 * theme is applied in onCreate. mThemesFragment is the state shared by the click handlers and the
 * back key: it is non-null exactly while the themes panel has been added.
 */
package com.elrenex.vocabetlettres.ui.activities;

import android.app.IntentService;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.ui.dialogs.AProposDialog;
import com.elrenex.vocabetlettres.ui.dialogs.ContactDialog;
import com.elrenex.vocabetlettres.ui.fragments.ThemesFragment;
import com.elrenex.vocabetlettres.utils.PreferencesManager;
import com.elrenex.vocabetlettres.utils.SoundPlayer;

public class AccueilActivity extends FragmentActivity {

    private ImageView mVolumeImg;
    private ThemesFragment mThemesFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initialisation de la classe de gestion de Préférences
        PreferencesManager.initialize(this);
        // This runs after PreferencesManager.initialize, which getAppTheme on the next line
        // depends on. The theme is set before super.onCreate and setContentView so that the layout
        // inflates with it. The hardware volume keys then adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setTheme(PreferencesManager.getAppTheme());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accueil);

        initialiser();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_info, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the two handled items so the menu stops there; any other item goes to
        // the default handling.
        boolean retour = true;
        switch (item.getItemId()) {

            case R.id.m_apropos:
                AProposDialog aProposDialog = new AProposDialog();
                aProposDialog.show(getSupportFragmentManager(), "AProposDialog");
                break;

            case R.id.m_contact:
                ContactDialog contactDialog = new ContactDialog();
                contactDialog.show(getSupportFragmentManager(), "ContactDialog");
                break;

            default:
                retour = super.onOptionsItemSelected(item);
                break;
        }

        return retour;

    }


    /**
     * Les actions a executer lors du lancement de l'activité
     */
    private void initialiser() {

        mVolumeImg = (ImageView) findViewById(R.id.a_ic_volume);

        // Shows the icon matching the stored mute preference when the screen opens.
        int resId = PreferencesManager.isVolumeMute() ?
                R.drawable.ic_volume_mute :
                R.drawable.ic_volume_active;
        mVolumeImg.setImageResource(resId);

    }

    // -----------------------------------------------------------------------------------/
    // Methodes Onclick
    // -----------------------------------------------------------------------------------/

    /**
     * On clique sur ecrire
     */
    public void onClickEcrire(View v) {
        // Activité qui nous redirige vers l'espace de l'alphabet avec une
        // animation au lancement
        Intent intent = new Intent(AccueilActivity.this,
                ActivityAlphabet.class);
        // overridePendingTransition has to follow startActivity directly to apply to this
        // transition.
        startActivity(intent);
        overridePendingTransition(R.anim.fermer_droite_gauche,
                R.anim.ouvrir_droite_gauche);

        // Jouer le son lors du clique sur ecrire
        SoundPlayer.getInstance().play(this, "sons/menu/lettres.ogg", false);
    }

    /**
     * On clique sur jouer
     */
    public void onClickJouer(View v) {
        // Activité qui nous dirige vers les differents jeux disponibles
        Intent intent = new Intent(AccueilActivity.this,
                JeuActivitySwitcher.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fermer_droite_gauche,
                R.anim.ouvrir_droite_gauche);

        // Jouer le son lors du clique sur jouer
        SoundPlayer.getInstance().play(this, "sons/menu/jeu.ogg", false);
    }

    /**
     * On clique sur vocabulaire
     */
    public void onClickVocabulaire(View v) {
        // Activité qui nous dirige l'espace vocabulaire
        Intent intent = new Intent(AccueilActivity.this,
                CategoriesActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fermer_droite_gauche,
                R.anim.ouvrir_droite_gauche);

        // Jouer le son lors du clique sur vocabulaire
        SoundPlayer.getInstance().play(this, "sons/menu/vocabulaire.ogg", false);
    }


    @Override
    public void onBackPressed() {

        // Back first closes an open themes panel; only when no panel is shown does it leave the
        // screen.
        if (mThemesFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mThemesFragment).commit();
            mThemesFragment = null;

        } else
            super.onBackPressed();
    }


    public void onClickChangerTheme(View v) {
        // Toggles the themes panel and keeps mThemesFragment in step with what was added, so the
        // back key and onClickTheme can remove it.
        if (mThemesFragment == null) {
            // Activer la fragment themes.
            mThemesFragment = new ThemesFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.a_root_view, mThemesFragment)
                    .commit();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(mThemesFragment)
                    .commit();
            mThemesFragment = null;
        }


    }


    public void onClickTheme(View v) {

        int ressourceId = 0;

        // The clicked view's id is matched against drawable resource ids. Any other id leaves
        // ressourceId at 0, and no theme is stored.
        switch (v.getId()) {
            case R.drawable.bg_vert:
                ressourceId = R.style.AppTheme_VERT;
                break;
            case R.drawable.bg_jaune:
                ressourceId = R.style.AppTheme_JAUNE;
                break;
            case R.drawable.bg_orange:
                ressourceId = R.style.AppTheme_ORANGE;
                break;
        }

        // The panel closes whichever view was clicked, even when no theme matched.
        if (mThemesFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mThemesFragment).commit();
            mThemesFragment = null;
        }

        if (ressourceId != 0) {
            // Restarts only when the theme actually changes. The new value is saved first, then
            // Redemarrer opens a fresh home screen whose onCreate applies it, and this instance
            // finishes.
            if (ressourceId != PreferencesManager.getAppTheme()) {
                PreferencesManager.setAppTheme(ressourceId);
                Intent intent = new Intent(this, Redemarrer.class);
                startService(intent);
                finish();
            }
        }


    }


    public void onClickVolume(View v) {

        // The clicked view must be an ImageView. Its icon and the stored flag flip together: a
        // muted state switches to the active icon and stores false.
        ImageView img = (ImageView) v;

        boolean estMute = PreferencesManager.isVolumeMute();

        if (estMute) {
            img.setImageResource(R.drawable.ic_volume_active);
            PreferencesManager.setVolumeMute(false);

        } else {
            img.setImageResource(R.drawable.ic_volume_mute);
            PreferencesManager.setVolumeMute(true);
        }
    }


    /**
     * IntentService that reopens the home screen. onHandleIntent runs off the main thread, and
     * starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK. Extras from the
     * received intent are copied onto the new activity's intent.
     */
    public static class Redemarrer extends IntentService {

        public Redemarrer() {
            super("Redemarrer");
        }

        @Override
        protected void onHandleIntent(Intent i) {
            Intent intent = new Intent(this, AccueilActivity.class);
            intent.putExtras(i);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
        }
    }
}
