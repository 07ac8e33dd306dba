/*
 * Finishes PurchaseActivity when the dialog button is pressed; used by the thank-you dialog shown
 * after a purchase.
 */
package com.seltatra.sen.app.activity;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final PurchaseActivity activity;

    FinishClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
