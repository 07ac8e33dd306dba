package com.b.a.a;

/**
 * Stand-in for the speech service SDK's error listener (not served).
 */
public interface d {
    void a(b error);
}
