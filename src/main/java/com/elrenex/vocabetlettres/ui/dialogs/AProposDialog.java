/*
 * Builds the about box as an AlertDialog held by a DialogFragment, titled, with the app name above
 * the about text and one close button.
 */
package com.elrenex.vocabetlettres.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.elrenex.vocabetlettres.R;

/**
 * Dialog affichant les informations sur l'application
 *
 */
public class AProposDialog extends DialogFragment {

    /**
     * The fragment manager recreates the dialog through this public no-argument constructor, so it
     * must stay.
     */
    public AProposDialog() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.apropos_dialog_titre);
        builder.setMessage(getString(R.string.app_name) + "\n\n" + getString(R.string.apropos_dialog_texte));
        builder.setNegativeButton(R.string.apropos_dialog_fermer, null);
        return builder.create();
    }
}
