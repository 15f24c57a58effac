/*
 * Declares the queries a font service answers: family names (all, East Asian, user and sorted
 * user, optionally in a locale's names), default names for Calc, Show and Write, system or user
 * membership, user-font registration and per-family FontInfo.
 */
package com.tf.common.font;

import java.util.Locale;

/**
 * The font service that FontManager hands its calls to; set with FontManager.setFontManager.
 */
public interface IFontManager {
    String[] getAvailableFontFamilyNames();

    String[] getAvailableAsianFontFamilyNames();

    String[] getAvailableUserFontFamilyNames();

    String getFamilyName(Locale locale, String fontName);

    String[] getUsableFontFamilyNames();

    String[] getSortedAvailableUserFontFamilyNames();

    boolean isSystemFont(String fontName);

    boolean isUserFont(String fontName);

    /**
     * AndroidFontManager returns the system families first, then the user families, each in the
     * order they were registered.
     */
    String[] getAvailableFontFamilyNames(Locale locale);

    String getDefaultFontNameForCalc(Locale locale);

    String getDefaultFontNameForShow(Locale locale);

    String getDefaultFontNameForWrite(Locale locale);

    String getDefaultFontNameForCalc();

    String getDefaultFontNameForShow();

    String getDefaultFontNameForWrite();

    String[] getUsableFontFamilyNames(Locale locale);

    String[] getFontFamilyNamesImmediately(Locale locale);

    /**
     * In AndroidFontManager the ints are the script flags and the generic family, and registering
     * a name twice replaces its FontInfo but keeps one list entry.
     */
    void addFontInfo(String fontName, int booleanValue, int subset);

    FontInfo getFontInfo(String fontName);
}
