/*
 * Guesses the charset of a byte sample by scoring it against a fixed, ordered list of probers.
 * Input arrives as a stream or a byte array, and either setInput form fills rawBytes and then runs
 * analyzeBuffer. analyzeBuffer builds the buffer of up to 8000 bytes, its per-byte histogram and
 * the high-byte flag, which probers read through the detector they are handed. detect must come
 * after setInput, since it passes this detector to each prober and returns the first-ranked match.
 */
package com.tf.common.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class CharsetDetector {
  /**
   * Shared by all instances and filled once by the static initializer; the list order is the order
   * in which detect consults the probers.
   */
  private static ArrayList<CharsetProber> probers;
  private static String[] charsetNames;
  int length;
  byte[] rawBytes;
  int rawLength;
  InputStream input;
  boolean highByteSeen = false;
  /**
   * Bytes the probers analyze; length counts the valid prefix, which never exceeds 8000.
   */
  byte[] buffer = new byte[8000];
  /**
   * Histogram of buffer[0..length); a short is enough because length is at most 8000.
   */
  short[] byteCounts = new short[256];
  boolean filterTags = false;

  public final CharsetDetector setInput(InputStream paramInputStream) throws IOException {
    input = paramInputStream;
    // The stream must support mark/reset: it is marked, up to 8000 bytes are read, and it is reset
    // so the caller can still read from the start.
    input.mark(8000);
    rawBytes = new byte[8000];
    rawLength = 0;
    int i = 8000;
    int j;
    // read may return fewer bytes than asked, so the loop repeats until 8000 bytes are held or
    // read returns 0 or -1.
    for (;i > 0; i -= j) {
      j = input.read(rawBytes, rawLength, i);
      if (j <= 0) {
        break;
      }
      rawLength += j;
    }
    input.reset();
    analyzeBuffer();
    return this;
  }

  public final CharsetDetector setInput(byte[] paramArrayOfByte) {
    // The array is used as given, not copied; only its first 8000 bytes reach the buffer.
    rawBytes = paramArrayOfByte;
    rawLength = paramArrayOfByte.length;
    analyzeBuffer();
    return this;
  }

  public final CharsetMatch detect() {
    ArrayList localArrayList = new ArrayList();
    for (int i = 0; i < probers.size(); i++) {
      CharsetProber localCharsetProber = probers.get(i);
      int j = localCharsetProber.getConfidence(this);
      // Only the low 8 bits of the prober's result count as confidence, and a zero there leaves
      // the prober out.
      int k = j & 0xFF;
      if (k > 0) {
        CharsetMatch localCharsetMatch = new CharsetMatch(this, localCharsetProber, k);
        localArrayList.add(localCharsetMatch);
      }
    }
    // Sorting ascending by CharsetMatch's ordering and then reversing puts the greatest first; the
    // sort is stable, so among equal matches the prober registered later wins. The method returns
    // null when no prober scored above 0.
    Collections.sort(localArrayList);
    Collections.reverse(localArrayList);
    CharsetMatch[] arrayOfCharsetMatch = (CharsetMatch[]) localArrayList.toArray(new CharsetMatch[localArrayList.size()]);
    if ((arrayOfCharsetMatch != null) && (arrayOfCharsetMatch.length != 0)) {
      return arrayOfCharsetMatch[0];
    }
    return null;
  }

  // Optionally strips markup tags; falls back to the raw bytes when the input
  // does not look like markup or stripping left too little text.
  private void analyzeBuffer() {
    int i;
    int m;
    // filterTags starts false; then i is 0 and the raw-copy branch below always runs.
    if (filterTags) {
      int k = 0;
      i = 0;
      m = 0;
      int j = 0;
      for (int n = 0; n < rawLength; n++) {
        if (k >= buffer.length) {
          break;
        }
        byte b = rawBytes[n];
        // 60 is '<' and 62 is '>': bytes from a '<' through the next '>' are skipped, i counts
        // tags, and m counts each '<' that arrives while already inside a tag.
        if (b == 60) {
          if (j != 0) {
            m++;
          }
          i++;
          j = 1;
        }
        if (j == 0) {
          buffer[(k++)] = b;
        }
        if (b == 62) {
          j = 0;
        }
      }
      length = k;
    } else {
      i = m = 0;
    }
    // Falls back to the raw bytes when fewer than 5 tags were seen, when bad tags outnumber a
    // fifth of all tags (12 tags with 3 bad: 12/5 = 2 < 3), or when under 100 bytes survive
    // stripping from more than 600.
    if ((i < 5) || (i / 5 < m) || ((length < 100) && (rawLength > 600))) {
      int n = rawLength;
      if (n > 8000) {
        n = 8000;
      }
      int i1;
      for (i1 = 0; i1 < n; i1++) {
        buffer[i1] = rawBytes[i1];
      }
      length = i1;
    }
    Arrays.fill(byteCounts, (short) 0);
    for (int k = 0; k < length; k++) {
      int n = buffer[k] & 0xFF;
      byteCounts[n] = ((short) (byteCounts[n] + 1));
    }
    // Set when any byte lies in 0x80 to 0x9F, the range that holds the C1 control codes in the
    // ISO-8859 charsets.
    highByteSeen = false;
    for (int k = 128; k <= 159; k++) {
      if (byteCounts[k] != 0) {
        highByteSeen = true;
        break;
      }
    }
  }

  static {
    ArrayList<CharsetProber> localArrayList = new ArrayList<>();
    localArrayList.add(new RecognizerCharsetProber("UTF-8", null));
    localArrayList.add(new RecognizerCharsetProber("UTF-16BE", null));
    localArrayList.add(new RecognizerCharsetProber("UTF-16LE", null));
    localArrayList.add(new RecognizerCharsetProber("UTF-32BE", null));
    localArrayList.add(new RecognizerCharsetProber("UTF-32LE", null));
    localArrayList.add(new RecognizerCharsetProber("Shift_JIS", "ja"));
    localArrayList.add(new RecognizerCharsetProber("ISO-2022-JP", "ja"));
    localArrayList.add(new RecognizerCharsetProber("ISO-2022-CN", "zh"));
    localArrayList.add(new RecognizerCharsetProber("ISO-2022-KR", "ko"));
    localArrayList.add(new RecognizerCharsetProber("GB18030", "zh"));
    localArrayList.add(new RecognizerCharsetProber("EUC-JP", "ja"));
    localArrayList.add(new RecognizerCharsetProber("EUC-KR", "ko"));
    localArrayList.add(new RecognizerCharsetProber("Big5", "zh"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-1", "da", "windows-1252"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-1", "de", "windows-1252"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-1", "en", "windows-1252"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-1", "es", "windows-1252"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-1", "fr", "windows-1252"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-1", "it", "windows-1252"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-1", "nl", "windows-1252"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-1", "no", "windows-1252"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-1", "pt", "windows-1252"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-1", "sv", "windows-1252"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-2", "cs", "windows-1250"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-2", "hu", "windows-1250"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-2", "pl", "windows-1250"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-2", "ro", "windows-1250"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-5", "ru"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-6", "ar"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-7", "el", "windows-1253"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-8-I", "he", "windows-1255"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-8", "he", "windows-1255"));
    localArrayList.add(new RecognizerCharsetProber("windows-1251", "ru"));
    localArrayList.add(new RecognizerCharsetProber("windows-1256", "ar"));
    localArrayList.add(new RecognizerCharsetProber("KOI8-R", "ru"));
    localArrayList.add(new RecognizerCharsetProber("ISO-8859-9", "tr", "windows-1254"));
    localArrayList.add(new RecognizerCharsetProber("IBM424_rtl", "he"));
    localArrayList.add(new RecognizerCharsetProber("IBM424_ltr", "he"));
    localArrayList.add(new RecognizerCharsetProber("IBM420_rtl", "ar"));
    localArrayList.add(new RecognizerCharsetProber("IBM420_ltr", "ar"));

    String[] arrayOfString = new String[localArrayList.size()];
    int i = 0;
    // Builds charsetNames by dropping any name equal to the one just before it, so a run of
    // adjacent probers with one name collapses to a single entry, while a name repeated after a
    // gap appears twice.
    for (int j = 0; j < localArrayList.size(); j++) {
      String str = localArrayList.get(j).getCharsetName();
      if ((i == 0) || (!str.equals(arrayOfString[(i - 1)]))) {
        arrayOfString[(i++)] = str;
      }
    }
    charsetNames = new String[i];
    System.arraycopy(arrayOfString, 0, charsetNames, 0, i);

    probers = localArrayList;
  }
}
