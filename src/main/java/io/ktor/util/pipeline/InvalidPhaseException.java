/*
 * A Throwable carrying a message and an int kind that decides whether fillInStackTrace records a
 * stack trace. Kinds 1 to 3 skip recording, and any other value records normally.
 */
package io.ktor.util.pipeline;

import b.a.d.a;

public final class InvalidPhaseException extends Throwable {

    // Selects the merged exception variant; see fillInStackTrace.
    public final int kind;

    public InvalidPhaseException(String message) {
        super(message);
        kind = 0;
        a.checkNotNullParameter(message, "message");
    }

    private synchronized void skipStackTraceForResolvableFutureFailure() {}

    private synchronized void skipStackTraceForGarbageCollectedFuture() {}

    private synchronized void skipStackTraceForWorkFutureFailure() {}

    @Override
    public final synchronized Throwable fillInStackTrace() {
        // Throwable's constructor calls fillInStackTrace before kind is assigned, so during
        // construction kind reads 0 and the stack is always captured. Kind only affects later
        // calls.
        switch (kind) {
            case 1:
                skipStackTraceForResolvableFutureFailure();
                return this;
            case 2:
                skipStackTraceForGarbageCollectedFuture();
                return this;
            case 3:
                skipStackTraceForWorkFutureFailure();
                return this;
            default:
                return super.fillInStackTrace();
        }
    }

    public InvalidPhaseException(String message, int kind) {
        super(message);
        this.kind = kind;
    }
}
