/*
 * Computes a frequency distribution: it collects the data values and the bin limits, and counts
 * each value into the first bin, in sorted order, that is at least as large. Values above the
 * largest bin go into one extra slot. The counts are then put back in the order in which each
 * distinct bin first appears, and returned as a single-column array. Both arguments pass through
 * the same collector, one after the other.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.standard.statistical.QuickSort;

import java.util.Vector;

/**
 * FREQUENCY ( data_array , bins_array )
 */
public final class FREQUENCY extends BaseFunction {

	public FREQUENCY() {
		resultType = 1;
		emptyResult = FunctionConstants.REF_ERROR;
		argIndex = 90;
		flags = 26;
	}

	/**
	 * @return The argument count.
	 */
	@Override
	public final int getArgCount() {
		return 2;
	}

	/** Array argument kinds */
	private final static int[] argTypes = { 3, 3 },
	/**
	 * Array argument dimensions.
	 */
	arrayArgTypes = { 2, 2 };

	/**
	 * Gets the kinds of arguments.
	 *
	 * @return The data types by index.
	 */
	@Override
	public final int[] getArgKinds() {
		return argTypes;
	}

	@Override
	public final boolean isArray() {
		return true;
	}

	@Override
	public final boolean isRangeArg() {
		return false;
	}

	@Override
	public final Object evaluate(Spreadsheet book, Object[] args, int parseSheetIdx, int col, int row,
			int word, int paramAlign, byte colStore, boolean elapsedTime){
	    try {
	        // The collector is fetched through getCacheA for the book and reused for both
	        // arguments. Each setArgumentsWithRange must be followed by collectValues before the
	        // next call.
	        ValueCollectorFunction collector = getCacheA(book);
	        collector.setArgumentsWithRange(parseSheetIdx, args[0], 1073742852, 0);
    		double[] vA = collector.collectValues();
    		// Empty data is replaced by a single 0, and empty bins are handled the same way below.
    		// This keeps binValues[binValues.length - 1] in range.
    		if (vA.length == 0) {
    			vA = new double[1];
    			vA[0] = 0;
    		}
    		collector.setArgumentsWithRange(parseSheetIdx, args[1], 1073742852, 0);
    		double[] bins = collector.collectValues();
    		if (bins.length == 0) {
    			bins = new double[1];
    			bins[0] = 0;
    		}
    		double[] binValues = new double[bins.length];
    		for (int i = 0; i < bins.length; i++) {
    			binValues[i] = bins[i];
    		}
    		double[] distinctBins = distinctValues(bins); // distinct bins in their original order
    		binValues = distinctValues(binValues); // distinct bins, sorted below
    		QuickSort.sort(binValues);
    
    		double[] mappedData = new double[binValues.length + 1];
    
    		// Each value goes into the first sorted bin >= it, or into the last slot if it exceeds
    		// the largest bin. With bins {3,1} and data {0,0.5,2,5}, the sorted bins are {1,3} and
    		// mappedData is {2,1,1}.
    		for (int ii = 0; ii < vA.length; ii++) {
    			boolean overflow = false;
    			if (binValues[binValues.length - 1] < vA[ii]) {
    				mappedData[binValues.length]++;
    				overflow = true;
    			}
    			for (int ij = 0; !overflow && ij < binValues.length; ij++) {
    				if (vA[ii] <= binValues[ij]) {
    					mappedData[ij]++;
    					break;
    				}
    			}
    		}
    
    		// A count that is infinite or NaN raises error 5.
    		for (int ii = 0; ii < mappedData.length; ii++) {
    			if (Double.isInfinite(mappedData[ii]) || Double.isNaN(mappedData[ii])) {
    				throw new FunctionException((byte) 5);
    			}
    		}
    
    		// counts are returned in the original order of the bins, plus one row for values above the last bin
    		double[][] res = new double[binValues.length + 1][1];
    		// Each sorted bin's count goes to that bin's position in distinctBins. In the example,
    		// distinctBins {3,1} gives res {1,2,1}. Duplicate bins collapse into one row.
    		for (int ii = 0; ii < binValues.length; ii++) {
    			double cv = binValues[ii];
    			int idx = -1;
    			for (int ij = 0; ij < distinctBins.length; ij++) {
    				if (distinctBins[ij] == cv) {
    					idx = ij;
    					break;
    				}
    			}
    			res[idx][0] = mappedData[ii];
    		}
    		res[res.length - 1][0] = mappedData[mappedData.length - 1];
    		return res;
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable th) {
            TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            return new FormulaError((byte) 2);
        }
	}

	/**
	 * Keeps the first occurrence of each value, in input order. The containsValue scan makes this
	 * quadratic in the number of bins.
	 */
	private double[] distinctValues(double[] vA) {
		Vector<Double> vec = new Vector<Double>();
		for (int ii = 0; ii < vA.length; ii++) {
			if (containsValue(vec, vA[ii]) == false) {
				vec.addElement(new Double(vA[ii]));
			}
		}
		double[] res = new double[vec.size()];
		for (int ii = 0; ii < vec.size(); ii++) {
			res[ii] = ((Double) vec.elementAt(ii)).doubleValue();
		}
		return res;
	}

	/**
	 * Compares values with ==, so 0.0 and -0.0 count as the same value.
	 */
	private static boolean containsValue(Vector<Double> vec, double val) {
		for (int ii = 0; ii < vec.size(); ii++) {
		    if(((Double) vec.elementAt(ii)).doubleValue() == val){
		        return true;
		    }
		}
		return false;
	}

	@Override
	public final int[] getDims() {
		return arrayArgTypes;
	}
}
