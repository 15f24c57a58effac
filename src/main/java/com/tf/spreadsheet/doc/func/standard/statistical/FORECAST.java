/*
 * Predicts y at a given x from the least-squares line through paired known values. evaluate reads
 * the target x as a single value and builds the known-y and known-x arguments with the same cached
 * value collector. forecastValue then walks both iterators in step, accumulates the sums and
 * solves for intercept and slope.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

public class FORECAST extends BaseFunction {
    /**
     * Constructor. It defines function index and result type.
     */
    public FORECAST() {
        resultType = 1;
        argIndex = 40;
        flags = 6;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getArgCount() {
        return 1;
    }
    
    private static final int[] argumentTypes = { 1,
    		2,
    		2};

    /**
     * {@inheritDoc}
     */
    @Override
    public final int[] getArgKinds() {
    	return argumentTypes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object evaluate(Spreadsheet doc, Object[] args,
            int col, int row, int boxIndex,
            int width, int height, byte mode, boolean calc) {
        try {
            SingleValueFunction d = getCacheD(doc);
            d.setArgs(col, row, boxIndex);

            final double x = d.evaluateValue(args[0]);

            ValueCollectorFunction a = getCacheA(doc);
            a.setArgs(col, 1073742852, 16777473);

            final ArgIterator yValues = FormulaArgs.buildArgs(doc, col, 
				new Object[] { args[1]}, a);

            final ArgIterator xValues = FormulaArgs.buildArgs(doc, col, new Object[] 
				{ args[2]}, a);
            
            final double rst = forecastValue(x, yValues, xValues);
                      
            return new Double(rst);
            
        } catch (FunctionException ex) {
            return new FormulaError(ex.m_error);
        } catch (Throwable ex) {
        	return ErrorValue.logErrorAndCreateFormulaError(ex, TFLog.Category.CALC, ex, (byte) 2);
        }
    }

    /**
     * Mismatched sizes give code 6 before any value is read; otherwise the sums cover only pairs
     * where both values are readable.
     */
    private static double forecastValue(double x,	ArgIterator yValues, ArgIterator xValues) throws FunctionException {
		if(xValues.getSize()!=yValues.getSize()) {
			throw new FunctionException((byte) 6);
		}
    	int n=0;
		double xx=0;
		double x_=0;
		double xy=0;
		double y=0;
		ArgumentCursor xCursor = xValues.createCursor();
		ArgumentCursor yCursor = yValues.createCursor();

		double x_val, y_val;
		// The loop is driven by the x cursor alone. The y cursor is polled and advanced once per x
		// element, so element i of one range stays paired with element i of the other.
		while(xCursor.hasNext()) {
			yCursor.hasNext();
			try {
				x_val=xCursor.nextDouble();
			} catch (SkipException e) {
				// Because we iterate with x, y value iterator pair, if the x value is skipped, 
				// the y value has to be skipped as well.
				try {
					yCursor.nextDouble();
				} catch (SkipException e2) {
					// Do Nothing
				}
				continue;
			}
			// If only the y value is skipped, the x value already read is dropped too, so n counts
			// complete pairs only.
			try {
				y_val=yCursor.nextDouble();
				xx+=x_val*x_val;
				xy+=x_val*y_val;
				x_+=x_val;
				y+=y_val;
				++n;
			} catch (SkipException e) {
				// Do Nothing
			}
		}

		final double Sx = x_;
		final double Sy = y;
		final double Sxx = xx;
		final double Sxy = xy;
		// _b is n times the sum of squared deviations of x. It is zero with no pairs or with all x
		// equal, so code 1 is raised. Example: x = 1,2,3 and y = 2,4,6 give n=3, Sx=6, Sy=12,
		// Sxx=14, Sxy=28, _b=6, a=0 and b=2, so x=4 forecasts 8.
		double _b=n*Sxx-Sx*Sx;

		if(_b==0) {
			throw new FunctionException((byte) 1);
		}
		double a=(Sy*Sxx-Sx*Sxy)/_b;
		double b=(n*Sxy-Sx*Sy)/_b;

		// y=a+bx

		double rst=a+b*x;
		if(Double.isInfinite(rst) || Double.isNaN(rst)) {
			throw new FunctionException((byte) 5);
		}
		return rst;
	}
}
