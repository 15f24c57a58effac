/*
 * Implements IFunction as a stateless facade. Each method passes its arguments unchanged to a
 * static method of one function class (GROWTH, LINEST, PRODUCT, STDEV, STDEVP, TREND, VAR, VARP or
 * WORKDAY) and returns that method's result. Any FunctionException propagates to the caller.
 * getInstance hands out a single shared object that is created on first use.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.dex.IFunction;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.func.basic.statistical.STDEV;
import com.tf.spreadsheet.doc.func.basic.statistical.TREND;
import com.tf.spreadsheet.doc.func.basic.statistical.VAR;
import com.tf.spreadsheet.doc.func.extended.date.WORKDAY;
import com.tf.spreadsheet.doc.func.standard.math.PRODUCT;
import com.tf.spreadsheet.doc.func.standard.statistical.GROWTH;
import com.tf.spreadsheet.doc.func.standard.statistical.LINEST;
import com.tf.spreadsheet.doc.func.standard.statistical.STDEVP;
import com.tf.spreadsheet.doc.func.standard.statistical.VARP;

/**
 * Singleton facade that forwards calls to the function implementations.
 */
public class FunctionFacade implements IFunction {

  private static IFunction instance;

  private FunctionFacade() {
  }

  /**
   * Creation is guarded by the class lock, so concurrent first calls build only one object, and
   * both returns yield that same instance.
   */
  public static IFunction getInstance() {
    synchronized (FunctionFacade.class) {
      if (instance == null) {
        instance = new FunctionFacade();
        return instance;
      }
    }
    return instance;
  }

  /**
   * This method and the four-argument TREND_trend take the same arguments (y data, x data, new
   * data and the constant flag) and forward them in that order.
   */
  @Override
  public Object[][] GROWTH_growth(ArgumentValue yData, ArgumentValue xData, ArgumentValue newData,
      boolean isConst) throws FunctionException {

    return GROWTH.computeGrowth(yData, xData, newData, isConst);
  }

  @Override
  public Double[][] LINEST_createColumnVector(int dim) {
    return LINEST.sequenceColumn(dim);
  }

  @Override
  public Object[] LINEST_dbl2DToDbl2DObjects(Object[] doubleValues) throws FunctionException {
    return LINEST.convertArgs(doubleValues);
  }

  @Override
  public Object[][] LINEST_linest(ArgumentValue yData, ArgumentValue xData,
      boolean isConst, boolean stats) throws FunctionException {

    return LINEST.computeLinest(yData, xData, isConst, stats);
  }

  @Override
  public double PRODUCT_product(double[] doubles) throws FunctionException {
    return PRODUCT.productOfValues(doubles);
  }

  @Override
  public double STDEVP_stdevp(double[] data) throws FunctionException {
    return STDEVP.computeArrayStdevp(data);
  }

  @Override
  public double STDEV_stdev(double[] data) throws FunctionException {
    return STDEV.stdevOfArray(data);
  }

  @Override
  public Object[] TREND_preProcessing(Object[] doubleValues) throws FunctionException {
    return TREND.prepareArguments(doubleValues);
  }

  @Override
  public double VARP_varp(double[] arrayValues) throws FunctionException {
    return VARP.computeVariance(arrayValues);
  }

  @Override
  public double VAR_var(double[] arr) throws FunctionException {
    return VAR.computeVarianceArray(arr);
  }

  @Override
  public double WORKDAY_workday(boolean workday, double start, long count, double[] doubles)
      throws FunctionException {
    
    return WORKDAY.workday(workday, start, count, doubles);
  }

  @Override
  public Object[][] TREND_trend(
      ArgumentValue yData, ArgumentValue xData, ArgumentValue newData, boolean isConst) throws FunctionException {

    return TREND.computeTrend(yData, xData, newData, isConst);
  }

  @Override
  public double[][] TREND_trend(Object[] doubleValues) throws FunctionException {

    return TREND.toDoubleMatrix(doubleValues);
  }

}
