package com.tf.common.font;

/**
 * The metrics of a font that the native font library fills in (FontManager.getFontMetrics).
 */
public class FontMetrics {
}
