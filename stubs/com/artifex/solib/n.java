// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.n): shared annotation state.
package com.artifex.solib;

public class n {
    /** Colour of the next highlight annotation (ARGB); yellow until the user picks one. */
    public static int colorNumber = 0xFFFFEB3B;

    /** Page of the pending text redaction mark, -1 when none (this stand-in marks none). */
    public static int T() {
        return -1;
    }
}
