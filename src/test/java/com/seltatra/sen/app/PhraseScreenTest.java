/*
 * Drives the phrase screen under Robolectric: stepping through a category, surviving recreation,
 * the side phrase list, the ad and purchase lock, the rating prompt and the offline icon. Every
 * test starts from Screens.freshProcess. Screens are opened with Screens.phraseScreen, which seeds
 * the phrases and builds a PhraseActivity for one phrase id. Work the screen posts to the main
 * looper is run with Screens.idle, and background work is awaited with Screens.waitFor before any
 * assertion.
 */
package com.seltatra.sen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseInstallation;
import com.seltatra.sen.app.activity.PhraseActivity;
import com.seltatra.sen.app.activity.PurchaseActivity;
import com.seltatra.sen.app.data.Category;
import com.seltatra.sen.app.phraselist.PhraseListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhraseScreenTest {

    @Before
    public void setUp() throws Exception {
        // Clears the static state an earlier test may leave (seeded flag, token, accepted ads), so
        // each test sees a new process.
        Screens.freshProcess();
    }

    @Test
    public void nextPreviousAndContinueMoveThroughTheCategory() {
        // Phrase 1 opens the "Common" category on its first phrase, whose hear button text ends in
        // "Yes"; there is nothing before it, so Previous is invisible.
        PhraseActivity screen = Screens.phraseScreen(1);
        assertEquals("Common", screen.getTitle().toString());
        assertTrue(hearText(screen).endsWith(" Yes"));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_phrase_prev).getVisibility());

        screen.findViewById(R.id.btn_phrase_next).performClick();
        assertTrue(hearText(screen).endsWith(" No"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_phrase_prev).getVisibility());
        screen.findViewById(R.id.btn_phrase_prev).performClick();
        assertTrue(hearText(screen).endsWith(" Yes"));
        // Continue moves forward like Next, from Yes to No.
        screen.onContinueClicked(null);
        assertTrue(hearText(screen).endsWith(" No"));

        // Phrase 108 is the last of its category, so Next is hidden there.
        PhraseActivity last = Screens.phraseScreen(108);
        assertEquals(View.INVISIBLE, last.findViewById(R.id.btn_phrase_next).getVisibility());
    }

    @Test
    public void recreatedScreenAndAPlainListFragmentKeepWorking() {
        // The intent of a fresh phrase screen builds a second activity, which is destroyed and
        // recreated as on a configuration change; Next must still go from Yes to No afterwards.
        ActivityController<PhraseActivity> controller =
                Robolectric.buildActivity(PhraseActivity.class, Screens.phraseScreen(1).getIntent()).setup();
        controller.recreate();
        PhraseActivity screen = controller.get();
        screen.onNextClicked(null);
        assertTrue(hearText(screen).endsWith(" No"));

        // A PhraseListFragment made with no arguments must still attach to the screen.
        PhraseListFragment plain = new PhraseListFragment();
        screen.getSupportFragmentManager().beginTransaction().add(plain, "plain").commit();
        screen.getSupportFragmentManager().executePendingTransactions();
        assertTrue(plain.isAdded());
    }

    @Test
    public void sideListShowsBestScoresAndPickingAPhraseShowsIt() throws Exception {
        PhraseActivity screen = Screens.phraseScreen(1);
        // Stores a scored attempt for phrase 1, which the side list should show as its best score.
        DataTest.score(1, "yes");
        View list = screen.findViewById(R.id.side_phrase_list_container);
        assertFalse(list.isShown());

        // The side list starts hidden, and the action bar item shows it.
        shadowOf(screen).clickMenuItem(R.id.action_phrase_list);
        assertTrue(list.isShown());
        ListView rows = list.findViewById(android.R.id.list);
        // Rows are filled off the main thread, so the test waits until at least three rows exist
        // before reading them.
        Screens.waitFor(() -> rows.getChildCount() > 2);
        // Phrase 1, scored as "yes", shows five pink stars; phrase 2, never tried, shows none.
        assertEquals(5, DataTest.pinkStars(rows.getChildAt(0).findViewById(R.id.score_view_side_phrase_best_score)));
        assertEquals(0, DataTest.pinkStars(rows.getChildAt(1).findViewById(R.id.score_view_side_phrase_best_score)));

        // Picks the row at position 2 (id 3), the "Ok" phrase; the screen jumps to it and hides
        // the list again.
        rows.performItemClick(rows.getChildAt(2), 2, 3);
        assertTrue(hearText(screen).endsWith(" Ok"));
        assertFalse(list.isShown());
    }

    @Test
    public void lockedCategoryShowsAdAndPurchaseFromTheFifteenthPhrase() {
        PhraseActivity screen = Screens.phraseScreen(1);
        View ad = screen.findViewById(R.id.adView);
        // Fourteen Next taps in the locked first category neither show the ad nor open the
        // purchase screen.
        for (int i = 1; i < 15; i++) {
            screen.onNextClicked(null);
        }
        assertEquals(View.GONE, ad.getVisibility());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The fifteenth tap shows the ad once posted work has run, and opens PurchaseActivity with
        // the category's name and id as extras.
        screen.onNextClicked(null);
        Screens.idle();
        assertEquals(View.VISIBLE, ad.getVisibility());
        // A shown ad carries TRUE under the ad_view_tag key.
        assertEquals(Boolean.TRUE, ad.getTag(R.string.ad_view_tag));
        Intent purchase = shadowOf(screen).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("Common", purchase.getStringExtra("extra_category_name"));
        assertEquals(1, purchase.getLongExtra("extra_category_id", -1));

        // Phrase 109 opens the category made available here, so sixteen taps pass the
        // fifteenth-tap mark with no ad and no purchase screen.
        Category.makeAvailable(2);
        PhraseActivity unlocked = Screens.phraseScreen(109);
        for (int i = 0; i < 16; i++) {
            unlocked.onNextClicked(null);
        }
        assertEquals(View.GONE, unlocked.findViewById(R.id.adView).getVisibility());
        assertNull(shadowOf(unlocked).getNextStartedActivity());
    }

    @Test
    public void ratingPromptOnThirdSixthTenthAndFifteenthOpeningUntilRated() throws Exception {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // The rating state lives on the current Parse installation; a useCount of 0 makes the next
        // opening the first.
        installation.put("useCount", 0);
        installation.put("rated", false);
        List<Integer> prompted = new ArrayList<>();
        for (int opening = 1; opening <= 15; opening++) {
            // Each opening builds a new phrase screen, and ratingPrompt tells whether it showed
            // the "Like the app?" dialog.
            if (ratingPrompt(Screens.phraseScreen(1)) != null) {
                prompted.add(opening);
            }
        }
        // The gaps between prompts grow: 3, then 3, 4 and 5 openings.
        assertEquals(List.of(3, 6, 10, 15), prompted);

        // A count of 2 makes the next opening the third, which prompts.
        installation.put("useCount", 2);
        PhraseActivity screen = Screens.phraseScreen(1);
        AppStartTest.handles(screen, "market", new ComponentName("com.android.vending", "Store"));
        ratingPrompt(screen).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("market://details?id=com.seltatra.sen.app", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(installation.getBoolean("rated"));
        // A count of 5 makes the next opening the sixth, which would prompt, but rated is now
        // true, so no dialog appears.
        installation.put("useCount", 5);
        assertNull(ratingPrompt(Screens.phraseScreen(1)));
    }

    @Test
    public void connectivityBroadcastFlipsTheOfflineIcon() {
        PhraseActivity screen = Screens.phraseScreen(1);
        View offline = screen.findViewById(R.id.network_status);
        assertEquals(View.GONE, offline.getVisibility());

        // A broadcast with no connectivity shows the offline icon and makes App.isConnected false.
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        Screens.idle();
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertFalse(App.getInstance().isConnected());

        // A connected Wi-Fi NetworkInfo in the next broadcast hides the icon again.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        Screens.idle();
        assertEquals(View.GONE, offline.getVisibility());
    }

    /**
     * Takes the latest dialog and resets the shadow's record, so each call sees only dialogs shown
     * since the previous call; a dialog with any other title gives null.
     */
    private static AlertDialog ratingPrompt(PhraseActivity screen) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        return dialog != null && "Like the app?".contentEquals(shadowOf(dialog).getTitle()) ? dialog : null;
    }

    /**
     * The hear button's text ends with the phrase on screen, which is how these tests tell where
     * the screen is.
     */
    private static String hearText(PhraseActivity screen) {
        return ((TextView) screen.findViewById(R.id.btn_hear)).getText().toString();
    }
}
