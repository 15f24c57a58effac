/*
 * Builds and launches the intents for save-as screens, license and about pages, sharing, file
 * properties and error reports, and reads display names and streams from intent data URIs. The
 * save-as builders start from the root file map in RootProvider, loading it on demand, copy the
 * calling activity's extras, and then set their own keys over them. The name helpers try an
 * EXCHANGE_FILENAME extra first, then a provider or media path, then the display-name column, and
 * finally a timestamped "Temp" name. Launch helpers check that something resolves the intent
 * before starting it, and first swap file URIs for media-store URIs when one is found.
 */
package com.fenvidor.android.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sysafen.clientlib.NetfficeConnect;
import com.tf.base.DebugLog;
import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.activity.SaveToSdcardActivity;
import com.fenvidor.android.common.activity.ShareDeliveryActivity;
import com.fenvidor.android.common.dialog.SaveAsRadioItem;
import com.fenvidor.android.manager.RootProvider;
import com.fenvidor.android.manager.file.LocalFile;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.FileRoBinary;
import com.rensanor.io.RoBinary;
import com.rensanor.showlicense.LicensedProject;
import com.rensanor.showlicense.android.LicenseListActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IntentUtils {
   /**
    * Columns requested from content providers by getContentPath and getFileNameFromUri.
    */
   public static final String[] projection = new String[]{"_display_name", "_id", "_data"};
   /**
    * Constant switch that gates the rewriting of file URIs into media-store URIs in
    * createShareIntent and both start helpers.
    */
   public static final boolean fileUriFixEnabled = true;

   /**
    * Builds the intent with office type 2 and a format picker filled from items, and sets no
    * initial name override.
    */
   public static Intent createSaveAsIntent(Activity activity, String path, int selectedItemId, SaveAsRadioItem[] items, int officeType) {
      return buildSaveAsIntent(activity, path, selectedItemId, items, 2, -1, (String)null);
   }

   /**
    * Builds an explicit intent for LicenseListActivity that carries a fixed list of four bundled
    * projects in the "project" extra.
    */
   public static Intent createLicenseIntent(Context context) {
      LicensedProject[] projects = new LicensedProject[]{new LicensedProject("Apache Harmony", (String)null, "http://harmony.apache.org/subcomponents/classlibrary/awt.html"), new LicensedProject("Apache POI", (String)null, "http://poi.apache.org"), new LicensedProject("showlicense", "com.rensanor.android:showlicense:0.1", "http://code.example/showlicense"), new LicensedProject("excanvas", (String)null, "http://code.example/excanvas")};
      Intent intent = new Intent(context, LicenseListActivity.class);
      intent.putExtra("project", projects);
      return intent;
   }

   /**
    * Builds an explicit SaveAsActivity intent with a format picker. init_dir comes from path, but
    * a board file or a path under a known root replaces it.
    */
   private static Intent buildSaveAsIntent(Activity activity, String path, int selectedItemId, SaveAsRadioItem[] items, int officeType, int reserved, String initName) {
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(activity.getPackageName(), "com.fenvidor.android.common.activity.SaveAsActivity"));
      // The root map is loaded lazily. If loading still leaves it null, the root lookup below is
      // skipped and the intent is built without a root.
      if (RootProvider.getRootFileMap() == null) {
         RootProvider.getRoot(activity);
      }

      boolean underRoot = false;
      String rootKey = null;
      String rootPath = null;
      Iterator<String> iterator;
      LocalFile rootFile;
      if (RootProvider.getRootFileMap() != null) {
         iterator = RootProvider.getRootFileMap().keySet().iterator();

         // The first key that path starts with wins, so with nested roots the map's iteration
         // order decides which one is used. If none matches, rootKey stays null and rootPath stays
         // null.
         while(iterator.hasNext()) {
            String key = iterator.next();
            if (path.startsWith(key)) {
               underRoot = true;
               rootKey = key;
               break;
            }
         }

         rootFile = (LocalFile)RootProvider.getRootFileMap().get(rootKey);
         if (rootFile != null) {
            rootPath = rootFile.getPath();
         }
      }

      // The intent is limited to this app's package only when debug logging is off.
      if (!DebugLog.isDebugEnabled()) {
         intent.setPackage(activity.getPackageName());
      }

      // The caller's extras are copied before the keys below are set, so later putExtra calls
      // overwrite same-named keys. The isBoardFile flag read further down can only come from these
      // copied extras.
      if (activity.getIntent().getExtras() != null) {
         intent.putExtras(activity.getIntent().getExtras());
      }

      if (path != null && path.length() > 0) {
         // Only a separator after index 0 splits the path. For example, "/sdcard/Docs/a.docx"
         // gives init_dir "/sdcard/Docs" and init_name "a.docx", while "/a.docx" is kept whole as
         // the name.
         int lastSeparator = path.lastIndexOf(File.separatorChar);
         if (lastSeparator > 0) {
            intent.putExtra("init_dir", path.substring(0, lastSeparator));
            path = path.substring(lastSeparator + 1);
         }

         intent.putExtra("init_name", path);
         if (initName != null) {
            intent.putExtra("init_name", initName);
         }
      }

      // Priority for init_dir: a board file goes to the documents folder, otherwise a matching
      // root's path replaces the directory taken from path.
      if (intent.getBooleanExtra("isBoardFile", false)) {
         intent.putExtra("init_dir", StorageFileUtils.getDocumentsFolderPath());
      } else if (underRoot) {
         intent.putExtra("init_dir", rootPath);
      }

      intent.putExtra("titleResId", R.string.save_as);
      intent.putExtra("is_select_format", true);
      intent.putExtra("selected_radio_item_id", selectedItemId);
      intent.putExtra("dir_tag", "local");
      intent.putExtra("office_type", officeType);
      Bundle bundle = new Bundle();
      // The radio items travel inside a nested bundle under radio_item_list, not as a top-level
      // extra.
      bundle.putParcelableArray("radio_item_list_bundle", items);
      intent.putExtra("radio_item_list", bundle);
      // The stream extra carries the calling activity's data URI, which may be null.
      intent.putExtra("android.intent.extra.STREAM", activity.getIntent().getData());
      return intent;
   }

   /**
    * Resolves a display file name from the intent's data. Returns null only when there is no data
    * and no EXCHANGE_FILENAME extra.
    */
   public static String getFileNameFromResolver(ContentResolver resolver, Intent intent) {
      Bundle extras = intent.getExtras();
      if (extras != null && extras.getString("EXCHANGE_FILENAME") != null) {
         return extras.getString("EXCHANGE_FILENAME");
      }

      Uri data = intent.getData();
      if (data == null) {
         return null;
      }

      // getContentPath returns null for schemes other than content and file, and also when the
      // provider query fails.
      String name = getContentPath(resolver, intent);
      if (name != null) {
         String separator = File.separator;
         if (name.lastIndexOf(separator) >= 0) {
            int lastSeparator = name.lastIndexOf(separator);
            // Keeps the text after the last separator. For example, "/sdcard/x/report.pdf" gives
            // "report.pdf".
            name = name.substring(separator.length() + lastSeparator);
         }
      }

      // A name with no dot counts as unusable and is retried through the display-name column.
      if (name == null || !name.contains(".")) {
         name = getFileNameFromUri(resolver, data);
      }

      // When every lookup fails, the name is built from the clock, such as "Temp" followed by the
      // current milliseconds.
      return name == null ? "Temp" + System.currentTimeMillis() : name;
   }

   /**
    * Same builder as createSaveAsIntent, but it passes officeType through and overrides init_name
    * with initName when that is non-null.
    */
   public static Intent createSaveAsIntentWithName(Activity activity, String path, int selectedItemId, SaveAsRadioItem[] items, int officeType, String initName) {
      return buildSaveAsIntent(activity, path, selectedItemId, items, officeType, -1, initName);
   }

   /**
    * Shows a toast when nothing can handle the intent.
    */
   public static boolean startActivitySafely(Context context, Intent intent) {
      return startActivityOrShowToast(context, intent, true);
   }

   public static Intent createAboutIntent(Context context) {
      return new Intent().setClassName(context, "com.fenvidor.android.common.activity.AboutActivity");
   }

   /**
    * Builds a SEND intent that is routed explicitly to ShareDeliveryActivity. The type comes from
    * the file name's extension, with application/octet-stream as the fallback.
    */
   public static Intent createShareIntent(Context context, Uri uri, String subject) {
      // If any activity answers an explicit intent for SaveToSdcardActivity, the send_chooser flag
      // is set further down.
      List<ResolveInfo> saveTargets = context.getPackageManager().queryIntentActivities(new Intent(context, SaveToSdcardActivity.class), 65536);
      Intent intent = new Intent("android.intent.action.SEND");
      String mimeType = MimeTypes.getMimeType(StorageFileUtils.getUriFileName(uri));
      String type = mimeType;
      if (mimeType == null) {
         type = "application/octet-stream";
      }

      intent.setType(type);
      if (!TextUtils.isEmpty(subject)) {
         intent.putExtra("android.intent.extra.SUBJECT", subject);
      }

      // Download-provider and WhatsApp media URIs are replaced by a media-store URI found from the
      // caller's local_contenturi_realpath extra. Context must be an Activity on this branch
      // because it is cast.
      if (uri.getScheme().equals("content") && (uri.toString().startsWith("content://downloads") || uri.toString().startsWith("content://com.whatsapp.provider.media"))) {
         String realPath = ((Activity)context).getIntent().getStringExtra("local_contenturi_realpath");
         if (realPath != null) {
            Uri mediaUri = MediaPathUtils.getMediaUriFromPath(context, realPath);
            if (mediaUri != null) {
               uri = mediaUri;
            }
         }
      }

      intent.putExtra("android.intent.extra.STREAM", uri);
      // A file URI is replaced in the stream extra by its media-store URI when one is found. If
      // none is found, the file URI stays.
      if (fileUriFixEnabled && uri.getScheme().equals("file")) {
         Uri mediaUri = MediaPathUtils.getMediaUriFromPath(context, uri.getPath());
         if (mediaUri != null) {
            intent.putExtra("android.intent.extra.STREAM", mediaUri);
            intent.setType(type);
         }
      }

      intent.putExtra("share_title", context.getString(R.string.share));
      if (saveTargets != null && saveTargets.size() > 0) {
         intent.putExtra("send_chooser", true);
      }

      // setClass makes the SEND intent explicit, so the system chooser is never shown directly and
      // ShareDeliveryActivity receives share_title and send_chooser.
      intent.setClass(context, ShareDeliveryActivity.class);
      return intent;
   }

   /**
    * Wraps a SEND intent in the system chooser titled with the share string. Empty text and a null
    * uri are left out.
    */
   public static Intent createShareChooserIntent(Context context, String type, String text, Uri uri) {
      String title = context.getString(R.string.share);
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setType(type);
      if (!TextUtils.isEmpty(text)) {
         intent.putExtra("android.intent.extra.TEXT", text);
      }

      if (uri != null) {
         intent.putExtra("android.intent.extra.STREAM", uri);
      }

      return Intent.createChooser(intent, title);
   }

   public static Intent createShareMultipleIntent(Context context, ArrayList<Uri> uris, String subject, String type) {
      String shareType = type;
      if (TextUtils.isEmpty(type)) {
         shareType = "*/*";
      }

      Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
      intent.setType(shareType);
      if (!TextUtils.isEmpty(subject)) {
         intent.putExtra("android.intent.extra.SUBJECT", subject);
      }

      intent.putExtra("android.intent.extra.STREAM", uris);
      intent.putExtra("share_title", context.getString(R.string.share));
      intent.setClass(context, ShareDeliveryActivity.class);
      return intent;
   }

   public static Intent createFilePropertiesIntent(Uri uri, String fileName, Activity activity) {
      // The caller's extras are added after filename, so a filename key among them would replace
      // fileName.
      Intent intent = new Intent().setClassName(activity, "com.fenvidor.android.common.activity.FilePropertiesActivity");
      if (!DebugLog.isDebugEnabled()) {
         intent.setPackage(activity.getPackageName());
      }

      intent.putExtra("filename", fileName);
      intent.setData(uri);
      if (activity.getIntent().getExtras() != null) {
         intent.putExtras(activity.getIntent().getExtras());
      }

      return intent;
   }

   /**
    * Delegates with office type 0, no initial name override, and the officeType argument left
    * unused.
    */
   public static Intent createSaveAsIntentDefault(String path, String extension, Activity activity, int officeType) {
      return createSaveAsIntentFull(path, extension, activity, 0, -1, (String)null);
   }

   /**
    * For the AmDrive product, hands off to NetfficeConnect with the name stripped of directory and
    * extension. This returns null when path is empty. Otherwise it builds the SaveAsActivity
    * intent the same way buildSaveAsIntent does, but with no format picker and with a fixed
    * extension.
    */
   public static Intent createSaveAsIntentFull(String path, String extension, Activity activity, int officeType, int reserved, String initName) {
      if (ProductUtils.isAmDrive(activity)) {
         Intent intent = null;
         if (path != null && path.length() > 0) {
            String initDir = null;
            int lastSeparator = path.lastIndexOf(File.separatorChar);
            // For example, "/docs/report.xlsx" gives initDir "/docs" and the name "report". A
            // leading-dot name such as ".hidden" keeps its dot because lastDot must be above 0.
            if (lastSeparator > 0) {
               initDir = path.substring(0, lastSeparator);
               path = path.substring(lastSeparator + 1);
            }

            int lastDot = path.lastIndexOf('.');
            if (lastDot > 0) {
               path = path.substring(0, lastDot);
            }

            Log.d("com.sysafen.intent.action.SAVE_AS", "init_name = " + path);
            Log.d("com.sysafen.intent.action.SAVE_AS", "extension = " + extension);
            Log.d("com.sysafen.intent.action.SAVE_AS", "init_dir = " + initDir);
            intent = NetfficeConnect.createSaveAsIntent(path, extension, initDir);
         }

         return intent;
      }

      Intent intent = new Intent();
      intent.setComponent(new ComponentName(activity.getPackageName(), "com.fenvidor.android.common.activity.SaveAsActivity"));
      if (RootProvider.getRootFileMap() == null) {
         RootProvider.getRoot(activity);
      }

      boolean underRoot = false;
      String rootKey = null;
      String rootPath = null;
      Iterator<String> iterator;
      LocalFile rootFile;
      if (RootProvider.getRootFileMap() != null) {
         iterator = RootProvider.getRootFileMap().keySet().iterator();

         while(iterator.hasNext()) {
            String key = iterator.next();
            if (path.startsWith(key)) {
               underRoot = true;
               rootKey = key;
               break;
            }
         }

         rootFile = (LocalFile)RootProvider.getRootFileMap().get(rootKey);
         if (rootFile != null) {
            rootPath = rootFile.getPath();
         }
      }

      if (!DebugLog.isDebugEnabled()) {
         intent.setPackage(activity.getPackageName());
      }

      if (activity.getIntent().getExtras() != null) {
         intent.putExtras(activity.getIntent().getExtras());
      }

      if (path != null && path.length() > 0) {
         int lastSeparator = path.lastIndexOf(File.separatorChar);
         if (lastSeparator > 0) {
            intent.putExtra("init_dir", path.substring(0, lastSeparator));
            path = path.substring(lastSeparator + 1);
         }

         intent.putExtra("init_name", path);
         if (initName != null) {
            intent.putExtra("init_name", initName);
         }
      }

      if (intent.getBooleanExtra("isBoardFile", false)) {
         intent.putExtra("init_dir", StorageFileUtils.getDocumentsFolderPath());
      } else if (underRoot) {
         intent.putExtra("init_dir", rootPath);
      }

      intent.putExtra("titleResId", R.string.save_as);
      // Without a picker, the save screen uses the single extension passed in.
      intent.putExtra("is_select_format", false);
      intent.putExtra("extension", extension);
      intent.putExtra("dir_tag", "local");
      intent.putExtra("office_type", officeType);
      intent.putExtra("android.intent.extra.STREAM", activity.getIntent().getData());
      return intent;
   }

   /**
    * Builds an implicit error-action intent carrying title, message and, when error is non-null,
    * its full stack trace as text in errorLog. The trace is printed to stderr only in debug mode.
    */
   public static Intent createErrorIntent(String title, String message, Throwable error, Context context) {
      if (DebugLog.isDebugEnabled() && error != null) {
         error.printStackTrace();
      }

      Intent intent = new Intent("com.tf.intent.action.ERROR");
      if (!DebugLog.isDebugEnabled()) {
         intent.setPackage(context.getPackageName());
      }

      intent.putExtra("title", title);
      intent.putExtra("message", message);
      if (error != null) {
         StringWriter writer = new StringWriter();
         error.printStackTrace(new PrintWriter(writer));
         intent.putExtra("errorLog", writer.toString());
      }

      return intent;
   }

   /**
    * Returns null when path is empty. Otherwise it returns the NetfficeConnect save-as intent with
    * one extension per item.
    */
   public static Intent createSaveAsIntentForItems(String path, SaveAsRadioItem[] items, boolean omitDir) {
      String initDir = null;
      Intent intent = null;
      if (path != null && path.length() > 0) {
         int count = items.length;
         String[] extensions = new String[count];

         for(int i = 0; i < items.length; ++i) {
            String filter = items[i].getExtensionFilter();
            // The extension is the text after the first dot of the filter. For example, "*.docx"
            // gives "docx", and a filter without a dot is kept whole.
            extensions[i] = filter.substring(filter.indexOf('.') + 1);
         }

         int lastSeparator = path.lastIndexOf(File.separatorChar);
         // The directory and the extension are stripped only when a separator sits after index 0.
         // A bare "report.docx" is passed on with its extension, and omitDir leaves initDir null.
         if (lastSeparator > 0) {
            if (!omitDir) {
               initDir = path.substring(0, lastSeparator);
            }

            path = path.substring(lastSeparator + 1);
            int lastDot = path.lastIndexOf('.');
            if (lastDot > 0) {
               path = path.substring(0, lastDot);
            }
         }

         if (DebugLog.isDebugEnabled()) {
            StringBuilder builder = new StringBuilder();
            builder.append("init_name = ");
            builder.append(path);
            Log.d("NetfficeConnect.createSaveAsIntent()", builder.toString());

            for(int i = 0; i < count; ++i) {
               builder = new StringBuilder();
               builder.append("extension[");
               builder.append(i);
               builder.append("] = ");
               builder.append(extensions[i]);
               Log.d("NetfficeConnect.createSaveAsIntent()", builder.toString());
            }

            builder = new StringBuilder();
            builder.append("init_dir = ");
            builder.append(initDir);
            Log.d("NetfficeConnect.createSaveAsIntent()", builder.toString());
         }

         intent = NetfficeConnect.createSaveAsIntent(path, 0, initDir, extensions);
         Log.d("NetfficeConnect.createSaveAsIntent()- intent.getAction() : ", intent.getAction() + "");
         Log.d("NetfficeConnect.createSaveAsIntent()- intent.getPackage() : ", intent.getPackage() + "");
      }

      return intent;
   }

   /**
    * File URIs are read straight from disk. Other URIs are read through the resolver, trying an
    * asset file descriptor first and then openInputStream. IOException is rethrown unchecked.
    */
   public static FileRoBinary openRoBinary(ContentResolver resolver, Uri uri, DocumentSession session) {
      FileRoBinary binary;
      if (uri.getScheme().equals("file")) {
         binary = RoBinary.ofFile(new File(uri.getPath()));
      } else {
         try {
            InputStream stream;
            try {
               stream = resolver.openAssetFileDescriptor(uri, "r").createInputStream();
            } catch (FileNotFoundException e) {
               Log.d("IntentUtils", "could not create a asset file descriptor from " + resolver.toString() + " at " + uri);
               Log.d("IntentUtils", "try to ContentResolver.openInputStream.");
               stream = resolver.openInputStream(uri);
            }

            try {
               // The cast requires createFromSession to return a FileRoBinary. The stream is
               // closed in the finally block whether or not that call succeeds.
               binary = (FileRoBinary)RoBinary.createFromSession(stream, session, null);
            } finally {
               stream.close();
            }
         } catch (IOException e) {
            throw new RuntimeException(e);
         }
      }

      return binary;
   }

   /**
    * The intent must carry a data URI. Returns the _data column, or _display_name when _data is
    * null, for content URIs, the path for file URIs, and null for other schemes.
    */
   public static String getContentPath(ContentResolver resolver, Intent intent) {
      Uri data = intent.getData();
      String scheme = data.getScheme();
      String path = null;
      if (scheme.equals("content")) {
         Cursor cursor = null;
         try {
            cursor = resolver.query(data, projection, (String)null, (String[])null, (String)null);
            // getColumnIndexOrThrow and a null cursor both throw here, and the catch turns either
            // into a null result.
            int dataIndex = cursor.getColumnIndexOrThrow("_data");
            int nameIndex = cursor.getColumnIndexOrThrow("_display_name");
            if (cursor.moveToFirst()) {
               String dataPath = cursor.getString(dataIndex);
               path = dataPath == null ? cursor.getString(nameIndex) : dataPath;
            }
         } catch (Exception e) {
            // a provider that cannot be queried yields no path
         } finally {
            if (cursor != null) {
               cursor.close();
            }
         }

         return path;
      } else {
         if (scheme.equals("file")) {
            path = data.getPath();
         }

         return path;
      }
   }

   /**
    * Returns the last path segment of the display name for content URIs, the last segment of file
    * URIs, and null for other schemes.
    */
   public static String getFileNameFromUri(ContentResolver resolver, Uri uri) {
      String scheme = uri.getScheme();
      String name = null;
      if (scheme.equals("content")) {
         Cursor cursor = null;
         try {
            try {
               cursor = resolver.query(uri, projection, (String)null, (String[])null, (String)null);
               int nameIndex = cursor.getColumnIndexOrThrow("_display_name");
               if (cursor.moveToFirst()) {
                  String displayName = cursor.getString(nameIndex);
                  // Passing the display name through a file URI keeps only its last segment. For
                  // example, "dir/a.pdf" gives "a.pdf".
                  name = Uri.fromFile(new File(displayName)).getLastPathSegment();
               }

               return name;
            } catch (Exception e) {
               // fall back to the path read from the data URI; the action is not used
               name = getContentPath(resolver, new Intent("android.intent.action.AIRPLANE_MODE", uri));
               if (name != null) {
                  String separator = File.separator;
                  if (name.lastIndexOf(separator) >= 0) {
                     name = name.substring(name.lastIndexOf(separator) + separator.length());
                  }
               }

               // Although this is a return inside the try, the finally block still closes the
               // cursor.
               return name;
            }
         } finally {
            if (cursor != null) {
               cursor.close();
            }
         }
      } else if (scheme.equals("file")) {
         name = uri.getLastPathSegment();
      }

      return name;
   }

   /**
    * Same order as getFileNameFromResolver, except the path comes from MediaPathUtils instead of a
    * provider query.
    */
   public static String getFileName(Context context, Intent intent) {
      Bundle extras = intent.getExtras();
      if (extras != null && extras.getString("EXCHANGE_FILENAME") != null) {
         return extras.getString("EXCHANGE_FILENAME");
      }

      Uri data = intent.getData();
      if (data == null) {
         return null;
      }

      String name = MediaPathUtils.getPathFromUri(context, intent.getData());
      if (name != null) {
         String separator = File.separator;
         if (name.lastIndexOf(separator) >= 0) {
            int lastSeparator = name.lastIndexOf(separator);
            name = name.substring(separator.length() + lastSeparator);
         }
      }

      if (name == null || !name.contains(".")) {
         name = getFileNameFromUri(context.getContentResolver(), data);
      }

      return name == null ? "Temp" + System.currentTimeMillis() : name;
   }

   /**
    * Starts the intent for a result only when some activity resolves it. Otherwise it posts a
    * toast and returns false.
    */
   public static boolean startActivityForResultSafely(final Activity activity, Intent intent, int requestCode) {
      boolean started;
      if (intent.resolveActivity(activity.getPackageManager()) != null) {
         // The original file URI is kept in the fileUri extra before the data is replaced. That
         // also guarantees getExtras is non-null for the originaluri lookup below.
         if (fileUriFixEnabled && intent.getData() != null && intent.getData().getScheme().equals("file")) {
            intent.putExtra("fileUri", intent.getData());
            Uri mediaUri = MediaPathUtils.getMediaUriFromPath(activity, intent.getData().getPath());
            Uri target = mediaUri;
            if (mediaUri == null) {
               // Without a media-store match, the caller's originaluri extra is used, and when it
               // is absent the file URI is kept.
               target = (Uri)intent.getExtras().get("originaluri");
               if (target == null) {
                  target = intent.getData();
               }
            }

            // setDataAndType keeps the intent's type, which setData alone would clear.
            intent.setDataAndType(target, intent.getType());
         }

         activity.startActivityForResult(intent, requestCode);
         started = true;
      } else {
         // The toast is posted with runOnUiThread so the method can be called from any thread.
         activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
               Toast toast = Toast.makeText(activity, R.string.msg_activity_not_found, 0);
               toast.setGravity(81, 0, 0);
               toast.show();
            }
         });
         started = false;
      }

      return started;
   }

   /**
    * Same file-URI rewrite as startActivityForResultSafely, but without a result. When nothing
    * resolves the intent, a toast is shown if showToast is true.
    */
   @TargetApi(16)
   public static boolean startActivityOrShowToast(Context context, Intent intent, boolean showToast) {
      boolean started;
      if (intent.resolveActivity(context.getPackageManager()) != null) {
         // Same rewrite as in startActivityForResultSafely. Extras are non-null once fileUri is
         // added.
         if (fileUriFixEnabled && intent.getData() != null && intent.getData().getScheme().equals("file")) {
            intent.putExtra("fileUri", intent.getData());
            Uri mediaUri = MediaPathUtils.getMediaUriFromPath(context, intent.getData().getPath());
            Uri target = mediaUri;
            if (mediaUri == null) {
               target = (Uri)intent.getExtras().get("originaluri");
               if (target == null) {
                  target = intent.getData();
               }
            }

            intent.setDataAndType(target, intent.getType());
         }

         context.startActivity(intent);
         started = true;
      } else {
         if (showToast) {
            Toast.makeText(context, R.string.msg_activity_not_found, 0).show();
         }
         started = false;
      }

      return started;
   }
}
