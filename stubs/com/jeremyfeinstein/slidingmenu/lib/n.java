package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Stand-in for SlidingMenu's "opened" listener (not served).
 */
public interface n {
    void t_();
}
