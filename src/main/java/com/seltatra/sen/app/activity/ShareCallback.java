/*
 * Receives the Facebook share outcome for PurchaseActivity. Success, cancel and error all finish
 * the activity, and only a successful share unlocks a category.
 */
package com.seltatra.sen.app.activity;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.seltatra.sen.app.data.Category;

class ShareCallback implements FacebookCallback {
    final PurchaseActivity activity;

    ShareCallback(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        onShareResult((Sharer.Result) result);
    }

    @Override
    public void onCancel() {
        activity.finish();
    }

    @Override
    public void onError(FacebookException error) {
        Log.e("FACEBOOK", "Failed to share to wall because " + error.getMessage());
        activity.finish();
    }

    public void onShareResult(Sharer.Result result) {
        // The category id comes from the activity's launch intent; -1 is passed when that extra is
        // missing.
        Category.makeAvailable(activity.getIntent().getLongExtra("extra_category_id", -1));
        activity.finish();
    }
}
