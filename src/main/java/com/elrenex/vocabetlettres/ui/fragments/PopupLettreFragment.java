/*
 * Shows one letter in a small popup: the text of its resource entry, its Tifinagh writing, and a
 * way to play its recording. onActivityCreated first binds the views. It then builds the Lettre
 * from the "chiffre" argument and fills the texts, in that order, because afficherLettre needs
 * both the views and the state that getLettre sets. Tapping the close icon either asks an
 * EcritureActivity host to close the popup or removes the fragment. Any other bound view plays the
 * letter's audio through the shared SoundPlayer.
 */
package com.elrenex.vocabetlettres.ui.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenex.vocabetlettres.R;
import com.elrenex.vocabetlettres.models.Lettre;
import com.elrenex.vocabetlettres.ui.activities.EcritureActivity;
import com.elrenex.vocabetlettres.utils.SoundPlayer;

/**
 * {@link Fragment} affichée quand l'utilisateur clique directement sur une
 * lettre sur l'écran de l'utilisateur.
 */
public class PopupLettreFragment extends Fragment
        implements View.OnClickListener {

    private ImageView mFermer;
    private ImageView mAudio;
    private TextView mTifinaghTxv;
    private TextView mLettreTxv;

    /**
     * mLettreCourant and tif are both filled by getLettre and read by afficherLettre and the click
     * handlers, so neither is set before onActivityCreated.
     */
    private Lettre mLettreCourant;
    String tif;

    public PopupLettreFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across activity re-creation, but onActivityCreated still
        // runs again and rebuilds the views and the letter.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_popup_chiffre, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initialiser();
        // The arguments must hold an int under "chiffre". It picks the resource array that
        // getLettre reads.
        mLettreCourant = getLettre(getArguments().getInt("chiffre"));
        afficherLettre();
    }

    private void initialiser() {
        mFermer = (ImageView) getView().findViewById(R.id.ep_fermer);
        mAudio = (ImageView) getView().findViewById(R.id.ep_audio);

        mLettreTxv = (TextView) getView().findViewById(R.id.ep_chiffre);

        mTifinaghTxv = (TextView) getView().findViewById(R.id.ep_chiffre_tifinagh);

        mFermer.setOnClickListener(this);


        mAudio.setOnClickListener(this);
        // This second call replaces the listener set just above, so a tap on the audio icon runs
        // this anonymous listener directly instead of onClick.
        mAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.getInstance().play(getActivity(), mLettreCourant.getAudioPath(false), false);
            }
        });
        // Tapping either letter text falls into the else branch of onClick and plays the audio.
        mLettreTxv.setOnClickListener(this);
        mTifinaghTxv.setOnClickListener(this);
    }

    private Lettre getLettre(int chiffre) {
        Resources res = getResources();
        // The array name is built from the number: chiffre 7 gives "alpha_7". The array must exist
        // and hold at least five items, because indexes 0, 3 and 4 are read below.
        String[] ch = res.getStringArray(res.getIdentifier("alpha_" + chiffre, "array", getActivity().getPackageName()));

        String ecriture = ch[3];
        String audioPath = ch[4];
        // Item 0 is kept in tif as the main displayed text, while items 3 and 4 go into the
        // Lettre.
        tif = ch[0];


        return new Lettre(chiffre, ecriture, audioPath);
    }

    public void afficherLettre() {

        mLettreTxv.setText(tif);
        mTifinaghTxv.setText(String.valueOf(mLettreCourant.getEcritureTifinagh()));
    }

    public void hide() {
        // The popup is removed with an ordinary commit, which is only allowed while the host's
        // state has not been saved.
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onClick(View v) {
        if (v == mFermer) {
            // When the host is an EcritureActivity, closing is left to fermerLettrePopup. Any
            // other host gets a plain removal through hide().
            if (getActivity() instanceof EcritureActivity) {
                ((EcritureActivity) getActivity()).fermerLettrePopup();
            } else {
                hide();
            }
        } else {
            SoundPlayer.getInstance().play(getActivity(), mLettreCourant.getAudioPath(false), false);


        }

    }

}
