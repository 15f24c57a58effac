package com.tf.cvchart.doc;

/**
 * Container for chart cell values, kept in one table per data type.
 */
public final class CellGrid {

	public int minRow, minCol, maxRow, maxCol;
	public CellValue[][][] cells = null;
	public byte layout = 1;

	private int getRowCount() {
		return maxRow - minRow + 1;
	}

	private int getColCount() {
		return maxCol - minCol + 1;
	}

	public CellGrid() {
		this(0, 0, 0, 0);
	}

	public CellGrid(int minRow, int minCol, int maxRow, int maxCol) {
		this.minRow = minRow;
		this.minCol = minCol;
		this.maxRow = maxRow;
		this.maxCol = maxCol;
		this.cells = new CellValue[4][][];
	}

	private CellValue getCell(int dataType, int row, int col) {
		CellValue[][] rowTable = cells[dataType];
		if (rowTable == null) {
			return null;
		}
		if (row > rowTable.length - 1) {
			return null;
		}
		CellValue[] colTable = rowTable[row];
		if (col > colTable.length - 1) {
			return null;
		}
		return colTable[col];
	}

	/**
	 * Bounds grow to index + 1, so maxRow ends one past the highest index set. Example: setting
	 * row 5 on a default grid makes maxRow 6, which gives 7 rows. Existing cells are copied into
	 * the larger tables; tables not yet created are skipped.
	 */
	private void growTo(int newMaxRow, int newMaxCol) {
		maxRow = Math.max(newMaxRow + 1, maxRow);
		maxCol = Math.max(newMaxCol + 1, maxCol);
		int numRows = getRowCount();
		int numCols = getColCount();
		for (int dataType = 0; dataType < this.cells.length; dataType++) {
			CellValue[][] rowTable = this.cells[dataType];
			if (rowTable == null) {
				continue;
			}
			CellValue[][] newRowTable = new CellValue[numRows][numCols];
			for (int i = 0; i < rowTable.length; i++) {
				CellValue[] colTable = rowTable[i];
				if (colTable == null) {
					continue;
				}
				CellValue[] newColTable = new CellValue[numCols];
				// copy the original undisturbed values
				System.arraycopy(colTable, 0, newColTable, 0, colTable.length);
				newRowTable[i] = newColTable;
			}
			this.cells[dataType] = newRowTable;
		}
	}

	/**
	 * Sets the number, growing the grid if needed
	 * @param dataType - value type
	 * @param row - row index, start at 0
	 * @param col - column index, start at 0
	 * @param number - number to be set
	 * @param cellType - the cell type
	 */
	public final void setNumberCell(int dataType, int row, int col, double number, short cellType) {

		if (row >= maxRow || col >= maxCol) {
			growTo(row, col);
		}

		// A new table is sized to the current bounds.
		if (cells[dataType] == null) {
			cells[dataType] = new CellValue[getRowCount()][getColCount()];
		}
		
		CellValue cell = cells[dataType][row][col];
		if (cell == null) {
			cell = new CellValue(number, cellType);
			cells[dataType][row][col] = cell;
		} else {
			cell.setNumber(number);
			cells[dataType][row][col].type = cellType;
		}
		
	}

	/**
	 * Sets the text, growing the grid if needed
	 * @param dataType - value type
	 * @param row - row index, start at 0
	 * @param col - column index, start at 0
	 * @param value - text to be set
	 * @param cellType - the cell type
	 */
	public final void setTextCell(int dataType, int row, int col, String value, short cellType) {

		if (row >= maxRow || col >= maxCol) {
			growTo(row, col);
		}

		if (cells[dataType] == null) {
			cells[dataType] = new CellValue[getRowCount()][getColCount()];
		}
		
		CellValue cell = cells[dataType][row][col];
		if (cell == null) {
			cell = new CellValue(value, cellType);
			cells[dataType][row][col] = cell;
		} else {
			cell.value = value;
			cell.type = cellType;
		}
	}

	/**
	 * Returns the cells from minRow (or minCol) up to the last non-null one in the line. Trailing
	 * empty cells are trimmed, and gaps before that point stay null.
	 */
	public Double[] getNumbers(int dataType, int index) {

		Double[] values = null;
		int maxIndex = -1;

		if (layout == 1) {
			CellValue[][] rowTable = cells[dataType];
			if (rowTable == null || rowTable[0].length < index) {
				return null;
			}
			for (int i = minRow; i <= maxRow; i++) {
				if (getCell(dataType, i, index) != null) {
					maxIndex = i;
				}
			}
			values = new Double[maxIndex - minRow + 1];
			for (int i = minRow; i <= maxIndex; i++) {
				CellValue cellValue = getCell(dataType, i, index);
				Double value = cellValue != null ? new Double(cellValue.getNumber()) : null;
				values[i - minRow] = value;
			}
		} else {
			CellValue[][] rowTable = cells[dataType];
			if (rowTable == null || rowTable.length - 1 < index) {
				return null;
			}
			for (int i = minCol; i <= maxCol; i++) {
				if (getCell(dataType, index, i) != null) {
					maxIndex = i;
				}
			}
			values = new Double[maxIndex - minCol + 1];
			for (int i = minCol; i <= maxCol; i++) {
				CellValue cellValue = getCell(dataType, index, i);
				if (cellValue != null) {
					values[i] = new Double(cellValue.getNumber());
				}
			}
		}

		return values;
	}

	/**
	 * Extracts a line of the text matrix.
	 * @param index 
	 * 
	 * @return String[] string values of the line, or null if the index is out of the text matrix
	 */
	public final String[] getTextLine(int index) {
		// table 2 holds the text cells
		CellValue[][] rowTable = cells[2];
		
		if (rowTable == null || (layout != 1 && rowTable.length - 1 < index)) {
			return null;
		}
		
		String[] values = null;
		
		int maxIndex = -1;
		
		if (layout == 1) {
			
			if (rowTable == null || rowTable[0].length < index) {
				return null;
			}
			
			for (int i = minRow; i <= maxRow; i++) {
				if (getCell(2, i, index) != null) {
					maxIndex = i;
				}
			}
			
			values = new String[maxIndex - minRow + 1];
			for (int i = minRow; i <= maxIndex; i++) {
				CellValue cellValue = getCell(2, i, index);
				values[i - minRow] = (cellValue != null ? cellValue.getString() : "");
			}
			
		} else {

			if (rowTable == null || rowTable.length - 1 < index) {
				return null;
			}

			for (int i = minCol; i <= maxCol; i++) {
				if (getCell(2, index, i) != null) {
					maxIndex = i;
				}
			}
			
			values = new String[maxIndex - minCol + 1];
			for (int i = minCol; i <= maxIndex; i++) {
				CellValue cellValue = getCell(2, index, i);
				values[i] = (cellValue != null ? cellValue.getString() : "");
			}
		}

		return values;

	}

	/**
	 * Each CellValue is cloned. A table is created in the copy only when the source table holds at
	 * least one non-null cell.
	 */
	@Override
	public final Object clone() {

		CellGrid newGrid = new CellGrid(minRow, minCol, maxRow, maxCol);
		
		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; cells[i] != null && j < cells[i].length; j++) {
				for (int k = 0; k < cells[i][j].length; k++) {
					CellValue thisDataValue = cells[i][j][k];
					if (thisDataValue != null) {
						if (newGrid.cells[i] == null) {
							newGrid.cells[i] = new CellValue[getRowCount()][getColCount()];
						}
						newGrid.cells[i][j][k] = (CellValue) cells[i][j][k].clone();							
					}
				}
			}		
		}

		newGrid.layout = layout;

		return newGrid;
	}

}
