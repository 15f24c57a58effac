/*
 * Estimates the sample variance of one database column over the rows a criteria range admits. The
 * database and criteria arguments become cell ranges wrapped as DatabaseRange objects that share
 * one FormulaEvaluator. The field argument picks the column by name or by int index, and
 * VAR.computeVarianceArray produces the result. Failures return as FormulaError values.
 */
package com.tf.spreadsheet.doc.func.standard.database;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaEvaluator;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.statistical.VAR;
import com.tf.spreadsheet.doc.func.BaseFunction;

/**
 * <b>DVAR</b> - estimates variance based on a sample of selected database entries.
 */
public class DVAR extends DFunction {

    /**
     * Constructor.
     */
    public DVAR() {
        resultType = 1;
        argIndex = 77;
        flags = 28;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object evaluate(Spreadsheet book, Object oA[], int callerRIdx, int callerCIdx,
            int fe, int fr, int fc, byte protection, boolean argIns) {

        try {
            // Checked before any element of oA is read.
            validateArguments(oA);

            // toReference
            CellRange a0 = toReference(oA[0]);
            
            // toSingleValue
            Object critVal = resolveValue(book, callerRIdx, oA[1]);
            
            // toReference
            CellRange a2 = toReference(oA[2]);

            // Evaluator
            FormulaEvaluator fEvaluator = new FormulaEvaluator(book);
            // A RangeRef on row 4 used from a formula on row 10 passes 4 here, while a range that
            // is not a RangeRef would pass 10.
            int dbCallerRIdx = a0 instanceof RangeRef ? ((RangeRef)a0).row : callerRIdx;
            DatabaseRange databaseRange = new DatabaseRange(book, dbCallerRIdx, a0, fEvaluator);
            int critCallerRIdx = a2 instanceof RangeRef ? ((RangeRef)a2).row : callerRIdx;
            DatabaseRange criteriaRange = new DatabaseRange(book, critCallerRIdx, a2, fEvaluator, true);
            
            // Field Name
            double var;
            // Text field names go to numericColumnNamed and Numbers go to numericColumn after
            // toInt. Anything else falls through to code 2.
            if (critVal instanceof String) {
                double values[] = databaseRange.numericColumnNamed((String) critVal, criteriaRange);
                // Both branches treat a null column as error code 2 before computing.
                if (values == null) {
                    throw new FunctionException((byte) 2);
                }
                var = VAR.computeVarianceArray(values);
                
            } else if (critVal instanceof Number) {
                double []values = databaseRange.numericColumn(BaseFunction.toInt((Number) critVal), criteriaRange);
                
                if (values == null) {
                    throw new FunctionException((byte) 2);
                }
                var = VAR.computeVarianceArray(values);
            } else {
                throw new FunctionException((byte) 2);
            }

            return new Double(var);

        } catch (FunctionException exc) {
            // Listed first so FunctionException keeps its error code rather than the generic code
            // 2.
            return new FormulaError(exc.m_error);

        } catch (Throwable thr) {
            // Other throwables are logged under CALC before becoming code 2.
            return ErrorValue.logErrorAndCreateFormulaError(thr, TFLog.Category.CALC, thr, (byte) 2);
        }
    }
}
