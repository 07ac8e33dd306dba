/*
 * Shows one phrase at a time in a PhraseFragment, with a right-hand sliding menu that holds the
 * PhraseListFragment for the same category. Next, Continue, Previous and list selections each
 * adjust phraseCount and then pass through showPhrase, which swaps the fragment's phrase and
 * decides whether an ad is shown. In a category that is not available, reaching 15 navigations
 * also opens PurchaseActivity, unless its static adsAccepted flag is set. Each creation increments
 * a Parse use counter that can trigger a rating prompt.
 */
package com.seltatra.sen.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.parse.ParseInstallation;
import com.seltatra.sen.app.App;
import com.seltatra.sen.app.R;
import com.seltatra.sen.app.data.Phrase;
import com.seltatra.sen.app.phraselist.PhraseFragment;
import com.seltatra.sen.app.phraselist.PhraseListFragment;
import com.seltatra.sen.app.phraselist.PhraseSelectionListener;

public class PhraseActivity extends AppCompatActivity
        implements SlidingMenu.OnOpenedListener, SlidingMenu.OnClosedListener, PhraseSelectionListener {

    SlidingMenu slidingMenu;
    private Phrase currentPhrase;
    PhraseFragment phraseFragment;
    /**
     * Navigation counter for this screen, starting at 0. Next and Continue add one, Previous
     * subtracts one, and a list selection overwrites it. It is compared with 15 to decide on ads
     * and the purchase screen.
     */
    private int phraseCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phrase);

        // The launching intent supplies the phrase id; -1 is the fallback when the extra is
        // absent.
        long phraseId = getIntent().getLongExtra("EXTRA_PHRASE_ID", -1);
        currentPhrase = new Phrase().findPhraseById(phraseId);
        phraseCount = 0;

        phraseFragment = PhraseFragment.newInstance(currentPhrase);

        // On recreation the fragment manager has already restored the fragment in the container.
        // The field is therefore pointed at that restored instance and the one from newInstance is
        // dropped, so later setPhrase calls reach the visible fragment.
        if (savedInstanceState == null) {
            // Add the fragment to the 'container' FrameLayout
            getSupportFragmentManager().beginTransaction().add(R.id.container, phraseFragment).commit();
        } else {
            phraseFragment = (PhraseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }

        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.RIGHT);
        // Dragging is off while the menu is closed, so touches on the phrase screen cannot pull it
        // open. onOpened turns dragging on so the open menu can be swiped shut, and onClosed turns
        // it off again.
        slidingMenu.setSlidingEnabled(false);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow_right);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.activity_side_phrase_list);
        slidingMenu.setOnOpenedListener(this);
        slidingMenu.setOnClosedListener(this);

        // The side list shows the phrases of the current phrase's category; the id is narrowed to
        // int for newInstance.
        PhraseListFragment phraseListFragment = PhraseListFragment.newInstance((int) currentPhrase.getCategoryId());
        getSupportFragmentManager().beginTransaction().replace(R.id.side_phrase_list_container, phraseListFragment).commit();

        setTitle(currentPhrase.getCategory().getName());

        Tracker tracker = App.getInstance().getTracker();
        tracker.setScreenName(getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        promptRating();
    }

    /**
     * The only place where the displayed phrase changes, so callers set phraseCount first.
     * Example: in a category that is not available, the 15th Next press makes phraseCount 15 and
     * the ad is shown; one Previous makes it 14 and hides the ad again. Every call also logs a
     * navigate event labelled with the phrase text.
     */
    private void showPhrase(Phrase phrase) {
        currentPhrase = phrase;
        phraseFragment.setPhrase(currentPhrase);

        if (!currentPhrase.getCategory().isAvailable() && phraseCount >= 15) {
            phraseFragment.showAd(true);
        } else {
            phraseFragment.showAd(false);
        }

        App.getInstance().getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("phrase")
                .setAction("navigate")
                .setLabel(phrase.getText())
                .build());
    }

    /**
     * Increments the installation's useCount on every onCreate and saves it in the background. The
     * prompt appears only when the count read back is 3, 6, 10 or 15 and the installation is not
     * marked rated. RateClickListener sets that flag; Cancel only closes the dialog, so later
     * thresholds ask again.
     */
    private void promptRating() {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.increment("useCount");
        installation.saveInBackground();

        int useCount = installation.getInt("useCount");
        if ((useCount == 3 || useCount == 6 || useCount == 10 || useCount == 15) && !installation.getBoolean("rated")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Like the app?");
            builder.setMessage("Please rate Englishly on the Play Store!")
                    .setNegativeButton("Cancel", new DismissClickListener(this))
                    .setPositiveButton("OK", new RateClickListener(this, installation));

            builder.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.phrase, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean result = true;
        int id = item.getItemId();
        // The side list cannot be toggled while the fragment reports that it is recording; in that
        // case the item falls through to the superclass.
        if (id == R.id.action_phrase_list && phraseFragment != null && !phraseFragment.isRecording()) {
            slidingMenu.toggle(true);
        } else if (id == android.R.id.home) {
            // The up arrow behaves like the back key.
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    public void onNextClicked(View button) {
        nextPhrase();
        App.getInstance().getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("phrase")
                .setAction("navigate")
                .setLabel("next-top")
                .build());
    }

    public void onContinueClicked(View button) {
        nextPhrase();
        App.getInstance().getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("phrase")
                .setAction("navigate")
                .setLabel("next-continue")
                .build());
    }

    /**
     * The count is incremented before moving, so the check after showPhrase sees the new value.
     * The purchase screen opens on top of this one with the category name and row id;
     * PurchaseActivity uses them to pick the SKU and to choose what to unlock.
     */
    private void nextPhrase() {
        phraseCount++;
        showPhrase(currentPhrase.getNextPhrase());

        if (!currentPhrase.getCategory().isAvailable() && phraseCount >= 15 && !PurchaseActivity.adsAccepted) {
            Intent intent = new Intent(this, PurchaseActivity.class);
            intent.putExtra("extra_category_name", currentPhrase.getCategory().getName());
            intent.putExtra("extra_category_id", currentPhrase.getCategory().getRowId());
            startActivity(intent);
        }
    }

    public void onPrevClicked(View button) {
        // Lowering the count means stepping back can bring it under 15 and hide the ad again.
        phraseCount--;
        showPhrase(currentPhrase.getPreviousPhrase());
    }

    @Override
    public void onOpened() {
        slidingMenu.setSlidingEnabled(true);
    }

    @Override
    public void onClosed() {
        slidingMenu.setSlidingEnabled(false);
    }

    @Override
    public void onPhraseSelected(Phrase phrase, int phraseCount) {
        slidingMenu.toggle(true);
        this.phraseCount = phraseCount;
        showPhrase(phrase);

        if (!currentPhrase.getCategory().isAvailable() && phraseCount >= 15 && !PurchaseActivity.adsAccepted) {
            Intent intent = new Intent(this, PurchaseActivity.class);
            intent.putExtra("extra_category_name", currentPhrase.getCategory().getName());
            intent.putExtra("extra_category_id", currentPhrase.getCategory().getRowId());
            startActivity(intent);
        }

        App.getInstance().getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("phrase")
                .setAction("navigate")
                .setLabel("select-menu")
                .build());
    }
}
