package com.dravetec.pdf.editor;

import android.app.Activity;

/** Listeners a document view reports to. */
public class DocListeners {
    /** Tells the hosting activity about the document's state (loaded, closed). */
    public static class ActivityStateListener {
        public final Activity activity;

        public ActivityStateListener(Activity activity) {
            this.activity = activity;
        }
    }
}
