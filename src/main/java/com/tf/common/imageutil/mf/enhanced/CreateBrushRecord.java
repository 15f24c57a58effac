/*
 * Reads an object id and a LogPen from the record; draw then hands the id with the pen's style
 * index, horizontal width and color to the renderer's selectPen. The read must run before draw,
 * since draw dereferences brushData.
 */
package com.tf.common.imageutil.mf.enhanced;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.LogPen;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class CreateBrushRecord extends BaseRecord {
	
	@Override
	public final void draw(MetafileRenderer renderer) {
		LogPen data = this.brushData;
	    renderer.selectPen(this.brushId, data.styleIndex, data.width.x, data.color);
	}

	@Override
	public final void read(EmfInputStream stream) throws EOFException, UnsupportedEncodingException {
		super.read(stream);
		
        stream.setLimit(this.recordSize - 8);
        this.brushId = stream.readInt();
        this.brushData = new LogPen(stream);
        stream.skipRemaining();
    }

    /** 브러시의 데이터 */
    LogPen brushData;
    /** 브러시의 id */
    int brushId;
}
