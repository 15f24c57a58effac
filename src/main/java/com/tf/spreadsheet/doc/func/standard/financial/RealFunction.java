package com.tf.spreadsheet.doc.func.standard.financial;

/**
 * A real function of one variable whose root the financial functions search (by Bisect or
 * Newton's method): the net present value of IRR, the price difference of YIELD.
 */
public interface RealFunction {
    double valueAt(double x);
}
