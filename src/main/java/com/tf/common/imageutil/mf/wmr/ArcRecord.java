/*
 * Reads an arc record of eight signed 16-bit values: end point, start point and a bounding box.
 * When drawn, it passes the box and the two points to the renderer's fillPolygon. read must run
 * before draw, because draw only uses what read stored.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.metafile.data.FloatRect;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class ArcRecord implements EmfRecord {
	private int swapTemp;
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
		renderer.fillPolygon(new FloatRect(this.right, this.top, this.left, this.bottom),
				new FloatPoint(this.startX, this.startY), new FloatPoint(this.endX, this.endY));
	}

	@Override
	public final void read(EmfInputStream in) {

		// The fields arrive in reverse order: end y/x, start y/x, then bottom, left, top and
		// right.
		this.endY = in.readShort();
		this.endX = in.readShort();
		this.startY = in.readShort();
		this.startX = in.readShort();
		this.bottom = in.readShort();
		this.left = in.readShort();
		this.top = in.readShort();
		this.right = in.readShort();

		// normalize
		if (this.left - this.right < 0 && this.bottom - this.top < 0) {
			// The swap happens only when left < right and bottom < top both hold. For example,
			// left 0, right 10, bottom 0, top 5 becomes left 10, right 0, bottom 5, top 0.
			this.swapTemp = this.left;
			this.left = this.right;
			this.right = this.swapTemp;

			this.swapTemp = this.bottom;
			this.bottom = this.top;
			this.top = this.swapTemp;
		}
	}
}
