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
            // Row, column and both flag values must all match.
            if (pos.getCol() == getCol() 
                    && pos.getRow() == getRow() 
                    && pos.getColFlags() == getColFlags() 
                    && pos.getRowFlags() == getRowFlags()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Flags are left out, so equal text does not mean equal positions.
        return "row = " + getRow() + ", col = " + getCol();
    }
}
