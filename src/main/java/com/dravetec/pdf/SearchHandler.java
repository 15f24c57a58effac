/*
 * Runnable for an NUIDocView that performs one of three actions chosen by classId. Case 0 starts a
 * search if none is running. Case 1 passes the current document's file name and session to the
 * data-leak handler's save-as-PDF. Any other id applies the keyboard state held in enabled to the
 * document view, runs any pending show/hide runnable once, and lays out immediately.
 */
package com.dravetec.pdf;

import android.app.Activity;

import com.artifex.solib.ArDkDoc;
import com.dravetec.pdf.editor.DocView;
import com.dravetec.pdf.editor.NUIDocView;
import com.dravetec.pdf.editor.SODataLeakHandlers;
import com.dravetec.pdf.editor.SOFileState;

import java.io.File;

public final class SearchHandler implements Runnable {
	public final int classId;
	public final NUIDocView docView;
	public final boolean enabled;
	@Override
	public final void run() {
        switch (classId) {
            case 0: {
                ArDkDoc doc = docView.getDoc();
                if (doc != null && !docView.mIsSearching)
                {

                    docView.mIsSearching = true;
                    // The counter wraps around: at 1000 it becomes 1001, and at 1001 it is reset
                    // to 0 and then incremented to 1. It therefore stays between 1 and 1001, which
                    // is the value ProgressHandler compares with its searchId.
                    if (docView.mSearchCounter > 1000)
                        docView.mSearchCounter = 0;
                    docView.mSearchCounter++;
                    doc.B(enabled); // search
                    NUIDocView.scheduleSearchProgress(docView);
                }
                break;
            }
            
            case 1: {
                try {
                    SOFileState fileState = docView.mFileState;
                    // The path the user saved to takes priority over the path the document was
                    // opened from; only the file name from it is passed on.
                    String src = fileState.mUserPath != null ? fileState.mUserPath : fileState.mOpenedPath;
                    File f = new File(src);
                    SODataLeakHandlers leakHandlers = docView.mDataLeakHandlers;
                    String name = f.getName();
                    ArDkDoc sessionDoc = docView.mSession.mDoc;
                    leakHandlers.saveAsPdfHandler((Activity) docView.getContext(), name, docView.mSession);
                } catch (UnsupportedOperationException e) {}
                break;
            }

            default: {
                NUIDocView docView = SearchHandler.this.docView;
                DocView v = docView.getDocView();
                if (v != null)
                    v.onShowKeyboard(SearchHandler.this.enabled);
                Runnable runnable = docView.mShowHideKeyboardRunnable;
                // The pending runnable is cleared after it runs, so it runs only once.
                if (runnable != null) {
                    runnable.run();
                    docView.mShowHideKeyboardRunnable = null;
                }
                docView.layoutNow();
            }
        }
    }

	public SearchHandler(NUIDocView v, boolean val, int id) {
		this.classId = id;
		this.docView = v;
		this.enabled = val;
	}
}
