/*
 * Reads an id, four ints for left, top, width and height, then a PolyData read from the rest of
 * the record. draw hands only the id and the PolyData to selectPen, so the four bounds are stored
 * but not drawn.
 */
package com.tf.common.imageutil.mf.enhanced;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.PolyData;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class RegionRecord extends BaseRecord {
	@Override
	public final void draw(MetafileRenderer renderer) {
        renderer.selectPen(this.regionId, this.regionData);
    }

    @Override
    public final void read(EmfInputStream stream) throws EOFException, UnsupportedEncodingException {
		super.read(stream);
		
        stream.setLimit(this.recordSize - 8);
        this.regionId = stream.readInt();
        this.left = stream.readInt();
        this.top = stream.readInt();
        this.width = stream.readInt();
        this.height = stream.readInt();
        // PolyData reads from the stream itself, so it must follow the five ints.
        this.regionData = new PolyData(stream);
        stream.skipRemaining();
    }
	/** 왼쪽 */
    int left;
    /** 높이*/
    int height;
    /** 넓이*/
    int width;
    /** 위 */
    int top;
    /** 폴리 데이터 */
    PolyData regionData;
    /** 영역의 id */
    int regionId;
}
