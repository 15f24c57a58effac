/*
 * Maps a single char to a small class code, first through one special char and then by the Unicode
 * block that holds it. The tests run from top to bottom and the first list naming the char's block
 * decides the result, so a block named in two lists takes the earlier list's code. Chars in no
 * block give -1, and any block not named in a list gives 0.
 */
package com.tf.common.i18n;

public final class CharWidthClassifier {
  /**
   * Returns -1, 0, 1, 4, 5 or 6. The parameter is a single UTF-16 unit, so a surrogate half is
   * looked up by its surrogate block, which no list names, and ends at 0.
   */
  public static byte getWidthClass(char paramChar) {
    Character.UnicodeBlock localUnicodeBlock = Character.UnicodeBlock.of(paramChar);
    // UnicodeBlock.of returns null for chars that belong to no block, and these are reported as -1
    // before any other test.
    if (localUnicodeBlock == null) {
      return -1;
    }
    // Checked before the block tests because U+25CB lies in Geometric Shapes, whose list below
    // would give 6; this one char gets the CJK code 1 instead.
    if (paramChar == '○') {
      return 1;
    }
    // Plain ASCII, including control chars and space, is class 0.
    if (localUnicodeBlock.equals(Character.UnicodeBlock.BASIC_LATIN)) {
      return 0;
    }
    // Accented Latin letters beyond ASCII give 4, e.g. 'é' (U+00E9, Latin-1 Supplement).
    if ((localUnicodeBlock.equals(Character.UnicodeBlock.LATIN_1_SUPPLEMENT)) || (localUnicodeBlock.equals(Character.UnicodeBlock.LATIN_EXTENDED_A)) || (localUnicodeBlock.equals(Character.UnicodeBlock.LATIN_EXTENDED_B)) || (localUnicodeBlock.equals(Character.UnicodeBlock.LATIN_EXTENDED_ADDITIONAL))) {
      return 4;
    }
    // CJK, kana, Hangul, Yi and fullwidth-form blocks give 1; for example '中' (CJK Unified
    // Ideographs) and 'あ' (Hiragana) both return 1.
    if ((localUnicodeBlock.equals(Character.UnicodeBlock.HANGUL_JAMO)) || (localUnicodeBlock.equals(Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT)) || (localUnicodeBlock.equals(Character.UnicodeBlock.KANGXI_RADICALS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)) || (localUnicodeBlock.equals(Character.UnicodeBlock.HIRAGANA)) || (localUnicodeBlock.equals(Character.UnicodeBlock.KATAKANA)) || (localUnicodeBlock.equals(Character.UnicodeBlock.BOPOMOFO)) || (localUnicodeBlock.equals(Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO)) || (localUnicodeBlock.equals(Character.UnicodeBlock.KANBUN)) || (localUnicodeBlock.equals(Character.UnicodeBlock.BOPOMOFO_EXTENDED)) || (localUnicodeBlock.equals(Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.CJK_COMPATIBILITY)) || (localUnicodeBlock.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)) || (localUnicodeBlock.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.HANGUL_SYLLABLES)) || (localUnicodeBlock.equals(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B)) || (localUnicodeBlock.equals(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT)) || (localUnicodeBlock.equals(Character.UnicodeBlock.YI_SYLLABLES)) || (localUnicodeBlock.equals(Character.UnicodeBlock.YI_RADICALS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.IDEOGRAPHIC_DESCRIPTION_CHARACTERS))) {
      return 1;
    }
    // Arabic and its presentation forms give 5, the same code as the scripts in the next list.
    if ((localUnicodeBlock.equals(Character.UnicodeBlock.ARABIC)) || (localUnicodeBlock.equals(Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A)) || (localUnicodeBlock.equals(Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B))) {
      return 5;
    }
    // Other non-Latin scripts also give 5, both right-to-left ones such as Hebrew and complex ones
    // such as Thai and the Indic scripts.
    if ((localUnicodeBlock.equals(Character.UnicodeBlock.HEBREW)) || (localUnicodeBlock.equals(Character.UnicodeBlock.SYRIAC)) || (localUnicodeBlock.equals(Character.UnicodeBlock.THAI)) || (localUnicodeBlock.equals(Character.UnicodeBlock.BENGALI)) || (localUnicodeBlock.equals(Character.UnicodeBlock.DEVANAGARI)) || (localUnicodeBlock.equals(Character.UnicodeBlock.GUJARATI)) || (localUnicodeBlock.equals(Character.UnicodeBlock.GURMUKHI)) || (localUnicodeBlock.equals(Character.UnicodeBlock.KANNADA)) || (localUnicodeBlock.equals(Character.UnicodeBlock.ORIYA)) || (localUnicodeBlock.equals(Character.UnicodeBlock.TAMIL)) || (localUnicodeBlock.equals(Character.UnicodeBlock.TELUGU)) || (localUnicodeBlock.equals(Character.UnicodeBlock.KHMER)) || (localUnicodeBlock.equals(Character.UnicodeBlock.LAO)) || (localUnicodeBlock.equals(Character.UnicodeBlock.THAANA)) || (localUnicodeBlock.equals(Character.UnicodeBlock.ARMENIAN)) || (localUnicodeBlock.equals(Character.UnicodeBlock.GEORGIAN)) || (localUnicodeBlock.equals(Character.UnicodeBlock.MALAYALAM)) || (localUnicodeBlock.equals(Character.UnicodeBlock.SINHALA))) {
      return 5;
    }
    // Punctuation, symbols, combining marks, box drawing and private-use chars give 6; e.g. '→'
    // (Arrows) returns 6.
    if ((localUnicodeBlock.equals(Character.UnicodeBlock.GENERAL_PUNCTUATION)) || (localUnicodeBlock.equals(Character.UnicodeBlock.ENCLOSED_ALPHANUMERICS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.COMBINING_DIACRITICAL_MARKS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.COMBINING_HALF_MARKS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.COMBINING_MARKS_FOR_SYMBOLS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.IPA_EXTENSIONS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.SPACING_MODIFIER_LETTERS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.NUMBER_FORMS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.SUPERSCRIPTS_AND_SUBSCRIPTS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.LETTERLIKE_SYMBOLS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.ARROWS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.MATHEMATICAL_OPERATORS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.GEOMETRIC_SHAPES)) || (localUnicodeBlock.equals(Character.UnicodeBlock.BOX_DRAWING)) || (localUnicodeBlock.equals(Character.UnicodeBlock.BLOCK_ELEMENTS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.CONTROL_PICTURES)) || (localUnicodeBlock.equals(Character.UnicodeBlock.MISCELLANEOUS_TECHNICAL)) || (localUnicodeBlock.equals(Character.UnicodeBlock.DINGBATS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.BRAILLE_PATTERNS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.CURRENCY_SYMBOLS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.SPECIALS)) || (localUnicodeBlock.equals(Character.UnicodeBlock.PRIVATE_USE_AREA))) {
      return 6;
    }
    if (localUnicodeBlock.equals(Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)) {
      if ((paramChar >= 65377) && (paramChar <= 65380)) {
        return 6;
      }
      if ((paramChar >= 65381) && (paramChar <= 65439)) {
        return 1;
      }
      if ((paramChar >= 65440) && (paramChar <= 65500)) {
        return 1;
      }
      if ((paramChar >= 65509) && (paramChar <= 65510)) {
        return 1;
      }
    }
    // Blocks not named above, such as Greek or Cyrillic, fall through to 0, the same code as
    // ASCII.
    return 0;
  }
}
