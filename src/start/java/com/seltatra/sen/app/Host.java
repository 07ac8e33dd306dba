package com.seltatra.sen.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.BillingStandIn;
import com.b.a.a.TokenEndpoint;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, done as Android and this machine would: the services the app talks to inside
 * the host (the speech service's token endpoint, Play's billing service), and the launcher's start.
 * Parse's server runs outside, started by bin/services.
 */
public final class Host {
    private Host() {
    }

    /**
     * Serves the token endpoint where the app's setting points, binds Play's billing intent to the
     * billing stand-in, grants the app's permissions, delivers connectivity broadcasts to the
     * manifest's receivers and lets the device play the app's clips.
     */
    public static void startServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only the port and path of the setting are passed to the endpoint; its host is not.
        URI tokenUrl = URI.create(app.getString(R.string.speech_token_url));
        TokenEndpoint.start(tokenUrl.getPort(), tokenUrl.getPath(),
                app.getString(R.string.speech_client_id), app.getString(R.string.speech_client_secret));
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        // Binds for this action and package get BillingStandIn as the service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "InAppBillingService"), new BillingStandIn(app));
        // The device has no Play services advertising-id service, which the Facebook SDK asks for.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Installed, with the permissions that its manifest asks for granted.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Connectivity changes reach the receivers that the manifest declares for them.
        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName());
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(connectivity, 0)) {
            // Each receiver is built by its no-argument constructor; a receiver class without one
            // makes newInstance throw here.
            app.registerReceiver((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance(),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // The device plays every clip; each lasts a quarter of a second.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(250, 0));
    }

    /**
     * Starts the services, then the activity that the manifest names the launcher, as a tap on the
     * app's icon does.
     */
    public static Activity launch() throws Exception {
        // Each launch starts the services again before the activity, so its first calls find them.
        startServices();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().getActivityInfo(launcher.getComponent(), 0);
        Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, as the launcher
        // would.
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    /**
     * The texts that the window shows, the action bar's title among them.
     */
    public static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Buttons are TextViews, so their labels count. Texts come in
        // depth-first tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
