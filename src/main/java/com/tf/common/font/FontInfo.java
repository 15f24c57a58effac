/*
 * Holds per-font data: a name, a bit set of supported scripts built from the flag constants, a
 * generic family code and metrics. The shorter constructors chain to the full one and fill in -1
 * for the mask and metrics and 0.75 for the ascent ratio.
 */
package com.tf.common.font;

/**
 * A class that provides the OS or document font information.
 * 
 */
public class FontInfo {
  /**
   * Family codes, with ANY_FAMILY at 0; unlike the flags below, these are not final.
   */
  public static int SERIF = 1;
  public static int SANS_SERIF = 2;
  public static int MONOSPACE = 3;
  public static int CURSIVE = 4;
  public static int FANTASY = 5;
  public static int ANY_FAMILY = 0;
  
  /**
   * Each flag is a distinct power of two so they combine with |, e.g. KOREAN|ENGLISH is 0x0A.
   */
  public static final int LOGICAL = 0x1;
  public static final int ENGLISH = 0x2;
  public static final int SYMBOL = 0x4;
  public static final int KOREAN = 0x8;
  public static final int JAPANESE = 0x10;
  public static final int SIMPLIFIED_CHINESE = 0x20;
  public static final int TRADITIONAL_CHINESE = 0x40;
  public static final int GREEK = 0x80;
  public static final int RUSSIAN = 0x100;
  public static final int ARABIC = 0x200;
  public static final int HEBREW = 0x400;
  public static final int THAI = 0x800;
  
  private String name;
  public int charsets;
  /**
   * -1 in the constructors that omit it, which sets every bit.
   */
  public int charsetsMask;
  public int genericFamily;
  /**
   * ascent, descent and leading are -1 when built through the four-argument or shorter
   * constructors.
   */
  public int ascent;
  public int descent;
  public int leading;
  /**
   * 0.75 unless given to one of the two seven- or eight-argument constructors.
   */
  private float ascentRatio;
  
  public FontInfo(String name, int charsets, int genericFamily) {
    this(name, charsets, -1, genericFamily, -1, -1, -1, 0.75f);
  }

  public FontInfo(String name, int charsets, int charsetsMask, int genericFamily) {
    this(name, charsets, charsetsMask, genericFamily, -1, -1, -1, 0.75f);
  }
  
  public FontInfo(String name, final int charsets, final int genericFamily, final int ascent, final int descent, final int leading, final float ascentRatio) {
    this(name, charsets, -1, genericFamily, ascent, descent, leading, ascentRatio);
  }
  
  public FontInfo(String name, final int charsets, final int charsetsMask, final int genericFamily, final int ascent, final int descent, final int leading, final float ascentRatio) {
    this.name = name;
    this.charsets = charsets;
    this.charsetsMask = charsetsMask;
    this.genericFamily = genericFamily;
    this.ascent = ascent;
    this.descent = descent;
    this.leading = leading;
    this.ascentRatio = ascentRatio;
  }
  
  /**
   * Returns the ascent ratio of font.
   * 
   * @return The font ascent ratio.
   */
  public float getAscentRatio() {
    return ascentRatio;
  }
  
  /**
   * Returns the font name.
   * 
   * @return The font name.
   */
  public String getName() {
    return name;
  }
}
