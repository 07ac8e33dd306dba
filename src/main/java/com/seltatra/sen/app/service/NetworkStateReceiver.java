/*
 * Records in the App singleton whether a network is connected, on each connectivity-change
 * broadcast. The network-info extra can set the flag to connected, and the no-connectivity extra
 * can set it to disconnected.
 */
package com.seltatra.sen.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.seltatra.sen.app.App;

public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("app","Network connectivity change");
        if(intent.getExtras()!=null) {
            NetworkInfo ni=(NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            // A missing extra, or any state other than connected, leaves the stored flag
            // unchanged.
            if(ni!=null && ni.getState()==NetworkInfo.State.CONNECTED) {
                App.getInstance().setNetworkConnected(true);
                Log.i("app","Network "+ni.getTypeName()+" connected");
            }
        }
        // This check runs after the first, so if both extras apply, disconnected is set last and
        // wins.
        if(intent.getExtras()!=null && intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY,false)) {
            App.getInstance().setNetworkConnected(false);
            Log.d("app","There's no network connectivity");
        }
    }
}
