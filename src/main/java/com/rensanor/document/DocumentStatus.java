/*
 * Immutable result of a document operation: a success flag, an ApiTask stored under the name
 * errorCode, major and minor version numbers, a read-only flag, a cause and a message, all fixed
 * by the constructor.
 */
package com.rensanor.document;

import com.tf.common.api.ApiTask;

public final class DocumentStatus {
    public final boolean ok;

    public final ApiTask errorCode;

    public final int majorVersion;

    public final int minorVersion;

    public final boolean readOnly;

    public final Throwable cause;

    public final String message;

    public DocumentStatus(boolean ok, ApiTask errorCode, int major, int minor, boolean readOnly,
                          Throwable cause, String message) {
        this.ok = ok;
        this.errorCode = errorCode;
        majorVersion = major;
        minorVersion = minor;
        this.readOnly = readOnly;
        this.cause = cause;
        this.message = message;
    }
}
