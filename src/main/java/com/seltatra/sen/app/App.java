/*
 * Application object, created before any activity, that sets up the icon font, the Facebook SDK
 * and Parse once per process. It also holds process-wide state that other code reaches through
 * getInstance: the tracker, the icon typeface, the connectivity flag and a single listener told of
 * connectivity changes. The static instance is assigned at the start of onCreate, so getInstance
 * returns null until the application has been created.
 */
package com.seltatra.sen.app;

import android.app.Application;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.Tracker;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.parse.Parse;
import com.parse.ParseUser;
import com.seltatra.sen.app.callback.StateListener;

/**
 * The application: sets up Iconify, the Facebook SDK and Parse, and keeps the app-wide tracker,
 * icon typeface, record directory and connected flag.
 */
public class App extends Application {
    private static App instance;

    private Tracker tracker;
    private Typeface typeface;
    private boolean connected;
    private StateListener stateListener;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so any code that runs after this point can reach the application through
        // getInstance; TokenManager's fetch relies on this.
        instance = this;

        FontAwesomeModule fontAwesome = new FontAwesomeModule();
        Iconify.with(fontAwesome);
        // The typeface is loaded from the same font file the FontAwesome module registers, so
        // views given this typeface can draw its icon glyphs.
        typeface = Typeface.createFromAsset(getAssets(), fontAwesome.ttfFileName());

        FacebookSdk.sdkInitialize(getApplicationContext());

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server))
                .build());
        ParseUser.enableAutomaticUser();

        tracker = new Tracker();

        // Later changes come from NetworkStateReceiver's broadcasts.
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network (null) counts as disconnected.
        connected = network != null && network.isConnected();
    }

    public Tracker getTracker() {
        return tracker;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public String getRecordDirectory() {
        return getFilesDir().getAbsolutePath();
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Stores the flag first and then tells the listener, if one is set. Only one listener is kept,
     * so setStateListener replaces any earlier one.
     */
    public void setNetworkConnected(boolean connected) {
        this.connected = connected;
        if (stateListener != null) {
            stateListener.onStateChanged(connected);
        }
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }
}
