/*
 * Reads one rectangle from the record body. draw fills the renderer's current path without using
 * that rectangle.
 */
package com.tf.common.imageutil.mf.enhanced;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.IntRect;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public class FillPathRecord extends BaseRecord {
	@Override
	public void draw(MetafileRenderer renderer) {
    	renderer.fillCurrentPath();
    }
    
	@Override
	public final void read(EmfInputStream stream) throws EOFException, UnsupportedEncodingException {
		super.read(stream);
		
        stream.setLimit(this.recordSize - 8);
        // The rectangle is read before skipRemaining, so any extra body bytes after its four ints
        // are dropped.
        this.palette = stream.readRect();
        stream.skipRemaining();
    }

	IntRect palette;
}
