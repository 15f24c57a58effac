/*
 * Gives static script queries on FontInfo that forward to one registered implementation. Each isX
 * method checks that setFontInfoUtils has supplied an instance, then calls the matching abstract
 * isXImpl, so the subclass alone decides the answer. Calls made before registration throw
 * IllegalStateException. A later setFontInfoUtils replaces the earlier instance.
 */
package com.tf.common.font;

/**
 * A class that defines the language of font.
 * 
 */
public abstract class FontInfoUtils {
  /**
   * One shared implementation, null until setFontInfoUtils is called.
   */
  private static FontInfoUtils fontInfoUtilsImpl;
  
  /**
   * Every static query runs this first.
   */
  private static void checkValid() {
    if (fontInfoUtilsImpl == null) {
      throw new IllegalStateException("FontInfoUtils");
    }
  }

  public static boolean isArabic(FontInfo fontInfo) {
    checkValid();
    return fontInfoUtilsImpl.isArabicImpl(fontInfo);
  }
  
  public abstract boolean isArabicImpl(FontInfo fontInfo);
  
  /**
   * FontInfo has no CJK flag, only KOREAN, JAPANESE, SIMPLIFIED_CHINESE and TRADITIONAL_CHINESE,
   * so the subclass defines what counts.
   */
  public static boolean isCJK(FontInfo fontInfo) {
    checkValid();
    return fontInfoUtilsImpl.isCJKImpl(fontInfo);
  }
  
  public abstract boolean isCJKImpl(FontInfo fontInfo);
  
  public static boolean isEnglish(FontInfo fontInfo) {
    checkValid();
    return fontInfoUtilsImpl.isEnglishImpl(fontInfo);
  }
  
  public abstract boolean isEnglishImpl(FontInfo fontInfo);
  
  public static boolean isGreek(FontInfo fontInfo) {
    checkValid();
    return fontInfoUtilsImpl.isGreekImpl(fontInfo);
  }
  
  public abstract boolean isGreekImpl(FontInfo fontInfo);
  
  public static boolean isHebrew(FontInfo fontInfo) {
    checkValid();
    return fontInfoUtilsImpl.isHebrewImpl(fontInfo);
  }
  
  public abstract boolean isHebrewImpl(FontInfo fontInfo);
  
  public static boolean isJapanese(FontInfo fontInfo) {
    checkValid();
    return fontInfoUtilsImpl.isJapaneseImpl(fontInfo);
  }
  
  public abstract boolean isJapaneseImpl(FontInfo fontInfo);
  
  public static boolean isKorean(FontInfo fontInfo) {
    checkValid();
    return fontInfoUtilsImpl.isKoreanImpl(fontInfo);
  }
  
  public abstract boolean isKoreanImpl(FontInfo fontInfo);
  
  /**
   * LOGICAL is flag 0x1 in FontInfo, but what this returns is up to the subclass.
   */
  public static boolean isLogical(FontInfo fontInfo) {
    checkValid();
    return fontInfoUtilsImpl.isLogicalImpl(fontInfo);
  }
  
  public abstract boolean isLogicalImpl(FontInfo fontInfo);
  
  public static boolean isRussian(FontInfo fontInfo) {
    checkValid();
    return fontInfoUtilsImpl.isRussianImpl(fontInfo);
  }
  
  public abstract boolean isRussianImpl(FontInfo fontInfo);
  
  public static boolean isSimplifiedChinese(FontInfo fontInfo) {
    checkValid();
    return fontInfoUtilsImpl.isSimplifiedChineseImpl(fontInfo);
  }
  
  public abstract boolean isSimplifiedChineseImpl(FontInfo fontInfo);
  
  public static boolean isSymbol(FontInfo fontInfo) {
    checkValid();
    return fontInfoUtilsImpl.isSymbolImpl(fontInfo);
  }
  
  public abstract boolean isSymbolImpl(FontInfo fontInfo);
  
  public static boolean isThai(FontInfo fontInfo) {
    checkValid();
    return fontInfoUtilsImpl.isThaiImpl(fontInfo);
  }
  
  public abstract boolean isThaiImpl(FontInfo fontInfo);
  
  public static boolean isTraditionalChinese(FontInfo fontInfo) {
    checkValid();
    return fontInfoUtilsImpl.isTraditionalChineseImpl(fontInfo);
  }
  
  public abstract boolean isTraditionalChineseImpl(FontInfo fontInfo);
  
  /**
   * Passing null makes every later query throw again.
   */
  public static void setFontInfoUtils(FontInfoUtils fontInfoUtilsImpl) {
    FontInfoUtils.fontInfoUtilsImpl = fontInfoUtilsImpl;
  }

}
