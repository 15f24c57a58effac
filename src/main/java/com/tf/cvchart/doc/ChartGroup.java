/*
 * Holds one chart group's formatting records, its primary ChartElement plus further ChartElement
 * entries, and TextBlock overlays, and makes a deep copy of all of them for another ChartData.
 * Elements and overlays are looked up by linear scan, using an index stored in their own records.
 * The style, format and chart-info fields and both lists start non-null, so copy clones them
 * without checks, while the other fields are cloned or copied only when set.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AxisInfo;
import com.tf.cvchart.doc.rec.BlobRec;
import com.tf.cvchart.doc.rec.ChartCacheRecord;
import com.tf.cvchart.doc.rec.ChartInfo;
import com.tf.cvchart.doc.rec.ChartTypeInfo;
import com.tf.cvchart.doc.rec.LegendInfo;
import com.tf.cvchart.doc.rec.StringRec;

import java.util.ArrayList;

public final class ChartGroup extends ChartObject {
	public ChartCacheRecord styleInfo = new ChartCacheRecord();
	public BlobRec borderFormat = new BlobRec((byte) 0);
	public BlobRec fillFormat = new BlobRec((byte) 2);
	public BlobRec shadowFormat = new BlobRec((byte) 1);
	public BlobRec textFormat = new BlobRec((byte) 3);
	public ChartElement primaryGroup;
	public ArrayList groups = new ArrayList();
	public ChartInfo chartInfo = new ChartInfo();
	public AxisInfo axisInfo;
	public ChartTypeInfo titleInfo;
	public LegendInfo legendInfo;
	public StringRec layout;
	public ArrayList overlays = new ArrayList();

	/**
	 * Returns chart type.
	 * 
	 * @return chartType
	 */
	public final short getChartType() {
		return this.chartInfo.index;
	}

	public ChartGroup(ChartData cd) {
		super(cd);
	}

	/**
	 * Reads endIndex of the primary element's id record; primaryGroup must be set first or this
	 * throws NullPointerException.
	 */
	public final int getCategoryCount() {
		return this.primaryGroup.id.endIndex;
	}

	/**
	 * Mirrors getCategoryCount but reads startIndex, with the same non-null primaryGroup
	 * requirement.
	 */
	public final int getValueCount() {
		return this.primaryGroup.id.startIndex;
	}

	/**
	 * Linear scan; when several elements share an id.index the first one added wins, and null
	 * means no match.
	 */
	public final ChartElement findGroupById(int id) {
		int length = this.groups.size();
		for (int i = 0; i < length; i++) {
			ChartElement group = (ChartElement) this.groups.get(i);
			if (group.id.index == id) {
				return group;
			}
		}
		return null;
	}

	public final void addGroup(ChartElement group) {
		this.groups.add(group);
	}

	public final TextBlock findOverlayById(int id) {
		int length = this.overlays.size();
		for (int i = 0; i < length; i++) {
			TextBlock block = (TextBlock) this.overlays.get(i);
			if (block.properties.index == id) {
				return block;
			}
		}
		return null;
	}

	public final void addOverlay(TextBlock overlay) {
		this.overlays.add(overlay);
	}

	@Override
	final public Object copy(ChartData cd) {
		ChartGroup group = new ChartGroup(cd);
		group.styleInfo = (ChartCacheRecord) styleInfo.clone();
		group.borderFormat = (BlobRec) borderFormat.clone();
		if (layout != null) {
			group.layout = (StringRec) layout.clone();
		}
		group.fillFormat = (BlobRec) fillFormat.clone();
		group.shadowFormat = (BlobRec) shadowFormat.clone();
		group.textFormat = (BlobRec) textFormat.clone();
		if (primaryGroup != null) {
			// ChartElement objects are copied with copy(cd), not clone(), so the copies are bound
			// to the target ChartData.
			group.primaryGroup = (ChartElement) primaryGroup.copy(cd);
		}
		for (int i = 0; i < groups.size(); i++) {
			group.addGroup((ChartElement) ((ChartElement) groups.get(i)).copy(cd));
		}
		group.chartInfo = (ChartInfo) chartInfo.clone();
		if (axisInfo != null) {
			group.axisInfo = (AxisInfo) axisInfo.clone();
		}
		if (titleInfo != null) {
			group.titleInfo = (ChartTypeInfo) titleInfo.clone();
		}
		if (legendInfo != null) {
			group.legendInfo = (LegendInfo) legendInfo.clone();
		}
		for (int i = 0; i < overlays.size(); i++) {
			group.overlays.add(((TextBlock) overlays.get(i)).copy(cd));
		}

		return group;
	}
}
