package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Play's billing service (a billing service is not rebuilt): getBuyIntent answers as
 * in-app billing v3 does, with a BUY_INTENT whose checkout comes back unpaid. The start and the
 * tests register it as the service that "com.android.vending.billing.InAppBillingService.BIND"
 * binds to.
 */
public class BillingStandIn extends IInAppBillingService.Stub {
    private static final int RESULT_USER_CANCELED = 1;

    private final Context context;

    public BillingStandIn(Context context) {
        this.context = context;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Intent checkout = new Intent(context, Checkout.class).putExtra("sku", sku);
        Bundle answer = new Bundle();
        // Always answers 0, ignoring version, type and payload, which Play checks.
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, checkout,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    /**
     * The checkout: nothing is ever paid here, so it closes as the user's cancel.
     */
    public static class Checkout extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", RESULT_USER_CANCELED));
            finish();
        }
    }
}
