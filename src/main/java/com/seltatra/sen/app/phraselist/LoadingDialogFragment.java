/*
 * Builds an indeterminate progress dialog for the phrase import. setCancelable(false) on the
 * fragment stops back presses and outside taps from closing it, so it stays up until code
 * dismisses it.
 */
package com.seltatra.sen.app.phraselist;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.seltatra.sen.app.R;

/**
 * Shows a loading message while the phrases are imported.
 */
public class LoadingDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.loading));
        dialog.setIndeterminate(true);
        setCancelable(false);
        return dialog;
    }
}
