package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Stand-in for SlidingMenu's "closed" listener (not served).
 */
public interface p {
    void u_();
}
