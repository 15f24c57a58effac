/*
 * Reads a record holding an int length followed by that many raw bytes, then discards any rest of
 * the record; drawing it leaves the renderer untouched.
 */
package com.tf.common.imageutil.mf.enhanced;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class CommentRecord extends BaseRecord {
	
	@Override
	public final void draw(MetafileRenderer renderer) {
		// do nothing
	}

	@Override
	public final void read(EmfInputStream stream) throws EOFException, UnsupportedEncodingException {
		super.read(stream);
		
        stream.setLimit(this.recordSize - 8);
        this.length = stream.readInt();
        this.data = stream.readBytes(this.length);
        stream.skipRemaining();
    }

    static int counter;
	int length;
    byte[] data;
}
