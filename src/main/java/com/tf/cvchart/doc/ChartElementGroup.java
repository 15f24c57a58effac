package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.CategoryAxisAutoRecord;
import com.tf.cvchart.doc.rec.ChartEntry;
import com.tf.cvchart.doc.rec.DataLabelRecord;
import com.tf.cvchart.doc.rec.GridInfo;

import java.util.ArrayList;

/**
 * Plot, legend and grid records plus an ordered list of ChartEntry children.
 */
public final class ChartElementGroup extends ChartObject {
	/**
	 * Properties
	 */
	public DataLabelRecord plotInfo;
	public CategoryAxisAutoRecord legendInfo;
	public GridInfo gridInfo;

	
	/**
	 * Children
	 */
	private ArrayList entries = new ArrayList();
	

	/**
	 * Creates a ChartElementGroup.
	 * 
	 * @param cd 
	 */
	public ChartElementGroup(ChartData cd) {
		super(cd);
	}

	/**
	 * Returns ChartEntry at specified index on the list of children.
	 * 
	 * @param index 
	 * @return ChartEntry at specified index
	 */
	public final ChartEntry getEntry(int index) {
		// Throws IndexOutOfBoundsException for an index outside the list.
		return (ChartEntry) entries .get(index);
	}


	/**
	 * Adds ChartEntry to the list of children.
	 * 
	 * @param item 
	 */
	public final void addEntry(ChartEntry item) {
		this.entries.add(item);
	}

	@Override
	public final Object copy(ChartData cd) {
		// Each entry is cloned in order, so the copy shares no entry objects with this group.
		// Optional records are copied only when present.
		ChartElementGroup group = new ChartElementGroup(cd);

		if (this.plotInfo != null) {
			group.plotInfo = (DataLabelRecord) this.plotInfo.clone();
		}

		int length = entries.size();
		for (int i = 0; i < length; i++) {
			group.addEntry((ChartEntry) ((ChartEntry) this.entries.get(i)).clone());
		}

		if (this.legendInfo != null) {
			group.legendInfo = (CategoryAxisAutoRecord) this.legendInfo.clone();
		}

		if (this.gridInfo != null) {
			group.gridInfo = (GridInfo) this.gridInfo.clone();
		}

		return group;
	}
}
