/*
 * Declares one callback that reports whether some state is now active.
 */
package com.seltatra.sen.app.callback;

public interface StateListener {

    void onStateChanged(boolean isActive);
}
