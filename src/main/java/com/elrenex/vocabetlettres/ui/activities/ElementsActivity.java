/*
 * Shows the elements of one category chosen on the previous screen. It reads the category's nested
 * typed-array resources into a name-ordered map of Objet entries, lays them out as a horizontal
 * strip of ElementView cells, and enlarges the selected element in a central box. The selection is
 * tracked by counter, an index shared by listOfElements and the strip's children, and by
 * currentView, the highlighted cell. Tapping a cell or the previous/next arrows moves the
 * selection. Each move plays the element's name and restarts a loop that shakes the central view
 * every six seconds through mHandler; that loop is cancelled on every new selection, tap, back
 * press or stop.
 */
package com.elrenex.vocabetlettres.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.models.Objet;
import com.elrenex.vocabetlettres.ui.views.CerisesView;
import com.elrenex.vocabetlettres.ui.views.ElementView;
import com.elrenex.vocabetlettres.ui.views.SingleElementView;
import com.elrenex.vocabetlettres.utils.PreferencesManager;
import com.elrenex.vocabetlettres.utils.SoundPlayer;
import com.elrenex.vocabetlettres.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ElementsActivity extends Activity implements CerisesView.OnClickCeriseListener ,ElementView.OnClickElementListener ,SingleElementView.OnClickSingleElementListener{
    static String elmtIndex = "INDEX ELEMENT";
    /**
     * Runs both the deferred drawable loads and the shake loop, so
     * removeCallbacksAndMessages(null) on it drops any pending task of either kind.
     */
    Handler mHandler = new Handler();
    Boolean isFruits = false;
    List<Objet> listOfElements = new LinkedList<>();
    /**
     * Index of the element shown in the central box; it addresses listOfElements and slider's
     * children alike because both are filled in the same order.
     */
    int counter = 0;
    int position = 0;
    /**
     * Lets onClickElement turn a tapped cell's Objet back into its strip index.
     */
    Map<Objet, Integer> mapObjetPosition = new HashMap<>();
    static TextView catName;
    ImageView back;
    TextView catNameS;
    LinearLayout slider, full ,central;
    public static final int NOMBRE_ELEMENTS= 6;
    /**
     * Static and keyed by element resource id; LinkedHashMap keeps resource order, so its values
     * and keys line up index by index, and a repeated resource id would keep only one entry.
     */
    static Map<Integer,Objet> mListeElementsParCategorie = new LinkedHashMap<>();
    static List<Objet> listElementFromMap;
    List<Integer> listIndexFromMap ;
    String soundPath ;
    ViewGroup currentView;
    static List<ElementView> views = new LinkedList<ElementView>();
    /**
     * First and last cells of the strip, compared against in onClickElement to hide the arrow at
     * either end.
     */
    ElementView firstViewIn;
    ElementView lastViewIn;
    LinearLayout rowa2,rowa3,rowa4 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView so the inflated
        // layout picks it up.
        setTheme(PreferencesManager.getAppTheme());
        // Hardware volume keys then adjust the music stream that SoundPlayer plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elements_slider);
        initialiser();

    }
    public void initialiser(){
        slider = (LinearLayout) findViewById(R.id.s_scroller_box);
        full = (LinearLayout) findViewById(R.id.full);
        central = (LinearLayout) findViewById(R.id.centralBox);
        back = (ImageView) findViewById(R.id.j_ic_home_slider);
        catNameS = (TextView) findViewById(R.id.categorieNameSlider);
        catName = (TextView) findViewById(R.id.categorieName);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Must run before insererNomsElements, which reads the map it fills together with
        // isFruits; soundPath is also set here for the name click handler below.
        remplirListeElements();
        insererNomsElements();

        catNameS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.releaseAllPlayers();
                // Tapping the category title stops every other player and replays the category's
                // own sound.
                SoundPlayer.newInstance().play(getApplicationContext(), soundPath,true);

            }
        });

    }


    public void remplirListeElements(){
        Log.e("tage","remplir liste images");
        // The map is static and outlives earlier instances, so stale elements are cleared first.
        mListeElementsParCategorie.clear();
        Intent intent = getIntent();

        int index = intent.getIntExtra(CategoriesActivity.catIndex, 0);
        // Category entries hold the name at 0, the element array resource at 2 and a sound path at
        // 3; each element entry holds name, drawable array, audio path, inter-audio path and
        // animation type at 0 to 4.
        TypedArray categorie = getResources().obtainTypedArray(index);
        String name = categorie.getString(0);
        if(name.equals(getResources().getString(R.string.fruitsleg)))
            isFruits = true;
        catNameS.setText(categorie.getString(0));


        soundPath = categorie.getString(3);
        TypedArray elements =  getResources().obtainTypedArray(categorie.getResourceId(2, 0));
        for (int i = 0; i <elements.length(); i++){
            Log.e("tage","remplir liste images, FORLOOP");
            TypedArray single_element =  getResources().obtainTypedArray(elements.getResourceId(i, 0));
            String nom_element = single_element.getString(0);
            String audioPath = single_element.getString(2);
            String interaudioPath = single_element.getString(3);
            String typeanim = single_element.getString(4);
            final TypedArray elementDrawables =  getResources().obtainTypedArray(single_element.getResourceId(1, 0));

            final List<Drawable>  listeDrawables = new LinkedList<>();
            // Only the first drawable is loaded right away, so the Objet has an image to show
            // immediately.
            listeDrawables.add(elementDrawables.getDrawable(0));

            // the remaining drawables are loaded right after the first one
            mHandler.postDelayed(new Runnable() {
                // Fills the same list that is handed to the Objet below, so the extra frames
                // appear in it a millisecond later; elementDrawables is recycled only here, after
                // its last use.
                public void run() {
                    for (int j = 1;j<elementDrawables.length();j++){
                        listeDrawables.add(elementDrawables.getDrawable(j));

                    }
                    elementDrawables.recycle();
                }
            }, 1);

            mListeElementsParCategorie.put(elements.getResourceId(i, 0), new Objet(nom_element,  listeDrawables,audioPath,interaudioPath,typeanim));
            single_element.recycle();
        }
        elements.recycle();
        categorie.recycle();
    }

    public void insererNomsElements(){
        counter = 0;
        listOfElements.clear();
        views.clear();
        central.removeAllViews();
        slider.removeAllViews();
        // Both lists are copied from the same LinkedHashMap, so the i-th view gets the resource id
        // of its own element.
        listElementFromMap = new ArrayList<>(mListeElementsParCategorie.values());
        listIndexFromMap = new LinkedList<>(mListeElementsParCategorie.keySet());

        for(int i =0;i<mListeElementsParCategorie.size();i++){
            ElementView elementView = new ElementView(this, listElementFromMap.get(i),this);
            listOfElements.add(i,elementView.mObjet);
            elementView.setId(listIndexFromMap.get(i));
            LinearLayout ll = new LinearLayout(this);
            // Each cell is a third of the screen wide, so three cells fit across the strip at
            // once.
            int widthInPixel = Util.getScreenWidth(this)/3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthInPixel, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(5, 0, 5, 10);
            ll.setLayoutParams(params);
            ll.setGravity(Gravity.CENTER);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.addView(elementView,0);
            slider.addView(ll);
            mapObjetPosition.put(elementView.mObjet,i);
            views.add(elementView);
            if(i==0)
                firstViewIn = elementView;
            lastViewIn = elementView;
        }
        // In the fruits category the first element is shown as a CerisesView, otherwise as a
        // SingleElementView.
        if(isFruits){
            CerisesView sev = new CerisesView(this, listElementFromMap.get(0),this);
            central.addView(sev);
        }else{
            SingleElementView sev = new SingleElementView(this, listElementFromMap.get(0),this);
            central.addView(sev);
        }
        // The first cell starts highlighted with counter at 0, so the previous arrow is hidden.
        slider.getChildAt(0).setBackgroundResource(R.drawable.big_customborder);
        findViewById(R.id.element_precedent).setVisibility(View.INVISIBLE);
        currentView = (ViewGroup)slider.getChildAt(0);
        // Uses its own Handler, so clearing mHandler does not cancel it; after one second it reads
        // counter at run time, speaks that element's name and starts six shakes of whatever view
        // is then in the central box.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ElementView ev  = (ElementView)((ViewGroup)slider.getChildAt(counter)).getChildAt(0);
                SoundPlayer.getInstance().play(ElementsActivity.this, ev.mObjet.getNomObjetAudioPath(false), false);

                if(central.getChildAt(0) instanceof CerisesView)
                    shakeElement(((CerisesView)central.getChildAt(0)),6);
                else
                    shakeElement(((SingleElementView)central.getChildAt(0)),6);

            }
        }, 1000);

    }

    public void sayCerise(View v){
        SoundPlayer.releaseAllPlayers();
        SoundPlayer.newInstance().play(this, "sons/vocabulaire/ceriseAudio.ogg",true);
    }
    @Override
    public void onBackPressed() {
        // Pending tasks are dropped so no shake fires after leaving; the return sound and a slide
        // transition follow.
        super.onBackPressed();
        mHandler.removeCallbacksAndMessages(null);
        SoundPlayer.releaseAllPlayers();
        SoundPlayer.getInstance().play(this, R.raw.retour, false);
        overridePendingTransition(R.anim.fermer_gauche_droite, R.anim.ouvrir_gauche_droite);
        this.finish();
    }

    @Override
    public void onClickElement(View v) {
        mHandler.removeCallbacksAndMessages(null);
        // Clears both the first cell's initial highlight and the previous selection before the
        // tapped cell is marked.
        slider.getChildAt(0).setBackgroundResource(R.drawable.unselected);
        currentView.setBackgroundResource(R.drawable.unselected);
        central.removeAllViews();
        ElementView ev = (ElementView)v;
        currentView=ev;
        // Syncs counter to the tapped cell so the arrows continue from it.
        counter =mapObjetPosition.get(ev.mObjet);
        ev.setBackgroundResource(R.drawable.big_customborder);
        for(ElementView e: views){
            if(!e.equals(ev))
                e.setBackgroundResource(R.drawable.unselected);
        }
        // The element is recognised as cherries by comparing its name with the cerises string;
        // only this branch rewires the next arrow to onClickSuivant.
        if(ev.mObjet.getNom().equals(getResources().getString(R.string.cerises))){ //WE HAVE CERISES
            central.removeAllViews();
            CerisesView cerise = new CerisesView(this, ev.mObjet,this);
            SoundPlayer.getInstance().play(this,  ev.mObjet.getNomObjetAudioPath(false), false);
            central.addView(cerise);
            findViewById(R.id.element_precedent).setVisibility(View.INVISIBLE);
            findViewById(R.id.element_suivant).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSuivant();
                }
            });
            shakeElement(cerise, 6);

        }else { //NOT CERISES
            SingleElementView selementView = new SingleElementView(this, ev.mObjet,this);
            SoundPlayer.releaseAllPlayers();
            SoundPlayer.getInstance().play(this,  ev.mObjet.getNomObjetAudioPath(false), false);
            central.addView(selementView);
            // Resets an animated first image to its first frame.
            if(ev.mObjet.getFirstImage() instanceof AnimationDrawable){
                ((AnimationDrawable) ev.mObjet.getFirstImage()).stop();
                ((AnimationDrawable) ev.mObjet.getFirstImage()).selectDrawable(0);

            }

            if(ev==lastViewIn)
                findViewById(R.id.element_suivant).setVisibility(View.INVISIBLE);
            if(ev==firstViewIn)
                findViewById(R.id.element_precedent).setVisibility(View.INVISIBLE);

            shakeElement(selementView, 6);

        }

    }

    @Override
    public void onClickSElement(View v) {
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStartAnimationObjet() {

    }
    /**
     * Each call clears mHandler so only one loop runs, then, for a count above zero, waits 6000
     * ms, plays the shake sound, shakes v and calls itself with one fewer. With 6 the view shakes
     * at 6, 12, 18, 24, 30 and 36 seconds, then the call with 0 stops.
     */
    public void shakeElement(final View v, final int nombreRepetitions) {
        mHandler.removeCallbacksAndMessages(null);
        if (nombreRepetitions != 0) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    SoundPlayer.getInstance().play(ElementsActivity.this, R.raw.shake, false);

                    if(v instanceof CerisesView){
                        ((CerisesView)v).shakeElement();
                    }else{
                        ((SingleElementView)v).shakeElement();
                    }
                    shakeElement(v, nombreRepetitions - 1);
                }
            }, 6000L);
        }
    }

    @Override
    public void onStopAnimationObjet() {

    }

    @Override
    public void onClickPrecedent() {
        mHandler.removeCallbacksAndMessages(null);
        // The previous arrow is hidden at index 0, which keeps counter from going below 0 here.
        counter--;
        central.removeAllViews();
        if(listOfElements.get(counter).getNom().equals(getResources().getString(R.string.cerises))){
            CerisesView cv =  new CerisesView(this, listOfElements.get(counter),this);
            // Cherries play a fixed audio path instead of the Objet's name audio.
            SoundPlayer.newInstance().play(this,"sons/vocabulaire/fruits/cerise/cerise.ogg",true );
            central.addView(cv);
            shakeElement(cv,6);
        }else{
            SingleElementView sev = new SingleElementView(this, listOfElements.get(counter),this);
            SoundPlayer.newInstance().play(this, sev.mObjet.getNomObjetAudioPath(false), true);
            central.addView(sev);
            shakeElement(sev,6);

        }
        currentView.setBackgroundResource(R.drawable.unselected);
        slider.getChildAt(counter).setBackgroundResource(R.drawable.big_customborder);
        currentView=(ViewGroup)slider.getChildAt(counter);
        // Reaching the first element hides the previous arrow; the next arrow is always shown
        // again since one step back leaves a next element.
        if(counter==0)
            findViewById(R.id.element_precedent).setVisibility(View.INVISIBLE);
        findViewById(R.id.element_suivant).setVisibility(View.VISIBLE);

    }

    @Override
    public void onClickSuivant() {
        mHandler.removeCallbacksAndMessages(null);
        counter++;
        central.removeAllViews();

        // Always builds a SingleElementView, whatever the element is.
        SingleElementView sev = new SingleElementView(this, listOfElements.get(counter),this);
        SoundPlayer.newInstance().play(this, sev.mObjet.getNomObjetAudioPath(false), true);
        central.addView(sev);
        shakeElement(sev,6);
        currentView.setBackgroundResource(R.drawable.unselected);
        currentView=(ViewGroup)slider.getChildAt(counter);
        slider.getChildAt(counter).setBackgroundResource(R.drawable.big_customborder);
        // With 5 elements, counter 4 is the last one, so the next arrow is hidden; the previous
        // arrow is shown since counter is now above 0.
        if(counter==listOfElements.size()-1)
            findViewById(R.id.element_suivant).setVisibility(View.INVISIBLE);
        findViewById(R.id.element_precedent).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickCerise() {

        // Tapping the central view stops its shake loop, as onClickSElement does.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels pending shakes and drawable loads once the screen is no longer visible.
        mHandler.removeCallbacksAndMessages(null);
    }
}
