package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents a list of ranges of cells.
 */
public class AreaList implements Cloneable {
	
	/** list contains CellRange */
	protected List<CellRange> areas;

	/**
	 * @see #getCountVisible()
	 * @see #areas
	 */
	private short excludedCount;

	/**
	 * Constructor, creates empty list
	 */
	public AreaList() {
		// clear allocates the list on first use and zeroes excludedCount.
		super();
		clear();
	}
	
	/**
	 * Gets area
	 * 
	 * @param index index
	 * @return area
	 */
	public final CellRange getArea(int index) {
	    
		// With nothing excluded, visible and stored positions coincide. Otherwise index counts
		// only areas that are not ErrorValue.
		if (excludedCount == 0) {
			return getAreaAt(index);
		}
		int i = 0;
		for (CellRange area : areas) {
			if (!(area instanceof ErrorValue)) {
				if (i == index) {
					return area;
				}
				i++;
			}
		}
		return areas.get(index);
	}

	/**
	 * Gets the number of visible cells
	 * 
	 * @return the number of visible cells
	 */
	public final int getCountVisible() {
		// excludedCount must equal the number of ErrorValue entries in areas. clear, addArea,
		// setArea, setAreas and setAreaFlags keep it in step.
		return areas.size() - excludedCount;
	}

	/**
	 * Gets the size
	 * 
	 * @return the size
	 */
	public final int size() {
		return areas.size();
	}

	/**
	 * Constructor
	 * 
	 * @param aRanges areas
	 */
	public AreaList(CellRange[] aRanges) {
		super();
		setAreas(aRanges);
	}

	// Public methods

	/**
	 * Removes all areas from this list
	 * 
	 */
	public final void clear() {
		if (areas == null) {
			// A LinkedList, so getAreaAt walks the list and costs O(index).
			areas = new LinkedList();
		} else {
			areas.clear();
		}
		excludedCount = 0;
	}

	/**
	 * Gets area at specified index
	 * 
	 * @param index index
	 * @return area
	 */
	public final CellRange getAreaAt(int index) {
		return areas.get(index);
	}

	/**
	 * Adds a cell range for a cell into this cell range's areas
	 * 
	 * @param aArea cell range to add
	 */
	public final void addIfNotExcluded(CellRange aArea) {
		// An ErrorValue is dropped instead of stored, so excludedCount stays as it is.
		if (!(aArea instanceof ErrorValue)) {
			areas.add(aArea);
		}
	}

	/**
	 * Replaces all areas with a single cell area
	 * 
	 * @param aRow row
	 * @param aCol column
	 */
	public void setCell(int aRow, int aCol) {
		clear();
		areas.add(new CellRange(aRow, aCol, aRow, aCol));
	}

	/**
	 * Copies this list of areas into given region
	 * 
	 * @param region region to copy areas into
	 */
	public final void copyTo(CellRegion region) {
		// The region receives copies, so later edits to it do not reach this list.
		region.setAreas(toArrayCopy());
	}

	/**
	 * Replaces all areas with a single range area
	 * 
	 * @param aTopRow top row (incl.)
	 * @param aLeftCol left col (incl.)
	 * @param aBottomRow bottom row (incl.)
	 * @param aRightCol right column (incl.)
	 */
	public void setRange(int aTopRow, int aLeftCol, int aBottomRow,
			int aRightCol) {
		clear();
		areas.add(new CellRange(aTopRow, aLeftCol, aBottomRow, aRightCol));
	}

	/**
	 * Checks if the absolute cell reference is within the list
	 * 
	 * @param aRow row
	 * @param aCol col
	 * @return true if cell is contained
	 */
	public final boolean containsCell(int aRow, int aCol) {
		for (CellRange area : areas){
			if (!(area instanceof ErrorValue)) {
				if (area.contains(aRow, aCol)) {
					return true;
				}
			}
		}
		// no match, return false
		return false;
	}
	
	
	/**
	 * Copies a cellrange into a specific area of this cell range
	 * 
	 * @param aIndex area index
	 * @param aArea the cellrange to place
	 */
	public final void setArea(int aIndex, CellRange aArea) {
		// An index at or past the end appends, so index 7 on a three-entry list lands at position
		// 3.
		if (aIndex < areas.size()) {
			// Adjust the count for both the outgoing and the incoming area before replacing.
			if ((areas.get(aIndex) instanceof ErrorValue)) {
				excludedCount--;
			}
			if (aArea instanceof ErrorValue) {
				excludedCount++;
			}
			// A copy is stored, so later edits to the caller's range do not change this list.
			areas.set(aIndex, aArea.copy());
		} else {
			addArea(aArea);
		}
	}
	
	
	/**
	 * check if same area exists
	 * 
	 * @param area
	 */
	public final boolean intersects(CellRange area) {
		// True only when a non-excluded area is sameAs the given one.
		for (CellRange existing : areas){

			if (!(existing instanceof ErrorValue)) {
				if (existing.equals(area)) {
					return true;
				}
			}
		}
		return false;
	}	


	/**
	 * Sets the bounds of a particular area within the list, or adds a new
	 * area if the index is past the end. The lock flags are not applied.
	 * 
	 * @param aIndex area index
	 * @param aColumnsLocked columns locked
	 * @param aLeft left
	 * @param aRowsLocked rows locked
	 * @param aTop top
	 * @param aRightColumnLocked right column locked
	 * @param aRight right
	 * @param pRowLocked row locked
	 * @param aBottom bottom
	 * @see CellRange#CellRange(boolean, int, boolean, int, boolean, int,
	 *      boolean, int)
	 */
	public final void setAreaFlags(int aIndex, boolean aColumnsLocked,
			int aLeft, boolean aRowsLocked, int aTop,
			boolean aRightColumnLocked, int aRight, boolean pRowLocked,
			int aBottom) {
		// The lock flags are ignored and false is always used. An excluded slot is overwritten by
		// a fresh range, which lowers the count.
		if (aIndex < areas.size()) {
			if (!(areas.get(aIndex) instanceof ErrorValue)) {
				areas.get(aIndex).setAll(false, aLeft, false,
						aTop, false, aRight, false, aBottom);
			} else {
				excludedCount--;
				areas.set(aIndex, new CellRange(false, aLeft,
						false, aTop, false, aRight,
						false, aBottom));
			}
		} else {
			addRange(false, aLeft, false, aTop,
					false, aRight, false, aBottom);
		}
	}

	/**
	 * Adds a cell range into this cell range's areas
	 * 
	 * @param aArea cell range to add
	 */
	public final void addArea(CellRange aArea) {
		if (aArea instanceof ErrorValue) {
			excludedCount++;
		}
		areas.add(aArea);
	}
	

	/**
	 * Add All area in specified region
	 * 
	 * @param pRegion pRegion
	 */
	public final void addAll(CellRegion pRegion) {
		// quick check to see if any are excluded areas.
		if (excludedCount == 0) {
			for (int i = 0; i < pRegion.getCountVisible(); i++) {
				areas.add(pRegion.getArea(i));
			}
		} else {
			// some are excluded
			for (int i = 0; i < pRegion.getCountVisible(); i++) {
				if (!(pRegion.getArea(i) instanceof ErrorValue)) {
					areas.add(pRegion.getArea(i));
				}
			}
		}
	}
	

	/**
	 * Marks the areas in this list.
	 * 
	 */
	public final void markAll(boolean mark) {
		for (CellRange area : areas) {
			area.setAllFlags(mark);
		}
	}	

	/**
	 * Adds a cellrange into this cell range's areas with the specified flags
	 * 
	 * @param pColumnLocked column locked
	 * @param aLeft left
	 * @param pRowLocked row locked
	 * @param aTop top
	 * @param pRightColumnLocked right column locked
	 * @param aRight right
	 * @param aRowsLocked rows locked
	 * @param aBottom bottom
	 * @see CellRange#CellRange(boolean, int, boolean, int, boolean, int,
	 *      boolean, int)
	 */
	public void addRange(boolean pColumnLocked, int aLeft,
			boolean pRowLocked, int aTop, boolean pRightColumnLocked, int aRight,
			boolean aRowsLocked, int aBottom) {
		// A newly built CellRange is never an ErrorValue, so excludedCount needs no update.
		areas.add(new CellRange(pColumnLocked, aLeft, pRowLocked,
				aTop, pRightColumnLocked, aRight, aRowsLocked, aBottom));
	}

	/**
	 * Removes all current areas, and adds given areas to this list
	 * 
	 * @param aAreas areas
	 */
	public final void setAreas(CellRange[] aAreas) {
		// The array's ranges themselves are stored, not copies.
		clear();

		for (int i = 0; i < aAreas.length; ++i) {
			CellRange area = aAreas[i];
			if (area instanceof ErrorValue) {
				excludedCount++;
			}
			areas.add(area);
		}
	}

	/**
	 * Copies areas into an array of copies, leaving out excluded areas
	 * unless some are excluded, in which case all areas are copied.
	 * 
	 * @return array of copied areas
	 */
	private CellRange[] toArrayCopy() {
		// When some areas are excluded, all of them are copied, excluded ones included.
		if (excludedCount > 0) {
			return toArrayUnwrapped();
		} else {
			// use a linked list to avoid resizing
			List copies = new LinkedList();
			for (CellRange area : areas) {
				if (!(area instanceof ErrorValue)) {
					copies.add(area.copy());
				}
			}
			CellRange[] ret = new CellRange[copies.size()];
			copies.toArray(ret);
			return ret;
		}
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object clone() {
		return copyList();
	}
	

	/**
	 * Copies areas into an array, this method does not return copies of the
	 * areas!
	 * 
	 * @return array of areas
	 */
	public final CellRange[] toArray() {
		// The returned elements are the stored ranges, so changing them changes this list.
		if (excludedCount == 0) {
			CellRange[] ret = new CellRange[areas.size()];
			areas.toArray(ret);
			return ret;
		} else {
			// use a linked list to avoid resizing
			List copies = new LinkedList();
			for (CellRange area : areas) {
				if (!(area instanceof ErrorValue)) {
					copies.add(area);
				}
			}
			CellRange[] ret = new CellRange[copies.size()];
			copies.toArray(ret);
			return ret;
		}
	}

	/**
	 * Copies all areas, including excluded ones, into an array of copies.
	 * 
	 * @return array of copied areas
	 */
	public final CellRange[] toArrayUnwrapped() {
		CellRange[] ret = new CellRange[areas.size()];
		int i = 0;
		for (CellRange area : areas) {
			ret[i] = area.copy();
			i++;
		}
		return ret;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object aObj) {
		if (aObj instanceof AreaList) {
			AreaList range = (AreaList) aObj;
			// Lists with different visible or excluded counts are unequal before any area is
			// compared.
			if (range.getCountVisible() == getCountVisible()) {
				if (range.excludedCount != this.excludedCount) {
					return false;
				} else {
					int i = 0;
					for (CellRange area : areas) {
						boolean excluded = area instanceof ErrorValue;
						if ((range.getAreaAt(i) instanceof ErrorValue) != excluded) {
							return false;
						} else {
							if (!area.equals(range.getAreaAt(i))) {
								return false;
							}
						}
						i++;
					}
					return true;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	

	/**
	 * Creates a union of all areas in this list and returns it as a single area
	 * @return cell range
	 */
	public final CellRange unionAll() {
		// Throws IndexOutOfBoundsException on an empty list. The first area is copied so that the
		// stored range is not expanded.
		CellRange result = getArea(0).copy();
		for (CellRange area : areas) {
			result.expandTo(area);
		}
		return result;
	}

	/**
	 * Copies this list
	 * 
	 * @return list
	 */
	public AreaList copyList() {
		// Built from copies, so the new list shares no ranges with this one.
		return new AreaList(toArrayCopy());
	}
	

    /**
     * Gets the iterator
     * 
     * @return the iterator
     */
    public final Iterator<CellRange> iterator() {
        // Includes excluded areas. Removing through this iterator leaves excludedCount unchanged.
        return areas.iterator();
    }
    
	
	/**
	 * Checks whether this region contains single cells only
	 * 
	 * @return  true if there are no areas, or if every area is a single cell
	 */
	public boolean isAllTrue() {
		// An empty list returns true.
		for (CellRange area : areas) {
			if (!area.isSingleCell()) {
				return false;
			}
		}
		return true;
	}	
	
	
	/**
	 * Checks that no area has any of its state flags set
	 * 
	 * @return true if no area has a flag set
	 */
	public final boolean isEmptyAll() {
		// An empty list returns true.
		for (CellRange area : areas) {
			if (area.isColsUnlocked() || area.isUnlocked()
					|| area.isRowsUnlocked() || area.isNotFlagged()) {
				return false;
			}
		}
		return true;
	}	
}
