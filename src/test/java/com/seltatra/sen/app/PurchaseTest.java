/*
 * Exercises the purchase screen that the phrase screen opens in a locked category: which unlock
 * options it offers, closing it to keep ads, buying one category or all through the billing
 * checkout, unlocking by a completed share, and the failures it reports. Each test reaches it
 * through purchaseScreen, which leaves the opening phrase screen in the phrases field. Billing
 * answers are fed back with callOnActivityResult and share answers with receiveResult. Category
 * availability is then read back through Category.
 */
package com.seltatra.sen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.vending.billing.BillingStandIn;
import com.facebook.internal.NativeProtocol;
import com.seltatra.sen.app.activity.PhraseActivity;
import com.seltatra.sen.app.activity.PurchaseActivity;
import com.seltatra.sen.app.data.Category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * The phrase screen behind the latest purchaseScreen call, kept so a test can return to it
     * after the purchase screen closes.
     */
    private PhraseActivity phrases;

    @Before
    public void setUp() throws Exception {
        Screens.freshProcess();
    }

    /** The purchase screen as the phrase screen opens it, on the 15th phrase of a category. */
    private PurchaseActivity purchaseScreen(long firstPhraseId) {
        // Fifteen Next taps from the category's first phrase are what make the phrase screen start
        // the purchase screen.
        phrases = Screens.phraseScreen(firstPhraseId);
        for (int i = 0; i < 15; i++) {
            phrases.onNextClicked(null);
        }
        // Fails unless the last activity the phrase screen started is PurchaseActivity, then
        // brings it up from that intent; idling runs what it posted while starting.
        PurchaseActivity purchase = Screens.started(phrases, PurchaseActivity.class);
        Screens.idle();
        return purchase;
    }

    @Test
    public void shareOptionsOnlyForTheFirstTwoCategories() {
        // Phrase 1 opens Common, whose purchase screen offers the share buttons; phrase 208 opens
        // a category that gets only the non-shareable buttons.
        PurchaseActivity common = purchaseScreen(1);
        assertEquals(View.VISIBLE, common.findViewById(R.id.buttons_shareable).getVisibility());
        assertEquals(View.GONE, common.findViewById(R.id.buttons_non_shareable).getVisibility());

        PurchaseActivity business = purchaseScreen(208);
        assertEquals(View.GONE, business.findViewById(R.id.buttons_shareable).getVisibility());
        assertEquals(View.VISIBLE, business.findViewById(R.id.buttons_non_shareable).getVisibility());
    }

    @Test
    public void continueWithAdsClosesAndKeepsItClosedInTheCategory() {
        PurchaseActivity purchase = purchaseScreen(1);
        // Continuing with ads closes the purchase screen, and the next tap on the phrase screen
        // keeps the ad but starts nothing.
        purchase.onContinueClicked(null);
        assertTrue(purchase.isFinishing());

        phrases.onNextClicked(null);
        assertNull(shadowOf(phrases).getNextStartedActivity());
        assertEquals(View.VISIBLE, phrases.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void buyingACategoryStaysLockedUnpaidAndUnlocksWhenPaid() {
        PurchaseActivity purchase = purchaseScreen(208);
        // Buying starts an IntentSender; checkout unwraps it to the intent inside, whose sku for
        // this category is category_2.
        purchase.onPurchaseClicked(null);
        ShadowActivity.IntentSenderRequest buy = shadowOf(purchase).getLastIntentSenderRequest();
        Intent checkoutIntent = checkout(buy);
        assertEquals("category_2", checkoutIntent.getStringExtra("sku"));

        // The checkout activity runs on that intent and its result is handed back; that result
        // alone leaves category 3 locked and shows no dialog.
        Activity checkout = Robolectric.buildActivity(BillingStandIn.Checkout.class, checkoutIntent).setup().get();
        shadowOf(purchase).callOnActivityResult(buy.requestCode, shadowOf(checkout).getResultCode(),
                shadowOf(checkout).getResultIntent());
        assertFalse(new Category().findCategoryById(3).isAvailable());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A result with response code 0 and purchase data naming category_2 unlocks category 3 but
        // not category 4. It also shows the thank-you dialog, whose OK button closes the screen.
        paid(purchase, buy.requestCode, "category_2");
        assertTrue(new Category().findCategoryById(3).isAvailable());
        assertFalse(new Category().findCategoryById(4).isAvailable());
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thank you for your purchase.", shadowOf(thanks).getMessage().toString());
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void buyingAllUnlocksEveryCategory() {
        PurchaseActivity purchase = purchaseScreen(208);
        // Once paid, the all-categories sku makes every category from 1 to 8 available.
        purchase.onPurchaseAllClicked(null);
        ShadowActivity.IntentSenderRequest buy = shadowOf(purchase).getLastIntentSenderRequest();
        assertEquals("category_all", checkout(buy).getStringExtra("sku"));

        paid(purchase, buy.requestCode, "category_all");
        for (long id = 1; id <= 8; id++) {
            assertTrue(new Category().findCategoryById(id).isAvailable());
        }
    }

    @Test
    public void completedShareUnlocksTheCategoryWhileCancelUnlocksNothing() {
        PurchaseActivity purchase = purchaseScreen(1);
        purchase.onShareFacebookClicked(null);
        ShadowActivity.IntentForResult share = shadowOf(purchase).getNextStartedActivityForResult();
        // A cancelled share closes the screen but leaves Common locked.
        shadowOf(purchase).receiveResult(share.intent, Activity.RESULT_CANCELED, new Intent());
        assertTrue(purchase.isFinishing());
        assertFalse(new Category().findCategoryById(1).isAvailable());

        // A second purchase screen for the same category still opens, since the cancel unlocked
        // nothing.
        purchase = purchaseScreen(1);
        purchase.onShareFacebookClicked(null);
        share = shadowOf(purchase).getNextStartedActivityForResult();
        Bundle posted = new Bundle();
        posted.putString("post_id", "1_2");
        // A result intent built by the Facebook protocol with a post id counts as a completed
        // share and unlocks Common.
        shadowOf(purchase).receiveResult(share.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(share.intent, posted, null));
        assertTrue(purchase.isFinishing());
        assertTrue(new Category().findCategoryById(1).isAvailable());
    }

    @Test
    public void failedBillingCallAndUnreadablePurchaseDataAreReported() {
        PurchaseActivity purchase = purchaseScreen(208);
        // Making the shadow throw when the IntentSender is started gives the "Cannot purchase the
        // item" toast.
        shadowOf(purchase).setThrowIntentSenderException(true);
        purchase.onPurchaseClicked(null);
        assertEquals("Cannot purchase the item", ShadowToast.getTextOfLatestToast());

        // Request code 1001 with purchase data that is not JSON gives the unlock failure toast and
        // leaves category 3 locked.
        shadowOf(purchase).callOnActivityResult(1001, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "not json"));
        assertEquals("Cannot unlock the category, please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(new Category().findCategoryById(3).isAvailable());
    }

    /**
     * Gets the intent saved in the PendingIntent behind the RoboIntentSender the purchase screen
     * started; that intent carries the sku.
     */
    private static Intent checkout(ShadowActivity.IntentSenderRequest buy) {
        return shadowOf(((RoboIntentSender) buy.intentSender).getPendingIntent()).getSavedIntent();
    }

    /** Play's answer to a paid checkout, which only a test gives. */
    private static void paid(PurchaseActivity purchase, int requestCode, String sku) {
        // Builds the result with RESPONSE_CODE 0 and INAPP_PURCHASE_DATA as JSON, holding the sku
        // as productId and purchaseState 0. The sku is joined in unescaped, so it must not contain
        // quotes.
        shadowOf(purchase).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku + "\",\"purchaseState\":0}"));
    }
}
