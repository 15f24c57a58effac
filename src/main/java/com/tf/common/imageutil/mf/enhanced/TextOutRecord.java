/*
 * Reads a text record: a clip rectangle, an options int, two float reference coordinates and a
 * RecordHeader, after which readPayload pulls character data whose length is the header's flags
 * field. Drawing passes the header's origin and count with the raw bytes and clip rectangle to
 * drawBitmap. Subclasses override readPayload to decode the payload differently while keeping this
 * header order.
 */
package com.tf.common.imageutil.mf.enhanced;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.FloatRect;
import com.tf.common.imageutil.metafile.data.RecordHeader;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public class TextOutRecord extends BaseRecord {
	@Override
	public void draw(MetafileRenderer renderer) {
    	RecordHeader data = this.textData;
        renderer.drawBitmap(data.origin.x, data.origin.y, this.charBytes, data.count, this.clipRect);
    }

	@Override
	public final void read(EmfInputStream stream) throws EOFException, UnsupportedEncodingException {
		super.read(stream);
		
        stream.setLimit(this.recordSize - 8);
        this.clipRect = stream.readFrameRect();
        this.options = stream.readInt();
        this.referenceX = stream.readFloat();
        this.referenceY = stream.readFloat();
        this.textData = new RecordHeader(stream);
        this.readPayload(stream);
        stream.skipRemaining();
    }

	/**
     * Read device dependent text bytes.
     * 
	 * @param stream
     * @throws EOFException
     * @throws UnsupportedEncodingException
     */
	public void readPayload(EmfInputStream stream) throws EOFException, UnsupportedEncodingException {
		final int length = this.textData.flags;
		// The length is bounded by the record body (record size less 8, floored at 0), so a
		// corrupt header throws EOFException before allocating; for example, a record size of 100
		// allows at most 92 bytes.
		if (length < 0 || length > Math.max(0, this.recordSize - 8)) {
			throw new EOFException();
		}
		
		this.charBytes = new byte[length];
		stream.readFully(this.charBytes);
	}

	RecordHeader textData;
    /** 문자열 */
	String text;    
    byte[] charBytes;
    /** RECT map */
    FloatRect clipRect;
    /** 옵션 */
    int options;
    float referenceX;
    float referenceY;
}
