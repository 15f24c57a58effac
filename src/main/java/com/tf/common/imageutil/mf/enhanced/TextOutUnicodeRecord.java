/*
 * Decodes the payload as UTF-16 text followed by one int per character, and draws through
 * drawTextRect when those codes were read or drawTextExRect otherwise.
 */
package com.tf.common.imageutil.mf.enhanced;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.RecordHeader;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class TextOutUnicodeRecord extends TextOutRecord {
	@Override
	public final void draw(MetafileRenderer renderer) {
		if (this.charCodes != null) {
			RecordHeader data = this.textData;
			renderer.drawTextRect(data.origin.x, data.origin.y, this.text, data.count, this.clipRect);
		} else {
			RecordHeader data = this.textData;
			renderer.drawTextExRect(data.origin.x, data.origin.y, this.text, data.count, this.clipRect);
		}
	}

	@Override
	public final void readPayload(EmfInputStream stream) throws EOFException, UnsupportedEncodingException {
		// Each character takes two bytes, so the count is capped at half the record body.
		if (this.textData.flags < 0 || this.textData.flags > Math.max(0, this.recordSize - 8) / 2) {
			throw new EOFException();
		}
		byte[] charbytes = new byte[this.textData.flags * 2];
		for(int i = 0; i < this.textData.flags; i++)
        {
            // Each byte pair is stored swapped, second byte first, so the buffer is big-endian for
            // the UTF-16 decoder, which assumes big-endian when no byte-order mark is present.
            charbytes[i*2 + 1] = stream.readByte();
            charbytes[i*2] = stream.readByte();
        }
		this.text = new String(charbytes, "UTF-16");
		this.charCodes = new int[this.textData.flags];
		for(int i = 0; i < this.textData.flags; i++)
        {
            // Example: 0x00410000 exceeds 65535 and yields 0x41; 200 is below 255 and yields 0;
            // 300 is kept as 300.
            int val = stream.readInt();
            if(val > 65535)
                this.charCodes[i] = (val & -65536) >> 16;
            else
            if(val < 255)
                this.charCodes[i] = 0;
            else
                this.charCodes[i] = val;
        }
	}

	private int charCodes[];
}
