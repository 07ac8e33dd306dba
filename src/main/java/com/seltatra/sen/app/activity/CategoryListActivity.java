/*
 * Hosts the category list. On first creation it adds a CategoryListFragment to the container;
 * after recreation the fragment manager restores that fragment itself, so adding it again would
 * show a second copy. Each onCreate also reports a screen view, named after this class, to the
 * analytics tracker.
 */
package com.seltatra.sen.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.seltatra.sen.app.App;
import com.seltatra.sen.app.R;
import com.seltatra.sen.app.phraselist.CategoryListFragment;

public class CategoryListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);

        if (savedInstanceState == null) {
            // Create a new Fragment to be placed in the activity layout
            CategoryListFragment categoryListFragment = new CategoryListFragment();

            // Add the fragment to the 'container' FrameLayout
            getSupportFragmentManager().beginTransaction().add(R.id.container, categoryListFragment).commit();
        }

        Tracker tracker = App.getInstance().getTracker();
        tracker.setScreenName(getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
