/*
 * Counts the cells of a range that meet one criterion, following a spreadsheet COUNTIF. evaluate
 * first splits the criterion into an operator code and an operand with parseCriterion, where 0 to
 * 5 stand for =, >, <, >=, <=, <>. If the operand is still text, parseCriterionValue turns it into
 * a number, a boolean or a string. The operand's type then picks at most one of three counters.
 * Each counter finds the sheet, walks the range with a RunIterator of its own kind, and tests each
 * visited cell against the operand with the shared operator code.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.BlankValue;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.RunIterator;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriteriaUtil;
import com.tf.spreadsheet.doc.func.standard.text.SEARCH;
import com.tf.spreadsheet.doc.func.standard.text.SearchResult;
import com.tf.spreadsheet.doc.util.FormattedNumberParser;

public class COUNTIF extends BaseFunction {

	public COUNTIF() {
		super.resultType = 1;
		super.argIndex = 38;
		super.flags = 29;
	}

	@Override
	public final int getArgCount() {
		return 1;
	}

	private static final int[] argTypes = new int[] { 3, 1 };

	@Override
	public final int[] getArgKinds() {
		return argTypes;
	}

	private static final Exception sharedException = new Exception();

	/**
	 * Counts the cells whose numeric value meets the operator against val.
	 */
	private static int countNumericMatches(Spreadsheet book, int parseSheetIdx, CellRange range, double val, int operator) {
	    
	    // A RangeRef takes its sheet from its own row field. Any other range uses the formula's
	    // sheet index. The other two counters pick the sheet the same way.
	    int sheetIdx = range instanceof RangeRef?((RangeRef)range).row:parseSheetIdx;
        Sheet sheet = book.getSheetAt(sheetIdx);
        
        RunIterator it = sheet.createRunIterator((byte) 12,
                range.firstRow, range.firstCol, range.lastRow, range.lastCol);

		int res = 0;
		while (it.advance()) {
		    Cell cell = it.styleCursor.current();
			// A cell that is neither numeric nor text keeps v = 0 and is compared as zero. With
			// the criterion "<1", such a cell is counted.
			double v = 0;
			if (cell.isNumeric()) {
				v = cell.getNumber();
			} else if(cell.isText()) {
				String s = cell.getText(book);
				// Text is counted only if Double.parseDouble accepts it, so text "12" matches
				// "=12". Text "abc" is skipped altogether, even under "<>".
				try {
					v = Double.parseDouble(s);
				} catch (Exception ex) {
					continue;
				}
			}
			boolean condMatch = false;

			// An operator code outside 0 to 5 leaves condMatch false, so no cell is counted.
			switch (operator) {
			case 0: //"="
				condMatch = (v == val);
				break;
			case 1: //">"
				condMatch = (v > val);
				break;
			case 2: //"<"
				condMatch = (v < val);
				break;
			case 3: //">="
				condMatch = (v >= val);
				break;
			case 4: //"<="
				condMatch = (v <= val);
				break;
			case 5: //"<>"
				condMatch = (v != val);
				break;
			}
			if (condMatch) {
				res++;
			}
		}
		return res;
	}

	/**
	 * Counts the cells in the range whose boolean value meets the operator against val.
	 */
	private static int countBooleanMatches(Spreadsheet book, int parseSheetIdx, CellRange range, boolean val, int operator) {

	    int sheetIdx = range instanceof RangeRef?((RangeRef)range).row:parseSheetIdx;
        Sheet sheet = book.getSheetAt(sheetIdx);
        
        RunIterator it = sheet.createRunIterator((byte) 16,
                range.firstRow, range.firstCol, range.lastRow, range.lastCol);

        int res = 0;
        while (it.advance()) {
            Cell cell = it.styleCursor.current();
            boolean v = cell.getBoolean();
            
            // The cell's value goes on the left of the comparison and the criterion on the right.
            boolean condMatch = CriteriaUtil.compareBoolean(v, operator, val);
            if (condMatch) {
                res++;
            }
        }
        return res;
	}

	/**
	 * Counts text cells against a string operand. A lone "*" uses a fast path; every other value
	 * uses pattern matching or ordering.
	 */
	private static int countStringMatches(Spreadsheet book, int parseSheetIdx, CellRange range, String val, int operator) {

	    int sheetIdx = range instanceof RangeRef?((RangeRef)range).row:parseSheetIdx;
        Sheet sheet = book.getSheetAt(sheetIdx);
        
        // One SearchResult is reused for every cell, and each findPattern call overwrites its
        // start and end.
        SearchResult searchResult = new SearchResult();

		int res = 0;
		boolean asterisk = "*".equals(val); // shortcut
		
        int startRow = range.firstRow;
        short startCol = range.firstCol;
        int endRow = range.lastRow;
        short endCol = range.lastCol;
		if (asterisk) {
		    RunIterator it = sheet.createRunIterator((byte) 11,
		            startRow, startCol, endRow, endCol);
		    while (it.advance()) {
		        String v = it.styleCursor.current().getText(book);
		        
                boolean condMatch = false;
		        // For "*", the operators =, > and >= count non-empty text, and <> counts empty
		        // text. The operators < and <= count nothing.
		        switch (operator) {
		        case 0: //"="
		        case 1: //">"
		        case 3: //">="
		            condMatch = !"".equals(v);
		            break;
		        case 5: //"<>"
		            condMatch = "".equals(v);
		            break;
		        default:
		            condMatch = false;
                }
		        
                if (condMatch) {
		            res++;
		        }
		    }
        
		    return res;
		}
		
        RunIterator it = sheet.createRunIterator((byte) 10,
                startRow, startCol, endRow, endCol);
		while (it.advance()) {
			Cell cell = it.styleCursor.current();
			String v = cell.getText(book);

			boolean condMatch = false;

			switch (operator) {
			case 0: //"="
				// The pattern is matched unless the cell is not blank and both the criterion and
				// the cell text are empty. In that case the cell counts directly.
				if (cell instanceof BlankValue || val.equals("") == false || v.equals("") == false) {
    				// A leading apostrophe is dropped before matching, so "'abc" is tested as
    				// "abc".
    				if (v.startsWith("'")) {
    					v = v.substring(1);
    				}
    
    				SEARCH.findPattern(searchResult, val, v, 1);
    				// The match counts only if it starts at position 1 and its end equals the text
    				// length. A match that starts later or stops early does not count.
    				condMatch = (searchResult.start == 1 && searchResult.end == v.length()); // whole match
				} else {
					condMatch = true;
				}
				break;
			case 1: //">"
				// String.compareTo orders by character code and is case-sensitive, so "b" > "a"
				// but "B" < "a".
				condMatch = (v.compareTo(val) > 0);
				break;
			case 2: //"<"
				condMatch = (v.compareTo(val) < 0);
				break;
			case 3: //">="
				condMatch = (v.compareTo(val) >= 0);
				break;
			case 4: //"<="
				condMatch = (v.compareTo(val) <= 0);
				break;
			case 5: //"<>"
				condMatch = (v.compareTo(val) != 0);
				break;
			}
			if (condMatch) {
				res++;
			}
		}
		return res;

	}

	/**
	 * Turns the text operand into a Double, a Boolean, or leaves it as the original string, trying
	 * them in that order.
	 */
	private Object parseCriterionValue(Spreadsheet book, boolean useAccent, String cond) {

		char[] condC = cond.toCharArray();
		boolean hasOnlyDig = true;
		for (int i = 0; i < condC.length; i++) {
			char c = condC[i];
			// Numeric parsing is tried only when every character is a digit. Text longer than one
			// character may also contain $ + , - . E \ e. So "1,000" is tried, while "-" alone and
			// "abc" are not.
			if ((c > '/' && c < ':') || (condC.length > 1 && (c == '$' || c == '+' || c == ','
					|| c == '-' || c == '.' || c == 'E' || c == '\\' || c == 'e'))) {
				continue;
			}
			hasOnlyDig = false;
			break;
		}

		Double numCond = null;
		// The do-while(false) lets each parse attempt break out on its first success. The order is
		// a plain Double, then the sheet's general number parser, then a date.
		do {
			if (hasOnlyDig == false) {
				break;
			}
			try {
				numCond = new Double(cond);
				break;
			} catch (Exception ex) {
			}
			try {
				// The parser is held by the book, and the result is read from its value field
				// after parseGeneral.
				FormattedNumberParser pl = book.sheetUtil;
                pl.parseGeneral(cond.toCharArray());
                double value = pl.value;
				numCond = new Double(value);
				break;
			} catch (Exception ex2) {
			}
			try {
                // The date is parsed with the flag that evaluate reads from isDate1904.
                double value = book.formatCollection.parseDate(cond, useAccent);
				numCond = new Double(value);
				break;
			} catch (Exception ex2) {
			}
		} while (false);

		if (numCond != null) {
			return numCond;
		}

		try {
			// The localized TRUE and FALSE words are matched without regard to case. Any exception
			// during the lookup is ignored, and the plain string is returned.
			if (cond.equalsIgnoreCase(LogicalValues.localizedTrue())) {
				return Boolean.TRUE;
			} else if (cond.equalsIgnoreCase(LogicalValues.localizedFalse())) {
				return Boolean.FALSE;
			}
		} catch (Exception e) {
		}
		return cond;
	}

	/**
	 * Returns {operator, operand}. A non-string criterion, such as a Number, keeps operator 0 and
	 * passes through unchanged.
	 */
	private static Object[] parseCriterion(Object cond0) {

		Integer operator = new Integer(0);

		Object cond = cond0;
		do {
			if (cond0 instanceof String) {
				cond = (String) cond0;
				String conds = (String) cond;

				if (conds.length() == 0) {
					cond = "";
					break;
				}
				String ops = "=><";
				// The first character maps through "=><" to 0, 1 or 2. Any other character gives
				// -1, which keeps the whole string with operator 0.
				int idx = ops.indexOf(String.valueOf(conds.charAt(0)));

				if (idx == 0 /* = */) {
					cond = ((String) conds).substring(1);
					break;
				} else if (idx == 2 /* < */) {
					int tempIdx = ops.indexOf(String.valueOf(conds.charAt(1)));
					if (tempIdx == 0 /* = */) {
						cond = conds.substring(2);
						operator = new Integer(4); // <=
					} else if (tempIdx == 1 /* > */) {
						cond = conds.substring(2);
						operator = new Integer(5); // <>
					} else {
						cond = conds.substring(1);
						// A plain "<" reuses its index 2 as the operator code. A plain ">" does
						// the same with index 1.
						operator = new Integer(idx); // <
					}
					break;
				} else if (idx == 1 /* > */) {
					int tempIdx = ops.indexOf(String.valueOf(conds.charAt(1)));
					if (tempIdx == 0 /* = */) {
						cond = conds.substring(2);
						operator = new Integer(3); // >=
					} else {
						cond = conds.substring(1);
						operator = new Integer(idx); // >
					}
					break;
				}
			}
		} while (false);

		// The trimmed operand is tried as a double. Input ">= 5 " gives operator 3 and the Double
		// 5.0. On failure the untrimmed text stays.
		if (cond instanceof String) {
			do {
				String condS = ((String) cond).trim();
				try {
					double d = Double.parseDouble(condS);
					cond = new Double(d);
				} catch (Exception ex) {
				}
			} while (false);
		}

		return new Object[] { operator, cond };
	}

	@Override
	public final Object evaluate(Spreadsheet spreadsheet, Object[] args,
			int sheetIdx, int col, int row, int word, int paramAlign, byte colStore, boolean elapsedTime){
	    // result stays 0 if anything throws before a counter returns.
	    int result = 0;
	  
	    try {
    	    Object arg1 = args[0];
    	    // An error argument gives error code 3. Any other argument that is not a range gives
    	    // code 2.
    	    if(arg1 instanceof CellRange == false || arg1 instanceof ErrorValue) {
    	        if(arg1 instanceof ErrorValue) {
    	            return new FormulaError((byte) 3);
    	        }
                return new FormulaError((byte) 2);
    	    }
    	    CellRange range = (CellRange) arg1;
    	    
    	    Object arg2 = args[1];
    	    // A Number criterion is kept as is, and any other value is converted to text before
    	    // parsing.
    	    Object argN = arg2 instanceof Number?(Number)arg2:NumberConversions.toText(arg2);
    
    	    boolean useAccent = spreadsheet.getThemeSet().isDate1904();
    	    Object[] args2 = parseCriterion(argN);
    	    Integer operator = (Integer) args2[0];
    	    
    	    Object val = args2[1];
    	    if (val instanceof String) {
    	        val = parseCriterionValue(spreadsheet, useAccent, (String) val);
    	    }
    
    	    if (val instanceof Number) {
    	        result = countNumericMatches(spreadsheet, sheetIdx, range, ((Number)val).doubleValue(), operator.intValue());
            } else if (val instanceof Boolean) {
                result = countBooleanMatches(spreadsheet, sheetIdx, range, ((Boolean)val).booleanValue(), operator.intValue());
            } else if (val instanceof String) {
                result = countStringMatches(spreadsheet, sheetIdx, range, (String)val, operator.intValue());
            }
        } catch (FunctionException ex) {
            // A FunctionException makes the count 0. Any other Throwable is logged and also ends
            // with result 0.
            return new Double(0);
        } catch (Throwable th) {
            TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
        }

		return new Double(result);
	}

}
