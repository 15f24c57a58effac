package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_DELETEOBJECT: frees the slot of the object table.
 */
public class DeleteObjectRecord extends BaseRecord {
    int handle;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.deleteObject (handle);
    }

    /**
     * <pre>
     * typedef struct tagEMRDELETEOBJECT{
     *   EMR emr;
     *   DWORD ihObject;
     * }EMRDELETEOBJECT, *PEMRDELETEOBJECT;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin)
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        handle = emfin.readInt ();
        emfin.skipRemaining ();
    }
}
