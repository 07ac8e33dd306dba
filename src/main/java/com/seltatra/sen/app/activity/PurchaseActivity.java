/*
 * Offers ways to unlock a locked category: buying its in-app product, buying all categories,
 * sharing a link on Facebook, or continuing with ads. onCreate binds the Play billing service,
 * whose binder PurchaseServiceConnection stores in billingService, and picks the SKU row from the
 * category name extra. A purchase launches the store's buy flow with request code 1001, and
 * onActivityResult parses the result to unlock one category or all of them. Any other request code
 * goes to the Facebook CallbackManager, where ShareCallback unlocks the category on a successful
 * share, and the screen then finishes.
 */
package com.seltatra.sen.app.activity;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.seltatra.sen.app.App;
import com.seltatra.sen.app.R;
import com.seltatra.sen.app.data.Category;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseActivity extends AppCompatActivity {
    /**
     * Each row pairs a category display name with its in-app product id. Row order matters because
     * selectedIndex indexes this table and PurchaseOptionsFragment treats indices 0 and 1
     * differently from the rest.
     */
    private static final String[][] categorySkus = {
            {"Common", "category_3"},
            {"Hospitality and Food", "category_1"},
            {"Business", "category_2"},
            {"Communication and Emergencies", "category_4"},
            {"Making Friends", "category_5"},
            {"Shopping and Entertainment", "category_6"},
            {"Time and Weather", "category_7"},
            {"Travel and Direction", "category_8"},
    };

    IInAppBillingService billingService;
    ServiceConnection serviceConnection = new PurchaseServiceConnection(this);
    /**
     * The row of categorySkus that matches the category name extra; it stays 0, the first row,
     * when no name matches.
     */
    public int selectedIndex;
    /**
     * Static, so once the user chooses ads the choice holds for the rest of the process and
     * PhraseActivity stops opening this screen.
     */
    public static boolean adsAccepted;
    CallbackManager callbackManager;
    ShareLinkContent shareContent = new ShareLinkContent.Builder()
            .setContentTitle("Englishly - Speak English")
            .setContentDescription("Have you ever wondered how good your english speaking voice is? Want to improve and sound like a native language speaker? Finally, here is the app for that!")
            .setContentUrl(Uri.parse("http://studio.example/englishly.html?utm_source=facebook&utm_medium=share&utm_campaign=unlock"))
            .setImageUrl(Uri.parse("https://raw.githubusercontent.com/example-user/public-assets/master/englishly/icon-140.png"))
            .build();
    ShareDialog shareDialog;
    private String categoryName;
    private long categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        if (savedInstanceState == null) {
            // Create the fragment
            PurchaseOptionsFragment purchaseFragment = new PurchaseOptionsFragment();

            // Add the fragment to container
            getSupportFragmentManager().beginTransaction().add(R.id.container, purchaseFragment).commit();
        }

        // Binds explicitly to the store package's billing service. The binder arrives
        // asynchronously through serviceConnection, so billingService is null until then.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        Tracker tracker = App.getInstance().getTracker();
        tracker.setScreenName(getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        categoryName = getIntent().getStringExtra("extra_category_name");
        categoryId = getIntent().getLongExtra("extra_category_id", -1);
        // A missing name becomes empty, so equals matches no row. Example: "Business" matches row
        // 2, which gives SKU category_2.
        if (categoryName == null) {
            categoryName = "";
        }
        for (int i = 0; i < categorySkus.length; i++) {
            if (categoryName.equals(categorySkus[i][0])) {
                selectedIndex = i;
                break;
            }
        }

        // Created once here so that the share dialog registration and onActivityResult use the
        // same manager.
        callbackManager = CallbackManager.Factory.create();
    }

    public void onContinueClicked(View useAds) {
        adsAccepted = true;
        logPurchaseEvent("continueWithAds");
        finish();
    }

    public void onPurchaseClicked(View buy) {
        startPurchase(categorySkus[selectedIndex][1]);
        logPurchaseEvent("purchaseCategory:" + categorySkus[selectedIndex][0]);
    }

    /**
     * Asks the billing service (API version 3, product type inapp) for a buy intent for the given
     * SKU, then starts its sender with request code 1001, which onActivityResult matches. A send
     * failure or remote failure shows a toast and logs a purchaseFailed event with the exception
     * message.
     */
    private void startPurchase(String category) {
        Log.d("SKU", category);
        try {
            Bundle buyIntentBundle = billingService.getBuyIntent(3, getPackageName(), category, "inapp", "developerPayload");
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Toast.makeText(this, "Cannot purchase the item", Toast.LENGTH_LONG).show();
            logPurchaseEvent("purchaseFailed:" + e.getMessage());
            Log.e("ERROR", e.getMessage());
        } catch (RemoteException e) {
            Toast.makeText(this, "Cannot purchase the item", Toast.LENGTH_LONG).show();
            logPurchaseEvent("purchaseFailed:" + e.getMessage());
            Log.e("ERROR", e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the buy flow started by startPurchase.
        if (requestCode == 1001) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            // A result other than RESULT_OK leaves everything locked and keeps the screen open.
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String productId = jo.getString("productId");
                    // If the bought product is this screen's SKU, only the category whose row id
                    // came in the intent is unlocked; category_all unlocks every category. Any
                    // other product id unlocks nothing but still shows the thank-you dialog, whose
                    // button finishes the screen.
                    if (productId.equals(categorySkus[selectedIndex][1])) {
                        Category.makeAvailable(categoryId);
                    } else if (productId.equals("category_all")) {
                        Category.makeAllAvailable();
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setIcon(null)
                            .setTitle("Success")
                            .setMessage("Thank you for your purchase.")
                            .setPositiveButton(android.R.string.yes, new FinishClickListener(this))
                            .show();
                } catch (JSONException e) {
                    Toast.makeText(this,
                            "Cannot unlock the category, please try again.",
                            Toast.LENGTH_LONG).show();
                    logPurchaseEvent("purchaseFailed:" + e.getMessage());
                    Log.e("ERROR", e.getMessage());
                }
            }
        } else {
            // Other request codes are handed to the Facebook callback manager, which passes share
            // results to ShareCallback; this screen then finishes.
            callbackManager.onActivityResult(requestCode, resultCode, data);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only while a connection is live, because billingService is null before the
        // service connects and after it disconnects.
        if (billingService != null) {
            unbindService(serviceConnection);
        }
    }

    public void onPurchaseAllClicked(View view) {
        startPurchase("category_all");
        logPurchaseEvent("purchaseAll");
    }

    public void onShareFacebookClicked(View view) {
        // The dialog and its ShareCallback registration are created on the first click only, so
        // later clicks reuse them.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.registerCallback(callbackManager, new ShareCallback(this));
        }

        // The dialog is shown only when the device can present link shares; the event below is
        // logged either way.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            shareDialog.show(shareContent);
        }

        logPurchaseEvent("purchase:unlockWithFacebook");
    }

    /**
     * Every purchase-screen event is sent to analytics under category IAP and action purchase,
     * with the given label.
     */
    private void logPurchaseEvent(String action) {
        Tracker tracker = App.getInstance().getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("IAP")
                .setAction("purchase")
                .setLabel(action)
                .build());
    }
}
