package com.tf.spreadsheet.doc.func.extended.statistical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriteriaUtil;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * This class implements the Excel function COUNTIFS. This function counts the number of cells within
 * more than one range that meet the multiple given criteria, which means that this function can
 * have multiple ranges and their corresponding criteria list.
 */
public class COUNTIFS extends BaseFunction {

	/*
	 * @see com.tf.spreadsheet.doc.func.BaseFunction#getArgCount()
	 */
	@Override
	public final int getArgCount() {
		return 1;
	}

	/*
	 * @see com.tf.spreadsheet.doc.func.BaseFunction#getArgTypes()
	 */
	@Override
	public final int[] getArgTypes() {
		return argTypes;
	}

	/*
	 * @see com.tf.spreadsheet.doc.func.BaseFunction#getArgKinds()
	 */
	@Override
	public final int[] getArgKinds() {
		return refArgTypes;
	}

	/*
	 * @see com.tf.spreadsheet.doc.func.BaseFunction#evaluate(com.tf.spreadsheet.doc.Spreadsheet, java.lang.Object[], int, int, int, int, int, byte, boolean)
	 */
	@Override
	public final Object evaluate(Spreadsheet sheet, Object[] args, int rgCmdNdx, int uRw, int uCol, int rgEtgNdx, int cRgEtg, byte bBoNo, boolean bCcSw) {
      try {
         boolean isCaseSensitive = sheet.getThemeSet().isDate1904();
         boolean[] strategy = null;
         CellRange criteriaRange = null;
         // Arguments come in pairs, a range followed by its criteria, so the index advances by two
         // at the end of each pass rather than in the loop header.
         for (int i = 0; i < args.length;) {
            CellRange currentCriteriaRange;
            // An argument that is both a CellRange and an ErrorValue is kept out of this branch
            // and handled as an error below.
            if (args[i] instanceof CellRange && ((args[i] instanceof ErrorValue)==false)) {
               currentCriteriaRange = (CellRange) args[i];
            } else if (args[i] instanceof ErrorValue) {
               // case of invalid address
               return new FormulaError((byte) 3);
            } else {
               // case of Invalid impl. range
               return new FormulaError((byte) 2);
            }
            // Each range must match the size of the one before it, and comparing each to its
            // predecessor keeps every range the size of the first.
            if (criteriaRange != null && !CriteriaUtil.sameSize(criteriaRange, currentCriteriaRange)) {
               return new FormulaError((byte) 2);
            }
            criteriaRange = currentCriteriaRange;
            Object criteria = args[i + 1];
            // Numeric criteria are passed on as they are; anything else is converted to text
            // before matching.
            if (criteria instanceof Number == false) {
               criteria = NumberConversions.toText(criteria);
            }
            // The flag array is built once, from the first range, with one entry per cell (a 3x2
            // range gives 6 entries), all starting true.
            if (strategy == null) {
               strategy = new boolean[criteriaRange.getRowCount() * criteriaRange.getColCount()];
               for (int j = 0; j < strategy.length; j++) {
                  strategy[j] = true;
               }
            }
            // The same flags are shared by every pair, so the count below reflects all the
            // criteria together, not just the last one.
            CriteriaUtil.filterByCriteria(isCaseSensitive, sheet, rgCmdNdx, criteriaRange, criteria, strategy);
            i += 2;
         }
         int count = 0;
         for (int i = 0; i < strategy.length; i++) {
            if (strategy[i]) {
               count++;
            }
         }
         return new Double(count);
      } catch (FunctionException e) {
         // A FunctionException yields a count of 0 instead of an error value; any other failure is
         // logged and also yields 0.
         return new Double(0.0);
      } catch (Throwable throwable) {
         TFLog.trace(Category.CALC, throwable.getMessage(), throwable);
         return new Double(0.0);
      }
   }

	/** The arg type. */
	static private final int[] argTypes = new int[] {
		3, 
		1
	};
	
	/** The ref arg type. */
	static private final int[] refArgTypes = new int[] {
		7
	};
	
	/**
	 * Instantiates a new COUNTIFS.
	 */
	public COUNTIFS() {
		int nArcIdx = 107;
		int bResType = 1;
		int flag = 29;
		
		resultType = (byte) bResType;
		argIndex = (byte) nArcIdx;
		flags = (byte) flag;
	}

}
