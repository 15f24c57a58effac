/*
 * Fits an exponential curve to spreadsheet data and returns its fitted values as a matrix.
 * evaluate turns the y argument, the optional x argument and the optional new-x argument into
 * arrays, attaches one shared mapper that converts each element to a number, and resolves the
 * intercept flag. computeGrowth then transforms y with StatisticalArrays.logTransform, fits it
 * with TREND.computeTrend and passes each fitted cell through Math.exp. Checked errors raised
 * inside the mapper reach the catch blocks of evaluate and become formula errors.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.formula.NumericMapper;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.statistical.TREND;
import com.tf.spreadsheet.doc.util.TextUtils;

public class GROWTH extends BaseFunction {
  private static final int[] argTypes = new int[] {3, 3, 3, 3};
  private static final int[] altArgTypes = new int[] {3, 3, 1, 1};

  @Override
  public final boolean isArray() {
    return true;
  }

  @Override
  public final int[] getDims() {
    return altArgTypes;
  }

  @Override
  public final int[] getArgKinds() {
    return argTypes;
  }

  @Override
  public final int getArgCount() {
    return 2;
  }

  public GROWTH() {
    resultType = 1;
    argIndex = 96;
    flags = 32;
  }

  @Override
  public final Object evaluate(Spreadsheet wbook, Object[] ptg, int paramBaseRow, int paramBaseCol, int inId,
                               int dummyByte1, int dummyByte2, byte calcMode, boolean checkType) {
    try {
      ArgumentValue yParam = StatisticalArrays.coerceToArray(wbook, paramBaseRow, ptg[0]);

      ArgumentValue xParam = null;
      if (ptg.length > 1) {
        xParam = (ptg[1] == null || ptg[1] instanceof EmptyValue) ? null :
                 StatisticalArrays.coerceToArray(wbook, paramBaseRow, ptg[1]);
      }

      ArgumentValue newXParam = null;
      if (ptg.length > 2) {
        newXParam = (ptg[2] == null || ptg[2] instanceof EmptyValue) ? null :
                    StatisticalArrays.coerceToArray(wbook, paramBaseRow, ptg[2]);
      }

      boolean fitYIntercept = true;
      // The fourth argument is read only when it is present and not empty; otherwise the intercept
      // is fitted.
      if (ptg.length > 3 && !(ptg[3] instanceof EmptyValue)) {
        fitYIntercept = NumberConversions.toBoolean(false, FormulaUtils.applyFunction(100, wbook, paramBaseRow,
                                                                                      (byte) 64, ptg[3], 0, 0));
      }

      NumericMapper mapper = new NumericMapper() {

        @Override
        public final double map(Object o) {
          try {
            // Each element is converted using the workbook's 1904 date setting. An ErrorValue
            // element instead aborts the whole computation with its own error code.
            boolean conversionFlag = wbook.getThemeSet().isDate1904();
            if (!(o instanceof ErrorValue)) {
              return NumberConversions.toNumberChecked(wbook, conversionFlag, false, false, o);
            }
            throw new FunctionException(((ErrorValue) o).getErrorCode());
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }

        // rethrows checked exceptions unchanged from map
        private <T extends java.lang.Throwable> RuntimeException sneakyThrow(Throwable x) throws T {
          throw (T) x;
        }
      };

      yParam.function = mapper;
      if (xParam == null) {
        // When no known x values are given, a sequence sized to the count of y elements is used as
        // x. The mapper is assigned after this, so it applies to the generated sequence as well.
        xParam = StatisticalArrays.createSequence(StatisticalArrays.countElements(yParam));
      }
      xParam.function = mapper;

      if (newXParam == null) {
        // When no new x values are given, the curve is evaluated at the known x values, which
        // already carry the mapper.
        newXParam = xParam;
      } else {
        newXParam.function = mapper;
      }

      return computeGrowth(yParam, xParam, newXParam, fitYIntercept);

    } catch (FunctionException fe) {
      byte errorType = fe.m_error;
      return new FormulaError(errorType);
    } catch (Throwable fe) {
      return ErrorValue.logErrorAndCreateFormulaError(fe, TFLog.Category.CALC, fe, (byte) 2);
    }
  }

  public static Object[][] computeGrowth(ArgumentValue yParam, ArgumentValue xParam, ArgumentValue newXParam,
                                  boolean fitYIntercept) throws FunctionException {
    // The trend is fitted on the transformed y values, so the exponential fit becomes a linear
    // fit.
    yParam = StatisticalArrays.logTransform(yParam, 0);

    Object[][] resultMatrix = TREND.computeTrend(yParam, xParam, newXParam, fitYIntercept);

    // e<sup>x</sup>
    double[][] treeModelResult = StatisticalArrays.toDoubleMatrix(resultMatrix);
    Object[][] growthValues = null;
    // If the trend result cannot be read as a numeric matrix, null is returned instead of a
    // matrix.
    if (treeModelResult != null) {
      growthValues = new Object[resultMatrix.length][resultMatrix[0].length];
      for (int r = 0; r < treeModelResult.length; r++) {
        for (int c = 0; c < treeModelResult[0].length; c++) {
          // Each fitted value is mapped back by raising e to that value, and noise in its last
          // digits is cleaned before boxing.
          double value = Math.exp(treeModelResult[r][c]);
          growthValues[r][c] = new Double(TextUtils.cleanDoubleNoise(value));
        }
      }
    }

    return growthValues;
  }
}
