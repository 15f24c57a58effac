/*
 * An IOException that carries only the message given by the caller.
 */
package com.nordemex.android.play.core.internal;

import java.io.IOException;

public final class ProtocolIOException extends IOException {
    public ProtocolIOException(String message) {
        super(message);
    }
}
