package com.tf.spreadsheet.doc;

/**
 * 
 * {@link CellPosition} interface implementation class.
 *  
 *
 */
public abstract class AbstractCellPosition implements CellPosition {
    @Override
    public boolean equals(Object obj) {
        // Only AbstractCellPosition subclasses can be equal; another CellPosition with the same
        // values is not.
        if (obj instanceof AbstractCellPosition) {
            CellPosition pos = (CellPosition) obj;
            // Both corners must match.
            if (pos.getFirstCol() == getFirstCol() 
                    && pos.getFirstRow() == getFirstRow() 
                    && pos.getLastCol() == getLastCol() 
                    && pos.getLastRow() == getLastRow()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Only the first corner is shown, so equal text does not mean equal positions.
        return "row = " + getFirstRow() + ", col = " + getFirstCol();
    }
}
