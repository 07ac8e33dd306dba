/*
 * Keeps PurchaseActivity's billingService in step with the billing binding. On connect it holds
 * the interface wrapping the binder, and on disconnect it is cleared to null, which is the state
 * onDestroy checks before unbinding.
 */
package com.seltatra.sen.app.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

class PurchaseServiceConnection implements ServiceConnection {
    final PurchaseActivity activity;

    PurchaseServiceConnection(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.billingService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.billingService = IInAppBillingService.Stub.asInterface(service);
    }
}
