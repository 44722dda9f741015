package com.elrenex.vocabetlettres.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrenex.vocabetlettres.R;

/**
 * {@link Fragment} montrant les thèmes au choix. Chaque choix appelle onClickTheme de
 * l'AccueilActivity (android:onClick) avec pour id le fond du thème.
 */
public class ThemesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_themes, container, false);
    }

}
