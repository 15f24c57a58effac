/*
 * Reads two ints and then a RegionData from the record body. draw passes only the region to
 * selectClipRegion.
 */
package com.tf.common.imageutil.mf.enhanced;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.RegionData;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class ExtSelectClipRgnRecord extends BaseRecord {
	@Override
	public final void draw(MetafileRenderer renderer) {
        renderer.selectClipRegion(this.points);
    }

     @Override
     public final void read(EmfInputStream stream) throws EOFException, UnsupportedEncodingException {
		super.read(stream);
		
        stream.setLimit(this.recordSize - 8);
        // The two ints must be read before the region, because RegionData starts reading at the
        // current stream position.
        this.startIndex = stream.readInt();
        this.pointCount = stream.readInt();
        // The rectangles are filled in only when the region's mode is 1; otherwise the array holds
        // nulls.
        this.points = new RegionData(stream);
        stream.skipRemaining();
    }

    /** 포인트 갯수 */
	int pointCount;
	/** 포인트들 */
	RegionData points;
	/** 시작 인덱스 */
	int startIndex;
}
