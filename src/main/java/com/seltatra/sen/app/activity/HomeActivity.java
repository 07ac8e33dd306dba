/*
 * Start screen with two actions. Start opens the category list, but when PhraseSeeder reports no
 * phrases (a first run), it first shows a loading dialog and runs ImportCategoriesTask. That task
 * seeds in the background and then calls startCategoryList itself. Rate opens this package's store
 * page, and each onCreate reports a screen view.
 */
package com.seltatra.sen.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.seltatra.sen.app.App;
import com.seltatra.sen.app.R;
import com.seltatra.sen.app.phraselist.LoadingDialogFragment;
import com.seltatra.sen.app.util.PhraseSeeder;

public class HomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Tracker tracker = App.getInstance().getTracker();
        tracker.setScreenName(getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void onStartClicked(View button) {
        if (!PhraseSeeder.hasPhrases()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
            loadingDialog.show(fragmentManager, "fragment_loading");

            new ImportCategoriesTask(this, loadingDialog).execute();
        } else {
            startCategoryList();
        }
    }

    public void onRateClicked(View button) {
        // A market link needs a store app to handle it. When none can, startActivity throws
        // ActivityNotFoundException and the web store page is opened instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Package-visible so ImportCategoriesTask can open the list once seeding has finished.
     */
    final void startCategoryList() {
        Intent intent = new Intent(this, CategoryListActivity.class);
        startActivity(intent);
    }
}
