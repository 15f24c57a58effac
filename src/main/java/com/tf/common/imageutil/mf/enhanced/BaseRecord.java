/*
 * Base for the record classes: read consumes only the leading size integer into recordSize, which
 * subclasses use to limit their own reads, and draw does nothing.
 */
package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class BaseRecord implements EmfRecord {
    int recordSize;
    
    @Override
    public void draw(MetafileRenderer renderer) {
    }

    @Override
    public void read(EmfInputStream emfin) throws EOFException, UnsupportedEncodingException {
        recordSize = emfin.readInt();
    }
}
