/*
 * Evaluation starts with parse, which dispatches on /FunctionType. Type 2 goes to
 * ExponentialFunction.parse, type 3 builds a StitchingFunction whose parts are parsed recursively
 * with a nesting depth, /Identity yields a FunctionTable, and anything else is logged and gives
 * null. Each concrete parser calls init to fill the shared domain, range and count fields before
 * it reads its own entries, and evaluate then reads those fields. clone relies on copyTo for the
 * shared fields.
 */
package com.fenvidor.android.pdf.pdf;

/**
 * A PDF function (/FunctionType 0 sampled, 2 exponential, 3 stitching, 4 PostScript calculator):
 * m inputs clipped to /Domain, n outputs clipped to /Range when it is given. parse builds the
 * exponential (ExponentialFunction) and stitching functions; sampled and calculator functions are
 * the drawing engine's (pdfbox-android draws shadings and separations) and are logged as not
 * evaluated here.
 */
public abstract class PdfFunction implements Cloneable {
    int inputCount;
    int outputCount;
    double[][] domain;
    double[][] range;
    /**
     * False when /Range is absent; outputCount is then left for the subclass to set, as
     * StitchingFunction does from its parts.
     */
    boolean hasRange;

    public abstract void evaluate(double[] inputs, double[] outputs);

    @Override
    public abstract Object clone();

    /** Reads /Domain (required) and /Range (optional). */
    final boolean init(PDFDict dict) {
        Object obj = dict.lookup("/Domain");
        if (!(obj instanceof PdfArray) || ((PdfArray) obj).size() < 2) {
            PdfLog.logError(-1, "Function is missing domain");
            return false;
        }
        PdfArray array = (PdfArray) obj;
        // Integer division drops a trailing unpaired number, so /Domain [0 1 2] gives one input
        // with domain [0, 1].
        this.inputCount = array.size() / 2;
        this.domain = new double[this.inputCount][2];
        for (int i = 0; i < this.inputCount; i++) {
            for (int j = 0; j < 2; j++) {
                Object v = array.getResolved(2 * i + j);
                // Any non-number returns false, and a caller such as StitchingFunction.parse then
                // returns null.
                if (!(v instanceof Number)) {
                    PdfLog.logError(-1, "Illegal value in function domain array");
                    return false;
                }
                this.domain[i][j] = ((Number) v).doubleValue();
            }
        }
        obj = dict.lookup("/Range");
        this.hasRange = false;
        if (obj instanceof PdfArray) {
            array = (PdfArray) obj;
            this.hasRange = true;
            this.outputCount = array.size() / 2;
            this.range = new double[this.outputCount][2];
            for (int i = 0; i < this.outputCount; i++) {
                for (int j = 0; j < 2; j++) {
                    Object v = array.getResolved(2 * i + j);
                    if (!(v instanceof Number)) {
                        PdfLog.logError(-1, "Illegal value in function range array");
                        return false;
                    }
                    this.range[i][j] = ((Number) v).doubleValue();
                }
            }
        }
        return true;
    }

    final void copyTo(PdfFunction copy) {
        copy.inputCount = this.inputCount;
        copy.outputCount = this.outputCount;
        copy.hasRange = this.hasRange;
        // clone() of a two-dimensional array copies only the outer array, so the copy's rows are
        // the same double[] objects as this function's.
        copy.domain = this.domain == null ? null : this.domain.clone();
        copy.range = this.range == null ? null : this.range.clone();
    }

    /** The function an object describes (a dictionary, a stream or /Identity), or null. */
    public static PdfFunction parse(Object obj) {
        return parse(obj, 0);
    }

    /** depth counts the stitching functions around obj; a chain that refers back to itself ends at 16. */
    private static PdfFunction parse(Object obj, int depth) {
        if ("/Identity".equals(obj)) {
            return new FunctionTable();
        }
        PDFDict dict = obj instanceof PdfStream ? ((PdfStream) obj).getDictionary() : obj instanceof PDFDict ? (PDFDict) obj : null;
        if (dict == null) {
            PdfLog.logError(-1, "Expected function dictionary or stream");
            return null;
        }
        Object type = dict.lookup("/FunctionType");
        // A missing or non-integer /FunctionType becomes -1 and falls through to the log below.
        int kind = type instanceof Integer ? (Integer) type : -1;
        if (kind == 2) {
            return ExponentialFunction.parse(dict);
        }
        if (kind == 3) {
            // The outer parse starts at 0 and each stitching level passes depth + 1 to its parts,
            // so up to 16 stitching functions may nest before the next one is rejected here.
            if (depth >= 16) {
                PdfLog.logError(-1, "Stitching functions nested too deeply");
                return null;
            }
            return StitchingFunction.parse(dict, depth + 1);
        }
        PdfLog.logError(-1, "Function type " + kind + " is not evaluated");
        return null;
    }

    /** /FunctionType 3: /Functions chosen by /Bounds, the input mapped through /Encode. */
    static final class StitchingFunction extends PdfFunction {
        private PdfFunction[] functions;
        private double[] bounds;
        private double[] encode;

        static StitchingFunction parse(PDFDict dict, int depth) {
            StitchingFunction func = new StitchingFunction();
            // Stitching takes exactly one input, so a domain with more pairs is refused.
            if (!func.init(dict) || func.inputCount != 1) {
                return null;
            }
            Object fs = dict.lookup("/Functions");
            Object bs = dict.lookup("/Bounds");
            Object es = dict.lookup("/Encode");
            if (!(fs instanceof PdfArray) || !(bs instanceof PdfArray) || !(es instanceof PdfArray)) {
                PdfLog.logError(-1, "Bad stitching function");
                return null;
            }
            int k = ((PdfArray) fs).size();
            func.functions = new PdfFunction[k];
            // bounds holds k + 1 segment edges: the domain's ends at both sides and /Bounds in
            // between, so domain [0 1] with /Bounds [0.5] gives edges 0, 0.5, 1.
            func.bounds = new double[k + 1];
            func.encode = new double[2 * k];
            func.bounds[0] = func.domain[0][0];
            func.bounds[k] = func.domain[0][1];
            for (int i = 0; i < k; i++) {
                func.functions[i] = PdfFunction.parse(((PdfArray) fs).getResolved(i), depth);
                if (func.functions[i] == null) {
                    // One part that does not parse makes the whole stitching function null.
                    return null;
                }
                // outputCount becomes the largest of its own count and each part's.
                func.outputCount = Math.max(func.outputCount, func.functions[i].outputCount);
                if (i > 0) {
                    func.bounds[i] = number(((PdfArray) bs).getResolved(i - 1));
                }
                func.encode[2 * i] = number(((PdfArray) es).getResolved(2 * i));
                func.encode[2 * i + 1] = number(((PdfArray) es).getResolved(2 * i + 1));
            }
            return func;
        }

        private static double number(Object o) {
            // Missing or non-numeric entries read as 0.
            return o instanceof Number ? ((Number) o).doubleValue() : 0;
        }

        @Override
        public void evaluate(double[] inputs, double[] outputs) {
            double x = Math.max(this.domain[0][0], Math.min(this.domain[0][1], inputs[0]));
            int i = 0;
            // Picks the first segment whose upper edge exceeds x, and the last segment also takes
            // x at the domain's top. With edges 0, 0.5, 1 and x = 0.75, i moves to 1.
            while (i < this.functions.length - 1 && x >= this.bounds[i + 1]) {
                i++;
            }
            double lo = this.bounds[i];
            double hi = this.bounds[i + 1];
            // Maps x linearly from [lo, hi] onto the segment's encode pair, and a zero-width
            // segment takes the encode start to avoid dividing by zero. With encode 0 1 for
            // segment 1, x = 0.75 gives t = (0.75 - 0.5) / 0.5 = 0.5.
            double t = hi == lo ? this.encode[2 * i]
                    : this.encode[2 * i] + (x - lo) / (hi - lo) * (this.encode[2 * i + 1] - this.encode[2 * i]);
            this.functions[i].evaluate(new double[]{t}, outputs);
        }

        @Override
        public Object clone() {
            StitchingFunction copy = new StitchingFunction();
            copyTo(copy);
            // The copy shares the parts and the bounds and encode arrays with this function.
            copy.functions = this.functions;
            copy.bounds = this.bounds;
            copy.encode = this.encode;
            return copy;
        }
    }
}
