/*
 * Computes the distance with dynamic programming kept to two rows of b.length()+1 cells, which are
 * swapped after each character of a.
 */
package com.seltatra.sen.app.util;

/**
 * Levenshtein distance: the fewest single-character inserts, deletes and substitutions that turn
 * one string into the other.
 */
public class EditDistance {

    public static int distance(String a, String b) {
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int substitution = previous[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
                // Each cell takes the cheapest of a substitution (diagonal), a deletion (above) or
                // an insertion (left); for example, "kitten" to "sitting" ends at 3.
                current[j] = Math.min(substitution, Math.min(previous[j], current[j - 1]) + 1);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        // After the last swap the finished row is in previous; if a is empty the loop never runs
        // and the result is b.length().
        return previous[b.length()];
    }
}
