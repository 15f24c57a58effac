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
                NUIDocView query_NUIDocView = docView;
                ArDkDoc doc = query_NUIDocView.getDoc();
                // Starts a search only when a document is open and none is running.
                if (doc != null && !query_NUIDocView.mIsSearching)
                {

                    query_NUIDocView.mIsSearching = true;
                    // Wraps to 0 before incrementing, so the counter stays within 1 to 1001.
                    // ProgressHandler compares against it.
                    if (query_NUIDocView.mSearchCounter > 1000)
                        query_NUIDocView.mSearchCounter = 0;
                    query_NUIDocView.mSearchCounter++;
                    doc.B(enabled); // search
                    NUIDocView.scheduleSearchProgress(query_NUIDocView);
                }
                break;
            }
            
            case 1: {
            	NUIDocView dc = docView;
                try {
                    SOFileState fileState = dc.mFileState;
                    // The user-chosen path takes precedence over the opened path.
                    String src = fileState.mUserPath != null ? fileState.mUserPath : fileState.mOpenedPath;
                    File f = new File(src);
                    SODataLeakHandlers leakHandlers = dc.mDataLeakHandlers;
                    String name = f.getName();
                    ArDkDoc sessionDoc = dc.mSession.mDoc;
                    leakHandlers.saveAsPdfHandler((Activity) dc.getContext(), name, dc.mSession);
                } catch (UnsupportedOperationException e) {}
                break;
            }

            default: {
                NUIDocView docView = SearchHandler.this.docView;
                DocView v = docView.getDocView();
                if (v != null)
                    v.onShowKeyboard(SearchHandler.this.enabled);
                // The pending show/hide runnable runs once and is cleared before the immediate
                // layout.
                Runnable runnable = docView.mShowHideKeyboardRunnable;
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
