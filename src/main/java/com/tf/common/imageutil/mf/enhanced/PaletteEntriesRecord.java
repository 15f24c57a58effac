/*
 * Reads a rectangle, two ints and a RegionData from the record; draw passes the second int to
 * selectObject and then fills the region through fillRegion. The rectangle and the first int are
 * stored but play no part in drawing.
 */
package com.tf.common.imageutil.mf.enhanced;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.IntRect;
import com.tf.common.imageutil.metafile.data.RegionData;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class PaletteEntriesRecord extends BaseRecord {
	@Override
	public final void draw(MetafileRenderer renderer) {
    	renderer.selectObject(entryCount);
    	renderer.fillRegion(this.entries);
	}
    
	@Override
	public final void read(EmfInputStream stream) throws EOFException, UnsupportedEncodingException {
		super.read(stream);
		
        stream.setLimit(recordSize - 8);
        // Reads follow the record layout: rectangle, start index, count, then region data.
        this.paletteData = stream.readRect();
        this.startIndex = stream.readInt();
        this.entryCount = stream.readInt();
        this.entries = new RegionData(stream);
        stream.skipRemaining();
    }

	/** 팔레트 데이터 */
	IntRect paletteData;
	/** 플래그 */
	int startIndex;
	/** 카운트 */
	int entryCount;
	/** 스타일 값 */
	RegionData entries;
}
