/*
 * Runs a workbook export to a file in the provider files directory. startExport derives the file
 * name, prepares the active sheet, configures a CalcPrintTask and attaches an ExportTask listener
 * that reports the outcome. The progress dialog and the running task are shared with ExportTask,
 * and the dialog's back handler cancels that task.
 */
package com.fenvidor.android.calc.action;

import android.app.ProgressDialog;

import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.common.util.StorageFileUtils;

public final class ExportController {
    
    public CalcViewerActivity activity;
    public ProgressDialog progressDialog;
    public CalcPrintTask exportTask;
    
    public final String getFileName() {
        String fileName = DocumentContext.getContext(this.activity.getFilterWorkbook()).getDocumentName();
        
        return fileName;
    }
    
    public final void startExport(int outputFormat, int exportMode) {
        Integer pageStart = Integer.valueOf(0);
        Integer pageEnd = pageStart;
        String fileName = getFileName();
        
        // set ZIP ext
        if (outputFormat == 1) {
        	// The document name must contain a dot. For example, "report.xlsx" becomes
        	// "report.zip".
        	fileName = fileName.substring(0, fileName.lastIndexOf(".")) + ".zip";
        }
        
        // generate the file path
        String destFile = StorageFileUtils.getProviderFilesDirPath(activity) + fileName;
        
        // generate
        FilterWorkbook doc = this.activity.getFilterWorkbook();
        
        // The active sheet's view model is configured before the task is built from the workbook.
        doc.getActiveSheet2().viewModel.configure();
        
        exportTask = new CalcPrintTask(doc);
        
        // The task's outputFormat is always 0 here, which makes ExportTask show its general saving
        // message. The caller's outputFormat goes into exportMode, and the caller's exportMode
        // goes into resolution.
        exportTask.outputFormat = 0;
        exportTask.exportMode = outputFormat;
        exportTask.resolution = exportMode;
          
        // add the attached task
        ExportTask exportTask = new ExportTask(this, fileName, destFile, outputFormat == 1);
        this.exportTask.addListener(exportTask);
        
        // Page start and page end are both 0.
        this.exportTask.execute(this.activity, destFile, true, pageStart, pageEnd, this.progressDialog);
    }
    
    public ExportController(final CalcViewerActivity activity) {
        super();

        this.activity = activity;
        this.progressDialog = new ProgressDialog(activity) {

            @Override
            public final void onBackPressed() {
                // Back cancels the task, sets its cancelled flag and dismisses the dialog, all on
                // the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ExportController.this.exportTask.cancel(true);
                        ExportController.this.exportTask.cancelled = true;
                        ExportController.this.progressDialog.dismiss();
                    }
                });
            }

        };
        // Because the dialog is not cancelable, back does not dismiss it on its own; only the
        // overridden onBackPressed reacts.
        progressDialog.setCancelable(false);
    }
    
    /**
     * ExportTask reads this after a successful export. When true, the file is added to recents and
     * media-scanned instead of being shared.
     */
    public boolean saveForMail;
}
