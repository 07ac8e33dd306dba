/*
 * Closes the dialog it belongs to and does nothing else; PhraseActivity uses it for the rating
 * prompt's Cancel button.
 */
package com.seltatra.sen.app.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final PhraseActivity activity;

    DismissClickListener(PhraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
