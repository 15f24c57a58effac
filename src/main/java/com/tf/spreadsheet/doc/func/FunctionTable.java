/*
 * Reads a pipe-separated function list resource once into static maps keyed by each function's
 * index string, optionally lays localized names over it from a per-locale list, and answers
 * lookups by name or index with FunctionInfo entries and lazily created BaseFunction instances.
 * Each lookup goes through initialize first, so the maps are filled before any read. Name lookups
 * try localizedNameToIndex before nameToIndex. getFunctionByName builds a class name from the
 * entry's category and group names, loads it through a class loader, and caches the instance on
 * the entry; entries that cannot be used are recorded in missingFunctions.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.ClassLoaderProvider;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.common.util.AbstractResourceBundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class FunctionTable implements FunctionParamTable {
   /**
    * Keyed by the index column as a string; if two lines share an index, the later line replaces
    * the earlier entry.
    */
   protected static HashMap<String, FunctionInfo> entries;
   protected static HashMap<String, String> indexToName;
   /**
    * Base name to index string; for a repeated base name the first index read is kept.
    */
   protected static HashMap<String, String> nameToIndex;
   /**
    * Filled from the localized list, from createDollarMap in the fallback case, or else the very
    * same map object as nameToIndex.
    */
   protected static HashMap<String, String> localizedNameToIndex;

   /**
    * Counts baseline lines whose index column parses as an int, and the highest such index seen.
    */
   private static int parsedCount;
   private static int maxIndex;

   /**
    * Volatile, so a thread that reads true also sees the maps written before the flag was set.
    */
   private static volatile boolean initialized;
   /**
    * Display names of functions that are switched off or whose class could not be created.
    */
   protected static HashSet<String> missingFunctions;

   /**
    * Resolved on the first instantiate call and reused after that.
    */
   protected ClassLoader classLoader;
   
   /**
    * Returns -1 for an unknown name or an entry with typeCode 2; otherwise parses the entry's
    * baseName as an int, which throws NumberFormatException if it is not numeric.
    */
   public final int getFunctionIndex(String name) {
      FunctionInfo info = findInfo(-1, name.toUpperCase());
      return (info == null || info.typeCode == 2) ? -1 : Integer.parseInt(info.baseName);
   }

   /**
    * The name is ignored when index is zero or more, since findInfo then looks up by index alone.
    */
   public final int getInfoField(int index, String functionName) {
      return findInfo(index, functionName).minArgs;
   }

   /**
    * A non-negative index is looked up directly as its decimal string, e.g. 5 becomes "5"; a
    * negative index means look up by name, and a null name gives null.
    */
   public static FunctionInfo findInfo(int index, String name) {
      initialize();
      HashMap<String, FunctionInfo> map;
      String key;
      if(index >= 0) {
         map = entries;
         key = String.valueOf(index);
      }
      else {
         if(name == null) {
            return null;
         }
         map = entries;
         // resolveName returns null for an unknown name, and HashMap.get(null) returns null, so
         // unknown names yield null.
         key = resolveName(name.toUpperCase());
      }
      return map.get(key);
   }

   public final BaseFunction getFunctionByName(String functionName) {
      if(functionName == null) {
         return null;
      }
      FunctionInfo info = findInfo(-1, functionName.toUpperCase());
      if(info == null) {
         return null;
      }
      // Entries whose volatileFlag is false are never instantiated; the name is recorded and null
      // returned.
      if(!info.volatileFlag) {
         missingFunctions.add(info.getDisplayName());
         return null;
      }
      // A non-null value here is the instance cached by an earlier call.
      BaseFunction instance = info.paramInfo;

      if(instance == null) {
         String className;
         // Index "13" always loads the class CURRENCY, whatever localized name the entry shows.
         if(info.baseName.equals("13")) {
          className = "CURRENCY";
         }
         else {
            className = info.fallbackName;
         }
         // Only the first dot is removed, e.g. "A.B.C" becomes "AB.C".
         int pos = className.indexOf('.');
         if(pos >= 0) {
            className = className.substring(0, pos) + className.substring(pos + 1);
         }
         // The result has the form categoryNames[typeCode] + "." + groupNames[categoryCode] + "."
         // + className; a negative categoryCode leaves the group part out.
         StringBuilder item = new StringBuilder();
         item.append(FunctionInfo.categoryNames[info.typeCode]);
         item.append('.');
         if(info.categoryCode >= 0) {
            item.append(FunctionInfo.groupNames[info.categoryCode]);
            item.append('.');
         }
         item.append(className);
         String lookupName = item.toString();
         try {
            instance = instantiate(lookupName);
            if(instance != null) {
               info.paramInfo = instance;
            }
            else {
               missingFunctions.add(info.getDisplayName());
               info.volatileFlag = false;
            }
         }
         catch(Exception e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
            TFLog.trace(Category.CALC, "function com.tf.calc.doc.func." + lookupName + " loading failed");
         }
      }
      return instance;
   }

   public final BaseFunction getFunctionByIndex(int baseIndex) {
      // The index is turned into a display name and then resolved back through the name maps.
      String functionName = getNameByIndex(baseIndex);
      return getFunctionByName(functionName);
   }

   // Loads the function tables once
   private static final void initialize() {
      // The unlocked check is the fast path; inside the lock, the null check on entries lets only
      // the first thread parse the lists.
      if(!initialized) {
         synchronized(FunctionTable.class) {
            if(entries == null) {
               entries = new HashMap<String, FunctionInfo>();
               indexToName = new HashMap<String, String>();
               nameToIndex = new HashMap<String, String>();
               Locale locale = LocaleDefaults.getLocale();
               boolean eastAsian = isEastAsianLocale(locale);

               // read the baseline function spec
               InputStream in = null;
               // Both lists are read through this class's own loader, not the classLoader field.
               ClassLoader loader = FunctionTable.class.getClassLoader();
               try {
                  in = AbstractResourceBundle.getResourceStream(loader,
                        "com/tf/spreadsheet/doc/resources/FunctionList.txt");
                  InputStreamReader reader = new InputStreamReader(in, "UTF-8");
                  BufferedReader buffer = new BufferedReader(reader);
                  String line;
                  // Each data line holds typeCode|categoryCode|index|name|minArgs|version|flag,
                  // optionally followed by |visible|maxArgs|paramInfo; blank lines, lines starting
                  // with # and lines without a pipe are skipped.
                  while((line = buffer.readLine()) != null) {
                     if(line.length() == 0 || line.startsWith("#")) {
                        continue;
                     }
                     if(line.indexOf('|') == -1) {
                        continue;
                     }
                     int startIdx = 0;
                     int endIdx = line.indexOf('|');

                     // A malformed number throws and is caught at the outer catch, which stops
                     // reading the rest of the file while keeping the entries already stored.
                     byte typeCode = Byte.parseByte(line.substring(0, endIdx));
                     startIdx = endIdx + 1;
                     endIdx = line.indexOf('|', startIdx);

                     byte categoryCode = Byte.parseByte(line.substring(startIdx, endIdx));
                     startIdx = endIdx + 1;
                     endIdx = line.indexOf('|', startIdx);

                     String baseIndex = line.substring(startIdx, endIdx);

                     // A non-numeric index is still stored as a key; it is only left out of the
                     // count and the maximum.
                     try {
                        int iBaseIndex = Integer.parseInt(baseIndex);
                        parsedCount++;
                        maxIndex = Math.max(maxIndex, iBaseIndex);
                     }
                     catch(Exception e) {
                        // ignore
                     }

                     startIdx = endIdx + 1;
                     endIdx = line.indexOf('|', startIdx);
                     String baseName = line.substring(startIdx, endIdx);

                     startIdx = endIdx + 1;
                     endIdx = line.indexOf('|', startIdx);
                     // Parsed as a byte, so the column must lie in -128..127.
                     int minArgs = Byte.parseByte(line.substring(startIdx, endIdx));

                     startIdx = endIdx + 1;
                     endIdx = line.indexOf('|', startIdx);
                     int firstSupportedVersion = Short.parseShort(line.substring(startIdx, endIdx));

                     startIdx = endIdx + 1;
                     endIdx = line.indexOf('|', startIdx);

                     boolean volatileFlag;
                     boolean userVisibleFlag;
                     int maxArgs = 0, paramInfo = 0;

                     // Example: the columns "1|1|2|0" after the version give flag true, visible
                     // true, maxArgs 2 and paramInfo 0; with only "1" left, visible defaults to
                     // true and maxArgs and paramInfo stay 0.
                     if(endIdx >= 0) {
                        volatileFlag = line.substring(startIdx, endIdx).equals("1");
                        startIdx = endIdx + 1;
                        // A trailing pipe right after the flag leaves nothing to read, so visible
                        // defaults to true.
                        if(startIdx < line.length()) {
                           endIdx = line.indexOf('|', startIdx);

                           if(endIdx >= 0) {
                              userVisibleFlag = line.substring(startIdx, endIdx).equals("1");
                              startIdx = endIdx + 1;
                              endIdx = line.indexOf('|', startIdx);
                              maxArgs = Integer.parseInt(line.substring(startIdx, endIdx));

                              startIdx = endIdx + 1;
                              if(startIdx < line.length()) {
                                 endIdx = line.indexOf('|', startIdx);
                                 String pStr;
                                 if(endIdx >= 0) {
                                    pStr = line.substring(startIdx, endIdx);
                                 }
                                 else {
                                    pStr = line.substring(startIdx, line.length());
                                 }
                                 paramInfo = Integer.parseInt(pStr);
                              }
                           }
                           else {
                              // A visible column with no pipe after it ends the line; maxArgs and
                              // paramInfo stay 0.
                              userVisibleFlag = line.substring(startIdx, line.length()).equals("1");
                           }
                        }
                        else {
                           userVisibleFlag = true;
                        }
                     }
                     else {
                        volatileFlag = line.substring(startIdx, line.length()).equals("1");
                        userVisibleFlag = true;
                     }

                     FunctionInfo info = new FunctionInfo(
                           typeCode, categoryCode, baseIndex, baseName, (byte)minArgs,
                           (short)firstSupportedVersion, volatileFlag, userVisibleFlag, maxArgs, paramInfo);

                     entries.put(baseIndex, info);
                     indexToName.put(baseIndex, baseName);
                     if(!nameToIndex.containsKey(baseName)) {
                        nameToIndex.put(baseName, baseIndex);
                     }
                  }
               }
               catch(Exception e) {
                  TFLog.trace(Category.CALC, e.getMessage(), e);
               }
               finally {
                  if(in != null) {
                     try {
                        in.close();
                     }
                     catch(IOException ex) {
                     }
                  }
                  in = null;
               }

               String nameByLang;
               FunctionInfo info_i;
               boolean localized = false;

               // The localized overlay is read only when the language is not English.
               if(!LocaleDefaults.getLocale().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                  // read the localized function spec
                  boolean nativeEA = isEastAsianLocale(LocaleDefaults.getLocale());

                  String resName;
                  try {
                     // Tries the full locale string, e.g. "ko_KR", before the bare language, e.g.
                     // "ko".
                     resName = "com/tf/spreadsheet/doc/resources/FunctionList_" +
                           LocaleDefaults.getLocale().toString() + ".txt";
                     in = AbstractResourceBundle.getResourceStream(loader, resName);

                     if(in == null) {
                        resName = "com/tf/spreadsheet/doc/resources/FunctionList_" +
                              LocaleDefaults.getLocale().getLanguage() + ".txt";
                        in = AbstractResourceBundle.getResourceStream(loader, resName);
                     }

                     // If neither resource exists the stream is null, the reader constructor
                     // throws, the catch below takes it, and localized stays false.
                     InputStreamReader reader = new InputStreamReader(in, "UTF-8");
                     BufferedReader buffer = new BufferedReader(reader);
                     String line;
                     localizedNameToIndex = new HashMap<String, String>();
                     while((line = buffer.readLine()) != null) {
                        if(line.length() == 0 || line.startsWith("#")) {
                           continue;
                        }
                        if(line.indexOf('|') == -1) {
                           continue;
                        }
                        // Localized lines share the baseline column layout; the first two columns
                        // are skipped and only the index and name are read.
                        int startIdx = 0;
                        int endIdx = line.indexOf('|');
                        endIdx = line.indexOf('|', endIdx + 1);
                        startIdx = endIdx + 1;
                        endIdx = line.indexOf('|', startIdx);
                        String baseIndex = line.substring(startIdx, endIdx);
                        startIdx = endIdx + 1;
                        endIdx = line.indexOf('|', startIdx);
                        nameByLang = line.substring(startIdx, endIdx);

                        // For index "13" the listed name is replaced by WON, YEN or RMB in the
                        // matching East Asian locale, or by DOLLAR when nativeEA holds but
                        // eastAsian does not.
                        if(baseIndex.equals("13")) {
                           if(eastAsian) {
                              if("ko".equals(locale.getLanguage())) {
                                 nameByLang = "WON";
                              }
                              else if("ja".equals(locale.getLanguage())) {
                                 nameByLang = "YEN";
                              }
                              else if("zh".equals(locale.getLanguage())
                                    && "CN".equals(locale.getCountry())) { // Use "RMB" for Chinese PRC locale.
                                 nameByLang = "RMB";
                              }
                           }
                           else {
                              if(nativeEA) {
                                 nameByLang = "DOLLAR";
                              }
                           }
                        }
                        // The first line that uses a localized name keeps it; later duplicates
                        // still set the display name of their own entry below.
                        if(!localizedNameToIndex.containsKey(nameByLang)) {
                           localizedNameToIndex.put(nameByLang, baseIndex);

                           // also register DOLLAR, mapped to function 204
                           if(baseIndex.equals("13") && !nameByLang.equals("DOLLAR")) {
                              localizedNameToIndex.put("DOLLAR", "204");
                           }
                        }
                        // The index must exist in the baseline list; with assertions off, a
                        // missing index throws on the next line and ends the loop through the
                        // catch.
                        FunctionInfo info = entries.get(baseIndex);
                        assert (info != null);
                        info.overrideName = nameByLang;
                     }
                     localized = true;
                  }
                  catch(Exception e) {
                     // fall back to the locale defaults below
                  }
                  finally {
                     if(in != null) {
                        try {
                           in.close();
                           in = null;
                        }
                        catch(IOException ex) {
                        }
                     }
                     in = null;
                  }
               }

               // ko, ja and zh_CN get a map of DOLLAR to "204" plus their currency name to "13",
               // and entry "13" shows that name; other locales share nameToIndex, so resolveName
               // checks the same map twice.
               if(!localized) {
                  // English, or the localized list could not be read
                  if("ko".equals(locale.getLanguage())) {
                     localizedNameToIndex = createDollarMap();
                     localizedNameToIndex.put("WON", "13");

                     info_i = entries.get("13");
                     info_i.overrideName = "WON";
                  }
                  else if("ja".equals(locale.getLanguage())) {
                     localizedNameToIndex = createDollarMap();
                     localizedNameToIndex.put("YEN", "13");

                     info_i = entries.get("13");
                     info_i.overrideName = "YEN";
                  }
                  else if("zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry())) {
                     localizedNameToIndex = createDollarMap();
                     localizedNameToIndex.put("RMB", "13");

                     info_i = entries.get("13");
                     info_i.overrideName = "RMB";
                  }
                  else {
                     localizedNameToIndex = nameToIndex;
                  }
               }
            }
         }
         // Set after the tables are built, so later calls skip the lock.
         initialized = true;
      }
   }

   private static final boolean isEastAsianLocale(Locale locale) {
      // Chinese counts as East Asian only with country CN.
      return "ko".equals(locale.getLanguage())
            || "ja".equals(locale.getLanguage())
            || ("zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry()));
   }

   /**
    * Returns null for an index with no entry.
    */
   public static String getNameByIndex(int baseIndex) {
      initialize();

      FunctionInfo info = entries.get(String.valueOf(baseIndex));
      if(info != null) {
         return info.getDisplayName();
      }
      else {
         return null;
      }
   }

   private final static HashMap<String, String> createDollarMap() {
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("DOLLAR", "204");
      return map;
   }

   /**
    * The class must be in com.tf.spreadsheet.doc.func, have a no-argument constructor and extend
    * BaseFunction; a class of another type gives a ClassCastException, which the caller's catch
    * handles.
    */
   private BaseFunction instantiate(String functionName)
         throws ClassNotFoundException, IllegalAccessException,
         InstantiationException {
      if(classLoader == null) {
         try {
            synchronized(this) {
               if(classLoader == null) {
                  classLoader = ClassLoaderProvider.getClassLoader();
               }
            }
         }
         catch(Exception e) {
            // If the provider throws, the loader of this class is used instead.
            classLoader = this.getClass().getClassLoader();
         }
      }

      return (BaseFunction)classLoader.loadClass(
            "com.tf.spreadsheet.doc.func." + functionName).newInstance();
   }

   /**
    * Localized names take precedence: a name in both maps resolves to its localized index.
    */
   private static String resolveName(String upperName) {
      initialize();
      String result = localizedNameToIndex.get(upperName);
      if(result == null) {
         result = nameToIndex.get(upperName);
      }
      return result;
   }

   static {
      // Created when the class loads, before any lookup can add to it.
      missingFunctions = new HashSet<String>();
   }

}
