package com.tf.cvcalc.filter.txt;

/**
 * This class contains the information of seperation of text file to load it.
 */
public class TextImportFixedInfo extends TextImportInfo {

	/**
	 * Index i holds 1 when a split falls after character i. Other entries stay 0.
	 */
	private int colCharCount[];

	/**
	 * Get character's index which can be split after the input column index.
	 * 
	 * @param col
	 *            column index
	 * @return split position
	 */
	public int getColChar(int col) {

		// Starts at -1 so that column 0 maps to the first marker. Example: markers at 3 and 7 give
		// 3 for column 0, 7 for column 1, and 1024 for column 2.
		int cnt = -1;
		int index = 0;
		for (index = 0; index < colCharCount.length; index++) {
			if (colCharCount[index] == 1) {
				cnt++;
			}
			if (col == cnt) {
				return index;
			}
		}

		return colCharCount.length;
	}

	public int[] getColCharCount() {
		return colCharCount;
	}

	public int getColCharMaxCount() {
		return colCharCount.length;
	}

	/**
	 * Get count of column which can be split on current.
	 * 
	 * @return count of column
	 */
	public int getColCount() {

		int cnt = 0;
		for (int index = 0; index < colCharCount.length; index++) {
			if (colCharCount[index] == 1) {
				cnt++;
			}
		}

		// n markers split a line into n + 1 columns.
		return cnt + 1;
	}

	/**
	 * Initialize class
	 */
	public TextImportFixedInfo() {
		super();
		colCharCount = new int[1024];
	}

	public void setColCharCount(int cnt) {
		// cnt must be 0 to 1023. Setting the same index twice has no further effect.
		colCharCount[cnt] = 1;
	}
}
