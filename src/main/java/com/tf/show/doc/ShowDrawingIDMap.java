/*
 * Adjusts the ids that slide containers receive so they skip shape-id clusters already taken in a
 * binary file's slide and handout drawing records, then hands the id to DrawingIDMap.
 */
package com.tf.show.doc;

import com.tf.base.TFLog;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.record.MsofbtDg;

public class ShowDrawingIDMap extends DrawingIDMap {

	/**
	 * Returns proper id value. This method is to prevent conflict of id with master slide shape id.
	 */
	private Integer reserveShapeId(final MContainer dg, Integer id) {
		try {
			MContainer dg1 = (MContainer) dg.findChild(0x40c);
			MContainer dg2 = (MContainer) dg1.findChild(0xf002);
			MsofbtDg ret = (MsofbtDg) dg2.findChild(0xf008);
			int newId = toClusterNumber((int) ret.spidCur);
			// The shape count is stored and the id moved one past the cluster only when the
			// drawing's current cluster equals the requested id and is not yet counted: requested
			// 2 with cluster 2 gives 3. Any failure along the record path is logged and leaves the
			// id unchanged.
			if (newId != -1 && newId == id.intValue() && !shapeCountMap.containsKey(newId)) {
				shapeCountMap.put(newId, (int) ret.csp);
				id = ++newId;

				updateLastClusterNumber(newId);
			}
		}
		catch(Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.toString());
		}
		return id;
	}

	@Override
	public final int setContainerAt(Integer id, DrawingContainer part) {
		if(part instanceof Slide) {
			// Clamps into 1 to lastClusterNumber + 1, so 0 becomes 1 and, with lastClusterNumber
			// 3, 50 becomes 4.
			id = Integer.valueOf(Math.min(Math.max(id.intValue(), 1), lastClusterNumber + 1));
			Slide slide = (Slide)part;
			ShowDoc doc = slide.showDoc;
			MContainer dg = doc.slideDrawing;
			if (dg != null) {
				id = reserveShapeId(dg, id);
			}
			
			dg = doc.handoutDrawing;
			if (dg != null) {
				id = reserveShapeId(dg, id);
			}
		}

		return super.setContainerAt(id, part);
	}

}
