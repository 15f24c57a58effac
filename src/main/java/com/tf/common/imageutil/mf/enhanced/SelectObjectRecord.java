package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.ArgbColor;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class SelectObjectRecord extends BaseRecord {
    int handle;

    @Override
    public void draw (MetafileRenderer renderer) {
        // The stored value is passed to selectObject as it is.
        renderer.selectObject (handle);
    }

    /**
     * <pre>
     * typedef struct tagEMRSELECTOBJECT{
     *   EMR emr;
     *   DWORD ihObject; // Index of the object in the EMF Object Table.
     * }EMRSELECTOBJECT, *PEMRSELECTOBJECT;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        // The object index DWORD is read through readColorRef and kept as a ArgbColor.
        handle = emfin.readInt ();
    }
}
