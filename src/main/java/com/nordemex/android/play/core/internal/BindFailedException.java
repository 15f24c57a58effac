package com.nordemex.android.play.core.internal;

/** Exceptions used to communicate failed service binding. */

public final class BindFailedException extends RuntimeException {
    /**
     * The message matches the log line written when bindService returns false.
     */
    public BindFailedException() {
        super("Failed to bind to the service.");
    }
}
