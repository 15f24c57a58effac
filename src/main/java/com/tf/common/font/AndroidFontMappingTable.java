package com.tf.common.font;

import com.tf.common.font.AndroidFontAnalyzer.FontName;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A class that provides the font mapping information of Android device.
 *
 */
public class AndroidFontMappingTable {
  /**
   * Holds one entry per font file, each keyed by language id. The list is shared by all callers.
   */
  private static ArrayList<SparseArray<FontName>> fontNameList = new ArrayList<SparseArray<FontName>>();

  /**
   * A static final field indicating the language id of English.
   */
  public static final int ENGLISH_LANGUAGE_ID = 0x409;
  
  public static final int FONT_EXIST_CHECK = -1;
  
  /**
   * 
   * @param fontName the font family name to look up
   * @return If the fontName is not defined on table, the value is true.
   */
  public static boolean getFallbackfontChecker(String fontName) {
    // Returns false once any language entry of any registered font has this family, ignoring case.
    // Entries without a family never match.
    for (int i = 0, nLength = fontNameList.size(); i < nLength; i++) {
      SparseArray<FontName> fontNameSparseArray = fontNameList.get(i);
      for (int j = 0, nSize = fontNameSparseArray.size(); j < nSize; j++) {
        FontName fn = fontNameSparseArray.get(fontNameSparseArray.keyAt(j));
        if (fontName.equalsIgnoreCase(fn.family)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Returns the family name of the font for the current language.
   *
   * @param fontName the font family name to look up.
   * @return the family name of the font for the current language.
   */
  public static String getFontName(String fontName) {
    int nLanguageID = getLanguageID();

    int idx = -1;
    // The break leaves only the inner loop, so idx ends at the last matching font. With matches in
    // fonts 0 and 2, idx is 2.
    for (int i = 0, nLength = fontNameList.size(); i < nLength; i++) {
      SparseArray<FontName> fontNameSparseArray = fontNameList.get(i);
      for (int index = 0, nSize = fontNameSparseArray.size(); index < nSize; index++) {
        FontName fn = fontNameSparseArray.get(fontNameSparseArray.keyAt(index));
        if (fontName.equalsIgnoreCase(fn.family)) {
          idx = i;
          break;
        }
      }
    }

    if (idx != -1) {
      SparseArray<FontName> fontNameSparseArray = fontNameList.get(idx);
      // Prefers the family for the current language. When that entry is absent or has no family,
      // it falls back to the English entry.
      fontName = (fontNameSparseArray.get(nLanguageID) != null) ? fontNameSparseArray.get(nLanguageID).family : fontName; 
      fontName = (fontName == null) ? fontNameSparseArray.get(ENGLISH_LANGUAGE_ID).family : fontName;
    }
    
    return fontName;
  }
  
  private static Locale lastLocale;
  private static int lastLangID;
  
  /**
   * Returns the language id of current locale.
   *
   * @return the language id.
   */
  public static int getLanguageID() {

    // Locales are compared by identity, so the id is recomputed only when the default Locale
    // object changes.
    if (Locale.getDefault() != lastLocale) {
      lastLocale = Locale.getDefault();
      String langName = lastLocale.getLanguage();

      lastLangID = ENGLISH_LANGUAGE_ID;

      // These are Windows language ids: 0x412 Korean, 0x804 Simplified Chinese (used for every zh
      // locale), 0x411 Japanese. Any other language gets English.
      if (langName.equals("ko")) {
        lastLangID = 0x412;
      } else if (langName.equals("zh")) {
        lastLangID = 0x804;
      } else if (langName.equals("ja")) {
        lastLangID = 0x411;
      }

    }
    
    return lastLangID;
  }

  public static void setFontNameMap(SparseArray<FontName> fontNames) {
    // Null results are dropped, and a font added twice is kept twice.
    if (fontNames != null) {
      fontNameList.add(fontNames);
    }
  }
}
