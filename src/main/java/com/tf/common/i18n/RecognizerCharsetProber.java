package com.tf.common.i18n;

import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A prober for one charset (and, for single-byte charsets, one language). It scores the
 * detector's sample with the ICU4J charset recognisers: the confidence is the one ICU gives this
 * charset and language, 0 when ICU does not report them. A single-byte charset whose sample holds
 * C1 bytes (0x80-0x9F) is reported by ICU under its Windows variant (ISO-8859-1 as windows-1252),
 * which counts for this prober too.
 */
final class RecognizerCharsetProber extends CharsetProber {

  /** ICU's verdicts for the last sample of each detector, so the probers of one detect() share one run. */
  private static final Map<CharsetDetector, Verdicts> VERDICTS = new WeakHashMap<>();

  private final String charsetName;

  private final String language;

  private final String windowsVariant;

  RecognizerCharsetProber(String charsetName, String language) {
    this(charsetName, language, null);
  }

  RecognizerCharsetProber(String charsetName, String language, String windowsVariant) {
    this.charsetName = charsetName;
    this.language = language;
    this.windowsVariant = windowsVariant;
  }

  @Override
  public int getConfidence(CharsetDetector detector) {
    for (com.ibm.icu.text.CharsetMatch match : verdicts(detector)) {
      String name = match.getName();
      boolean sameCharset = name.equals(charsetName) || name.equals(windowsVariant);
      if (sameCharset && (language == null || language.equals(match.getLanguage()))) {
        return match.getConfidence();
      }
    }
    return 0;
  }

  private static com.ibm.icu.text.CharsetMatch[] verdicts(CharsetDetector detector) {
    synchronized (VERDICTS) {
      Verdicts cached = VERDICTS.get(detector);
      if (cached == null || cached.sample != detector.rawBytes || cached.length != detector.rawLength) {
        com.ibm.icu.text.CharsetDetector icu = new com.ibm.icu.text.CharsetDetector();
        for (String ebcdic : new String[] {"IBM424_rtl", "IBM424_ltr", "IBM420_rtl", "IBM420_ltr"}) {
          icu.setDetectableCharset(ebcdic, true);
        }
        icu.enableInputFilter(detector.filterTags);
        icu.setText(Arrays.copyOf(detector.rawBytes, Math.min(detector.rawLength, 8000)));
        com.ibm.icu.text.CharsetMatch[] matches = icu.detectAll();
        cached = new Verdicts(detector.rawBytes, detector.rawLength, matches == null ? new com.ibm.icu.text.CharsetMatch[0] : matches);
        VERDICTS.put(detector, cached);
      }
      return cached.matches;
    }
  }

  @Override
  public String getCharsetName() {
    return charsetName;
  }

  @Override
  public String getLanguage() {
    return language;
  }

  private static final class Verdicts {
    final byte[] sample;
    final int length;
    final com.ibm.icu.text.CharsetMatch[] matches;

    Verdicts(byte[] sample, int length, com.ibm.icu.text.CharsetMatch[] matches) {
      this.sample = sample;
      this.length = length;
      this.matches = matches;
    }
  }
}
