/*
 * Runs a print job on a worker thread: each requested page is rendered to a picture file and
 * handed to a print service job while a spinner dialog is on screen. onPreExecute creates the
 * dialog and maps the Back key to cancel(true). doInBackground opens the job through PrintClient,
 * posts the printing message to the UI thread, then walks printRange, rendering missing page files
 * under mImagePath and writing each path to the job, and its finally block finishes whichever job
 * was opened and unbinds the client. onPostExecute dismisses the dialog and shows a toast on
 * failure, while onCancelled deletes the image directory and dismisses the dialog.
 */
package com.fenvidor.android.write.ni.action;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.syveza.print.service.PrintJob;
import com.tf.base.DebugLog;
import com.tf.ni.Bounds;
import com.fenvidor.android.print.PrintClient;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.viewer.DocumentSessionManager;

import java.io.File;

class WriteViewerActionManager$AsyncPrintTask extends AsyncTask<Boolean, Integer, Integer>
{
    /**
     * Codes returned by doInBackground; onPostExecute only tests for RESULT_OK, so RESULT_FAIL and
     * any other value get the same failure toast.
     */
    private static final int RESULT_CANCEL = 21;
    private static final int RESULT_FAIL = 11;
    private static final int RESULT_OK = 1;
    /**
     * Directory of rendered page files; pages already present there are reused, and the whole
     * directory is removed when the task is cancelled.
     */
    String mImagePath;
    ProgressDialog mProgressDialog;
    Bundle printOptions;
    /**
     * Zero-based page indices; each page file name uses the index plus one.
     */
    Integer[] printRange;
    final WriteViewerActionManager actionManager;
    /**
     * File name prefix: with the "%05d" pattern in doInBackground, page index 0 maps to
     * write00001.skia and index 11 to write00012.skia.
     */
    String prefix;
    PrintClient pClient;
    PrintJob printJob;

    public WriteViewerActionManager$AsyncPrintTask(WriteViewerActionManager manager, Integer[] pRange, Bundle printOpt, String imagePath)
    {
        this.actionManager = manager;
        this.printRange = pRange;
        this.printOptions = printOpt;
        this.mImagePath = imagePath;
        this.prefix = "write";
    }

    /**
     * Removes children depth first and then the directory itself. A missing directory counts as
     * success; otherwise the result is only that of the final directory delete, so a file that
     * could not be removed (it is only scheduled with deleteOnExit) makes the call return false.
     * Results of nested directory deletes are ignored.
     */
    private boolean deleteRecursively(File directory)
    {
        if (!directory.exists())
            return true;

        File[] subDirectories=directory.listFiles();
        for(File file : subDirectories){
            if(file.isDirectory()){
                deleteRecursively(file);
            }else{
                if (!file.delete())
                {
                    file.deleteOnExit();
                }
            }
        }
        boolean result = directory.delete();
        if (result)
        {
            directory.deleteOnExit();
        }
        return result;
    }

    /**
     * Called on the UI thread instead of onPostExecute once cancel(true) has been requested;
     * because doInBackground reuses existing page files, deleting them here means the next print
     * renders every page again.
     */
    @Override
    public void onCancelled(){
    	super.onCancelled();
    	deleteRecursively(new File(mImagePath));
    	if(mProgressDialog != null)
        {
	        mProgressDialog.dismiss();
	        mProgressDialog = null;
        }
    }

    @Override
	public Integer doInBackground(Boolean... params) {
        Bounds tempBounds = new Bounds();

        try {
            // For a new document the extension is cut from the display name, e.g. "Untitled.word"
            // becomes "Untitled"; a name without a dot makes substring throw, which the catch
            // below turns into RESULT_FAIL.
            DocumentSessionManager docSession = this.actionManager.mWriteActivity.getDocumentSessionManager();
            String dispFilename = docSession.getFilename();
            if (docSession.isNewFile())
            {
                dispFilename = dispFilename.substring(0, dispFilename.lastIndexOf("."));
            }

            pClient = new PrintClient(this.actionManager.mWriteActivity);

            // serviceAction is a static field, so it is set before getService and stays set for
            // any later PrintClient.
            PrintClient.serviceAction = "com.syveza.print.service.domp.apc.PAGEPRINT";
            printJob = pClient.getService(5000L).openJob(this.printOptions, dispFilename);

            printJob.start();

            final String msgPrinting = this.actionManager.mWriteActivity.getString(R.string.msg_printing, dispFilename);
            // The dialog belongs to the UI thread, so the message change is posted with
            // runOnUiThread rather than applied from this worker thread; it relies on onPreExecute
            // having created mProgressDialog.
            this.actionManager.mWriteActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    mProgressDialog.setMessage(msgPrinting);
                }
            });

            File outputFile;

            String filePath;
            String fileType = "skia";

            String format = "%05d";

            // Per page: build the file name, render only if the file is missing, then write the
            // path to the job. Cancellation is checked after the write, so the current page is
            // still sent before the loop returns RESULT_CANCEL.
            for (int pg : printRange) {
            	Log.d(WriteViewerActionManager$AsyncPrintTask.class.getName(), "print skia image");
            	filePath = String.format(prefix + format +"." + fileType, (pg + 1) );
                outputFile = new File(mImagePath, filePath);
                String path = outputFile.getAbsolutePath();

                if(!outputFile.exists()){
                	 // The page bounds give the width and height passed to savePicturePage;
                	 // tempBounds is reused for every page.
                	 this.actionManager.mNativeInterface.getPageBounds(this.actionManager.mWriteActivity.getDocId(), pg, tempBounds);
                     this.actionManager.mNativeInterface.savePicturePage(this.actionManager.mWriteActivity.getDocId(), path, pg, tempBounds.getWidth(), tempBounds.getHeight());
                }
                printJob.write(path, 1);
                if (isCancelled()) {
                    if (DebugLog.isDebugEnabled()) {
                        Log.d(WriteViewerActionManager$AsyncPrintTask.class.getName(), "print canceled on exporting images.");
                    }
                    return RESULT_CANCEL;
                }
            }
        } catch (Throwable e) {
            if (DebugLog.isDebugEnabled()) {
                Log.d(WriteViewerActionManager$AsyncPrintTask.class.getName(), "print fail on exporting images.", e);
            }
            return RESULT_FAIL;
        } finally {
            if (printJob != null) {
                try {
                	printJob.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pClient != null) {
                pClient.unbind();
            }
        }
        return RESULT_OK;
	}

    /**
     * Runs on the UI thread before doInBackground, so the dialog exists by the time the worker
     * posts its message.
     */
    @Override
	public void onPreExecute(){
        mProgressDialog = new ProgressDialog(this.actionManager.mWriteActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(true);
        // The user cannot dismiss the dialog directly; the key listener below turns Back into a
        // task cancellation instead.
        mProgressDialog.setCancelable(false);

        if(!mProgressDialog.isShowing()){
        	mProgressDialog.show();
        }
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Keys other than Back, or Back while the dialog is not showing, return false so
                // normal key handling continues.
                if (keyCode != KeyEvent.KEYCODE_BACK || !mProgressDialog.isShowing()) {
                    return false;
                }
                WriteViewerActionManager$AsyncPrintTask.this.cancel(true);
                return true;
            }
        });
    }

    /**
     * Runs only when the task was not cancelled; RESULT_CANCEL is returned only after
     * isCancelled() is true, so here the result is in practice RESULT_OK or RESULT_FAIL.
     */
    @Override
    public void onPostExecute(Integer result){
    	if( mProgressDialog != null)
        {
    		mProgressDialog.dismiss();
        	mProgressDialog = null;
        }

        if(result != RESULT_OK){
        	if (DebugLog.isDebugEnabled()) {
                Log.d(WriteViewerActionManager$AsyncPrintTask.class.getName(), "fail to print.");
            }
        	String msg = "The operation failed. Please try again.";
			this.actionManager.mWriteActivity.getWriteUIManager().showToastMessage(msg);
        }
    }

}
