/*
 * Sends printed pages to a remote print job and reports kind 2. Each page is recorded into a
 * Picture and saved as a temp file from the DocumentSession, and that file's path is passed to the
 * job. The job is opened lazily on the first createCanvas, which binds through PrintClient and so
 * must not run on the main thread. Calls go createCanvas and onPageEnd for each page, then
 * onFinish, which finishes the job and unbinds.
 */
package com.fenvidor.android.print.tfmp;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.syveza.print.service.PrintJob;
import com.syveza.print.service.PrintService;
import com.tf.base.DebugLog;
import com.fenvidor.android.print.PageRenderer;
import com.fenvidor.android.print.PrintClient;
import com.rensanor.io.DocumentSession;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class TfPrintJob extends PageRenderer {

    private PrintClient printClient;
    private PrintJob printService;
    private DocumentSession outputStore;
    private Bundle settings;
    private Picture picture;

    static {
        // Runs once when this class is initialized and changes the action for every PrintClient in
        // the process, including ones made by other classes.
        PrintClient.serviceAction = "com.syveza.print.service.domp.lg.PAGEPRINT";
    }

    @Override
    public final byte getKind() {
        return 2;
    }

    @Override
    public final Canvas createCanvas(int pageWidth, int pageHeight) {
        if (DebugLog.isDebugEnabled()) {
            Log.d("TFMobilePrintJob", "createPage(" + pageWidth + "," + pageHeight + ")");
        }
        if (this.printService == null) {
            // Waits up to 3000 ms for the binding; null here means the timeout passed.
            PrintService localPrintService = this.printClient.getService(3000);
            if (localPrintService == null) {
                throw new RuntimeException("print service not found");
            }
            try {
                this.printService = localPrintService.openJob(this.settings, this.title);
                this.printService.start();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        this.picture = new Picture();
        // Bitmaps drawn on the returned canvas are converted through temp PNGs in the session's
        // transient path.
        return new TfPrintCanvas(this.picture.beginRecording(pageWidth, pageHeight), this.outputStore.getTransientPath());
    }

    @Override
    public final void onFinish(){
        try {
            this.printService.finish();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        this.printClient.unbind();
    }

    @Override
    public final void onPageEnd(Canvas canvas) {
        this.picture.endRecording();
        File filePath = this.outputStore.createTempFile("thinkfree", "skp");
        try {
            OutputStream out = new BufferedOutputStream(new FileOutputStream(filePath));
            this.picture.writeToStream(out);
            out.close();
            ((TfPrintCanvas) canvas).cleanUpTmpFiles();
            Log.d("TFMobilePrintJob", "onEndPage() : wrote " + filePath + " in " + filePath.length() + " bytes");
            this.printService.write(filePath.getCanonicalPath(), 1);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public TfPrintJob(String title,Activity activity, DocumentSession documentStore, Bundle settings) {
    	super(title);
        this.outputStore = documentStore;
        this.printClient = new PrintClient(activity);
        // The activity is checked first, by PrintClient, so a null activity fails before a null
        // settings bundle does.
        if (settings == null) {
            throw new IllegalArgumentException("printerAndSettings can not be null");
        }
        this.settings = settings;
    }
}
