/*
 * Static helpers for an activity: recording a file as recent and showing a simple alert.
 * addToRecent does its work in two independent steps, a content-provider insert and a service
 * intent, each wrapped in its own try so that a failure in one still lets the other run.
 * showAlertOnUiThread sends work that starts off the main thread to the activity's UI thread, then
 * uses showAlertDialog.
 */
package com.fenvidor.android.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.Log;

import com.tf.base.DebugLog;
import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.provider.RecentFilesProvider;

import java.io.File;
import java.util.Date;

public final class ActionUtils {
   /**
    * Does nothing when the path does not exist. The description shown for the entry is the size
    * (or the localized directory label) followed by ", " and the modification time. For example, a
    * 2 MB file gives the formatted size, then a comma, then the date.
    */
   public static void addToRecent(Activity activity, String path) {
      if (DebugLog.isDebugEnabled()) {
         Log.d("AndroidSaveAction", "processDocumentExportResult ADDTO_RECENT");
      }

      File file = new File(path);
      if (file.exists()) {
         try {
            ContentValues values = new ContentValues();
            StringBuilder builder = new StringBuilder();
            String size;
            if (file.isDirectory()) {
               size = activity.getString(R.string.directory);
            } else {
               size = Formatter.formatFileSize(activity, file.length());
            }

            builder.append(size);
            builder.append(", ");
            builder.append(DeviceUtils.formatDateTime(activity, new Date(file.lastModified())));
            String description = builder.toString();
            // Column names and the state value of 1 must match what the recent-files provider
            // expects, since the values go straight into its insert.
            values.put("state", 1);
            values.put("name", file.getName());
            values.put("description", description);
            values.put("file_path", file.getPath());
            values.put("file_size", file.length());
            values.put("modify_date", file.lastModified());
            activity.getContentResolver().insert(RecentFilesProvider.getRecentContentUri(activity), values);
            // Notifying the same URI after the insert lets observers of the recent list reload.
            activity.getContentResolver().notifyChange(RecentFilesProvider.getRecentContentUri(activity), null);
         } catch (Exception e) {
            Log.d("ActionUtils", "no content provider found", e);
         }

         try {
            Intent intent = new Intent();
            intent.setAction("com.tf.intent.action.ADDTO_RECENT");
            // The intent is tied to this app's package only when debug logging is off. With debug
            // on, any component matching the action may receive it.
            if (!DebugLog.isDebugEnabled()) {
               intent.setPackage(activity.getPackageName());
            }

            intent.setData(Uri.fromFile(new File(path)));
            activity.startService(intent);
         } catch (Exception e) {
            Log.d("ActionUtils", "no service found", e);
         }

      }
   }

   /**
    * The dialog has only an OK button with no listener, so tapping it just closes the dialog. A
    * tap outside the dialog does not close it.
    */
   public static void showAlertDialog(final Context context, final int messageId) {
      Dialog dialog = (new AlertDialog.Builder(context)).setMessage(context.getString(messageId)).setPositiveButton(context.getString(R.string.ok), null).create();
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
   }

   public static void showAlertOnUiThread(final Context context, final int messageId) {
      // On the main thread the dialog is shown directly. Off it, the call is sent through
      // runOnUiThread, and that needs an Activity. For any other Context off the main thread, no
      // dialog is shown.
      if (Looper.getMainLooper().equals(Looper.myLooper())) {
         showAlertDialog(context, messageId);
      } else if (context instanceof Activity) {
         ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
               ActionUtils.showAlertDialog(context, messageId);
            }
         });
      }

   }
}
