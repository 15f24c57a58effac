package com.sysafen.pdf.nomanland.reader.tools;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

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
}
