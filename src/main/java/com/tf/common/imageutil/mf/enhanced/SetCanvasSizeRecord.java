/*
 * Reads a Dim from the record and sets the renderer's window extent to it when drawn.
 */
package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.Dim;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class SetCanvasSizeRecord extends BaseRecord {
    public Dim size;


    @Override
    public void draw (MetafileRenderer renderer) {
        // Each dimension is cast through double to int, which truncates toward zero, so 12.9
        // becomes 12 and -12.9 becomes -12.
        renderer.setWindowExt ((int)(double)size.width, (int)(double)size.height);
    }

    @Override
    public final void read (EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        size = emfin.readDim ();
    }

}
