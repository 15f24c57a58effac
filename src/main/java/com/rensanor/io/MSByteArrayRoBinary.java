/*
 * A ByteArrayRoBinary that also implements SessionMarker, with no behaviour of its own.
 */
package com.rensanor.io;

public final class MSByteArrayRoBinary extends ByteArrayRoBinary implements SessionMarker {
    public MSByteArrayRoBinary(byte[] source) {
        super(source);
    }
}
