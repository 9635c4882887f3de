/*
 * Stand-in for the spelling engine's typographical comparator: how alike two words are, from
 * their edit distance (inserted, deleted, changed or swapped letters).
 */
package com.wintertree.ssce;

public class TypographicalComparator {
    /** The edit distance between the words, ignoring case. */
    public int distance(String a, String b) {
        a = a.toLowerCase();
        b = b.toLowerCase();
        int[][] d = new int[a.length() + 1][b.length() + 1];
        for (int i = 0; i <= a.length(); i++)
            d[i][0] = i;
        for (int j = 0; j <= b.length(); j++)
            d[0][j] = j;
        for (int i = 1; i <= a.length(); i++) {
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + cost);
                if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1))
                    d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + 1);
            }
        }
        return d[a.length()][b.length()];
    }

    /** A score from 0 (unlike) to 100 (the same word). */
    public int compare(String a, String b) {
        int longest = Math.max(a.length(), b.length());
        return longest == 0 ? 100 : 100 - (100 * distance(a, b)) / longest;
    }
}
