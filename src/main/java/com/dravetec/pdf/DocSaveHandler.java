package com.dravetec.pdf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import com.artifex.solib.ArDkDoc;
import com.dravetec.pdf.editor.R;
import com.dravetec.pdf.editor.SODataLeakHandlers;
import com.dravetec.pdf.editor.SODocSession;
import com.dravetec.pdf.editor.Utilities;

import b.g.e.ObjectTriple;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's handler for documents leaving it: printing goes to Android's print framework, save as goes through the
 * path chooser (ChoosePathActivity).
 */
public class DocSaveHandler implements SODataLeakHandlers {
    /** A save as is under way (from the pick until the copy is in place). */
    public boolean saveAsLive;
    public Activity activity;

    @Override
    public void saveAsPdfHandler(Activity activity, String name, SODocSession session) {
        this.activity = activity;
        ElementAppender.Database.init(activity);
        // kind 2: save as PDF, the name always gets ".pdf"
        ChoosePathActivity.selfStart(activity, 2, new ChoosePathListener() {
            @Override
            public void onPathChosen(AppFile file) {
                saveAsLive = true;
                // the document (with its changes) is written to a working copy, which the file then copies in place
                File copy = new File(activity.getCacheDir(), "save_as.pdf");
                session.mDoc.saveCopyTo(copy.getPath(), (result, info) -> {
                    if (result == 0) {
                        file.parentPath = copy.getPath();
                        file.copyToRemote(new ActionCallback(new ObjectTriple(DocSaveHandler.this, file, session)));
                    } else {
                        saveAsLive = false;
                        Utilities.showMessage(activity, activity.getString(R.string.sodk_editor_error),
                                String.format(activity.getString(R.string.sodk_editor_error_saving_document_code), info));
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        }, name);
    }

    /** After a save: the app has no step of its own there, so what follows the save (next) runs at once. */
    public void postSaveHandler(Runnable next) {
        next.run();
    }

    @Override
    public void printHandler(Activity activity, ArDkDoc doc, String name) {
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        File copy = new File(activity.getCacheDir(), "print.pdf");
        printManager.print(name, new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancel,
                                 LayoutResultCallback callback, Bundle extras) {
                if (cancel.isCanceled()) {
                    callback.onLayoutCancelled();
                    return;
                }
                PrintDocumentInfo info = new PrintDocumentInfo.Builder(name)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(doc.n())
                        .build();
                callback.onLayoutFinished(info, true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancel,
                                WriteResultCallback callback) {
                // The document is written with its changes, then copied to the printer's file.
                final int[] result = {1};
                doc.saveCopyTo(copy.getPath(), (r, info) -> result[0] = r);
                if (result[0] != 0) {
                    callback.onWriteFailed(null);
                    return;
                }
                try (InputStream in = new FileInputStream(copy);
                     OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                }
            }
        }, null);
    }
}
