package com.fenvidor.android.pdf.pdf;

/**
 * Parameter record with a kind, four scalar values and an array;
 * kind 2 without an array gets the array {3.0}.
 */

final class FunctionSpec {
    int kind;
    double minValue;
    double[] coefficients;
    double maxValue;
    double scale;
    double offset;

    public FunctionSpec(int kind, double minValue, double[] coefficients,
            double maxValue, double scale, double offset) {
        this.kind = kind;
        this.minValue = minValue;
        this.coefficients = coefficients;
        this.maxValue = maxValue;
        this.scale = scale;
        this.offset = offset;

        if (kind == 2 && coefficients == null) {
            this.coefficients = new double[1];
            this.coefficients[0] = 3.0D;
        }
    }

}
