/*
 * Reads the alignment flags as one int from the record body. draw passes them unchanged to
 * setTextSpacing.
 */
package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_SETTEXTALIGN: the text alignment flags.
 */
public class SetTextAlignRecord extends BaseRecord {
    int mode;

    @Override
    public void draw (MetafileRenderer renderer) {
        // The flags go to setTextSpacing as one int, with no check on which bits are set.
        renderer.setTextSpacing (mode);
    }

    /**
     * <pre>
     * typedef struct tagEMRSETTEXTALIGN{
     *   EMR emr;
     *   DWORD iMode;
     * }EMRSETTEXTALIGN, *PEMRSETTEXTALIGN;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin)
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        mode = emfin.readInt ();
        // The mode is read before skipRemaining, so any padding after it is dropped.
        emfin.skipRemaining ();
    }
}
