package com.b.a.a;

/**
 * Stand-in for the speech service SDK's error (not served): b() is its message.
 */
public class b {
    private final String message;

    b(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
