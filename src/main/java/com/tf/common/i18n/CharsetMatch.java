/*
 * Pairs a prober with its confidence for one detector's sample; compareTo sorts ascending, so a
 * plain sort puts the best match last.
 */
package com.tf.common.i18n;

/**
 * One prober's verdict on a detector's sample. Matches order by confidence (0-100).
 */
public final class CharsetMatch implements Comparable<CharsetMatch> {

  public final CharsetDetector detector;

  public final CharsetProber charset;

  public final int confidence;

  public CharsetMatch(CharsetDetector detector, CharsetProber charset, int confidence) {
    this.detector = detector;
    this.charset = charset;
    this.confidence = confidence;
  }

  @Override
  public int compareTo(CharsetMatch other) {
    return Integer.compare(confidence, other.confidence);
  }

  @Override
  public String toString() {
    // Prints e.g. "ISO-8859-1/fr 60"; a prober without a language drops the "/fr" part.
    String language = charset.getLanguage();
    return charset.getCharsetName() + (language != null ? "/" + language : "") + " " + confidence;
  }
}
