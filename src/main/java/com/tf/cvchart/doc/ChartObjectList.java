/*
 * Keeps the chart's objects in separate lists by kind and finds labels and axes by the row and
 * column stored in a label's cell reference. Text lookups search textItems first and then fall
 * back to the label attached to an axis in objectItems. setText and setObject replace an entry
 * found at the same cell instead of adding a second one.
 */
package com.tf.cvchart.doc;

import java.util.ArrayList;

public final class ChartObjectList {
	public ArrayList sheetItems = new ArrayList();

	public ArrayList pointItems = new ArrayList();

	public ArrayList frameItems = new ArrayList();

	public ArrayList textItems = new ArrayList();

	public ArrayList objectItems = new ArrayList();

	public ArrayList unknownItems = new ArrayList();

	/**
	 * Counts only sheetItems, pointItems and frameItems; text, object and unknown items are not
	 * included.
	 */
	public final int getTotalCount() {
		int count = sheetItems.size();

		count += pointItems.size();
		count += frameItems.size();

		return count;
	}

	public final ChartLabel findTextAtCell(int row, int col) {
		// Any column below -1 is treated as -1, so findTextAtCell(3, -5) looks for cellRef (3,
		// -1), the same as findTextAtRow(3).
		if (col < -1) {
			col = -1;
		}
		int length = textItems.size();
		for (int i = 0; i < length; i++) {
			ChartLabel item = getText(i);

			if (item.matchesCell(row, col)) {
				return item;
			}
		}

		ChartAxis object = findObjectAt(row, col);

		if (object != null) {
			return object.line;
		}

		return null;
	}

	public final ChartLabel findTextAtRow(int row) {
		// Finds the text at specified row.
		return findTextAtCell(row, -1);
	}

	public final ChartAxis getObject(int i) {
		return (ChartAxis) this.objectItems.get(i);
	}

	public final ChartAxis findObjectAt(int a, int b) {
		int length = objectItems.size();

		for (int i = 0; i < length; i++) {
			ChartAxis item = getObject(i);

			if (item.line != null && item.line.matchesCell(a, b)) {
				return item;
			}
		}

		return null;
	}

	/**
	 * Collects the items of the given kind (1: group, 2: axis, 3: label) that belong to the given row.
	 */
	public ArrayList filterByType(ArrayList items, int row, byte type) {
		ArrayList filteredList = new ArrayList();

		for (int i = 0; i < items.size(); i++) {
			ChartObject item = null;
			switch (type) {
				case 1: {
					ChartGroup group = (ChartGroup) items.get(i);

					// Groups match when axisInfo.index is one more than the row, so row 0 selects
					// groups with index 1; axisInfo must be non-null.
					if (group.axisInfo.index != row + 1) {
						continue;
					}

					item = group;
					break;
				}
				case 2: {
					ChartAxis axis = (ChartAxis) items.get(i);
					ChartLabel label = axis.line;

					if (label != null && label.matchesRow(row)) {
						item = axis;
					} else {
						continue;
					}
					break;
				}
				case 3: {
					ChartLabel label = (ChartLabel) items.get(i);

					if (!label.matchesRow(row)) {
						continue;
					}

					item = label;
					break;
				}
				// An unknown type skips every item, which yields an empty list.
				default:
					continue;
			}

			filteredList.add(item);
		}

		return filteredList;
	}

	public final void setText(ChartLabel item) {
		ChartAxis object = findObjectAt(item.cellRef.first, item.cellRef.second);
		ChartLabel label = findTextAtCell(item.cellRef.first, item.cellRef.second);

		if (label != null) {
			// The existing label is an axis's line, so the axis is removed from objectItems and
			// the new label moves to textItems.
			if (object != null && object.line == label) {
				objectItems.remove(object);
				textItems.add(item);
			} else {
				int index = textItems.indexOf(label);
				textItems.set(index, item);
			}
		} else {
			textItems.add(item);
		}
	}

	/**
	 * Replaces a ChartAxis item on the objectItems list.
	 * 
	 * @param item
	 */
	public final void setObject(ChartAxis item) {
		// Determines the cell where the item is located.
		ChartAxis object = findObjectAt(item.line.cellRef.first, item.line.cellRef.second);

		if (object != null) {
			int index = objectItems.indexOf(object);
			objectItems.set(index, item);
		} else {
			objectItems.add(item);
		}
	}

	public final ChartLabel getText(int a) {
		return (ChartLabel) this.textItems.get(a);
	}
}
