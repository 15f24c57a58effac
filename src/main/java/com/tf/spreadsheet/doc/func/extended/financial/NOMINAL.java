/*
 * Converts an effective annual rate into the nominal rate compounded n times a year, as (pow(1 +
 * effective, 1 / n) - 1) * n. evaluate reads both arguments as plain numbers through the
 * workbook's single-value evaluator, positioned on the calling cell. It returns the result as a
 * Double. A FunctionException maps to a formula error with its code, and any other throwable is
 * logged and becomes error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * Syntax: NOMINAL( effectiveRate, npery )
 * Effective rate can be interpreted as a compound interest calculation. 
 * effectiveIntRate is an interest rate calculated as compound interest with periodicity = npery 
 * 
 * Nominal = ((1 + effectiveRate)^(1/npery) - 1) * npery 
 */

public class NOMINAL extends BaseFunction {

   private static final int[] argTypes = {
      3, 3}; // method args
   private static final int[] argFlags = {
      1, 1}; // arg flags array

   
   public NOMINAL() {
      this.argIndex = 1;
      this.flags = 1;
      this.resultKind = 1;
   }

   @Override
   public final Object evaluate(Spreadsheet        board,      
                          Object[]           args,         
                          int                row, 
                          int                col, 
                          int                sheet,        
                          int                x, 
                          int                y, 
                          byte               shareGroupType, 
                          boolean            isArrayHead) {
        
      try {
         SingleValueFunction cache = BaseFunction.getCacheC(board);
         cache.setRangeArguments(row, col, sheet, 0, 0);
         
         double effective = cache.evaluateValue(args[0]);

         double nominal;
         double n = cache.evaluateValue(args[1]);
         
         // An n at or above this very large threshold returns 0 directly, before the rate checks
         // and without taking the root.
         if (n >= 9.223372036854776E18) {
            nominal = 0;
         } 
         else if (effective <= 0 || n < 1) {
            // A non-positive effective rate or an n below 1 gives error code 5. n is not
            // truncated, so a fractional n such as 2.5 is used as it is.
            throw new FunctionException((byte) 5);
         } 
         else
         {
        	// Example: effective 0.1025 with n = 2 gives sqrt(1.1025) = 1.05, then 0.05, then 0.1.
        	double nominal_unrounded = (Math.pow(1 + effective, 1.0 / n) - 1) * n;	 
         	// Results at or below 1e-16 are clamped to exactly 0.
         	nominal = nominal_unrounded <= 1e-16? 0.0 : nominal_unrounded;
         }
         
         return new Double(nominal);
         
      } catch (FunctionException fe) {
          return new FormulaError(fe.m_error);
      } catch (Throwable t) {
          return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
      }
   }

   @Override
   public final int getArgCount() {
      return 1;
   }


   @Override
   public final int[] getArgKinds() {
      return NOMINAL.argTypes;
   }


   @Override
   public final int[] getDims() {
      return NOMINAL.argFlags;
   }
}
