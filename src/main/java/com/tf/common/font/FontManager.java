package com.tf.common.font;

import java.util.Locale;

/**
 * This class provides font informations of the device
 */
public class FontManager {

    /**
     * The native methods below never read fontManagerImpl and skip checkValid, so they can be
     * called before setFontManager. init receives the Asian font directory exactly as passed.
     */
    public static native void init(String asianFontDir);

    /**
     * Returns font index.
     */
    public static native int getFontIndex(String fontName);

    /**
     * Returns the preferred ratio of the ascent, for use in determining line spacing.
     */
    public static native float getFontAscentRatio(int fontIndex);

    /**
     * Initializes the text fields of a <code>FontMetrics</code> object.
     */
    public static native boolean getFontMetrics(int fontIndex, FontMetrics fontMetrics);

    /**
     * Returns the width of a character.
     */
    public static native float getCharWidth(int ch, int fontIndex);

    /**
     * Returns the preferred ratio of the ascent, for use in determining line spacing.
     */
    public static native float getFontAscentRatioByFontName(String fontName);

    /**
     * Initializes the text fields of a <code>FontMetrics</code> object.
     */
    public static native boolean getFontMetricsByFontName(String fontName, FontMetrics fontMetrics);

    /**
     * Returns the width of a character.
     */
    public static native float getCharWidthByFontName(String fontName, int ch);

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////// The above methods are native methods. ////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////

    /** helper field */
    private static IFontManager fontManagerImpl;

    /**
     * Returns the name of all font families available to the system.
     * 
     * @return The installed font family names
     */
    public static String[] getAvailableFontFamilyNames() {
        // Like every delegating method, this throws IllegalStateException if setFontManager has
        // not been called yet.
        checkValid();
        return fontManagerImpl.getAvailableFontFamilyNames();
    }

    /**
     * Returns the name of all asian font families available to the system.
     * 
     * @return The installed asian font family names
     */
    public static String[] getAvailableAsianFontFamilyNames() {
        checkValid();
        return fontManagerImpl.getAvailableAsianFontFamilyNames();
    }

    /**
     * Returns the name of all user-installed(fonts on the font folder) font families available to
     * the system.
     * 
     * @return The installed user font family names
     */
    public static String[] getAvailableUserFontFamilyNames() {
        checkValid();
        return fontManagerImpl.getAvailableUserFontFamilyNames();
    }

    /**
     * Returns the logical name of font family avaible to the system.
     * 
     * @param fontName The name of font family for checking logical name.
     * @return The logical name of the specified font family for indicated language
     */
    public static String getFamilyName(Locale locale, String fontName) {
        checkValid();
        return fontManagerImpl.getFamilyName(locale, fontName);
    }

    /**
     * Returns the name of all device-supported font families.
     * 
     * @return The device-supported font family names
     */
    public static String[] getUsableFontFamilyNames() {
        checkValid();
        return fontManagerImpl.getUsableFontFamilyNames();
    }

    /**
     * 
     * @return The sorted user font family names
     */
    public static String[] getSortedAvailableUserFontFamilyNames() {
        checkValid();
        return fontManagerImpl.getSortedAvailableUserFontFamilyNames();
    }

    /**
     * Checks the font name is a system font or not.
     * 
     * @param fontName A font name
     * @return true if the specified font name is system font
     */
    public static boolean isSystemFont(String fontName) {
        checkValid();
        return fontManagerImpl.isSystemFont(fontName);
    }

    /**
     * Checks the font name is an user font or not.
     * 
     * @param fontName A font name
     * @return true if the specified font name is user font
     */
    public static boolean isUserFont(String fontName) {
        checkValid();
        return fontManagerImpl.isUserFont(fontName);
    }

    /**
     * Returns all device-supported font families with <code>Locale</code>
     * 
     * @return The device-supported font family names by <code>Locale</code>
     */
    public static String[] getAvailableFontFamilyNames(Locale locale) {
        checkValid();
        return fontManagerImpl.getAvailableFontFamilyNames(locale);
    }

    /**
     * Returns the default font for calc with <code>Locale</code>
     * 
     * @return The default font family name by <code>Locale</code>
     */
    public static String getDefaultFontNameForCalc(Locale locale) {
        checkValid();
        return fontManagerImpl.getDefaultFontNameForCalc(locale);
    }

    /**
     * Returns the default font for show with <code>Locale</code>
     * 
     * @return The default font family name by <code>Locale</code>
     */
    public static String getDefaultFontNameForShow(Locale locale) {
        checkValid();
        return fontManagerImpl.getDefaultFontNameForShow(locale);
    }

    /**
     * Returns the default font for write with <code>Locale</code>
     * 
     * @return The default font family name by <code>Locale</code>
     */
    public static String getDefaultFontNameForWrite(Locale locale) {
        checkValid();
        return fontManagerImpl.getDefaultFontNameForWrite(locale);
    }

    /**
     * Returns the default font for calc.
     * 
     * @return The default font family name
     */
    public static String getDefaultFontNameForCalc() {
        checkValid();
        return fontManagerImpl.getDefaultFontNameForCalc();
    }

    /**
     * Returns the default font for show.
     * 
     * @return The default font family name
     */
    public static String getDefaultFontNameForShow() {
        checkValid();
        return fontManagerImpl.getDefaultFontNameForShow();
    }

    /**
     * Returns the default font for write.
     * 
     * @return The default font family name
     */
    public static String getDefaultFontNameForWrite() {
        checkValid();
        return fontManagerImpl.getDefaultFontNameForWrite();
    }

    /**
     * Returns the name of all device-supported font families with <code>Locale</code>.
     * 
     * @return The device-supported font family names by <code>Locale</code>
     */
    public static String[] getUsableFontFamilyNames(Locale locale) {
        checkValid();
        return fontManagerImpl.getUsableFontFamilyNames(locale);
    }

    /**
     * Returns the font family names with <code>Locale</code> immediately.
     * 
     * @return The font family names by <code>Locale</code>
     */
    public static String[] getFontFamilyNamesImmediately(Locale locale) {
        checkValid();
        return fontManagerImpl.getFontFamilyNamesImmediately(locale);
    }

    /**
     * Adds the font info of the font.
     * 
     * @param fontName include font family style
     */
    public static final void addFontInfo(String fontName, int booleanValue, int subset) {
        // The name, flag and subset values are passed to the implementation unchanged.
        checkValid();
        fontManagerImpl.addFontInfo(fontName, booleanValue, subset);
    }

    /**
     * Returns the font info of the font.
     */
    public static FontInfo getFontInfo(String fontName) {
        checkValid();
        return fontManagerImpl.getFontInfo(fontName);
    }

    /**
     * Must run before any delegating method. The field is static, so the last call replaces the
     * implementation for every caller. Passing null makes later delegating calls throw again.
     */
    public static void setFontManager(IFontManager fontManager) {
        FontManager.fontManagerImpl = fontManager;
    }

    /**
     * Runs first in every delegating method, so a missing implementation fails with a named
     * IllegalStateException rather than a NullPointerException.
     */
    private static void checkValid() {
        if (fontManagerImpl == null) {
            throw new IllegalStateException("[FontManager.checkValid] fontManagerImpl is null");
        }
    }
}
