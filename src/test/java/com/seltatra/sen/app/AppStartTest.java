/*
 * Checks the app's start through Host. The process's Application must be App, the launcher must
 * open HomeActivity showing "Start" and "Rate the app", and the rate button must open the market
 * link when something handles it and the web page otherwise. Each test begins from
 * Screens.freshProcess.
 */
package com.seltatra.sen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;

import com.seltatra.sen.app.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        Screens.freshProcess();
    }

    @Test
    public void launcherStartsAppThenHomeWithStartAndRate() throws Exception {
        Activity home = Host.launch();

        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        assertTrue(home instanceof HomeActivity);
        assertTrue(Host.shownTexts(home).containsAll(java.util.List.of("Start", "Rate the app")));
    }

    @Test
    public void rateOpensStorePageOrWebPageWithoutStore() throws Exception {
        HomeActivity home = (HomeActivity) Host.launch();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the handlers registered below decide which link the button can open.
        shadowOf(home.getApplication()).checkActivities(true);
        handles(home, "http", new ComponentName("com.android.browser", "Browser"));

        home.onRateClicked(new Button(home));
        assertEquals("http://play.google.com/store/apps/details?id=com.seltatra.sen.app",
                shadowOf(home).getNextStartedActivity().getDataString());

        // Once a market handler is registered as well, the same click switches to the market link.
        handles(home, "market", new ComponentName("com.android.vending", "Store"));
        home.onRateClicked(new Button(home));
        assertEquals("market://details?id=com.seltatra.sen.app", shadowOf(home).getNextStartedActivity().getDataString());
    }

    /**
     * Registers the component for ACTION_VIEW with the DEFAULT category and the given scheme, so
     * the package manager resolves such links to it.
     */
    static void handles(Activity activity, String scheme, ComponentName app) throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }
}
