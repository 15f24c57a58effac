// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.ArDkDoc): an open document, its
// selection, undo history and search. MuPDFDoc does the work for PDF files through pdfbox-android.
package com.artifex.solib;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

public abstract class ArDkDoc {
    private String author;

    protected String searchText = "";
    protected SOSearchListener searchListener;
    protected int searchPage;
    protected int searchHit = -1;
    protected volatile boolean searchCancelled;

    /** Page count. */
    public abstract int n();

    public abstract SOPage getPage(int index);

    public abstract boolean needsPassword();

    /** Tries the password; true when it opens the document. */
    public abstract boolean providePassword(String password);

    /** Writes the document (with its changes) to path and reports to the listener. */
    public abstract void saveTo(String path, SODocSaveListener listener);

    /** Writes a copy (with the changes) to path; the document stays as it is. */
    public abstract void saveCopyTo(String path, SODocSaveListener listener);

    public abstract void addHighlightAnnotation();

    public abstract void selectionDelete();

    /** Sets the comment (contents) of the selected annotation. */
    public abstract void setSelectionAnnotationComment(String comment);

    public abstract boolean getSelectionCanBeDeleted();

    public abstract boolean getSelectionIsAlterableTextSelection();

    public abstract void clearSelection();

    /** Whether there is something to undo. */
    public abstract boolean e();

    /** Whether there is something to redo. */
    public abstract boolean c();

    /** Undo, then run the callback. */
    public abstract void l(Runnable done);

    /** Redo, then run the callback. */
    public abstract void k(Runnable done);

    public abstract boolean getHasBeenModified();

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /** An XFA form document (pdfbox renders none). */
    public boolean r() {
        return false;
    }

    /** An XFA form that also has AcroForm fields. */
    public boolean q() {
        return false;
    }

    public void abortLoad() {
    }

    public void setSearchString(String text) {
        if (!text.equals(searchText)) searchHit = -1;
        searchText = text;
    }

    public void setSearchListener(SOSearchListener listener) {
        searchListener = listener;
    }

    public void setSearchStart(int page) {
        searchPage = page;
        searchHit = -1;
    }

    /**
     * Finds the next (or, with backwards, the previous) hit of the search string from the last one, going
     * round the document once, on a thread of its own (cancelSearch stops it between pages); reports the hit,
     * notFound or cancelled to the search listener on the main thread.
     */
    public void B(boolean backwards) {
        searchCancelled = false;
        final SOSearchListener listener = searchListener;
        final String text = searchText;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int count = n();
            if (count == 0 || text.isEmpty()) {
                if (listener != null) main.post(listener::notFound);
                return;
            }
            int page = searchPage;
            int hit = searchHit;
            for (int step = 0; step <= count; step++) {
                if (searchCancelled) {
                    if (listener != null) main.post(listener::cancelled);
                    return;
                }
                java.util.List<RectF> hits = getPage(page).search(text);
                int next = backwards ? (hit < 0 ? hits.size() - 1 : hit - 1) : hit + 1;
                if (next >= 0 && next < hits.size()) {
                    searchPage = page;
                    searchHit = next;
                    final int foundPage = page;
                    final RectF box = hits.get(next);
                    if (listener != null) main.post(() -> listener.found(foundPage, box));
                    return;
                }
                page = backwards ? (page - 1 + count) % count : (page + 1) % count;
                hit = -1;
            }
            if (listener != null) main.post(listener::notFound);
        }).start();
    }

    public void cancelSearch() {
        searchCancelled = true;
    }
}
