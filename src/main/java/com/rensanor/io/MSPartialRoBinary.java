/*
 * A PartialRoBinary that also implements SessionMarker, taking the same constructor arguments.
 */
package com.rensanor.io;

public final class MSPartialRoBinary extends PartialRoBinary implements SessionMarker {
    public MSPartialRoBinary(int offset, RoBinary source, int length) {
        super(offset, source, length);
    }
}
