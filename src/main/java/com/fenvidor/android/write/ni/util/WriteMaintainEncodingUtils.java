/*
 * Keeps a two-line text file, encoding.txt, in the session's static directory. The first line is
 * an encoding value. The second is a flag that writeEncodingFile sets to "false" and
 * initEncodingFile sets to "true" while keeping the first line. Writing and initializing replace
 * the whole file, while readEncodingFile and isInitEncodingFile only read it. Each IOException is
 * printed and swallowed, so callers see a missing or unreadable file only as null entries in the
 * read result or a false flag.
 */
package com.fenvidor.android.write.ni.util;

import com.rensanor.io.DocumentSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class WriteMaintainEncodingUtils {
   private static final boolean DEBUG = false;
   public static final String ENCODING_FILE_PATH = "/encoding.txt";
   private static final String TAG = "WriteMaintainEncodingUtils";

   /**
    * The name is appended with a literal equal to ENCODING_FILE_PATH, so the file sits directly
    * under the session's static path.
    */
   public static File getEncodingFile(DocumentSession session) {
      return new File(session.getStaticPath() + "/encoding.txt");
   }

   // The file holds the encoding on the first line and the "initialized" flag on the second.
   public static void writeEncodingFile(DocumentSession session, String updateRequired) {
      boolean fileUpdateRequired = false;
      File targetFile = getEncodingFile(session);
      // The flag line is always "false" here. For example, "UTF-8" gives the content
      // "UTF-8\nfalse", and a null argument gives "null\nfalse" through string concatenation.
      updateRequired = updateRequired + "\n" + fileUpdateRequired;

      // If creation fails the error is only printed, and opening the FileOutputStream below still
      // tries to create the file.
      if (!targetFile.exists()) {
         try {
            targetFile.createNewFile();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      FileOutputStream os = null;

      try {
         // FileOutputStream truncates any existing content, so only the two new lines remain.
         // getBytes uses the platform default charset.
         os = new FileOutputStream(targetFile);
         os.write(updateRequired.getBytes());
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         if (os != null) {
            try {
               os.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }

   public static void deleteEncodingFile(DocumentSession session) {
      File targetFile = getEncodingFile(session);
      if (targetFile.exists()) {
         targetFile.delete();
      }
   }

   public static boolean existsEncodingFile(DocumentSession session) {
      return getEncodingFile(session).exists();
   }

   /**
    * Keeps the first line and rewrites the flag to "true", and does nothing when the file is
    * absent. For an empty file readLine returns null, and StringBuilder then writes the text
    * "null" as the first line.
    */
   public static void initEncodingFile(DocumentSession session) {
      File targetFile = getEncodingFile(session);
      if (targetFile.exists()) {
         BufferedReader reader = null;
         FileOutputStream os = null;

         try {
            reader = new BufferedReader(new FileReader(targetFile));
            String line = reader.readLine();
            StringBuilder sb = new StringBuilder();
            sb.append(line).append("\n").append(true);
            // The old file is deleted and recreated before writing, so only the rebuilt two-line
            // content remains.
            targetFile.delete();
            targetFile.createNewFile();
            os = new FileOutputStream(targetFile);
            os.write(sb.toString().getBytes());
            return;
         } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
         } catch (IOException e) {
            e.printStackTrace();
            return;
         } finally {
            try {
               if (reader != null) {
                  reader.close();
               }

               if (os != null) {
                  os.close();
               }
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }

   }

   /**
    * True only when the second line is exactly "true". A missing file, a one-line file or a read
    * error leaves that entry null, which gives false.
    */
   public static boolean isInitEncodingFile(DocumentSession session) {
      String[] readEncodings = readEncodingFile(session);
      return readEncodings[1] != null ? readEncodings[1].equals("true") : false;
   }

   public static String[] readEncodingFile(DocumentSession session) {
      // The result is always a two-element array. Entries stay null when the file is absent, when
      // a line is missing, or when a read throws, because both are assigned only after both lines
      // are read.
      String[] encodingInfo = new String[2];
      File targetFile = getEncodingFile(session);
      if (targetFile.exists()) {
         BufferedReader reader = null;

         try {
            reader = new BufferedReader(new FileReader(targetFile));
            String defaultReadingOrder = reader.readLine();
            String forceReadingOrder = reader.readLine();
            encodingInfo[0] = defaultReadingOrder;
            encodingInfo[1] = forceReadingOrder;
         } catch (IOException e) {
            e.printStackTrace();
         } finally {
            if (reader != null) {
               try {
                  reader.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }

         }
      }

      return encodingInfo;
   }
}
