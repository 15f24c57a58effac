/*
 * Reads eight signed shorts giving an end point, a start point and four box edges. On draw, it
 * hands the box and the points to renderer.strokePolygon. Unlike ArcRecord, it reorders nothing
 * after reading.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.metafile.data.FloatRect;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class ChordRecord implements EmfRecord {
	private int right;
	private int bottom;
	private int left;
	private int top;
	private int endY;
	private int endX;
	private int startY;
	private int startX;

	@Override
	public final void draw(MetafileRenderer renderer) {
		// The FloatRect arguments here are right, left, top, bottom, which differs from
		// ArcRecord's right, top, left, bottom.
		renderer.strokePolygon(new FloatRect(this.right, this.left, this.top, this.bottom),
				new FloatPoint(this.startX, this.startY), new FloatPoint(this.endX, this.endY));
	}

	@Override
	public final void read(EmfInputStream in) {
		// The stream order is end y/x, start y/x, then bottom, top, left, right.
		this.endY = in.readShort();
		this.endX = in.readShort();
		this.startY = in.readShort();
		this.startX = in.readShort();
		this.bottom = in.readShort();
		this.top = in.readShort();
		this.left = in.readShort();
		this.right = in.readShort();
	}
}
