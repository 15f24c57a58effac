/*
 * Translates a numeric code page identifier into a Java charset name, using a table built on first
 * use. Codes with no Java equivalent are stored with a null value, so they come back as null just
 * as codes missing from the table do, and callers must handle null before decoding. Several
 * identifiers share one name; for example 932, 10001, 20932 and 50930 all yield "MS932".
 */
package com.tf.common.i18n;

import java.util.HashMap;

public final class CodePageNames {
  /**
   * Null until the first getCharsetName call builds it; after that the same map serves every
   * lookup.
   */
  private static HashMap<Integer,String> codePageMap = null;
  private static int pendingCodePage = -1;
  private static int pendingIndex = -1;

  /**
   * Looks up paramInt once the table exists: 1252 gives "Cp1252" and 65001 gives "UTF8", while 709
   * (stored as null) and an unlisted code such as 1 both give null.
   */
  public static String getCharsetName(int paramInt) {
    // Built only on the first call, and the map is assigned to the field only after all 151
    // entries are put.
    if (codePageMap == null) {
      // The initial capacity of 200 exceeds the 151 entries put below.
      HashMap<Integer,String> localHashMap = new HashMap<>(200);

      localHashMap.put(37, "Cp037");
      localHashMap.put(437, "Cp437");
      localHashMap.put(500, "Cp500");
      localHashMap.put(708, "ISO8859_6");
      // A null value marks a code page that the table knows but has no Java charset name for;
      // HashMap.get cannot tell this apart from an absent key.
      localHashMap.put(709, null);
      localHashMap.put(710, null);
      localHashMap.put(720, null);
      localHashMap.put(737, "Cp737");
      localHashMap.put(775, "Cp775");
      localHashMap.put(850, "Cp850");
      localHashMap.put(852, "Cp852");
      localHashMap.put(855, "Cp855");
      localHashMap.put(857, "Cp857");
      localHashMap.put(858, "Cp858");
      localHashMap.put(860, "Cp860");
      localHashMap.put(861, "Cp861");
      localHashMap.put(862, "Cp862");
      localHashMap.put(863, "Cp863");
      localHashMap.put(864, "Cp864");
      localHashMap.put(865, "Cp865");
      localHashMap.put(866, "Cp866");
      localHashMap.put(869, "Cp869");
      localHashMap.put(870, "Cp870");
      localHashMap.put(874, "MS874");
      localHashMap.put(875, "Cp875");
      localHashMap.put(932, "MS932");
      localHashMap.put(936, "MS936");
      localHashMap.put(949, "MS949");
      localHashMap.put(950, "MS950");
      localHashMap.put(1026, "Cp1026");
      localHashMap.put(1047, null);
      localHashMap.put(1140, "Cp1140");
      localHashMap.put(1141, "Cp1141");
      localHashMap.put(1142, "Cp1142");
      localHashMap.put(1143, "Cp1143");
      localHashMap.put(1144, "Cp1144");
      localHashMap.put(1145, "Cp1145");
      localHashMap.put(1146, "Cp1146");
      localHashMap.put(1147, "Cp1147");
      localHashMap.put(1148, "Cp1148");
      localHashMap.put(1149, "Cp1149");
      // 1200 and 1201 name the two UTF-16 byte orders explicitly, little-endian then big-endian.
      localHashMap.put(1200, "UTF-16LE");
      localHashMap.put(1201, "UTF-16BE");
      localHashMap.put(1250, "Cp1250");
      localHashMap.put(1251, "Cp1251");
      localHashMap.put(1252, "Cp1252");
      localHashMap.put(1253, "Cp1253");
      localHashMap.put(1254, "Cp1254");
      localHashMap.put(1255, "Cp1255");
      localHashMap.put(1256, "Cp1256");
      localHashMap.put(1257, "Cp1257");
      localHashMap.put(1258, "Cp1258");
      localHashMap.put(1361, "Johab");
      // Mac code pages from 10000 up map to Java's Mac charsets, except the CJK ones (10001,
      // 10002, 10003, 10008), which reuse the Windows names MS932, MS950, MS949 and MS936.
      localHashMap.put(10000, "MacRoman");
      localHashMap.put(10001, "MS932");
      localHashMap.put(10002, "MS950");
      localHashMap.put(10003, "MS949");
      localHashMap.put(10004, "MacArabic");
      localHashMap.put(10005, "MacHebrew");
      localHashMap.put(10006, "MacGreek");
      localHashMap.put(10007, "MacCyrillic");
      localHashMap.put(10008, "MS936");
      localHashMap.put(10010, "MacRomania");
      localHashMap.put(10017, "MacUkraine");
      localHashMap.put(10021, "MacThai");
      localHashMap.put(10029, "MacCentralEurope");
      localHashMap.put(10079, "MacIceland");
      localHashMap.put(10081, "MacTurkish");
      localHashMap.put(10082, "MacCroatian");
      localHashMap.put(12000, null);
      localHashMap.put(12001, null);
      localHashMap.put(20000, null);
      localHashMap.put(20001, null);
      localHashMap.put(20002, null);
      localHashMap.put(20003, null);
      localHashMap.put(20004, null);
      localHashMap.put(20005, null);
      localHashMap.put(20105, null);
      localHashMap.put(20106, null);
      localHashMap.put(20107, null);
      localHashMap.put(20108, null);
      // 20127 maps to "ASCII", Java's legacy name for US-ASCII.
      localHashMap.put(20127, "ASCII");
      localHashMap.put(20261, null);
      localHashMap.put(20269, null);
      localHashMap.put(20273, "Cp273");
      localHashMap.put(20277, "Cp277");
      localHashMap.put(20278, "Cp278");
      localHashMap.put(20280, "Cp280");
      localHashMap.put(20284, "Cp284");
      localHashMap.put(20285, "Cp285");
      localHashMap.put(20290, "Cp930");
      localHashMap.put(20297, "Cp297");
      localHashMap.put(20420, "Cp420");
      localHashMap.put(20423, "Cp875");
      localHashMap.put(20424, "Cp424");
      localHashMap.put(20833, "Cp933");
      localHashMap.put(20838, "Cp838");
      localHashMap.put(20866, "KOI8_R");
      localHashMap.put(20871, "Cp871");
      localHashMap.put(20880, "Cp1025");
      localHashMap.put(20905, "Cp1026");
      localHashMap.put(20924, null);
      localHashMap.put(20932, "MS932");
      localHashMap.put(20936, "EUC_CN");
      localHashMap.put(21025, null);
      localHashMap.put(21027, null);
      localHashMap.put(21866, null);
      // The 2859x range maps to the ISO8859_n names, and 38598 shares ISO8859_8 with 28598.
      localHashMap.put(28591, "ISO8859_1");
      localHashMap.put(28592, "ISO8859_2");
      localHashMap.put(28593, "ISO8859_3");
      localHashMap.put(28594, "ISO8859_4");
      localHashMap.put(28595, "ISO8859_5");
      localHashMap.put(28596, "ISO8859_6");
      localHashMap.put(28597, "ISO8859_7");
      localHashMap.put(28598, "ISO8859_8");
      localHashMap.put(28599, "ISO8859_9");
      localHashMap.put(28605, "ISO8859_15");
      localHashMap.put(29001, null);
      localHashMap.put(38598, "ISO8859_8");
      // Several ISO-2022 variants share one name: 50220 to 50222 all give ISO2022JP, and 50227 and
      // 50229 both give ISO2022CN.
      localHashMap.put(50220, "ISO2022JP");
      localHashMap.put(50221, "ISO2022JP");
      localHashMap.put(50222, "ISO2022JP");
      localHashMap.put(50225, "ISO2022KR");
      localHashMap.put(50227, "ISO2022CN");
      localHashMap.put(50229, "ISO2022CN");
      localHashMap.put(50930, "MS932");
      localHashMap.put(50931, "MS932");
      localHashMap.put(50933, "MS949");
      localHashMap.put(50935, "MS936");
      localHashMap.put(50936, "GBK");
      localHashMap.put(50937, "MS950");
      localHashMap.put(50939, "MS932");
      localHashMap.put(51932, "EUC_JP");
      localHashMap.put(51936, "EUC_CN");
      localHashMap.put(51949, "EUC_KR");
      localHashMap.put(51950, "EUC_TW");
      localHashMap.put(52936, "MS936");
      localHashMap.put(54936, "GB18030");
      // All ten ISCII code pages, 57002 through 57011, collapse to the single name ISCII91.
      localHashMap.put(57002, "ISCII91");
      localHashMap.put(57003, "ISCII91");
      localHashMap.put(57004, "ISCII91");
      localHashMap.put(57005, "ISCII91");
      localHashMap.put(57006, "ISCII91");
      localHashMap.put(57007, "ISCII91");
      localHashMap.put(57008, "ISCII91");
      localHashMap.put(57009, "ISCII91");
      localHashMap.put(57010, "ISCII91");
      localHashMap.put(57011, "ISCII91");
      localHashMap.put(65000, null);
      localHashMap.put(65001, "UTF8");
      // Added last and out of numeric order, which has no effect because lookups go by key.
      localHashMap.put(78, "MS932");
      codePageMap = localHashMap;
    }
    return codePageMap.get(paramInt);
  }
}
