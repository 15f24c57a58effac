package com.rensanor.document;

import com.tf.common.api.ApiTask;

/**
 * All fields are final, so subclasses must supply every value through this constructor.
 */
public abstract class BaseDocumentStatus {
    public final boolean ok;

    public final ApiTask errorCode;

    /**
     * Private, so neither subclasses nor callers can read it directly.
     */
    private final int severity;

    public final int detail;

    public final Throwable cause;

    public BaseDocumentStatus(final boolean ok, final ApiTask errorCode, final int severity,
                              final int detail, final Throwable cause) {
        this.ok = ok;
        this.errorCode = errorCode;
        this.severity = severity;
        this.detail = detail;
        this.cause = cause;
    }
}
