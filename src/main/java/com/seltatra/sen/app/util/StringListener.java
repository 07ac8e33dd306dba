/*
 * Callback that receives either a string result or an error message.
 */
package com.seltatra.sen.app.util;

public interface StringListener {
    public void onResult(String data);
    public void onError(String msg);
}
