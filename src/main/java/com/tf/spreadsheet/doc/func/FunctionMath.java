package com.tf.spreadsheet.doc.func;

/**
 * Small arithmetic steps that several functions share (the compiler had outlined them into
 * synthetic helper classes).
 */
public final class FunctionMath {
    private FunctionMath() {
    }

    /** d3 / (d1 * d + d2); e.g. dof / (t * t + dof) for the t distribution. */
    public static double divideAffine(double d, double d1, double d2, double d3) {
        return d3 / (d1 * d + d2);
    }

    /** (a - b) * c + d; e.g. a running sum of squared differences, or months * 30 + days. */
    public static double scaledDifferencePlus(double a, double b, double c, double d) {
        return (a - b) * c + d;
    }

    /** a * b * c + d; e.g. a weighted sample added to a running sum, or accrued interest plus 100. */
    public static double productPlus(double a, double b, double c, double d) {
        return a * b * c + d;
    }
}
