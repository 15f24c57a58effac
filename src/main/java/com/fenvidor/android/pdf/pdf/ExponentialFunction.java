/*
 * Builds and evaluates a one-input function of the form C0 + x^N·(C1 − C0). parse() reads the
 * common function fields through init(), then C0, C1 and N from the dictionary, and returns null
 * after logging whenever a value is missing or malformed. evaluate() clamps the input to the
 * domain, computes each output component, and clamps that to the range when one exists. clone()
 * copies the base fields and duplicates both coefficient arrays, so a copy can be changed
 * independently of the original.
 */
package com.fenvidor.android.pdf.pdf;

final class ExponentialFunction extends PdfFunction {
    private double[] c0;
    private double[] c1;
    private double exponent;

    public ExponentialFunction()
    {
    }

    /**
     * Returns null if init() fails, if there is not exactly one input, if C0 or C1 is the wrong
     * length or holds a non-number, or if N is missing or not a number.
     */
    public static ExponentialFunction parse(PDFDict dict)
    {
        ExponentialFunction func = new ExponentialFunction();
        if (!func.init(dict))
            return null;

        if (func.inputCount != 1) {
            PdfLog.logError(-1, "Exponential function with more than one input");
            return null;
        }

        Object obj = dict.lookup("/C0");
        if (obj instanceof PdfArray) {
            PdfArray arr = (PdfArray) obj;
            // Without a Range, the C0 length decides outputCount. With a Range, C0 must match the
            // count already set.
            if (!func.hasRange || arr.items.size() == func.outputCount) {
                func.c0 = new double[func.outputCount = arr.items.size()];
                for (int i = 0; i < func.outputCount; i++) {
                    obj = arr.getResolved(i);
                    if (obj instanceof Number) {
                        func.c0[i] = ((Number) obj).doubleValue();
                    } else {
                        PdfLog.logError(-1, "Illegal value in function C0 array");
                        return null;
                    }
                }
            } else {
                PdfLog.logError(-1, "Function's C0 array is wrong length");
                return null;
            }
        } else if (!func.hasRange || func.outputCount == 1) {
            func.outputCount = 1;
            func.c0 = new double[1];
            func.c0[0] = 0.0;
        } else {
            PdfLog.logError(-1, "Function's C0 array is wrong length");
            return null;
        }

        // C1 is sized from the now-fixed outputCount, so it must match C0 in length. A missing C1
        // defaults to [1.0], but only when there is a single output.
        func.c1 = new double[func.outputCount];
        obj = dict.lookup("/C1");
        if (obj instanceof PdfArray) {
            PdfArray arr = (PdfArray) obj;
            if (arr.items.size() != func.outputCount) {
                PdfLog.logError(-1, "Function's C1 array is wrong length");
                return null;
            }
            for (int i = 0; i < func.outputCount; i++) {
                obj = arr.getResolved(i);
                if (obj instanceof Number) {
                    func.c1[i] = ((Number) obj).doubleValue();
                } else {
                    PdfLog.logError(-1, "Illegal value in function C1 array");
                    return null;
                }
            }
        } else if (func.outputCount == 1) {
            func.c1[0] = 1.0;
        } else {
            PdfLog.logError(-1, "Function's C1 array is wrong length");
            return null;
        }

        obj = dict.lookup("/N");
        if (obj instanceof Number) {
            func.exponent = ((Number) obj).doubleValue();
            return func;
        } else {
            PdfLog.logError(-1, "Function has missing or invalid N");
            return null;
        }
    }

    @Override
    public final void evaluate(double[] inputs, double[] outputs)
    {
        // Clamps the input to the first domain interval; with domain [0, 1], an input of 1.5
        // becomes 1.
        double x = inputs[0];
        if (x < domain[0][0])
            x = domain[0][0];
        else if (x > domain[0][1])
            x = domain[0][1];

        for (int i = 0; i < outputCount; i++) {
            // With C0 = 0, C1 = 1, N = 2 and x = 0.5, the output is 0 + 0.25·(1 − 0) = 0.25.
            double val = c0[i] + Math.pow(x, exponent) * (c1[i] - c0[i]);
            outputs[i] = val;
            // Output clamping applies only when a Range was given; otherwise the value is returned
            // unbounded.
            if (hasRange) {
                if (val < range[i][0])
                    outputs[i] = range[i][0];
                else if (val > range[i][1])
                    outputs[i] = range[i][1];
            }
        }
    }

    @Override
    public final Object clone()
    {
        ExponentialFunction func = new ExponentialFunction();
        copyTo(func);
        // Cloning the arrays gives the copy its own coefficient arrays.
        func.c0 = (double[]) c0.clone();
        func.c1 = (double[]) c1.clone();
        func.exponent = exponent;
        return func;
    }
}
