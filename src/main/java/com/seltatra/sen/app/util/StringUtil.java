package com.seltatra.sen.app.util;

/**
 * Text helpers for phrase resource names and recognized text.
 */
public class StringUtil {

    /**
     * Letters and digits kept, every other run of characters one underscore, none at the ends:
     * "I'm sorry" gives "I_m_sorry", the part of a raw resource name that Phrase.getFileKey uses.
     */
    public static String sanitize(String text) {
        // The second replace drops the underscore left by a leading or trailing run: "...hi!"
        // gives "hi", "!!!" gives "".
        return text.replaceAll("[^A-Za-z0-9]+", "_").replaceAll("^_|_$", "");
    }

    /**
     * Recognized text as it is shown: trimmed, its first letter upper case.
     */
    public static String format(String text) {
        String trimmed = text.trim();
        // Blank text returns "" before charAt(0) could throw.
        if (trimmed.isEmpty()) {
            return trimmed;
        }
        return Character.toUpperCase(trimmed.charAt(0)) + trimmed.substring(1);
    }
}
