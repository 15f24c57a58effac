/*
 * Defines a fixed set of six theme font references, each pairing a numeric code from 1000 to 1005
 * with its reference string. Lookups go in either direction and return null when nothing matches.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

/**
 * Represents a theme font reference (major or minor font, for latin,
 * east asian or complex script text) together with its numeric code.
 */
public final class ThemeFontRef {

    /**
     * The constructor is private, so these six are the only instances, and both lookups return
     * them by identity.
     */
    public static final ThemeFontRef MAJOR_LATIN = new ThemeFontRef(1000, "+mj-lt");
    public static final ThemeFontRef MAJOR_EAST_ASIAN = new ThemeFontRef(1001, "+mj-ea");
    public static final ThemeFontRef MAJOR_COMPLEX_SCRIPT = new ThemeFontRef(1002, "+mj-cs");
    public static final ThemeFontRef MINOR_LATIN = new ThemeFontRef(1003, "+mn-lt");
    public static final ThemeFontRef MINOR_EAST_ASIAN = new ThemeFontRef(1004, "+mn-ea");
    public static final ThemeFontRef MINOR_COMPLEX_SCRIPT = new ThemeFontRef(1005, "+mn-cs");

    public int value;
    /**
     * Read only by fromReference, which compares it against the argument.
     */
    private String reference;

    /**
     * Checks the six codes in turn. Any other code, such as 999 or 1006, gives null.
     */
    public static ThemeFontRef fromCode(int code) {
        if (MAJOR_LATIN.value == code) {
            return MAJOR_LATIN;
        }
        if (MAJOR_EAST_ASIAN.value == code) {
            return MAJOR_EAST_ASIAN;
        }
        if (MAJOR_COMPLEX_SCRIPT.value == code) {
            return MAJOR_COMPLEX_SCRIPT;
        }
        if (MINOR_LATIN.value == code) {
            return MINOR_LATIN;
        }
        if (MINOR_EAST_ASIAN.value == code) {
            return MINOR_EAST_ASIAN;
        }
        if (MINOR_COMPLEX_SCRIPT.value == code) {
            return MINOR_COMPLEX_SCRIPT;
        }
        return null;
    }

    /**
     * True exactly for codes 1000 through 1005.
     */
    public static boolean isValidCode(int code) {
        return fromCode(code) != null;
    }

    /**
     * Matching uses String.equals, so it is exact and case-sensitive. A null or unknown reference
     * gives null.
     */
    public static ThemeFontRef fromReference(String reference) {
        if (MAJOR_LATIN.reference.equals(reference)) {
            return MAJOR_LATIN;
        }
        if (MAJOR_EAST_ASIAN.reference.equals(reference)) {
            return MAJOR_EAST_ASIAN;
        }
        if (MAJOR_COMPLEX_SCRIPT.reference.equals(reference)) {
            return MAJOR_COMPLEX_SCRIPT;
        }
        if (MINOR_LATIN.reference.equals(reference)) {
            return MINOR_LATIN;
        }
        if (MINOR_EAST_ASIAN.reference.equals(reference)) {
            return MINOR_EAST_ASIAN;
        }
        if (MINOR_COMPLEX_SCRIPT.reference.equals(reference)) {
            return MINOR_COMPLEX_SCRIPT;
        }
        return null;
    }

    private ThemeFontRef(int value, String reference) {
        this.value = value;
        this.reference = reference;
    }
}
