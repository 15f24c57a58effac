/*
 * Parses a font description text into a flat property map and builds per-language lookups of
 * family, style and full name. The constructor splits the text into "key:value" entries. It then
 * pairs each quoted value in family, style and fullname with the quoted language tag at the same
 * position in the matching *lang property, and stores the results under joined_* keys.
 * getLocalizedFamily reads the joined family map by the locale's language code.
 */
package com.fenvidor.android.manager.font;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * A font metadata.
 */
public final class FontMetadata {

  /**
   * Returns null when no family was recorded for the language, for example when getLanguage() is
   * not one of the familylang tags.
   */
  public String getLocalizedFamily(Locale locale) {
    return getJoinedFamilies().get(locale.getLanguage());
  }

  public HashMap<String, String> getJoinedFamilies() {

    HashMap<String, String> joined;
    // When the key is absent or holds another type, a fresh empty map is returned and is not
    // stored back.
    Object o = this.properties.get("joined_family");
    if (o instanceof HashMap) {
      joined = (HashMap<String, String>) o;
    } else {
      joined = new HashMap<String, String>();
    }
    return joined;
  }

  /**
   * Collects every double-quoted substring of s_k and of s_v in order, then pairs key i with value
   * i; extra items on the longer side are dropped. For example, s_k "\"en\",\"fr\"" with s_v
   * "\"Sans\",\"Sans FR\"" gives {en=Sans, fr=Sans FR}. A repeated key keeps its later value.
   */
  private static HashMap<String, String> parseQuotedPairs(String s_v, String s_k) {

    ArrayList<String> list_k = new ArrayList<String>();
    ArrayList<String> list_v = new ArrayList<String>();
    if (s_v == null || s_k == null) {
      return new HashMap<String, String>();
    }

    int i = 0;
    int i_q;

    while (true) {
      i_q = s_k.indexOf("\"", i);
      if (i_q < 0) {
        break;
      }
      // i_q steps past the opening quote and i lands on the closing one; a lone trailing quote
      // ends the scan.
      ++i_q;
      i = s_k.indexOf("\"", i_q);
      if (i < 0) {
        break;
      }
      list_k.add(s_k.substring(i_q, i));
      // Resuming after the closing quote keeps the next search from reusing it as an opening
      // quote.
      ++i;
    }

    i = 0;
    while (true) {
      i_q = s_v.indexOf("\"", i);
      if (i_q < 0) {
        break;
      }
      ++i_q;
      i = s_v.indexOf("\"", i_q);
      if (i < 0) {
        break;
      }
      list_v.add(s_v.substring(i_q, i));
      ++i;
    }

    HashMap<String, String> ret = new HashMap<String, String>();

    for (i = 0; i < list_k.size() && i < list_v.size(); ++i) {
      ret.put(list_k.get(i), list_v.get(i));
    }
    return ret;
  }

  public HashMap<String, Object> properties;

  @Override
  public String toString() {

    return properties.toString();
  }

  public FontMetadata(String text) {

    String[] files = null;

    if (text == null) {
      return;
    } else {
      // Entries are separated by a newline followed by a tab.
      files = text.split("\n\t");
    }

    properties = new HashMap<String, Object>();

    for (String file : files) {
      // Only entries with exactly one colon are kept, so a value such as "a:b:c" splits into three
      // parts and is skipped.
      String[] kv = file.split(":");
      if (kv.length != 2) {
        continue;
      }
      properties.put(kv[0], kv[1]);
    }

    // When a family or familylang entry is missing, the cast yields null and the joined map is
    // empty.
    properties.put("joined_family", parseQuotedPairs((String) properties.get("family"),
        (String) properties.get("familylang")));

    properties.put("joined_style", parseQuotedPairs((String) properties.get("style"),
        (String) properties.get("stylelang")));

    properties.put("joined_fullname", parseQuotedPairs((String) properties.get("fullname"),
        (String) properties.get("fullnamelang")));
  }
}
