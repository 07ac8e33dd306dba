/*
 * Exercises the data layer and first screens over the seeded phrases: seeding on the first Start
 * behind the loading dialog and never again, category rows with counts and average stars, which
 * phrase a tap opens, aggregates after saved records, neighbours across category ends, and empty
 * results when the providers are missing. The static helpers save scored records, count rows of
 * the phrase-with-score view and inspect views, all through App's content resolver.
 */
package com.seltatra.sen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatra.sen.app.activity.CategoryListActivity;
import com.seltatra.sen.app.activity.HomeActivity;
import com.seltatra.sen.app.adapter.CategoryListAdapter;
import com.seltatra.sen.app.data.Category;
import com.seltatra.sen.app.data.Phrase;
import com.seltatra.sen.app.data.Record;
import com.seltatra.sen.app.data.provider.CategoryProvider;
import com.seltatra.sen.app.data.provider.PhraseProvider;
import com.seltatra.sen.app.util.PhraseSeeder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    @Before
    public void setUp() throws Exception {
        Screens.freshProcess();
    }

    @Test
    public void firstStartSeedsBehindLoadingDialogThenOpensCategoryList() throws Exception {
        HomeActivity home = (HomeActivity) Host.launch();
        clickText(home.getWindow().getDecorView(), "Start");

        // Idling runs the queued click work, so the loading dialog exists before it is fetched;
        // waitFor then holds until the category list is started.
        Screens.idle();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading phrases…", shadowOf(loading).getMessage().toString());
        Screens.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(CategoryListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(loading.isShowing());
        // Seeding yields 8 categories and 843 phrases; the later tests rely on category 1,
        // "Common", holding phrases 1 to 108.
        assertEquals(8, Category.count());
        assertEquals(843, phrases(null));
    }

    @Test
    public void laterStartOpensCategoryListAtOnceWithoutSeedingAgain() throws Exception {
        PhraseSeeder.seedPhrases();
        Screens.freshProcess();
        HomeActivity home = (HomeActivity) Host.launch();
        clickText(home.getWindow().getDecorView(), "Start");

        assertEquals(CategoryListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(843, phrases(null));
    }

    @Test
    public void categoryRowsShowProgressAndTapOpensFirstUnscoredPhrase() throws Exception {
        PhraseSeeder.seedPhrases();
        // Scoring phrase 1 with "yes" gives Common a progress of 1 out of 108, shown as "1/108",
        // and a rounded average of five pink stars.
        score(1, "yes");
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        ListView rows = list.findViewById(android.R.id.list);
        Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 8);

        View common = rows.getChildAt(0);
        assertEquals("Common", text(common, R.id.text_category_name));
        assertEquals("\uf183", text(common, R.id.category_icon));
        assertEquals("1/108", text(common, R.id.text_category_finished_per_total));
        assertEquals(5, pinkStars(common.findViewById(R.id.score_view_category_avarage_score)));

        rows.performItemClick(common, 0, 0);
        // While Common is unavailable the tap opens phrase 1, even though it is scored; after
        // makeAvailable the same tap opens phrase 2, the first unscored phrase.
        assertEquals(1, openedPhrase(list));

        Category.makeAvailable(1);
        // The adapter reloads only after the change, so the test waits until row 0's category
        // reads as available before tapping again.
        Screens.waitFor(() -> ((CategoryListAdapter) rows.getAdapter()).getCategory(0).isAvailable());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(2, openedPhrase(list));
    }

    @Test
    public void aggregatesFollowSavedRecords() {
        PhraseSeeder.seedPhrases();
        score(1, "yes");
        score(2, "no");
        score(3, "o");
        Category common = new Category().findCategoryById(1);
        assertEquals(3, common.getProgress());
        assertEquals(108, common.getTotal());
        // ROUND(AVG(score)) over the three records gives 4. Progress counts distinct phrases that
        // have records, so category 2 stays at 0.
        assertEquals(4, common.getAverageScore());
        assertEquals(0, new Category().findCategoryById(2).getProgress());

        // score is NULL for phrases with no record: 108 minus the 3 scored leaves 105.
        assertEquals(105, phrases("category_id = 1 AND score IS NULL"));
        Category.makeAvailable(1);
        // With Common available, findPhrase returns the first phrase without a record: id 4, once
        // 1 to 3 are scored.
        assertEquals(4, new Phrase().findPhraseById(1).getCategory().findPhrase().getRowId());
    }

    @Test
    public void neighboursAndEndsOfACategory() {
        PhraseSeeder.seedPhrases();
        Phrase first = new Phrase().findPhraseById(1);
        Phrase last = new Phrase().findPhraseById(108);
        assertTrue(first.isFirstInCategory());
        assertFalse(first.isLastInCategory());
        assertTrue(last.isLastInCategory());
        assertEquals("No", first.getNextPhrase().getText());
        assertNull(first.getPreviousPhrase());
        // The last phrase's next phrase crosses into category 2, while the first phrase has no
        // previous phrase.
        assertEquals("Waiter!", last.getNextPhrase().getText());
        assertEquals(2, last.getNextPhrase().getCategoryId());
    }

    @Test
    public void missingProvidersGiveNoCategoriesAndNoPhrase() {
        PhraseSeeder.seedPhrases();
        Category common = new Category().findCategoryById(1);
        // With null registered for both authorities, queries find no provider; count then returns
        // 0 and findPhrase returns null instead of throwing.
        ShadowContentResolver.registerProviderInternal(CategoryProvider.categoryUri.getAuthority(), null);
        ShadowContentResolver.registerProviderInternal(PhraseProvider.withScoreUri.getAuthority(), null);
        assertEquals(0, Category.count());
        assertNull(common.findPhrase());
    }

    static void score(long phraseId, String heard) {
        Record record = new Record(new Phrase().findPhraseById(phraseId));
        // Saving goes through the resolver; RecordProvider's change notices also reach the
        // phrase-score and category URIs.
        record.setTextAndScore(heard);
        record.saveOrInsert(App.getInstance().getContentResolver());
    }

    static int phrases(String selection) {
        try (Cursor cursor = App.getInstance().getContentResolver()
                .query(PhraseProvider.withScoreUri, null, selection, null, null)) {
            // Counts rows of the scored view, so a selection may filter on score; a null selection
            // counts every phrase.
            return cursor.getCount();
        }
    }

    static long openedPhrase(android.app.Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent.getLongExtra("EXTRA_PHRASE_ID", -1);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int pinkStars(android.view.ViewGroup scoreView) {
        // A star counts only when its text colour equals sen_pink.
        int pink = App.getInstance().getResources().getColor(R.color.sen_pink);
        int count = 0;
        for (int i = 0; i < scoreView.getChildCount(); i++) {
            count += ((TextView) scoreView.getChildAt(i)).getCurrentTextColor() == pink ? 1 : 0;
        }
        return count;
    }

    static void clickText(View view, String text) {
        // Searches the whole tree depth-first and clicks each matching TextView, not just the
        // first one.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
