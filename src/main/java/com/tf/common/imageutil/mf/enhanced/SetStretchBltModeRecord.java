/*
 * Reads the stretch mode as one int from the record body. draw hands it to setStretchBltMode.
 */
package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_SETSTRETCHBLTMODE: the bitmap stretching mode.
 */
public class SetStretchBltModeRecord extends BaseRecord {
    int mode;

    @Override
    public void draw (MetafileRenderer renderer) {
        // The mode is passed on as read, with no range check.
        renderer.setStretchBltMode (mode);
    }

    /**
     * <pre>
     * typedef struct tagEMRSETSTRETCHBLTMODE{
     *   EMR emr;
     *   DWORD iMode;
     * }EMRSETSTRETCHBLTMODE, *PEMRSETSTRETCHBLTMODE;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin)
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        // The limit is the record size minus the 8 bytes already read by super.read. With the
        // usual 12-byte record, the body is exactly this 4-byte mode.
        emfin.setLimit (recordSize - 8);
        mode = emfin.readInt ();
        // Any body bytes after the mode are skipped, so a longer record still leaves the stream at
        // the next record.
        emfin.skipRemaining ();
    }
}
