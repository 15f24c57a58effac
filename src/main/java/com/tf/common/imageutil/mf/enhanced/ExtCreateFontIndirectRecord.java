/*
 * Reads an object id and the font data that follows it. draw hands both to the renderer's
 * selectFont in that order.
 */
package com.tf.common.imageutil.mf.enhanced;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.FileHeader;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class ExtCreateFontIndirectRecord extends BaseRecord {
	@Override
	public final void draw(MetafileRenderer renderer) {
        renderer.selectFont(this.objectId, this.fontData);
    }

	@Override
	public final void read(EmfInputStream stream) throws EOFException, UnsupportedEncodingException {
		super.read(stream);
		
        // The limit keeps reads inside the record body. skipRemaining then drops any body bytes
        // the font data did not consume, so the next record starts in the right place.
        stream.setLimit(this.recordSize - 8);
        this.objectId = stream.readInt();
        this.fontData = new FileHeader(stream);
        stream.skipRemaining();
    }

    /** 폰트 데이터 */
	FileHeader fontData;
	/** 폰트 id */
	int objectId;
}
