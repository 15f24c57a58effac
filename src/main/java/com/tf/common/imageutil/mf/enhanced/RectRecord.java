/*
 * Reads one frame rectangle from the record and, on draw, passes it to the renderer as the clip
 * bounds.
 */
package com.tf.common.imageutil.mf.enhanced;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.FloatRect;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * Rect 레코드 읽기
 */
public class RectRecord extends BaseRecord {
	/**
	 * draw is overridable while read is final, so subclasses keep this parsing and may apply the
	 * rectangle differently.
	 */
	@Override
	public void draw(MetafileRenderer renderer) {
        renderer.setClipBounds(this.rect);
    }
    
	/* RECT를 읽어온다. */
	@Override
	public final void read(EmfInputStream stream) throws EOFException, UnsupportedEncodingException {
		super.read(stream);
		
        stream.setLimit(this.recordSize - 8);
        this.rect = stream.readFrameRect();
    }
	
    /** 네 모서리의 좌표*/
	FloatRect rect;
}
