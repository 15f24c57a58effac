/*
 * Exports the whole document to a PDF on a background thread through the native saveAsPDF call,
 * then shares the resulting file through the share handler. It registers itself as the activity's
 * filter listener for the duration of the save, so native filtering progress is republished as
 * task progress. Cancelling also asks the native layer to stop filtering.
 */
package com.fenvidor.android.write.ni.viewer;

import com.tf.ni.NativeInterface;
import com.fenvidor.android.common.concurrent.ExportTaskBase;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.WriteFilterListener;

class PdfExporter extends ExportTaskBase<Object, Integer, Object> implements WriteFilterListener {

    final WriteViewerShareHandler shareHandler;
    /**
     * Set from the UI thread in cancel and read on the worker thread after the save returns.
     */
    private volatile boolean canceled = false;
    AbstractWriteActivity activity;

    public PdfExporter(WriteViewerShareHandler handler, AbstractWriteActivity activity) {
        this.shareHandler = handler;
        this.activity = activity;
    }

    /**
     * Only a successful task cancellation marks the task as cancelled and sends the native stop
     * request.
     */
    public void cancel() {
        if (super.cancel(true)) {
            this.canceled = true;
            int i = this.activity.getDocType();
            int i2 = this.activity.getDocId();
            this.activity.getWriteInterface().requestStopFiltering(i, i2);
        }
    }

    @Override // android.os.AsyncTask
    public Object doInBackground(Object... params) {
        if (params.length != 2) {
            return null;
        }
        // Registered before the save starts so that onFiltering calls during saveAsPDF reach this
        // task. The finally block always unregisters it.
        this.activity.setFilterListener(this);
        try {
            // Replaces the activity from the constructor with the one passed as the first
            // argument; the second argument is the output PDF path.
            this.activity = (AbstractWriteActivity) params[0];
            int i = this.activity.getDocType();
            int i2 = this.activity.getDocId();
            NativeInterface iWriteInterface = this.activity.getWriteInterface();
            String exportedPdfPath = (String) params[1];
            // Sync export mode wraps only the native save call.
            this.activity.setSyncExportMode(true);
            int saveRet = iWriteInterface.saveAsPDF(i, i2, exportedPdfPath, 0, this.activity.getTotalPageCount(), false);
            this.activity.setSyncExportMode(false);

            // Return code 12 shows a not-enough-memory toast on the UI thread. Any other code
            // shares the PDF unless the task was cancelled.
            if (saveRet == 12) {
                this.activity.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        PdfExporter.this.activity.getWriteUIManager().showToastMessage(PdfExporter.this.activity.getString(R.string.msg_not_enough_memory));
                    }
                });
            } else if (!this.canceled) {
                this.shareHandler.sendResultFile(this.activity.getFileName(), exportedPdfPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.activity.setFilterListener(null);
        }
        return null;
    }

    @Override // com.fenvidor.android.write.ni.WriteFilterListener
    public void onFilterStarted(int docId, int percent) {
    }

    @Override // com.fenvidor.android.write.ni.WriteFilterListener
    public void onFilterEnded(int docId) {
    }

    /**
     * Forwards the native percentage to onProgressUpdate of any attached listeners.
     */
    @Override // com.fenvidor.android.write.ni.WriteFilterListener
    public void onFiltering(int docId, int percent) {
        publishProgress(Integer.valueOf(percent));
    }
}
