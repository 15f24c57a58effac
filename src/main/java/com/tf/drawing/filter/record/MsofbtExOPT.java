/*
 * Adds nothing to the OPT record; its constructor passes header and session straight through.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;
import com.rensanor.io.DocumentSession;

public class MsofbtExOPT extends MsofbtOPT {

    public MsofbtExOPT(MHeader header, DocumentSession session) {
        super(header, session);
    }
}
