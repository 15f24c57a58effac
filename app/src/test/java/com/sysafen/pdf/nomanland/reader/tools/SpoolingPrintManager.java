/*
 * Catches the job the app hands to PrintManager.print under Robolectric so that a test can render
 * it itself. print keeps the job name and adapter in static fields shared by the whole run and
 * returns no job; printA4 later drives that kept adapter through a layout and then a write into a
 * file. print must therefore run before printA4, and each new print replaces the job kept before.
 */
package com.sysafen.pdf.nomanland.reader.tools;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

/** Stands in for the system print spooler: keeps the job the app hands to PrintManager. */
@Implements(PrintManager.class)
public class SpoolingPrintManager {
    public static String jobName;
    public static PrintDocumentAdapter adapter;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        jobName = printJobName;
        adapter = documentAdapter;
        return null;
    }

    /** Lays the kept job out on A4 at 300 dpi and writes all its pages into the file; true once the write finished. */
    public static boolean printA4(File printed) throws IOException {
        PrintAttributes a4 = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // The layout callback overrides nothing and the extras bundle is null, so the adapter's
        // layout outcome is not looked at; the A4, 300 dpi, no-margin attributes are what matter
        // for the write that follows.
        adapter.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() { }, null);
        boolean[] finished = new boolean[1];
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_READ_WRITE
                | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE)) {
            adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, out, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            finished[0] = true;
                        }
                    });
        }
        // The array is set only inside onWriteFinished, so this is false when the adapter reports
        // failure or cancellation, or calls back only after the descriptor was closed and this
        // method returned.
        return finished[0];
    }
}
