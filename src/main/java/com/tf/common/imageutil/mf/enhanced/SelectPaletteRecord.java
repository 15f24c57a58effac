package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.Brush;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * <pre>
 * typedef struct tagEMRSELECTPALETTE{
 *   EMR emr;
 *   DWORD ihPal; // Index of the horizontal palette in the object table
 * }EMRSELECTPALETTE,  *PEMRSELECTPALETTE;
 * </pre>
 */
public final class SelectPaletteRecord extends BaseRecord {
    private int handle;
    private Brush palette;

    public SelectPaletteRecord() {
    }

    @Override
    public final void draw(MetafileRenderer renderer) {
        // The index and the brush data are both passed to the renderer.
        renderer.selectBrush (handle, palette);
    }

    @Override
    public final void read(EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit(recordSize - 8);

        handle = emfin.readInt (); // index offset

        // Brush reads its own data from the stream within the limit. skipRemaining then drops
        // whatever it leaves.
        palette = new Brush (emfin);
        emfin.skipRemaining ();
    }
}
