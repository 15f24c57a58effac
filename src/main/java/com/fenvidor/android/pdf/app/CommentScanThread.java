/*
 * Walks pages from the shared scanned-page counter up to the screen's page count, fetching each
 * page's annotations off the UI thread. The visible ones are posted into the shared comment list
 * on the UI thread. The screen's cancel flag is checked before and after each fetch, so stopScan's
 * join ends after at most one more page. On exit the thread clears the screen's reference to
 * itself and refreshes the status views.
 */
package com.fenvidor.android.pdf.app;

import com.fenvidor.android.pdf.cpdf.AnnotManager;
import com.fenvidor.android.pdf.cpdf.Annotation;

import java.util.Vector;

final class CommentScanThread extends Thread {
    final CommentsScreen screen;

    public CommentScanThread(CommentsScreen readerScreen) {
        super();
        this.screen = readerScreen;
    }

    public final void run() {
        AnnotManager annotManager = CommentsScreen.getDocument().cpdfManager;
        int n = CommentsScreen.getScannedPages();
        while (n <= CommentsScreen.getPageCount(this.screen)) {
            if (CommentsScreen.isStopping(this.screen)) break;
            CommentsScreen.refreshStatus(this.screen);
            final Vector vector = annotManager.getAnnots(n, true);
            if (!CommentsScreen.isStopping(this.screen)) {
                this.screen.runOnUiThread(new Runnable() {

                    public final void run() {
                        if (vector.size() > 0) {
                            for (Annotation annotation : (Vector<Annotation>) vector) {
                                if (!annotation.isVisible()) continue;
                                CommentsScreen.getComments().add(annotation);
                            }
                            CommentsScreen.getAdapter(CommentScanThread.this.screen).notifyDataSetChanged();
                        }
                        // The shared counter advances on the UI thread after that page's rows are
                        // added, so the status text follows pages already shown. The loop itself
                        // counts with its own n.
                        CommentsScreen.incrementScannedPages();
                    }
                });
            }
            ++n;
        }
        CommentsScreen.clearScanThread(this.screen, null);
        CommentsScreen.refreshStatus(this.screen);
    }
}
