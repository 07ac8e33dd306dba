package com.seltatra.sen.app.util;

import android.util.Log;

/**
 * Answer of a background call: its result, or a failure that by default is only logged.
 */
public abstract class ResponseCallback {

    public abstract void onSuccess(String response);

    /**
     * Runs on whatever thread reported the failure; override to react to it.
     */
    public void onFailure(String error) {
        Log.e("ResponseCallback", error);
    }
}
