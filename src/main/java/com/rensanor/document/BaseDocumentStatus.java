/*
 * Immutable base for a document operation's outcome: a success flag, the related ApiTask, a
 * severity, a numeric error code and a cause, all set once by the constructor.
 */
package com.rensanor.document;

import com.tf.common.api.ApiTask;

public abstract class BaseDocumentStatus {
    public final boolean ok;

    public final ApiTask task;

    private final int severity;

    public final int errorCode;

    public final Throwable cause;

    public BaseDocumentStatus(final boolean ok, final ApiTask task, final int severity,
                              final int errorCode, final Throwable cause) {
        this.ok = ok;
        this.task = task;
        this.severity = severity;
        this.errorCode = errorCode;
        this.cause = cause;
    }
}
