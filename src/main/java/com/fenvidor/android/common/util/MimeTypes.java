/*
 * Maps file extensions to MIME types and back, using a fixed table of office, Hangul-document and
 * media types first and the platform MimeTypeMap as a fallback or addition. The table's first type
 * for each extension is the one returned for lookups, and extra types serve only reverse lookups.
 */
package com.fenvidor.android.common.util;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class MimeTypes {
   /**
    * Keys are lowercase extensions. Each value lists the accepted MIME types, and index 0 is the
    * preferred one.
    */
   private static HashMap<String, String[]> extensionMap = new HashMap<>();

   static {
      extensionMap.put("txt", new String[]{"text/plain"});
      extensionMap.put("xml", new String[]{"text/xml"});
      extensionMap.put("rtf", new String[]{"text/rtf", "application/rtf"});
      extensionMap.put("doc", new String[]{"application/vnd.ms-word"});
      extensionMap.put("docx", new String[]{"application/vnd.openxmlformats-officedocument.wordprocessingml.document"});
      extensionMap.put("docm", new String[]{"application/vnd.ms-word.document.macroEnabled.12", "application/vnd.ms-word.document.macroenabled.12"});
      extensionMap.put("hwdt", new String[]{"application/hancomhwdt"});
      extensionMap.put("wbk", new String[]{"application/msword"});
      extensionMap.put("xls", new String[]{"application/vnd.ms-excel"});
      extensionMap.put("xlsx", new String[]{"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"});
      extensionMap.put("xlsm", new String[]{"application/vnd.ms-excel.sheet.macroenabled.12", "application/vnd.ms-excel.sheet.macroEnabled.12"});
      extensionMap.put("csv", new String[]{"text/comma-separated-values"});
      extensionMap.put("cbk", new String[]{"application/vnd.ms-excel"});
      extensionMap.put("ppt", new String[]{"application/vnd.ms-powerpoint", "application/mspowerpoint"});
      extensionMap.put("pps", new String[]{"application/vnd.ms-powerpoint"});
      extensionMap.put("pot", new String[]{"application/vnd.ms-powerpoint"});
      extensionMap.put("pptx", new String[]{"application/vnd.openxmlformats-officedocument.presentationml.presentation", "application/mspowerpoint"});
      extensionMap.put("pptm", new String[]{"application/vnd.ms-powerpoint.presentation.macroEnabled.12", "application/vnd.ms-powerpoint.presentation.macroenabled.12"});
      extensionMap.put("ppsx", new String[]{"application/vnd.openxmlformats-officedocument.presentationml.slideshow"});
      extensionMap.put("potx", new String[]{"application/vnd.openxmlformats-officedocument.presentationml.template"});
      extensionMap.put("sbk", new String[]{"application/vnd.ms-powerpoint"});
      extensionMap.put("hwp", new String[]{"application/hwp"});
      extensionMap.put("hwt", new String[]{"application/hwt", "application/haansofthwt"});
      extensionMap.put("hml", new String[]{"application/haansofthml"});
      extensionMap.put("hwpx", new String[]{"application/haansofthwp"});
      extensionMap.put("word", new String[]{"application/hword"});
      extensionMap.put("cell", new String[]{"application/hcell"});
      extensionMap.put("show", new String[]{"application/hshow"});
      extensionMap.put("htm", new String[]{"text/html"});
      extensionMap.put("html", new String[]{"text/html"});
      extensionMap.put("aac", new String[]{"audio/aac"});
      extensionMap.put("amr", new String[]{"audio/amr"});
      extensionMap.put("awb", new String[]{"audio/amr-wb"});
      extensionMap.put("qcp", new String[]{"audio/qcp"});
      extensionMap.put("xmf", new String[]{"audio/midi"});
      extensionMap.put("rtttl", new String[]{"audio/midi"});
      extensionMap.put("imy", new String[]{"audio/imelody"});
      extensionMap.put("ota", new String[]{"audio/midi"});
      extensionMap.put("m4a", new String[]{"audio/mp4"});
      extensionMap.put("m4v", new String[]{"video/mp4"});
      extensionMap.put("3gpp", new String[]{"video/3gpp"});
      extensionMap.put("3g2", new String[]{"video/3gpp2"});
      extensionMap.put("3gpp2", new String[]{"video/3gpp2"});
      extensionMap.put("divx", new String[]{"video/divx"});
      extensionMap.put("m3u", new String[]{"audio/x-mpegurl"});
      extensionMap.put("oga", new String[]{"application/ogg"});
      extensionMap.put("wpl", new String[]{"application/vnd.ms-wpl"});
      extensionMap.put("flac", new String[]{"audio/flac"});
      extensionMap.put("smf", new String[]{"audio/sp-midi"});
      extensionMap.put("rtx", new String[]{"audio/midi"});
      extensionMap.put("swf", new String[]{"application/x-shockwave-flash"});
      extensionMap.put("eng", new String[]{"application/eng"});
      extensionMap.put("vcy", new String[]{"videocallimages/jpeg-scramble"});
      extensionMap.put("vci", new String[]{"videocallimages/jpeg"});
      extensionMap.put("imy", new String[]{"audio/imelody"});
   }

   /**
    * Returns the platform's extension first, if any, followed by every table key whose list
    * contains the exact, case-sensitive MIME type, without repeating the platform's one. For
    * example, "application/vnd.ms-excel" matches xls and cbk; if the platform returns xls, the
    * result is xls and then cbk. The order of table keys follows HashMap iteration. Returns null
    * when there is no match.
    */
   public static String[] getExtensions(String mimeType) {
      if (mimeType == null) {
         return null;
      } else {
         int size = extensionMap.size();
         // Sized for the worst case, where every key matches and there is also a platform
         // extension.
         String[] extensions = new String[size + 1];
         String systemExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
         int count;
         if (systemExtension != null) {
            extensions[0] = systemExtension;
            count = 1;
         } else {
            count = 0;
         }

         for (Map.Entry<String, String[]> entry : extensionMap.entrySet()) {
            String[] types = entry.getValue();
            for (String type : types) {
               if (mimeType.equals(type)) {
                  String key = entry.getKey();
                  if (!key.equals(systemExtension)) {
                     extensions[count] = key;
                     ++count;
                  }

                  // Once a key's list matches, the rest of that list is skipped, so a key is added
                  // at most once.
                  break;
               }
            }
         }

         if (count <= 0) {
            return null;
         }

         // The array is trimmed to the number filled, and the full buffer is returned only when
         // every slot was used.
         if (count < size + 1) {
            String[] trimmed = new String[count];
            System.arraycopy(extensions, 0, trimmed, 0, count);
            return trimmed;
         }

         return extensions;
      }
   }

   /**
    * A null extension gives "". The lookup is case-insensitive, since the extension is lowercased
    * first: "DOCX" gives the wordprocessingml type. Extensions not in the table, such as "pdf", go
    * to the platform map, which may return null.
    */
   public static String getMimeType(String extension) {
      if (extension == null) {
         return "";
      } else {
         extension = extension.toLowerCase(Locale.US);
         String[] types = extensionMap.get(extension);
         return types != null && !types[0].equalsIgnoreCase("") ? types[0] : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
      }
   }

   /**
    * Gets the extension from the URL with the platform helper, then looks it up in the same way as
    * getMimeType.
    */
   public static String getMimeTypeFromUrl(String url) {
      return getMimeType(MimeTypeMap.getFileExtensionFromUrl(url));
   }
}
