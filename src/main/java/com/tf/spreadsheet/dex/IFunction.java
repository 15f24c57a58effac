/*
 * Declares the sheet-independent computations, each taking either ArgumentValue operands or plain
 * arrays and reporting a failed computation as a FunctionException instead of a result value.
 */
package com.tf.spreadsheet.dex;

import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * The statistical, financial and date computations that the viewer and charts call outside a
 * formula (trend lines, regressions, working days); implemented by func.FunctionFacade, which
 * FunctionFacadeLoader loads by name.
 */
public interface IFunction {
    Object[][] GROWTH_growth(ArgumentValue yData, ArgumentValue xData, ArgumentValue newData, boolean isConst) throws FunctionException;

    Double[][] LINEST_createColumnVector(int dim);

    Object[] LINEST_dbl2DToDbl2DObjects(Object[] doubleValues) throws FunctionException;

    Object[][] LINEST_linest(ArgumentValue yData, ArgumentValue xData, boolean isConst, boolean stats) throws FunctionException;

    double PRODUCT_product(double[] doubles) throws FunctionException;

    double STDEVP_stdevp(double[] data) throws FunctionException;

    double STDEV_stdev(double[] data) throws FunctionException;

    Object[] TREND_preProcessing(Object[] doubleValues) throws FunctionException;

    double VARP_varp(double[] arrayValues) throws FunctionException;

    double VAR_var(double[] arr) throws FunctionException;

    double WORKDAY_workday(boolean workday, double start, long count, double[] doubles) throws FunctionException;

    Object[][] TREND_trend(ArgumentValue yData, ArgumentValue xData, ArgumentValue newData, boolean isConst) throws FunctionException;

    /**
     * Overloads the ArgumentValue form above: it takes a bare Object array and returns primitive
     * doubles rather than an Object grid, so callers outside a formula need no argument wrapping.
     */
    double[][] TREND_trend(Object[] doubleValues) throws FunctionException;
}
