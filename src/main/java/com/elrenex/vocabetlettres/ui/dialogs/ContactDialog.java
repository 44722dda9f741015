/*
 * Shows the contact details in an AlertDialog and turns taps on them into Intents for a map, the
 * dialer, an e-mail client or a browser. onCreateDialog only builds the dialog from the
 * dialog_contact layout. onStart then looks the views up in the shown dialog and registers this
 * fragment as their single click listener. onClick routes each tap by comparing the clicked view
 * with these stored fields. An icon tap is replayed as a tap on the text beside it.
 */
package com.elrenex.vocabetlettres.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenex.vocabetlettres.R;

/**
 * Dialog permettant d'afficher les informations de contact
 *
 */
public class ContactDialog extends DialogFragment implements View.OnClickListener{

    /**
     * These views belong to the shown dialog. They stay null until onStart runs initialiser, so
     * onClick can only run after that.
     */
    private TextView mIRCAMtitreTxv;
    private TextView mELRENEXAbvTxv;
    private TextView mAdresseTxv;
    private TextView mTelTxv;
    private TextView mEmailTxv;
    private TextView mSiteWebTxv;
    private ImageView mIconeAdresse;
    private ImageView mIconeTel;
    private ImageView mIconeEmail;
    private ImageView mIconeSiteWeb;

    public ContactDialog() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.contact_dialog_titre);
        // The layout is inflated with a null root because the AlertDialog supplies the container,
        // so layout parameters on the XML root are not applied.
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_contact, null));
        // With a null listener, the close button only dismisses the dialog.
        builder.setNegativeButton(R.string.contact_dialog_fermer, null);
        return builder.create();
    }

    /**
     * Binds the views and sets their listeners. It must run on a dialog that already holds the
     * inflated layout, otherwise findViewById returns null and the setOnClickListener calls fail.
     */
    private void initialiser(Dialog dialog) {
        mELRENEXAbvTxv = (TextView) dialog.findViewById(R.id.contact_elrenex_abv);
        mIRCAMtitreTxv = (TextView) dialog.findViewById(R.id.contact_elrenex_titre);
        mAdresseTxv = (TextView) dialog.findViewById(R.id.contact_adresse);
        mTelTxv = (TextView) dialog.findViewById(R.id.contact_tel);
        mEmailTxv = (TextView) dialog.findViewById(R.id.contact_email);
        mSiteWebTxv = (TextView) dialog.findViewById(R.id.contact_siteweb);
        mIconeAdresse = (ImageView) dialog.findViewById(R.id.contact_ic_adresse);
        mIconeTel = (ImageView) dialog.findViewById(R.id.contact_ic_tel);
        mIconeEmail = (ImageView) dialog.findViewById(R.id.contact_ic_email);
        mIconeSiteWeb = (ImageView) dialog.findViewById(R.id.contact_ic_siteweb);
        // Texts and icons share this one listener, and onClick tells them apart by identity, so
        // each field must hold the exact view from this dialog.
        mAdresseTxv.setOnClickListener(this);
        mTelTxv.setOnClickListener(this);
        mEmailTxv.setOnClickListener(this);
        mSiteWebTxv.setOnClickListener(this);
        mIconeAdresse.setOnClickListener(this);
        mIconeTel.setOnClickListener(this);
        mIconeEmail.setOnClickListener(this);
        mIconeSiteWeb.setOnClickListener(this);

        // Textes et icônes en blanc pour les appareils pré-Honeycomb
        if (Build.VERSION.SDK_INT < 11) {
            mELRENEXAbvTxv.setTextColor(Color.WHITE);
            mIRCAMtitreTxv.setTextColor(Color.WHITE);
            mAdresseTxv.setTextColor(Color.WHITE);
            mTelTxv.setTextColor(Color.WHITE);
            mEmailTxv.setTextColor(Color.WHITE);
            mSiteWebTxv.setTextColor(Color.WHITE);
            mIconeAdresse.setColorFilter(Color.WHITE);
            mIconeTel.setColorFilter(Color.WHITE);
            mIconeEmail.setColorFilter(Color.WHITE);
            mIconeSiteWeb.setColorFilter(Color.WHITE);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // DialogFragment shows its dialog inside super.onStart(), so the dialog's views can only
        // be found after that call. This runs on every start, and the later runs just set the same
        // fields and listeners again.
        initialiser(getDialog());
    }

    @Override
    public void onClick(View v) {
        // An icon is assumed to sit in a LinearLayout whose first child is its text view.
        // performClick re-enters onClick with that text view, and that call launches the matching
        // action.
        if (v instanceof ImageView) {
            ((LinearLayout) v.getParent()).getChildAt(0).performClick();
        }
         // This is a plain if, not an else: after forwarding, the icon itself matches none of the
         // branches below, so nothing is launched twice.
         if (v == mAdresseTxv) {
            // The map target is this fixed query string, not the text shown in mAdresseTxv.
            String uri = "http://maps.google.com/maps?q=loc:12.3456789,-1.234567 (Example)";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            getActivity().startActivity(intent);

        } else if (v == mTelTxv) {
            // The number comes from the view's tag, not its visible text, so the layout must set a
            // tag on contact_tel or getTag() returns null.
            String num = mTelTxv.getTag().toString();
            // ACTION_DIAL only opens the dialer with the number filled in. It does not place the
            // call, so no call permission is involved.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+num));
            getActivity().startActivity(intent);

        } else if (v == mEmailTxv) {
            String email = mEmailTxv.getText().toString();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            // EXTRA_EMAIL takes an array of recipients, hence the one-element array.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)+" (Android)");
            getActivity().startActivity(intent);

        } else if (v == mSiteWebTxv) {
            String uri = "http://"+mSiteWebTxv.getText().toString();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            getActivity().startActivity(intent);
        }
    }
}
