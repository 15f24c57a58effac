/*
 * Listens to one export run, drives the shared progress dialog and reacts to the outcome.
 * onPreExecute configures and shows the dialog, and onProgressUpdate feeds it total and current
 * counts. onPostExecute dismisses the dialog, then shows a failure toast for a Throwable result.
 * On success it reports the saved file, either registers it or opens a share chooser, and may
 * notify a companion app. The pre and post work is posted to the activity's handler.
 */
package com.fenvidor.android.calc.action;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.sysafen.clientlib.NetfficeConnect;
import com.tf.base.FeatureFlags;
import com.fenvidor.android.calc.util.CalcLog;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.common.concurrent.AsyncTaskBase;
import com.fenvidor.android.common.provider.TFFileProvider;
import com.fenvidor.android.common.util.ActionUtils;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.MediaPathUtils;
import com.fenvidor.android.common.util.MediaScanner;
import com.fenvidor.android.common.util.ProductUtils;

import java.io.File;

final public class ExportTask extends AsyncTaskBase<Integer, Object>
{
  /**
   * Destination path of the exported file, used for recents, media scanning, sharing and the save
   * notification.
   */
  String filePath;
  final ExportController controller;
  String fileName;
  /**
   * ExportController sets this only for a ZIP export, and it enables the share step.
   */
  boolean sendAfterSave;
  
  @Override
  public final void onPostExecute(Object result)
  {
    final ExportTask task = this;
    // Posted to the activity handler, so the dialog and the toasts are touched on the thread that
    // handler serves.
    this.controller.activity.getHandler().post(new Runnable()
    {
      @Override
      public final void run()
      {
        task.controller.progressDialog.dismiss();
        
        // Any Throwable result counts as failure; every other value, including null, is treated as
        // success.
        if ((result instanceof Throwable))
        {
          task.controller.activity.showToast(task.controller.activity.getString(R.string.msg_failed_to_save), false);
        }
        else
        {
          // The saved-to message appears only when the print task produced at least one page.
          if (ExportTask.this.controller.exportTask.pages.size() != 0) {
            task.controller.activity.showToast(String.format(task.controller.activity.getString(R.string.msg_saved_to), new Object[] { ExportTask.this.fileName }), false);
          }
          // saveForMail takes precedence: the file is added to recents and scanned, and no share
          // intent is built.
          if (ExportTask.this.controller.saveForMail)
          {
            ActionUtils.addToRecent(task.controller.activity, ExportTask.this.filePath);
            
            MediaScanner.scanPath(task.controller.activity, ExportTask.this.filePath);
          }
          else if ((ExportTask.this.sendAfterSave) && (ExportTask.this.controller.exportTask.outputFormat != 2))
          {
            String title = ExportTask.this.fileName;
            File file = new File(ExportTask.this.filePath);
            // With the flag active, the file is shared as a content URI from TFFileProvider rather
            // than a file URI.
            boolean useFileProvider = FeatureFlags.isActive();
            Uri mediaUri;
            
            if (useFileProvider)
            {
              mediaUri = TFFileProvider.getUriForFile(task.controller.activity, MediaPathUtils.getFilesDirName(task.controller.activity), file);
            }
            else
            {
              mediaUri = Uri.fromFile(file);
            }
            
            Intent intent = null;
            try
            {
              if ((ExportTask.this.controller.exportTask.pages.size() > 0) && (!ExportTask.this.controller.saveForMail))
              {
                intent = IntentUtils.createShareIntent(task.controller.activity, mediaUri, title);
                if (useFileProvider)
                {
                  // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the
                  // receiving app read the content URI.
                  intent.addFlags(1);
                }
              }
            }
            catch (Exception e)
            {
              // A failure while building the share intent leaves intent null, so no activity is
              // started.
              e.printStackTrace();
              CalcLog.logError("failed to send mail", e);
            }
            if (intent != null)
            {
              IntentUtils.startActivitySafely(task.controller.activity, intent);
            }
          }
          try
          {
            // The notification runs only for the product detected here. Any Throwable it raises is
            // printed and ignored, so the success path still completes.
            if (ProductUtils.isAmDrive(ExportTask.this.controller.activity))
            {
              NetfficeConnect.notifySaveCompleted(ExportTask.this.controller.activity, ExportTask.this.filePath);
              Log.d("CalcViewerExporter", "sendBroadcast netffice intent..");
            }
          }
          catch (Throwable e)
          {
            e.printStackTrace();
          }
        }
      }
    });
  }
  
  @Override
  public final void onPreExecute()
  {
    final ExportTask task = this;
    this.controller.activity.getHandler().post(new Runnable()
    {
      @Override
      public final void run()
      {
        ExportController controller = task.controller;
        // Output format 0, which ExportController always sets, uses the general message. Any other
        // value shows the file name in an indeterminate spinner.
        if (controller.exportTask.outputFormat == 0)
        {
          String message = controller.activity.getString(R.string.msg_saving_general);
          
          ((ProgressDialog)controller.progressDialog).setMessage(message);
          ((ProgressDialog)controller.progressDialog).setIndeterminate(false);
          ((ProgressDialog)controller.progressDialog).setCanceledOnTouchOutside(false);
          
          ((ProgressDialog)controller.progressDialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        else
        {
          ((ProgressDialog)controller.progressDialog).setIndeterminate(true);
          ((ProgressDialog)controller.progressDialog).setCanceledOnTouchOutside(false);
          String message = String.format(controller.activity.getString(R.string.msg_saving), new Object[] { task.fileName });
          
          ((ProgressDialog)controller.progressDialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
          ((ProgressDialog)controller.progressDialog).setMessage(message);
        }
        // The dialog is shown only after its message and style are set.
        controller.progressDialog.show();
      }
    });
  }
  
  @Override
  public final void onProgressUpdate(Integer... params)
  {
    // params[0] is the total and params[1] the current count; both must be present.
    final Integer[] params2 = (Integer[])params;
    final int total = ((Integer)params2[0]).intValue();
    final int current = ((Integer)params2[1]).intValue();
    
    this.controller.progressDialog.setMax(total);
    this.controller.progressDialog.setProgress(current);
  }
  
  @Override
  public final void onCancelled() {}
  
  /**
   * All four values come from ExportController.startExport.
   */
  public ExportTask(ExportController controller, String fileName, String filePath, boolean sendAfterSave)
  {
    this.controller = controller;
    this.fileName = fileName;
    this.filePath = filePath;
    this.sendAfterSave = sendAfterSave;
  }
}
