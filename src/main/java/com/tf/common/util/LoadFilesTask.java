package com.tf.common.util;

import com.tf.io.CachedZipFile;
import com.rensanor.io.DocumentSession;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Gives the package of the document a session reads (its zip entries), opened once, for the readers that
 * take it from the session: forContext gives the session's task, getResult the opened package.
 */
public final class LoadFilesTask {

    private static final WeakHashMap<DocumentSession, LoadFilesTask> TASKS = new WeakHashMap<DocumentSession, LoadFilesTask>();

    private final WeakReference<DocumentSession> session;

    private CachedZipFile result;

    private LoadFilesTask(DocumentSession session) {
        this.session = new WeakReference<DocumentSession>(session);
    }

    /** The task of the session, made on first use. */
    public static LoadFilesTask forContext(DocumentSession session) {
        synchronized (TASKS) {
            LoadFilesTask task = TASKS.get(session);
            if (task == null) {
                task = new LoadFilesTask(session);
                TASKS.put(session, task);
            }
            return task;
        }
    }

    /** Drops the session's task; a later forContext opens the package again. */
    public static void remove(DocumentSession session) {
        synchronized (TASKS) {
            TASKS.remove(session);
        }
    }

    /**
     * The session's package: the zip that format detection opened (from the decrypted binary when
     * the document was decrypted), else one opened from the session's binary; null when it is no
     * zip package.
     */
    public synchronized Object getResult() {
        if (result == null) {
            DocumentSession session = this.session.get();
            if (session == null) {
                return null;
            }
            ContentFormatDetector.detect(session);
            Object opened = ContentFormatDetector.getDetector(session).getResult();
            if (opened instanceof CachedZipFile) {
                result = (CachedZipFile) opened;
            } else {
                try {
                    result = CachedZipFile.open(session.getBinary());
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return result;
    }
}
