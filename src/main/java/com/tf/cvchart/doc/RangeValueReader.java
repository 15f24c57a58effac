/*
 * Turns formula tokens into chart series values read from spreadsheet cells. getStrings and
 * getNumbers both go through evaluateValues, which evaluates the tokens against the workbook. For
 * each RangeRef area of the resulting CellRegion, it reads a single cell with getRefValues or an
 * area with getAreaValues, which picks collectValues, collectNumbers or joinRowStrings by the
 * area's shape. Unresolvable or error references become placeholder arrays, and concatArrays
 * flattens the per-area arrays in region order. The workbook field is the only state; when it is
 * null every read returns null.
 */
package com.tf.cvchart.doc;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.exception.ReferenceFunctionException;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.RunIterator;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.ArrayList;
import java.util.LinkedList;

public final class RangeValueReader {

	public Spreadsheet workbook;

	public RangeValueReader(Spreadsheet workbook) {
		this.workbook = workbook;
	}

	/**
	 * Hidden cells give null and numeric cells give their value. Cells for which isCellLocked
	 * holds give their boolean as 1.0 or 0.0, and any other cell gives 0.0.
	 */
	private static Double createDoubleValue(Sheet sheet, int row, int col) {
		if (sheet.isCellHidden(row, col)) {
			return null;
		} else if (sheet.getCell(row, col).isNumeric()) {
			return new Double(sheet.getCellValue(row, col));
		} else if (sheet.isCellLocked(row, col) == true) {
			return new Double(sheet.getCellBoolean(row, col) ? 1.0 : 0.0);
		} else {
			return new Double(0.0);
		}
	}

	/**
	 * When this holds, getRefValues and getAreaValues return null and evaluateValues adds a null
	 * entry, which concatArrays then drops.
	 */
	private static boolean isOpenRange(RangeRef range) {
		if (range.row != range.col) {
			return true;
		}
		return false;
	}

	private static boolean isValidRef(RangeRef range) {
		if (range.row == -1 || range.col == -1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Here skipHidden reaches getAreaValues, where it picks how multi-row, multi-column text areas
	 * are joined; the hidden-run check of hasErrorInRange stays off.
	 */
	public final String[] getStrings(byte[] ptgs, boolean skipHidden) throws ReferenceFunctionException {
		Object[] values = this.evaluateValues(ptgs, skipHidden, false, false);

		if (values == null) {
			return null;
		} else {

			String[] strings = new String[values.length];

			for (int i = 0; i < values.length; ++i) {
				// Text reads produce only String arrays, but concatArrays may return a fresh
				// Object array, so elements are cast one by one.
				strings[i] = (String) values[i];
			}

			return strings;
		}
	}

	/**
	 * With the check on, this returns true when the region is null, no sheet is found, or a run
	 * iterator of kind 8 finds a run in any area; evaluateValues then gives up with null. With the
	 * check off it returns false.
	 */
	private boolean hasErrorInRange(CellRegion pRange, boolean pSkipHiddenCell_p) {

		if (pSkipHiddenCell_p) {
			if (pRange == null) {
				return true;
			}
			Spreadsheet wbVal = this.workbook;
			Sheet sheetVal = wbVal.getSheetAt(pRange.resolveSheetIndex(wbVal));
			int sheetIndex = pRange.sheetIndex;

			// A non-negative sheet index that does not resolve directly is retried through the
			// union of all areas; a lookup failure is only traced.
			if ((sheetVal == null) && (sheetIndex >= 0)) {
				try {
					sheetVal = FormulaUtils.lookupArea(this.workbook, sheetIndex, pRange.unionAll());
				} catch (FunctionException e) {
					TFLog.trace(Category.CALC, e.getMessage(), e);
				}
			}

			if (sheetVal == null) {
				return true;
			}

			int numRanges = pRange.size();
			RunIterator itor = null;
			for (int i = 0; i < numRanges; i++) {
				CellRange range = pRange.getAreaAt(i);

				if (itor == null) {
					itor = sheetVal.createRunIterator((byte) 8, range.firstRow, range.firstCol, range.lastRow,
							range.lastCol);
				} else {
					Sheet.reinitRunIterator(itor, (byte) 8, range.firstRow, range.firstCol, range.lastRow,
							range.lastCol);
				}
				if (itor.advance()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds one entry per index, 1.0 first and 0.0 after: indexes 3 to 5 give [1.0, 0.0, 0.0].
	 */
	private static Double[] createUnitArray(int firstIndex, int lastIndex) {
		int i = 0;
		Double[] values_p = new Double[Math.abs(lastIndex - firstIndex) + 1];
		for (int j = firstIndex; j <= lastIndex; j++) {
			values_p[i] = new Double(0.0);
			i++;
		}
		values_p[0] = new Double(1.0);
		return values_p;
	}

	/**
	 * constIndex fixes the row of a horizontal line or the column of a vertical one. Hidden
	 * columns or rows are dropped, so the result can be shorter than the span, while hidden cells
	 * stay as null entries.
	 */
	private Double[] collectNumbers(int firstIndex, int lastIndex, int constIndex, Sheet sheet, boolean isHorzArea_p) {
		ArrayList<Double> tempList = new ArrayList<Double>(lastIndex - firstIndex + 1);
		for (int i = firstIndex; i <= lastIndex; i++) {
			Double numberVal;
			if (isHorzArea_p) {
				if (sheet.isColumnHidden(i)) {
					continue;
				}
				numberVal = createDoubleValue(sheet, constIndex, i);
			} else if (isHorzArea_p) {
				numberVal = createDoubleValue(sheet, i, constIndex);
			} else if (sheet.isRowHidden(i)) {
				continue;
			} else {
				numberVal = createDoubleValue(sheet, i, constIndex);
			}
			tempList.add(numberVal);
		}
		int size = tempList.size();
		Double[] result = new Double[size];
		tempList.toArray(result);

		return result;
	}

	/**
	 * Here skipHidden switches on the hidden-run check of hasErrorInRange; numeric areas are read
	 * with getAreaValues's skipHidden off.
	 */
	public final Double[] getNumbers(byte[] ptgs, boolean skipHidden) throws ReferenceFunctionException {
		Object[] values = this.evaluateValues(ptgs, false, skipHidden, true);

		if (values == null) {
			return null;
		} else {

			Double[] doubles = new Double[values.length];

			for (int i = 0; i < values.length; ++i) {
				doubles[i] = (Double) values[i];
			}

			return doubles;
		}
	}

	/**
	 * A valid reference is read as display text or through collectNumbers, dropping hidden columns
	 * or rows; a null sheet gives an empty text array. An invalid one gets a placeholder the
	 * length of the span: 1.0 then zeros, or "1" then single spaces.
	 */
	private Object[] collectValues(int firstIndex, int lastIndex, int constIndex, RangeRef range, Sheet sheet,
			boolean isHorzArea, boolean skipHidden, boolean isNumberField) {
		if (isValidRef(range)) {
			if (!isNumberField) {
				ArrayList<String> tempList = new ArrayList<String>(lastIndex - firstIndex + 1);
				if (sheet != null) {
					for (int i = firstIndex; i <= lastIndex; i++) {
						String textVal;
						if (isHorzArea) {
							if (sheet.isColumnHidden(i)) {
								continue;
							}
							textVal = sheet.getDisplayText(constIndex, i);
						} else if (isHorzArea) {
							textVal = sheet.getDisplayText(i, constIndex);
						} else if (sheet.isRowHidden(i)) {
							continue;
						} else {
							textVal = sheet.getDisplayText(i, constIndex);
						}
						tempList.add(textVal);
					}
				}
				String[] result = new String[tempList.size()];
				tempList.toArray(result);
				return result;
			}
			return this.collectNumbers(firstIndex, lastIndex, constIndex, sheet, isHorzArea);
		}
		if (isNumberField) {
			return createUnitArray(firstIndex, lastIndex);
		}

		return createStringArray(firstIndex, lastIndex, true);
	}

	/**
	 * Reads one cell into a one-element array holding its number or display text. Returns null
	 * when the reference is open or the sheet lookup throws or finds no sheet, and #REF! or 1.0
	 * for an invalid reference.
	 */
	private Object[] getRefValues(RangeRef rngRef, boolean isNumField) {
		if (isOpenRange(rngRef)) {
			return null;
		}
		Object[] result;
		if (isValidRef(rngRef)) {
			Sheet sheet;
			try {
				sheet = FormulaUtils.lookupArea(workbook, rngRef.getTag(), rngRef);
			} catch (FunctionException e) {
				return null;
			}
			if (sheet == null) {
				return null;
			}
			// The mask clears the top bit before the index is used as a coordinate: 0x80000005
			// becomes 5.
			int nRow = rngRef.firstRow & 0x7fffffff;
			int nCol = rngRef.firstCol & 0x7fffffff;
			if (isNumField) {
				Double temp = createDoubleValue(sheet, nRow, nCol);
				result = new Double[1];
				result[0] = temp;
			} else {
				String temp;
				temp = sheet.getDisplayText(nRow, nCol);
				result = new String[1];
				result[0] = temp;
			}
		} else {
			result = refErrorValues(isNumField);
		}

		return result;
	}

	/**
	 * Skips null arrays; an empty list gives null and a one-element list returns that element as
	 * is. Arrays of lengths 2, null and 3 give a 5-element Object array.
	 */
	private static Object[] concatArrays(java.util.List<Object[]> pArrayList) {
		Object[] values = null;
		int nAreaSize = pArrayList.size();
		if (nAreaSize != 0) {
			if (nAreaSize > 1) {
				int nNewSize = 0;
				for (int nAreaItr = 0; nAreaItr < nAreaSize; nAreaItr++) {
					Object[] arActAreaValues = pArrayList.get(nAreaItr);
					if (arActAreaValues == null) {
						continue;
					}
					nNewSize += arActAreaValues.length;
				}
				values = new Object[nNewSize];
				int nNext = 0;
				for (int nAreaItr = 0; nAreaItr < nAreaSize; nAreaItr++) {
					Object[] arActAreaValues = pArrayList.get(nAreaItr);
					if (arActAreaValues == null) {
						continue;
					}
					System.arraycopy(arActAreaValues, 0, values, nNext, arActAreaValues.length);
					nNext += arActAreaValues.length;
				}

			} else {
				values = pArrayList.get(0);
			}
		}
		return values;
	}

	private static Object[] refErrorValues(boolean isNumValue) {
		String[] astrError;
		Double[] adblError;
		if (!isNumValue) {
			astrError = new String[1];
			astrError[0] = "#REF!";
			return astrError;
		}
		adblError = new Double[1];
		adblError[0] = new Double(1.0);
		return adblError;
	}

	/**
	 * A single column is read down its rows and a single text row across its columns. Any other
	 * numeric area, a single row included, reads only its first row across the columns. Other text
	 * areas are joined into strings with joinRowStrings.
	 */
	private Object[] getAreaValues(boolean skipHidden, RangeRef rangeRef, boolean isNumField) {
		if (isOpenRange(rangeRef)) {
			return null;
		}
		Object[] result;
		if (isValidRef(rangeRef)) {
			Sheet sheet = null;
			try {
				sheet = FormulaUtils.lookupArea(workbook, rangeRef.getTag(), rangeRef);
			} catch (FunctionException e) {
				return null;
			}
			if (sheet == null) {
				return null;
			}
			int rangeRefFirstRowIdx = rangeRef.firstRow & 0x7fffffff;
			int rangeRefLastRowIdx = rangeRef.lastRow & 0x7fffffff;
			int rangeRefFirstColIdx = rangeRef.firstCol & 0x7fffffff;
			int rangeRefLastColIdx = rangeRef.lastCol & 0x7fffffff;
			boolean emptyRangeIsMissing = true;

			// single column: read vertically
			if (rangeRefFirstColIdx == rangeRefLastColIdx) {
				result = collectValues(rangeRefFirstRowIdx, rangeRefLastRowIdx, rangeRefFirstColIdx, rangeRef, sheet,
						false, emptyRangeIsMissing, isNumField);
			} else if (rangeRefFirstRowIdx == rangeRefLastRowIdx && !isNumField) {
				result = collectValues(rangeRefFirstColIdx, rangeRefLastColIdx, rangeRefFirstRowIdx, rangeRef, sheet,
						true, emptyRangeIsMissing, isNumField);
			} else {
				if (isNumField) {
					result = collectValues(rangeRefFirstColIdx, rangeRefLastColIdx, rangeRefFirstRowIdx, rangeRef,
							sheet, true, emptyRangeIsMissing, isNumField);
				} else {
					int iLoopIndex;
					boolean isComplexRangeRef = isValidRef(rangeRef);
					// With skipHidden, leading rows with no cells in the column span are skipped.
					// Each column then becomes one entry joining its cells from that row to the
					// last row, and hidden columns give empty strings.
					if (skipHidden) {
						if (isComplexRangeRef) {
							Sheet sheetTarget = workbook.getSheetAt(rangeRef.row);
							iLoopIndex = rangeRefFirstRowIdx;
							// skip rows that have no cells in the column range
							while (sheetTarget != null && iLoopIndex <= rangeRefLastRowIdx
									&& (sheetTarget.getRow(iLoopIndex) == null
											|| !sheetTarget.getRow(iLoopIndex).hasCells(rangeRefFirstColIdx,
													rangeRefLastColIdx))) {
								iLoopIndex++;
							}
							// If no row has cells in the span, or the sheet is missing, joining
							// starts from the first row.
							if (sheetTarget == null || iLoopIndex > rangeRefLastRowIdx) {
								iLoopIndex = rangeRefFirstRowIdx;
							}

							result = joinRowStrings(rangeRefFirstColIdx, rangeRefLastColIdx, iLoopIndex,
									rangeRefLastRowIdx, sheetTarget, skipHidden);
						} else {
							result = createStringArray(rangeRefFirstColIdx, rangeRefLastColIdx, true);
						}
					} else {
						if (isComplexRangeRef) {
							// Without skipHidden, each row becomes one entry joining its cells
							// from the found column to the last; hidden rows give empty strings.
							Sheet sheetTarget = workbook.getSheetAt(rangeRef.row);
							iLoopIndex = rangeRefFirstColIdx;
							// find the first column holding a cell that is neither printable nor editable
							columnSearch: while (sheetTarget != null && iLoopIndex <= rangeRefLastColIdx) {
								for (int nRowItr = rangeRefFirstRowIdx; nRowItr <= rangeRefLastRowIdx; nRowItr++) {
									if (!sheetTarget.isCellPrintable(nRowItr, iLoopIndex)
											&& !sheetTarget.isCellEditable(nRowItr, iLoopIndex)) {
										break columnSearch;
									}
								}
								iLoopIndex++;
							}
							if (sheetTarget == null || iLoopIndex > rangeRefLastColIdx) {
								iLoopIndex = rangeRefFirstColIdx;
							}

							// For B2:D3 with no such column, rows 2 and 3 each give the texts of
							// B, C and D separated by single spaces.
							result = joinRowStrings(rangeRefFirstRowIdx, rangeRefLastRowIdx, iLoopIndex,
									rangeRefLastColIdx, sheetTarget, skipHidden);
						} else {
							result = createStringArray(rangeRefFirstRowIdx, rangeRefLastRowIdx, true);
						}
					}
				}
			}
		} else {
			result = refErrorValues(isNumField);
		}

		return result;
	}

	/**
	 * An FormulaError result throws. A region with no ranges gives null. Ranges that are not
	 * RangeRef are skipped, so they add no entries.
	 */
	private final Object[] evaluateValues(byte[] ptgs, boolean skipHidden, boolean skipHiddenCell, boolean isReadAsValue)
			throws ReferenceFunctionException {

		if ((this.workbook == null) || (ptgs == null)) {
			return null;
		}
		// Any result other than a FormulaError or a CellRegion with at least one area ends in
		// null.
		Object tuple = this.workbook.getFormulaTable().getFunctions().evaluateDefault(ptgs);

		if (tuple == null) {
			return null;
		} else if (tuple instanceof FormulaError) {
			throw new ReferenceFunctionException((FormulaError) tuple);
		} else if (tuple instanceof CellRegion) {
			CellRegion pRange = (CellRegion) tuple;

			if (pRange.size() > 0) {
				java.util.List<Object[]> val = new LinkedList<Object[]>();

				// The check covers the whole region, so one flagged area discards every area's
				// values.
				if (this.hasErrorInRange(pRange, skipHiddenCell)) {
					return null;
				}
				for (int i = 0; i < pRange.size(); ++i) {
					CellRange range = pRange.getAreaAt(i);
					if (range instanceof RangeRef) {
						RangeRef rangeRef = (RangeRef) range;
						Object[] areaValues;

						// A single-cell error range gives the same placeholder as refErrorValues
						// without reading the sheet.
						if (range.isSingleCell()) {
							if (range instanceof ErrorValue) {
								if (!isReadAsValue) {
									String[] astrError = new String[1];
									astrError[0] = "#REF!";
									areaValues = astrError;
								} else {
									Double[] adblError = new Double[1];
									adblError[0] = new Double(1.0);
									areaValues = adblError;
								}
							} else {
								areaValues = getRefValues(rangeRef, isReadAsValue);
							}
							val.add(areaValues);
						} else {
							// A multi-cell error range is not read: a single column or row gives a
							// placeholder the length of its span, and a block gives one entry.
							// Rows 4 to 6 of one column give [1.0, 0.0, 0.0] as numbers or ["1", "
							// ", " "] as text.
							if (range instanceof ErrorValue) {
								if (isOpenRange(rangeRef)) {
									areaValues = null;
								} else {
									int rangeRefFirstRowIdx = rangeRef.firstRow & 0x7fffffff;
									int rangeRefLastRowIdx = rangeRef.lastRow & 0x7fffffff;
									int rangeRefFirstColIdx = rangeRef.firstCol & 0x7fffffff;
									int rangeRefLastColIdx = rangeRef.lastCol & 0x7fffffff;
									// single column: read vertically
									if (rangeRefFirstColIdx == rangeRefLastColIdx) {
										if (!isReadAsValue) {
											areaValues = createStringArray(rangeRefFirstRowIdx, rangeRefLastRowIdx,
													true);
										} else {
											areaValues = createUnitArray(rangeRefFirstRowIdx, rangeRefLastRowIdx);
										}
									} else if (rangeRefFirstRowIdx == rangeRefLastRowIdx) {
										if (!isReadAsValue) {
											areaValues = createStringArray(rangeRefFirstColIdx, rangeRefLastColIdx,
													true);
										} else {
											areaValues = createUnitArray(rangeRefFirstColIdx, rangeRefLastColIdx);
										}
									} else {
										if (!isReadAsValue) {
											areaValues = new String[1];
											areaValues[0] = "" + 1;
										} else {
											Double[] adblError = new Double[1];
											adblError[0] = new Double(1.0);
											areaValues = adblError;
										}
									}
								}
							} else if (!isReadAsValue) {
								areaValues = getAreaValues(skipHidden, rangeRef, isReadAsValue);
							} else {
								areaValues = getAreaValues(false, rangeRef, isReadAsValue);
							}
							val.add(areaValues);
						}
					}
				}
				return concatArrays(val);
			}
		}
		return null;
	}

	/**
	 * Builds one string per outer index, joining the display texts of inner indexes constIndex to
	 * constIndex2 with single spaces. With isHorzArea_p the outer index is a column, otherwise a
	 * row, and a hidden one yields an empty string; a null sheet gives an empty array.
	 */
	private static String[] joinRowStrings(int firstIndex, int lastIndex, int constIndex, int constIndex2, Sheet sheet,
			boolean isHorzArea_p) {

		ArrayList<String> tempList = new ArrayList<String>(lastIndex - firstIndex + 1);
		if (sheet != null) {
			StringBuilder builder = new StringBuilder();
			for (int i = firstIndex; i <= lastIndex; i++) {
				// The builder is reused, so it is emptied before each outer index.
				builder.delete(0, builder.length()); //clear
				for (int j = constIndex; j <= constIndex2; j++) {
					String textVal = null;
					if (isHorzArea_p) {
						if (sheet.isColumnHidden(i)) {
							continue;
						}
						if (builder.length() > 0) {
							builder.append(' ');
						}
						textVal = sheet.getDisplayText(j, i);
					} else if (isHorzArea_p) {
						textVal = sheet.getDisplayText(i, j);
					} else if (sheet.isRowHidden(i)) {
						continue;
					} else {
						if (builder.length() > 0) {
							builder.append(' ');
						}

						textVal = sheet.getDisplayText(i, j);

					}
					builder.append(textVal);
				}
				tempList.add(builder.toString());
			}
		}
		String[] result = new String[tempList.size()];
		tempList.toArray(result);

		return result;
	}

	/**
	 * Every caller passes horzArea true, so the result is "1" followed by single spaces: a span of
	 * three gives ["1", " ", " "].
	 */
	private static String[] createStringArray(int firstIndex, int lastIndex, boolean horzArea) {
		int i = 0;
		String[] values_p = new String[Math.abs(lastIndex - firstIndex) + 1];
		for (int j = firstIndex; j <= lastIndex; j++) {
			if (horzArea) {
				values_p[i] = " ";
			} else if (!horzArea) {
				values_p[i] = "" + "0.0";
			}
			i++;
		}
		if (horzArea) {
			values_p[0] = "" + 1;
		} else if (!horzArea) {
			values_p[0] = "" + 1.0;
		}
		return values_p;
	}

}
