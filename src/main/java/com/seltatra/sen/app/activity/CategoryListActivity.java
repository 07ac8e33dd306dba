package com.seltatra.sen.app.activity;

import android.os.Bundle;
import android.support.v7.a.f;

import com.seltatra.sen.app.App;
import com.seltatra.sen.app.R;
import com.seltatra.sen.app.phraselist.CategoryListFragment;

public class CategoryListActivity extends f {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);

        if (savedInstanceState == null) {
            // Create a new Fragment to be placed in the activity layout
            CategoryListFragment categoryListFragment = new CategoryListFragment();

            // Add the fragment to the 'container' FrameLayout
            getSupportFragmentManager().a().a(R.id.container, categoryListFragment).a();
        }

        com.google.android.gms.a.g tracker = App.getInstance().getTracker();
        tracker.a(getClass().getName());
        tracker.a(new com.google.android.gms.a.c().a());
    }
}
