package com.tf.spreadsheet.doc.func.basic.statistical;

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
import com.tf.spreadsheet.doc.func.NumericArrays;
import com.tf.spreadsheet.doc.func.standard.statistical.LINEST;
import com.tf.spreadsheet.doc.func.standard.statistical.StatisticalArrays;
import com.tf.spreadsheet.doc.util.TextUtils;

import java.lang.reflect.Array;
import java.util.Calendar;

/**
 * TREND worksheet function: fits a least-squares line to known values and
 * returns the predicted y-values for new x-values.
 */
public class TREND extends BaseFunction {

	
	public TREND() {
		resultType = 1;
		argIndex = 68;
		flags = 32;
	}

	private static final int[] requiredArgs = {3, 3, 3, 3};
	@Override
	public final int[] getArgKinds() {
		return requiredArgs;
	}

	private static final int[] optionalArgs = {2, 2, 1, 1};
	@Override
	public final int[] getDims() {
		return optionalArgs;
	}

	@Override
	public final int getArgCount() {
		return 2;
	}

	/**
	 * Calculates the predicted y-values for new_x from a least-squares fit
	 * of known_y on known_x.
	 * @param known_y
	 * @param known_x
	 * @param new_x
	 * @param bConstant whether the intercept is calculated
	 * @return the predicted y-values, shaped like new_x
	 * @throws FunctionException
	 */
	public static Object[][] computeTrend(ArgumentValue known_y, ArgumentValue known_x, ArgumentValue new_x, boolean bConstant) throws FunctionException{
		// solve the least-squares system of known_y and known_x for the coefficients
		double[] coeff = StatisticalArrays.buildRegressionMatrix(LINEST.buildArgs(known_y, known_x), bConstant);

		// Shape code of known_y. It decides how predictValues walks new_x: 0 reads one point per
		// row of new_x, any other value reads one point per column.
		int uMode = StatisticalArrays.classifyArrayShape(known_y);
		int ArrStyle = StatisticalArrays.classifyArrayShape(new_x);

		Object[][] result;

		// Shape code of new_x. Case 0 gives one value per row, returned as a column. Case 1 gives
		// one value per column, returned as a single row. Any other code is rejected with error 6.
		switch (ArrStyle) {
			case 0:
				Object[] rowResult = predictValues(new_x.getHeight(),
					coeff, new_x, bConstant, uMode);
				result = StatisticalArrays.toColumnMatrix(rowResult);
				break;

			case 1:
				Class<?> rowClass = Object.class;
				Object[] singleRow = predictValues(new_x.getWidth(), coeff, new_x, bConstant, uMode);
				// Creates a 1 x n array whose only row is then replaced by the predicted row.
				result = (Object[][]) Array.newInstance(rowClass, 1, singleRow.length);
				result[0] = singleRow;
				break;

			case 2:
				int rows = new_x.getHeight();
				int cols = new_x.getWidth();
				result = (Object[][]) Array.newInstance(Object.class, rows, cols);
				for (int i = 0; i < result.length; i++) {
					// Each row is filled by a separate call over the same coefficients and new_x.
					result[i] = predictValues(rows, coeff, new_x, bConstant, uMode);
				}
				break;

			default:
				throw new FunctionException((byte) 6);
		}
		return result;
	}

	/**
	 * Evaluates TREND(known_y, [known_x], [new_x], [const]).
	 * @param spreadsheet
	 * @param args
	 * @return the predicted y-values, or an error value
	 */
	@Override
	public final Object evaluate(final Spreadsheet spreadsheet, Object[] args, int doIndex, int rowIndex, int colIndex, int width, int height, byte event, boolean copied) {
		try {
			ArgumentValue funcBoo1 = null; // known_y
			ArgumentValue funcBoo2 = null; // known_x
			ArgumentValue funcBoo3 = null; // new_x
			boolean bConstant = true;
			
			// known_y is always present. The optional arguments are skipped when they are absent,
			// null or EmptyValue, so their defaults below apply.
			funcBoo1 = StatisticalArrays.coerceToArray(spreadsheet, doIndex, args[0]);
			if(args.length > 1) {
				if (args[1] != null && !(args[1] instanceof EmptyValue)) {
					funcBoo2 = StatisticalArrays.coerceToArray(spreadsheet, doIndex, args[1]);
				}
				if(args.length > 2) {
					if (args[2] != null && !(args[2] instanceof EmptyValue)) {
						funcBoo3 = StatisticalArrays.coerceToArray(spreadsheet, doIndex, args[2]);
					}
					if(args.length > 3) {
						Object boolTarget = args[3];
						// An omitted const keeps the default true, which means the intercept is
						// fitted.
						if (!(boolTarget instanceof EmptyValue)) {
							bConstant = NumberConversions.toBoolean(false, FormulaUtils.applyFunction(100, spreadsheet, doIndex, (byte) 64, boolTarget, 0, 0));
						}
					}
				}
			}
			
			// Converts every cell to a number. An ErrorValue cell aborts the whole calculation
			// with that cell's error code.
			NumericMapper func = new NumericMapper() {
				
				@Override
				public final double map(Object val) {
					try {
						boolean useThemeDefault = spreadsheet.getThemeSet().isDate1904();
						if(val instanceof ErrorValue){
							throw new FunctionException(((ErrorValue)val).getErrorCode());
						}
						return NumberConversions.toNumberChecked(spreadsheet, useThemeDefault, false, false, val);
					} catch (Throwable t) {
						// Passes FunctionException out of map() without wrapping it, so the catch
						// in evaluate still sees the original error code.
						throw rethrow(t);
					}
				}

				// rethrows checked exceptions, which map() cannot declare
				@SuppressWarnings("unchecked")
				private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
					// The cast is unchecked and erased, so the given throwable itself is thrown.
					throw (T) thrown;
				}
			};
			
			// The mapper must be set on every argument before computeTrend reads any values.
			funcBoo1.function = func;
			// !! the count of X must be the same as Y
			if(funcBoo2 == null){
				// Without known_x, a sequence argument with as many elements as known_y is used.
				int nValueCountY = StatisticalArrays.countElements(funcBoo1);
				funcBoo2 = StatisticalArrays.createSequence(nValueCountY);
			}
			
			funcBoo2.function = func;
			
			if(funcBoo3 == null){
				// Without new_x, the prediction is made at known_x itself. The same object is
				// shared, so its mapper is already set.
				funcBoo3 = funcBoo2;
			} else {
				funcBoo3.function = func;
			}
			return TREND.computeTrend(funcBoo1, funcBoo2, funcBoo3, bConstant);
			
		} catch (FunctionException fe) {
			return new FormulaError(fe.m_error);
		} catch (Throwable t) {
			// Any other failure is handed to this helper under the CALC category instead of being
			// thrown.
			return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
		}

	}

	/**
	 * Validates the args and returns the processed args, where known_x and new_x are not null.
	 * @param args
	 * @return an "Object[4]" of known_y, known_x, new_x (Double[][]) and the constant flag (Boolean)
	 * @throws FunctionException
	 */
	public static final Object[] prepareArguments(Object[] args) throws FunctionException {
		// validate the args, fill X with default value when it is null
		
		Double[][] val_Y = (Double[][])args[0];
		Double[][] val_X = (args.length >= 2 && (args[1]) != null) ? (Double[][])args[1] : null;
		Double[][] val_New_X = (args.length >= 3 && (args[2]) != null) ? (Double[][])args[2] : null;
		Boolean flag_Calculus = args.length >= 4 && (args[3]) != null ? (Boolean)args[3] : null;

		// known_y with more than one column is flattened into a single column.
		if(val_Y[0].length != 1){
			val_Y = LINEST.flattenToColumn(val_Y);
		}
		
		// known_x is transposed when its row count differs from known_y, for example a 1x5 x
		// against a 5x1 y.
		if(val_X != null && val_Y.length != val_X.length){
			val_X = LINEST.transpose(val_X);
		}
		
		// With both omitted, known_x and new_x become separate sequence columns as long as
		// known_y.
		if(val_X == null && val_New_X == null){
			val_X = LINEST.sequenceColumn(val_Y.length);
			val_New_X = LINEST.sequenceColumn(val_Y.length);
		}
		
		// new_x is flattened into a single column like known_y.
		if(val_New_X != null && val_New_X[0].length != 1){
			val_New_X = LINEST.flattenToColumn(val_New_X);
		}

		if(val_X == null){
			val_X = LINEST.sequenceColumn(val_Y.length);
		}
		
		if (val_New_X == null) {
			// Shares the known_x array; nothing is copied.
			val_New_X = val_X;
		}
		if(flag_Calculus == null){
			flag_Calculus = true;
		}
		Boolean c = (Boolean)flag_Calculus;
		
		return new Object[]{val_Y, val_X, val_New_X, c};
	}

	/**
	 * Calculates the predicted y-values for already prepared arguments.
	 * @param args known_y, known_x, new_x and the constant flag
	 * @return the predicted y-values as numbers
	 * @throws FunctionException
	 */
	public static final double[][] toDoubleMatrix(Object[] args) throws FunctionException{
		// validateArgs returns a rectangular Object[][] of Number. Every row is read with the
		// width of row 0.
		Object[][] verifiedArgs = (Object[][])validateArgs(args);
		
		double[][] result = new double[verifiedArgs.length][verifiedArgs[0].length];
		for (int i = 0; i < verifiedArgs.length; i ++) {
			for (int j = 0; j < verifiedArgs[0].length; j ++) {
				result[i][j] = ((Number)verifiedArgs[i][j]).doubleValue();
			}
		}
		return result;
	}

	/**
	 * Validates the args and calculates the predicted y-values for new_x.
	 * @param args known_y, known_x, new_x and the constant flag
	 * @return the predicted y-values, shaped like new_x
	 */
	private static Object validateArgs(Object[] args) throws FunctionException {
		// known_y values
		if ( ((args[0]) instanceof Double)
			|| ((args[0]) instanceof Integer)
			|| ((args[0]) instanceof Character)
			|| ((args[0]) instanceof String)
			|| ((args[0]) instanceof Boolean)
			|| ((args[0]) instanceof Calendar)){
			
			// A scalar known_y is rejected with error 5.
			throw new FunctionException((byte) 5);
		}
		if (StatisticalArrays.toDoubleMatrix((Object[][])(args[0])) == null) {
			throw new FunctionException((byte) 2);
		}
		// known_x values
		if (  !((args[1]) instanceof Double)
			&& StatisticalArrays.toDoubleMatrix((Object[][])(args[1])) == null) {
			
			throw new FunctionException((byte) 2);
		}
		// new x values
		if ((args[2]) instanceof Integer){
			// A scalar Integer new_x is wrapped as a 1x1 matrix so it passes the same matrix
			// check.
			Object[][] tempRow2 = new Object[1][1];
			tempRow2[0][0] = args[2];
			
			args[2] = tempRow2;
		}
		if (!((args[2]) instanceof Double)
			&& StatisticalArrays.toDoubleMatrix((Object[][])(args[2])) == null) {
			
			throw new FunctionException((byte) 2);
		}
		else if((args[2]) instanceof Double){
			// A scalar Double new_x is wrapped only after the check above.
			Object[][] tempRow2 = new Object[1][1];
			tempRow2[0][0] = args[2];
			args[2] = tempRow2;
		}
		// array style of known_y
		int uMode = StatisticalArrays.classifyShape((Object[][])(args[0]));
		
		// whether the intercept is calculated
		boolean bConstant;
		boolean flag_Constant;
		
		try {
			bConstant = (Boolean)(args[3]);
			flag_Constant = (Boolean)(args[3]);
			
			double[][] known_y_x = null;
			Object[][] result = null;
			// Layout of known_y_x: rows 0..k-1 hold the k x-variables and the last row holds y.
			// With column-shaped y, each known_x column is cut to the length of y.
			if (uMode == 0) {
				known_y_x = new double[((Object[][])args[1])[0].length + 1][((Object[][])args[0]).length];
				for (int i = 0; i < ((Object[][])args[1])[0].length; i++) {
					known_y_x[i] = NumericArrays.toDoubleArrayFiltered(StatisticalArrays.extractColumn((Object[][])(args[1]), i, ((Object[][])args[0]).length));
				}
				known_y_x[known_y_x.length-1] = NumericArrays.toDoubleArrayFiltered(StatisticalArrays.extractColumn((Object[][])args[0], 0, ((Object[][])args[0]).length));

				// Empty data after filtering leaves known_y_x null, which ends in error 4.
				if (known_y_x[0].length == 0 || known_y_x[known_y_x.length-1].length == 0) {
					known_y_x = null;
				}
			} else {
				known_y_x = new double[((Object[][])args[1]).length + 1][((Object[][])args[0])[0].length];
				for (int i = 0; i < ((Object[][])args[1]).length; i ++) {
					known_y_x[i] = NumericArrays.toDoubleArrayFiltered(((Object[][])args[1])[i]);
				}
				known_y_x[known_y_x.length - 1] = NumericArrays.toDoubleArrayFiltered(((Object[][])args[0])[0]);

				if (known_y_x[0].length == 0 || known_y_x[known_y_x.length-1].length == 0) {
					known_y_x = null;
				}
			}
			if (known_y_x != null) {
				// number of coefficients, one less without the intercept
				int coeffCount = (flag_Constant) ? known_y_x.length : known_y_x.length - 1;
				// Augmented matrix. The last column is the right-hand side, and column
				// coeffCount-1 is the intercept when const is true.
				double[][] val_kn = new double[coeffCount][coeffCount+1];
				// build val_kn: A x = B, A = known_y_x * known_y_x', B= prod(known_y_x, known_y)

				int uIndex = 0, valIndex = 0, coeffIndex = 0;
				// Row 0 is the intercept equation: sum(x_j)*b_j + n*a = sum(y). For x={1,2,3} and
				// y={2,4,6} it is [6, 3, 12], row 1 is [14, 6, 28], and the solution is b=2, a=0.
				if (flag_Constant) {
					for (int j = 0; j < val_kn[0].length; j ++) {
						if (j == val_kn[0].length - 2) {
							val_kn[0][j] = known_y_x[0].length;
						} else {
							val_kn[0][j] = StatisticalArrays.sumArray(known_y_x[coeffIndex]);
							coeffIndex++;
						}
					}
					
					uIndex++;coeffIndex = 0;
				}
				for (; uIndex < val_kn.length; uIndex++) {
					for (valIndex = 0; valIndex < val_kn[0].length; valIndex++) {
						if (valIndex == val_kn[0].length - 2 && flag_Constant) {
							// The x_i by intercept term is sum(x_i), already stored in row 0.
							val_kn[uIndex][valIndex] = val_kn[0][uIndex-1];
						} else {
							if (flag_Constant) {
								// Row u holds sum(x_(u-1)*x_j) for each j. When coeffIndex reaches
								// k it multiplies by the y row, which gives the right-hand side.
								val_kn[uIndex][valIndex] = StatisticalArrays.sumArray(StatisticalArrays.multiplyElementwise(known_y_x[(uIndex-1)], known_y_x[coeffIndex]));
							} else {
								val_kn[uIndex][valIndex] = StatisticalArrays.sumArray(StatisticalArrays.multiplyElementwise(known_y_x[uIndex], known_y_x[coeffIndex]));
							}
							coeffIndex++;
						}
					}
					coeffIndex = 0;
				}
				// A null coefficient array leaves result null, which ends in error 4.
				double[] val_Coeff = StatisticalArrays.solveLinearSystem(val_kn);
				
				if  (val_Coeff != null){
					double [][] val_New_X = StatisticalArrays.toDoubleMatrix((Object[][])args[2]);;
					if (val_New_X != null) {
						int newXMode = StatisticalArrays.classifyShape((Object[][])(args[2]));
						//compute Y
						if (newXMode == 0) { //If column x
							result = StatisticalArrays.toColumnMatrix(predictValuesFromArrays(val_New_X.length, val_Coeff, val_New_X, bConstant, uMode));
						} else if (newXMode == 1){ // If row x
							Class<?> oType = Object.class;
							Object[] tmp = predictValuesFromArrays(val_New_X[0].length, val_Coeff, val_New_X, bConstant, uMode);
							result = (Object[][]) Array.newInstance(oType, 1, tmp.length);
							result[0] = tmp;
						} else if (newXMode == 2){
							result = (Object[][]) Array.newInstance(Object.class, val_New_X.length, val_New_X[0].length);
							for (int i = 0; i < result.length; i++) {
								result[i] = predictValuesFromArrays(val_New_X.length, val_Coeff, val_New_X, bConstant, uMode);
							}
						} else {
							throw new FunctionException((byte) 6);
						}
					}
				}
			}
			if (result == null || result[0] == null){
				throw new FunctionException((byte) 4);
			}
			return result;
		} catch (ArrayIndexOutOfBoundsException ae) {
			// Index errors from mismatched argument sizes become error 3.
			throw new FunctionException((byte) 3);
		}
	}

	/**
	 * Calculates new y-values from new_x as the sum of coeff[j] * x[j],
	 * plus the last coefficient as intercept when flag_Constant is set.
	 * @param doCount the number of values to predict
	 * @param coeff the fitted coefficients
	 * @param num_New_X the new x-values
	 * @param flag_Constant whether the intercept is added
	 * @param uMode the array style of known_y
	 * @return the predicted Double values
	 */
	private static Object[] predictValues(int doCount, double[] coeff, ArgumentValue num_New_X, boolean flag_Constant, int uMode) throws FunctionException {
		Double[] result = new Double[doCount];
		double value = 0;
		
		for (int i = 0; i < doCount; i++) {
			if (flag_Constant) {
				// The intercept is the last coefficient, and coeff[j] pairs with the j-th
				// x-variable.
				value = coeff[(coeff.length - 1)];
			} else {
				value = 0;
			}
			if (uMode == 0) {
				for (int j = 0; j < num_New_X.getWidth(); j ++) {
					// Noise is cleaned from each product and again from each running sum.
					value = TextUtils.cleanDoubleNoise(
								TextUtils.cleanDoubleNoise(num_New_X.evaluate(i, j) * coeff[j]) + value);
				}
			} else {
				for (int j = 0; j < num_New_X.getHeight(); j++) {
					value = value + TextUtils.cleanDoubleNoise(num_New_X.evaluate(j, i) * coeff[j]);
				}
			}
				
			// Prevent very, very small numbers (rounding errors) from appearing.
			if (coeff.length > 1) {
				double coeff0 = coeff[0];
				// Integers and zero are kept. A fractional value at least 45 binary orders below
				// coeff[0] becomes 0. For example, coeff[0]=1.0 has exponent 0 and 1e-14 has
				// exponent -47, so 1e-14 is set to 0.
				if (value != 0 && (long)value != value) {
					if (Math.getExponent(coeff0) - Math.getExponent(value) >= 45) {
						value = 0;
					}
				}
			}
			result[i] = new Double(value);
		}
		return result;
	}

	/**
	 * Calculates new y-values from new_x as the sum of coeff[j] * x[j],
	 * plus the last coefficient as intercept when flag_Constant is set.
	 * For validated X/Y/new_X/boolConst arguments.
	 * @param doCount the number of values to predict
	 * @param coeff the fitted coefficients
	 * @param num_New_X the new x-values
	 * @param flag_Constant whether the intercept is added
	 * @param uMode the array style of known_y
	 * @return the predicted Double values
	 */
	private static Object[] predictValuesFromArrays(int doCount, double[] coeff, double[][] num_New_X, boolean flag_Constant, int uMode) {
		Double[] result = new Double[doCount];
		double value = 0;
		
		for (int i = 0; i < doCount; i ++) {
			if (flag_Constant) {
				// The intercept is the last coefficient, and coeff[j] pairs with the j-th
				// x-variable.
				value = coeff[(coeff.length - 1)];
			} else {
				value = 0;
			}
			if (uMode == 0) {
				// With uMode 0 each row of new_x is one point; otherwise each column is one point.
				for (int j = 0; j < num_New_X[0].length; j ++) {
					value = TextUtils.cleanDoubleNoise(
								TextUtils.cleanDoubleNoise(coeff[j] * num_New_X[i][j]) + value);
				}
			} else {
				for (int j = 0; j < num_New_X.length ; j ++) {
					value = value + TextUtils.cleanDoubleNoise(coeff[j] * num_New_X[j][i]);
				}
			}
			result[i] = new Double(value);
		}
		return result;
	}
}
