/*
 * Alphabet grid screen. Letters from R.array.letters are loaded with their visited state from the
 * "MyData" preferences, turned into AlphabetView tiles and laid out in rows of five. Tapping a
 * tile opens EcritureActivity with the letter's position, and the refresh icon wipes the stored
 * states and rebuilds the grid. While the screen is idle, a Handler chain shakes random tiles
 * every 2.5 seconds. Clicks, back presses and onStop clear mHandler so no shake fires after the
 * user acts or leaves.
 */
package com.elrenex.vocabetlettres.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.Toast;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.models.Alphabet;
import com.elrenex.vocabetlettres.ui.views.AlphabetView;
import com.elrenex.vocabetlettres.utils.PreferencesManager;
import com.elrenex.vocabetlettres.utils.SoundPlayer;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class ActivityAlphabet extends Activity implements AlphabetView.OnClickAlphabetListener {

    /**
     * Static, so it is shared across instances; remplirListeAlphabet clears and refills it on each
     * call.
     */
    static List<Alphabet> listOfAlphabets = new LinkedList<Alphabet>();
    /**
     * Appended to on each remplirListeAlphabet call and not cleared in this class.
     */
    public List<Integer> listOfPositions = new LinkedList<Integer>();
    public static String extra_message;
    LinearLayout row1, row2, row3, row4, row5, row6, row8;
    LinearLayout a_centralBox;
    ImageView home, refresh;
    Handler mHandler = new Handler();
    static boolean neverClickedYet = true;
    List<AlphabetView> listOfAlphaViews = new LinkedList<AlphabetView>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTheme(PreferencesManager.getAppTheme());
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alphabet);

        initialiser();

        remplirListeAlphabet(true);
        insererAlphabets();
        home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mHandler.removeCallbacksAndMessages(null);
                onBackPressed();

            }


        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacksAndMessages(null);
                SoundPlayer.getInstance().play(ActivityAlphabet.this,
                        R.raw.click_3, false);
                reinit();
            }
        });

        // Picks index 1 to 10, so at least 11 tiles must exist. The shake chain starts only if
        // that letter is not yet visited; later shakes in the chain do not check this.
        AlphabetView randomToShake = listOfAlphaViews.get(new Random()
                .nextInt(10) + 1);
        if (!randomToShake.mAlphabet.isVisited())
            shakeAlphabet(randomToShake, 10);

    }

    public void initialiser() {


        a_centralBox = (LinearLayout) findViewById(R.id.jBoxCentralAlphabet);
        row1 = (LinearLayout) findViewById(R.id.row1);
        row2 = (LinearLayout) findViewById(R.id.row2);
        row3 = (LinearLayout) findViewById(R.id.row3);
        row4 = (LinearLayout) findViewById(R.id.row4);
        row5 = (LinearLayout) findViewById(R.id.row5);
        row6 = (LinearLayout) findViewById(R.id.row60);
        row8 = (LinearLayout) findViewById(R.id.row8);
        home = (ImageView) findViewById(R.id.alphabet_home);
        refresh = (ImageView) findViewById(R.id.alphabet_refresh);

    }

    public void remplirListeAlphabet(boolean firstTime) {
        listOfAlphabets.clear();
        // RETRIEVE DATA FROM SHARED PREFERENCES
        Alphabet alphabetLettre;
        boolean visitedLetter = false;
        // Visited flags live in the "MyData" file under "stateOf" plus the letter's position. For
        // example, position 3 reads "stateOf3", defaulting to false.
        SharedPreferences settings = getSharedPreferences("MyData", 0);

        TypedArray objets = this.getResources()
                .obtainTypedArray(R.array.letters);
        for (int i = 0; i < objets.length(); i++) {
            // Each entry is itself a string array: [0] the letter, [1] its position as an integer
            // string, [2] its colour.
            String[] letter = this.getResources().getStringArray(
                    objets.getResourceId(i, 0));
            // Built only to parse the position. The flag passed here is the previous letter's, and
            // the second construction below replaces this object.
            alphabetLettre = new Alphabet(letter[0], visitedLetter,
                    letter[1], letter[2]);
            listOfPositions.add(Integer.parseInt(alphabetLettre.getPosition()));
            visitedLetter = settings.getBoolean(
                    "stateOf" + String.valueOf(listOfPositions.get(i)), false);
            alphabetLettre = new Alphabet(letter[0], visitedLetter,
                    letter[1], letter[2]);
            listOfAlphabets.add(alphabetLettre);

        }
        objets.recycle();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels pending shakes so none fires while the screen is hidden.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void reinit() {
        // Rows are emptied before rebuilding; otherwise insererAlphabets would append a second set
        // of tiles.
        row1.removeAllViews();
        row2.removeAllViews();
        row3.removeAllViews();
        row4.removeAllViews();
        row5.removeAllViews();
        row6.removeAllViews();
        row8.removeAllViews();
        SharedPreferences settings = getSharedPreferences("MyData", 0);
        SharedPreferences.Editor editor = settings.edit();
        // Clears every key in "MyData", which resets all letters to unvisited before the list is
        // reloaded.
        editor.clear();
        editor.commit();
        remplirListeAlphabet(true);
        insererAlphabets();
        neverClickedYet = true;


    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Pending shakes are cancelled, the home screen is started explicitly, and all sound
        // players are released before the back sound plays.
        mHandler.removeCallbacksAndMessages(null);
        finish();
        Intent intent = new Intent(ActivityAlphabet.this, AccueilActivity.class);
        startActivity(intent);
        SoundPlayer.releaseAllPlayers();
        SoundPlayer.getInstance().play(this, R.raw.retour, false);
        overridePendingTransition(R.anim.fermer_gauche_droite,
                R.anim.ouvrir_gauche_droite);
    }

    public void insererAlphabets() {
        listOfAlphaViews.clear();
        for (int i = 0; i < listOfAlphabets.size(); i++) {
            // Clickable ImageView
            AlphabetView alphaview = new AlphabetView(ActivityAlphabet.this,
                    listOfAlphabets.get(i), this);
            listOfAlphaViews.add(alphaview);
            // Width 0 with weight 1 makes the tiles in a row share its width equally.
            alphaview
                    .setLayoutParams(new TableLayout.LayoutParams(
                            0,
                            TableLayout.LayoutParams.MATCH_PARENT, 1));
            // 5 lettres par ligne, les 3 dernieres sur la derniere ligne
            if (i < 5) {
                // Indices 0-4 fill row1, 5-9 row2 and so on up to 25-29 in row8, and 30-32 go to
                // row6. A letter at index 33 or beyond is not added to any row.
                row1.addView(alphaview);
            } else if (i < 10) {
                row2.addView(alphaview);
            } else if (i < 15) {
                row3.addView(alphaview);
            } else if (i < 20) {
                row4.addView(alphaview);
            } else if (i < 25) {
                row5.addView(alphaview);
            } else if (i < 30) {
                row8.addView(alphaview);
            } else if (i < 33) {
                row6.addView(alphaview);
            }

        }
    }

    @Override
    public void onClickAlphabet(View v) {
        AlphabetView av = (AlphabetView) v;

        // Stops the idle shake chain once the user taps a letter.
        mHandler.removeCallbacksAndMessages(null);
        neverClickedYet = false;
        av.setBackgroundResource(R.drawable.customborder);
        Intent intent = new Intent(ActivityAlphabet.this,
                EcritureActivity.class);
        // The position string is sent under the key held in extra_message, which the next screen
        // must read with the same key.
        intent.putExtra(extra_message, av.mAlphabet.getPosition());
        startActivity(intent);
        overridePendingTransition(R.anim.fermer_droite_gauche,
                R.anim.ouvrir_droite_gauche);
        SoundPlayer.getInstance().play(this, R.raw.entrer, false);

    }

    public void shakeAlphabet(final AlphabetView alpha,
                              final int nombreRepetitions) {

        // Dropping any pending shake first keeps a single chain running.
        mHandler.removeCallbacksAndMessages(null);
        if (nombreRepetitions == 0) {
            Toast.makeText(this, "no more reps", Toast.LENGTH_SHORT);
            return;
        }

        // Each run shakes the tile, then schedules the next one with one repetition fewer.
        // Starting at 10 gives ten shakes 2.5 s apart before the count reaches 0.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                SoundPlayer.getInstance().play(getApplicationContext(),
                        R.raw.shake, false);
                alpha.shakeAlpha();

                // Picks index 1 to 20, so at least 21 tiles are needed.
                AlphabetView nextRandom = listOfAlphaViews.get(new Random()
                        .nextInt(20) + 1);
                shakeAlphabet(nextRandom, nombreRepetitions - 1);

            }
        }, 2500L);

    }

}
