/*
 * Reads a pen record's id, style, size, width, height and color as six ints, discards bytes beyond
 * the first 32 counted by the size field, then lets the injected GdiBitmapDecoder read the bitmap
 * that follows, hinted by the style. Drawing registers that decoder under the pen id through
 * setPaletteEntry.
 */
package com.tf.common.imageutil.mf.enhanced;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.GdiBitmapDecoder;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class CreatePenRecord extends BaseRecord {
	@Override
	public final void draw(MetafileRenderer renderer) {
        renderer.setPaletteEntry(this.penId, this.pen);
    }

	@Override
	public final void read(EmfInputStream stream) throws EOFException, UnsupportedEncodingException {
		super.read(stream);
		
        stream.setLimit(this.recordSize - 8);
        this.penId = stream.readInt();
        this.penStyle = stream.readInt();
        this.penSize = stream.readInt();
        this.penWidth = stream.readInt();
        this.penHeight = stream.readInt();
        this.penColor = stream.readInt();
        // Example: a size of 40 gives l = 8, so 8 bytes are read and dropped; a size of 32 or less
        // reads nothing extra.
        int l = this.penSize - 32;
        
        if(l > 0)
        {
            stream.readBytes(l);
        }

        this.pen.setSizeHint(this.penStyle);
        this.pen.readBitmap(stream);
        stream.skipRemaining();
    }

	/**
	 * The decoder is kept by reference and filled later by read.
	 */
	public CreatePenRecord(GdiBitmapDecoder decoder) {
        this.pen = decoder;
    }

    /** 펜의 색 */
    int penColor;
    /** 펜의 높이 */
    int penHeight;
    /** 펜의 넓이 */
    int penWidth;
    /** 펜 */
    GdiBitmapDecoder pen;
    /** 펜의 id */
    int penId;
    /** 펜 스타일 */
    int penStyle;
    /** 펜의 사이즈*/
    int penSize;
}
