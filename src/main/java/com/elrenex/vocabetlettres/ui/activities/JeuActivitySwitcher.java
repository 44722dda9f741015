/*
 * Runs a matching game with NOMBRE_OBJETS objects drawn at random from the j_objets resource,
 * showing their images in one box and their names, in a separate random order, in the other. The
 * name and object views report taps back here: a name tap highlights that name, and an object tap
 * either draws a short-lived line from the selected name or, when the view reports the round as
 * done, plays a star animation and flips the ViewSwitcher to a page showing the round's objects.
 * Much of the round's state is static in those view classes and in this class, so reinit and
 * clearLists must run before each round is built. The refresh button repeats that setup for a new
 * round.
 */
package com.elrenex.vocabetlettres.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.models.Objet;
import com.elrenex.vocabetlettres.ui.views.AutoResizeTextView;
import com.elrenex.vocabetlettres.ui.views.DrawView;
import com.elrenex.vocabetlettres.ui.views.JNomObjetView;
import com.elrenex.vocabetlettres.ui.views.JNomObjetViewSwitcher;
import com.elrenex.vocabetlettres.ui.views.JObjetViewSwitcher;
import com.elrenex.vocabetlettres.ui.views.StarsSpreadingView;
import com.elrenex.vocabetlettres.ui.views.SwitcherObjetView;
import com.elrenex.vocabetlettres.utils.PreferencesManager;
import com.elrenex.vocabetlettres.utils.SoundPlayer;
import com.elrenex.vocabetlettres.utils.Util;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class JeuActivitySwitcher extends Activity implements JObjetViewSwitcher.OnClickObjetListener ,JNomObjetViewSwitcher.OnClickNomObjetListener {
    ImageView imgHome,imgRef;
    ViewSwitcher switcher;
    LinearLayout mNomBox,mObjetBox,jboxcentral,mBoxObjetFull;
    /**
     * Objects per round; j_objets must hold at least this many entries or shuffle's loop cannot
     * finish.
     */
    public static final int NOMBRE_OBJETS= 4;
    RelativeLayout rl1;
    /**
     * Static, so clearLists must empty it before each refill or objects from past rounds would
     * pile up.
     */
    static List<Objet> mListeObjets = new LinkedList<>();
    /**
     * Name views of the current round, used by onClickNomObjet to reset the colors of unmatched
     * names.
     */
    public static List<JNomObjetViewSwitcher> listOfNames = new LinkedList<>();
    private Random mRandomGenerator = new Random();
    Handler handlerTimer = new Handler();
    DrawView drawView;
    List<String> mListeNomsObjets = new LinkedList<>();
    /**
     * One SwitcherObjetView per object of the round, kept for the second page until insererObjets
     * moves them there.
     */
    List<SwitcherObjetView> forTheSuccess = new LinkedList<>();
    StarsSpreadingView viewstar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the layout inflates with
        // it.
        setTheme(PreferencesManager.getAppTheme());
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jeu_switcher);
        // Order matters: static state and lists are reset before views are found and filled, and
        // remplirListeObjets must precede insererNomsObjets, which indexes mListeObjets.
        forTheSuccess.clear();
        reinit();
        initialiser();
        clearLists();
        remplirListeNoms();
        remplirListeObjets();
        insererNomsObjets();

        ImageView refreshing = (ImageView) findViewById(R.id.j_icon_refresh);
        ImageView cat =  (ImageView) findViewById(R.id.j_ic_home);

        refreshing.setSoundEffectsEnabled(false);
        mNomBox.setSoundEffectsEnabled(false);
        viewstar = (StarsSpreadingView)findViewById(R.id.c_etoilesplus);
        refreshing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.getInstance().play(JeuActivitySwitcher.this, R.raw.click_1, false);
        // A new round goes back to the first page and removes any drawn line from rl1 before
        // rebuilding.
        switcher.setDisplayedChild(0);
                clearLists();
                forTheSuccess.clear();
                rl1.removeAllViewsInLayout();
        reinit();

        remplirListeNoms();
        remplirListeObjets();
        insererNomsObjets();
        }
        });


        cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    public void initialiser(){
        imgHome = (ImageView) findViewById(R.id.j_ic_home);
        imgRef = (ImageView) findViewById(R.id.j_icon_refresh);
        switcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
        mNomBox = (LinearLayout) findViewById(R.id.jBoxNomsObjets);
        mObjetBox = (LinearLayout) findViewById(R.id.jBoxImgObjets);
        mBoxObjetFull = (LinearLayout) findViewById(R.id.jBoxObjets);

        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        jboxcentral = (LinearLayout) findViewById(R.id.jBoxCentral);

    }

    public void animateStars(){
        viewstar.startAnimation();
    }
    static void animatestar(final StarsSpreadingView v){
        v.startAnimation();
    }


    /**
     * Loads only the first drawable of each object; the string at index 2 is passed to Objet as
     * its third argument.
     */
    public void remplirListeObjets(){
        TypedArray objets = getResources().obtainTypedArray(R.array.j_objets);
        for (int i = 0; i < objets.length(); i++){
            TypedArray objet = getResources().obtainTypedArray(objets.getResourceId(i, 0));
            TypedArray objetDrawables = getResources().obtainTypedArray(objet.getResourceId(1, 0));
            final List<Drawable>  listeDrawables = new LinkedList<>();

            listeDrawables.add(objetDrawables.getDrawable(0));

            mListeObjets.add(new Objet(objet.getString(0), listeDrawables,objet.getString(2)));
            objetDrawables.recycle();
            objet.recycle();
        }
        objets.recycle();
    }
    /**
     * Builds a random order of 0 to NOMBRE_OBJETS-1 by drawing until every value appears once;
     * draws 2, 2, 0, 3, 1 give [2, 0, 3, 1].
     */
    public List getRandomIntList(){
        List<Integer> listOfRandomInts = new LinkedList<>();
        while(listOfRandomInts.size() < NOMBRE_OBJETS){
            int randomInt = mRandomGenerator.nextInt(NOMBRE_OBJETS);
            if (listOfRandomInts.contains(randomInt))
                continue;
            else
                listOfRandomInts.add(randomInt);
        }
        return listOfRandomInts;
    }
    public void remplirListeNoms(){
        String[] nomsObjets= getResources().getStringArray(R.array.j_noms_objets);
        for (int i = 0; i< nomsObjets.length; i++){
            mListeNomsObjets.add(nomsObjets[i]);
        }
    }
    public void insererNomsObjets(){
        mNomBox.removeAllViews();
        mObjetBox.removeAllViews();
        // listIndex picks the round's distinct objects and listInts permutes them for the names.
        // With listIndex [7, 1, 4, 9] and listInts [2, 0, 3, 1], object slots get 7, 1, 4, 9 and
        // name slots get 4, 7, 9, 1. Object views go into mNomBox and name views into mObjetBox,
        // each added at index 0, so both display in reverse order.
        List<Integer> listIndex= shuffle();
        List<Integer> listInts = getRandomIntList();
        for(int i =0;i<NOMBRE_OBJETS;i++){
            JObjetViewSwitcher jov = new JObjetViewSwitcher(this, mListeObjets.get(listIndex.get(i)),this);
            SwitcherObjetView jswitchov = new SwitcherObjetView(this, mListeObjets.get(listIndex.get(i)));
            forTheSuccess.add(jswitchov);
            JNomObjetViewSwitcher jnov = new JNomObjetViewSwitcher(this, mListeObjets.get(listIndex.get(listInts.get(i))),this);
            mNomBox.addView(jov,0);
            mObjetBox.addView(jnov,0);
            listOfNames.add(jnov);


        }
    }
    /**
     * Needs forTheSuccess to hold NOMBRE_OBJETS views, as insererNomsObjets leaves it; they are
     * inserted at index 0, so they appear in reverse, and the list is emptied afterwards.
     */
    public void insererObjets(){
        mBoxObjetFull.removeAllViews();
        for(int i =0;i<NOMBRE_OBJETS;i++) {
        SwitcherObjetView jov = forTheSuccess.get(i);
            mBoxObjetFull.addView(jov,0);

        }
        forTheSuccess.clear();
    }

    /**
     * Only the array length is needed, so the TypedArray is recycled at once; indexes are then
     * drawn until NOMBRE_OBJETS distinct ones are found.
     */
    public List<Integer> shuffle(){
        TypedArray objets = getResources().obtainTypedArray(R.array.j_objets);
        int len = objets.length();
        objets.recycle();
        List<Integer> listIndex = new LinkedList<>();

        while (listIndex.size()<NOMBRE_OBJETS){
            int k = mRandomGenerator.nextInt(len);
            if (listIndex.contains(k))
                continue;
            else
                listIndex.add(k);
        }

        return listIndex;

    }
    /**
     * Resets the static selection, match and click state shared with the name and object views,
     * which would otherwise carry over from the last round.
     */
    public static void reinit(){
        JNomObjetViewSwitcher.unNomClicked=false;
        JObjetViewSwitcher.matches.clear();
        JObjetViewSwitcher.counter=0;
        listOfNames.clear();
        JNomObjetView.clickedNames.clear();
        JNomObjetViewSwitcher.clickedNames.clear();
        JNomObjetViewSwitcher.correspondantObjets.clear();
    }

    @Override
    public void onClickObjet(View v,boolean isDraw) {
        if(isDraw){
            String s;
            // The line is white under the VERT theme and the other color string otherwise.
            if (getThemeId() == R.style.AppTheme_VERT)
                s ="#FFFFFF";
            else
                s ="#bb1ae89c";
            // The line runs from coordinates Util computes on the currently selected name view to
            // coordinates it computes on the tapped view.
            drawView = new DrawView(this,
            Util.getXRight(JNomObjetViewSwitcher.selected),
    Util.getYRightCenter(JNomObjetViewSwitcher.selected),
            Util.getX(v),Util.getYLeftCenter(v),s);

            rl1.addView(drawView);
            // After 300 ms every view in rl1 is removed, which takes the line away.
            handlerTimer.postDelayed(new Runnable() {
            public void run() {
            rl1.removeAllViews();
            }
            }, 300);

        }else{
            // A false isDraw shows the stars, fills the second page with the round's objects and
            // flips the switcher to it.
            animateStars();

            insererObjets();
            switcher.showNext();
        }

    }
        @Override
        public void onStartAnimationObjet() {

        }

        @Override
        public void onStopAnimationObjet() {

        }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SoundPlayer.releaseAllPlayers();
        SoundPlayer.getInstance().play(this, R.raw.retour, false);
        overridePendingTransition(R.anim.fermer_gauche_droite, R.anim.ouvrir_gauche_droite);
        this.finish();
    }

    @Override
    public void onClickNomObjet(AutoResizeTextView v) {
        // The tapped name turns white on the highlight background; every other name not yet a key
        // in matches goes back to the theme's title color.
        v.setBackgroundResource(R.drawable.autrebg2);
        v.setTextColor(Color.WHITE);

        for(JNomObjetViewSwitcher toChangeTextColor :listOfNames){
            if(!toChangeTextColor.equals(v)){
                if( !JObjetViewSwitcher.matches.containsKey(toChangeTextColor.mObjet.getNom())){
                    int color = getResources().getColor(Util.getResIdByAttribute(this, R.attr.couleurTitres));
                    toChangeTextColor.mText.setTextColor(color);
                }
            }
        }

    }
    public void clearLists(){
        mListeNomsObjets.clear();
        mListeObjets.clear();
    }
    // reads the theme resource id through the hidden Context.getThemeResId method
    @SuppressWarnings("deprecated")
    @SuppressLint("NewApi")
    int getThemeId() {
        // Any reflection failure leaves 0, which matches no style resource id, so onClickObjet
        // then picks the non-VERT color.
        int theme_id = 0;
        try {
            Class<?> wrapper = Context.class;
            Method method = wrapper.getMethod("getThemeResId");
            method.setAccessible(true);

            theme_id = (Integer) method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return theme_id;
    }

}
