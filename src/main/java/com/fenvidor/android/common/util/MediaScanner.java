/*
 * Keeps the platform media database in line with file changes. Lookups find a row by matching its
 * _data column to the file path. Deletes pick the Images, Audio, Video or generic Files table from
 * the file's MIME type. Scans create a short-lived MediaScanner instance for each file, and that
 * instance connects to the system scanner. When connected it may first register a directory row,
 * then asks for a scan, and it disconnects once the scan completes. Moves are a delete of the old
 * path's entry followed by a scan of the new path, applied to every file beneath a moved
 * directory.
 */
package com.fenvidor.android.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.tf.base.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
   private static final String TAG = "ab";
   /**
    * Generic external files table, used to look up directory rows and to insert them.
    */
   public static final Uri filesUri = MediaStore.Files.getContentUri("external");
   /**
    * MIME types that do not start with "audio/" but are still looked up in the Audio table when
    * deleting.
    */
   private static final String[] extraAudioTypes = new String[]{"application/ogg", "application/vnd.ms-wpl"};
   /**
    * Per-instance state set before connect() and read by the two scanner callbacks: the
    * connection, the context used for queries, and the file to scan.
    */
   private MediaScannerConnection connection = null;
   private Context context = null;
   private File target = null;

   /**
    * Returns contentUri with the matching row's _id appended, or null when the query throws,
    * returns no cursor or finds no row. For example, a row with _id 42 gives contentUri/42. If
    * several rows share the path, only the first is used. The cursor is closed on every path that
    * opens one.
    */
   private static Uri queryMediaUri(Context context, Uri contentUri, String path) {
      String selection = "_data=?";

      Cursor cursor;
      try {
         cursor = context.getContentResolver().query(contentUri, new String[]{"_id", "_data"}, selection, new String[]{path}, (String)null);
      } catch (SQLException e) {
         e.printStackTrace();
         return null;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }

      if (cursor == null) {
         return null;
      } else if (cursor.getCount() == 0) {
         cursor.close();
         return null;
      } else {
         try {
            cursor.moveToFirst();
            return Uri.withAppendedPath(contentUri, String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id"))));
         } finally {
            cursor.close();
         }
      }
   }

   public static Uri getMediaUri(Context context, String path) {
      return queryMediaUri(context, MediaStore.Files.getContentUri("external"), path);
   }

   /**
    * Scanning is asynchronous: this returns as soon as the connection is requested.
    */
   public static void scanExisting(Context context, File file) {
      if (file.exists()) {
         startScan(context, file, false);
      }

   }

   /**
    * Removes at most one media row for the file. Directories have no MIME type, so their path is
    * looked up in the generic Files table.
    */
   public static void deleteMediaEntry(Context context, File file) {
      String path = file.getPath();
      String mimeType;
      if (file.isDirectory()) {
         mimeType = null;
      } else {
         mimeType = MimeTypes.getMimeType(StorageFileUtils.getFileExtension(file.getName()).toLowerCase(Locale.US));
      }

      if (path != null) {
         String extension = StorageFileUtils.getFileExtension(path);
         Uri uri;
         // Any extension other than mp4 or 3gpp is routed by MIME type. An empty or null type
         // falls through to the Files table.
         if (extension == null || !extension.equalsIgnoreCase("mp4") && !extension.equalsIgnoreCase("3gpp")) {
            if (mimeType != null && !mimeType.equalsIgnoreCase("") && mimeType.startsWith("image/")) {
               uri = queryMediaUri(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
            } else {
               boolean isAudio = false;
               if (mimeType != null && !mimeType.equalsIgnoreCase("")) {
                  if (mimeType.startsWith("audio/")) {
                     isAudio = true;
                  } else {
                     for (int i = 0; i < extraAudioTypes.length; ++i) {
                        if (mimeType.equalsIgnoreCase(extraAudioTypes[i])) {
                           isAudio = true;
                           break;
                        }
                     }
                  }
               }

               if (isAudio) {
                  uri = queryMediaUri(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path);
               } else if (mimeType != null && !mimeType.equalsIgnoreCase("") && mimeType.startsWith("video/")) {
                  uri = queryMediaUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
               } else {
                  uri = queryMediaUri(context, MediaStore.Files.getContentUri("external"), path);
               }
            }
         } else {
            // mp4 and 3gpp may be either audio or video
            Uri audioUri = queryMediaUri(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path);
            uri = audioUri;
            if (audioUri == null) {
               uri = queryMediaUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
            }
         }

         // No match means nothing to delete. Errors from delete or notify are printed and not
         // rethrown.
         if (uri != null) {
            if (DebugLog.isDebugEnabled()) {
               StringBuilder builder = new StringBuilder("[delete] ");
               builder.append(path);
               builder.append(", contentUri : ");
               builder.append(uri);
               Log.d(TAG, builder.toString());
            }

            try {
               context.getContentResolver().delete(uri, (String)null, (String[])null);
               context.getContentResolver().notifyChange(uri, null);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

   }

   /**
    * The old entry is removed at once, while the new one appears only after the asynchronous scan
    * finishes.
    */
   private static void moveMediaEntry(Context context, File oldFile, File newFile) {
      deleteMediaEntry(context, oldFile);
      scanExisting(context, newFile);
   }

   /**
    * Each call makes its own scanner instance, so several scans can be in flight at once. Each
    * instance's target must be set before connect(), because the connected callback reads it.
    */
   private static void startScan(Context context, File file, boolean unused) {
      MediaScanner scanner = new MediaScanner(context);
      scanner.target = file;
      scanner.connection.connect();

   }

   public static void scanPath(Context context, String path) {
      File file = new File(path);
      if (file.exists()) {
         startScan(context, file, false);
      }

   }

   /**
    * The moved item itself is handled first. Then, for a directory, every descendant under the new
    * path is matched to its old path by swapping the prefix. For example, oldPath /d/a, newPath
    * /d/b and child /d/b/x/f.doc give an old path of /d/a/x/f.doc. This relies on each child path
    * starting with newPath.
    */
   public static void moveMediaTree(Context context, String oldPath, String newPath) {
      File oldFile = new File(oldPath);
      File newFile = new File(newPath);
      moveMediaEntry(context, oldFile, newFile);
      if (newFile.isDirectory()) {
         Iterator<File> iterator = listFilesRecursive(context, newFile).iterator();

         while(iterator.hasNext()) {
            File child = iterator.next();
            StringBuilder builder = new StringBuilder();
            builder.append(oldPath);
            builder.append(child.getPath().substring(newPath.length()));
            moveMediaEntry(context, new File(builder.toString()), child);
         }
      }

   }

   /**
    * The connection uses the application context, while queries in the callback use the given
    * context.
    */
   private MediaScanner(Context context) {
      this.context = context;
      this.connection = new MediaScannerConnection(context.getApplicationContext(), this);
   }

   /**
    * Depth-first listing where each directory comes before its own contents. The returned list
    * does not include dir itself.
    */
   private static ArrayList<File> listFilesRecursive(Context context, File dir) {
      ArrayList<File> result = new ArrayList<>();
      File[] children = dir.listFiles();
      int count = children.length;

      for(int i = 0; i < count; ++i) {
         File child = children[i];
         result.add(child);
         if (child.isDirectory()) {
            result.addAll(listFilesRecursive(context, child));
         }
      }

      return result;
   }

   @Override
   public void onMediaScannerConnected() {
      File file = this.target;
      MediaScannerConnection connection = this.connection;
      if (connection != null && connection.isConnected()) {
         if (file.isDirectory() && queryMediaUri(this.context, filesUri, file.getPath()) == null) {
            ContentValues values = new ContentValues();
            values.put("_data", file.getPath());
            // 12289 (0x3001) is the MTP association (folder) format
            values.put("format", 12289);

            try {
               this.context.getContentResolver().insert(filesUri, values);
            } catch (Exception e) {
            }
         }

         // A null MIME type lets the scanner infer the type from the path.
         this.connection.scanFile(file.getPath(), (String)null);
         if (DebugLog.isDebugEnabled()) {
            StringBuilder builder = new StringBuilder("[scanFile] ");
            builder.append(file.getPath());
            Log.d(TAG, builder.toString());
         }
      }

   }

   @Override
   public void onScanCompleted(String path, Uri uri) {
      if (DebugLog.isDebugEnabled()) {
         StringBuilder builder = new StringBuilder("[onScanCompleted] ");
         builder.append(path);
         builder.append(", ");
         builder.append(uri);
         Log.d(TAG, builder.toString());
      }

      MediaScannerConnection connection = this.connection;
      if (connection != null && connection.isConnected()) {
         this.connection.disconnect();
      }

   }
}
