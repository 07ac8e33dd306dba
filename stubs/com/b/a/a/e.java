package com.b.a.a;

import java.util.List;

/**
 * Stand-in for the speech service SDK's response (not served): b() is the recognized texts, best
 * first, empty when nothing was heard.
 */
public class e {
    private final List<String> texts;

    e(List<String> texts) {
        this.texts = texts;
    }

    public List<String> b() {
        return texts;
    }
}
