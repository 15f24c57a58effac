/*
 * Answers script-support questions for a FontInfo by testing bits of its charsets field. Each
 * override returns true when its mask shares at least one set bit with the field. Twelve of the
 * masks are the distinct powers of two from 1 to 2048. The CJK test instead combines four of them.
 */
package com.fenvidor.android.common.util;

import com.tf.common.font.FontInfo;
import com.tf.common.font.FontInfoUtils;

public final class AndroidFontInfoUtils extends FontInfoUtils {
   @Override
   public final boolean isArabicImpl(FontInfo fontInfo) {
      return (fontInfo.charsets & 512) != 0;
   }

   @Override
   public final boolean isCJKImpl(FontInfo fontInfo) {
      // 120 is 8 + 16 + 32 + 64, the bits tested by the Korean, Japanese, simplified Chinese and
      // traditional Chinese checks, so any one of them makes a font CJK. A field of 16 gives 16 &
      // 120 = 16, which is true.
      return (fontInfo.charsets & 120) != 0;
   }

   @Override
   public final boolean isEnglishImpl(FontInfo fontInfo) {
      return (fontInfo.charsets & 2) != 0;
   }

   @Override
   public final boolean isGreekImpl(FontInfo fontInfo) {
      return (fontInfo.charsets & 128) != 0;
   }

   @Override
   public final boolean isHebrewImpl(FontInfo fontInfo) {
      return (fontInfo.charsets & 1024) != 0;
   }

   @Override
   public final boolean isJapaneseImpl(FontInfo fontInfo) {
      return (fontInfo.charsets & 16) != 0;
   }

   @Override
   public final boolean isKoreanImpl(FontInfo fontInfo) {
      return (fontInfo.charsets & 8) != 0;
   }

   @Override
   public final boolean isLogicalImpl(FontInfo fontInfo) {
      return (fontInfo.charsets & 1) != 0;
   }

   @Override
   public final boolean isRussianImpl(FontInfo fontInfo) {
      return (fontInfo.charsets & 256) != 0;
   }

   @Override
   public final boolean isSimplifiedChineseImpl(FontInfo fontInfo) {
      return (fontInfo.charsets & 32) != 0;
   }

   @Override
   public final boolean isSymbolImpl(FontInfo fontInfo) {
      return (fontInfo.charsets & 4) != 0;
   }

   @Override
   public final boolean isThaiImpl(FontInfo fontInfo) {
      return (fontInfo.charsets & 2048) != 0;
   }

   @Override
   public final boolean isTraditionalChineseImpl(FontInfo fontInfo) {
      return (fontInfo.charsets & 64) != 0;
   }
}
