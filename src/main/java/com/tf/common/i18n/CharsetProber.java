/*
 * The contract each detector prober meets: a confidence score, a charset name, and an optional
 * language.
 */
package com.tf.common.i18n;

public abstract class CharsetProber {
  public abstract int getConfidence(CharsetDetector paramCharsetDetector);

  public abstract String getCharsetName();

  public String getLanguage() {
    return null;
  }
}
