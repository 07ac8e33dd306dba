package com.b.a.a;

/**
 * Stand-in for the speech service SDK's result listener (not served).
 */
public interface f {
    void a(e response);
}
