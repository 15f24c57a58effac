/*
 * Parses an axial shading dictionary into its axis coordinates, parameter domain, up to 32 colour
 * functions and extend flags, and maps a parameter value to a colour with 16.16 fixed-point
 * components. parse reads each entry with a default, builds the object through the private
 * constructor, and returns it only if parseCommon accepts the dictionary. evaluate runs the parsed
 * functions, and clone copies every field, cloning each function it holds.
 */
package com.fenvidor.android.pdf.pdf;

/**
 * Type 2 (axial) shading along the axis from (x0,y0) to (x1,y1), over parameter range t0..t1.
 */
final class AxialShading extends Shading {
    float t0;
    float t1;
    float x0;
    float x1;
    float y0;
    float y1;
    /**
     * Always 32 slots long; only the first functionCount entries are filled by parse.
     */
    private PdfFunction[] functions;
    boolean extendStart;
    boolean extendEnd;
    /**
     * 1 for a single function, otherwise the length of the /Function array. An empty array gives
     * 0, and evaluate then returns all-zero components.
     */
    private int functionCount;

    public AxialShading() {
    }

    /**
     * A single function fills all 32 components from its outputs. With several functions, each one
     * supplies only its first output, as component j.
     */
    public final ColorConverter evaluate(double d) {
        int i = 0;
        // The outputs start at zero, so components a function does not write come out as 0.
        double[] outputs = new double[32];
        ColorConverter colorConverter = new ColorConverter();
        for (int j = 0; j < 32; j++) {
            outputs[j] = 0.0d;
        }
        double[] inputs = {d};
        int count = this.functionCount;
        if (count == 1) {
            this.functions[0].evaluate(inputs, outputs);
            while (i < 32) {
                // Fixed-point conversion truncates toward zero: an output of 0.25 gives 16384, and
                // 1.0 gives 65536.
                colorConverter.components[i] = (int) (outputs[i] * 65536.0d);
                i++;
            }
        } else {
            // one single-output function per color component
            for (int j = 0; j < count; j++) {
                this.functions[j].evaluate(inputs, outputs);
                // The outputs array is shared across the loop, so only slot 0 is read after each
                // call; any other slots keep earlier results.
                colorConverter.components[j] = (int) (outputs[0] * 65536.0d);
            }
        }
        return colorConverter;
    }

    private AxialShading(float x0, float y0, float x1, float y1, float t0, float t1, PdfFunction[] functions, int functionCount, boolean extendStart, boolean extendEnd) {
        super(2);
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
        this.t0 = t0;
        this.t1 = t1;
        this.functions = functions;
        this.functionCount = functionCount;
        this.extendStart = extendStart;
        this.extendEnd = extendEnd;
    }

    /**
     * Returns null unless /Coords has exactly 4 entries, every function parses and parseCommon
     * succeeds. Non-numeric coordinates default to 0.
     */
    public static AxialShading parse(PDFDict dict) {
        float t1;
        float t0;
        PdfFunction[] functions = new PdfFunction[32];
        Object coordsObj = dict.lookup("/Coords");
        // Anything but a 4-entry array skips to the error log and returns null.
        if ((coordsObj instanceof PdfArray) && ((PdfArray) coordsObj).items.size() == 4) {
            PdfArray coords = (PdfArray) coordsObj;
            Object value0 = coords.getResolved(0);
            float x0 = value0 instanceof Number ? ((Number) value0).floatValue() : 0.0f;
            Object value1 = coords.getResolved(1);
            float y0 = value1 instanceof Number ? ((Number) value1).floatValue() : 0.0f;
            Object value2 = coords.getResolved(2);
            float x1 = value2 instanceof Number ? ((Number) value2).floatValue() : 0.0f;
            Object value3 = coords.getResolved(3);
            float y1 = value3 instanceof Number ? ((Number) value3).floatValue() : 0.0f;
            Object domainObj = dict.lookup("/Domain");
            // Without a 2-entry /Domain the range is 0..1. A non-numeric start reads as 0 and a
            // non-numeric end as 1.
            if ((domainObj instanceof PdfArray) && ((PdfArray) domainObj).items.size() == 2) {
                PdfArray domain = (PdfArray) domainObj;
                Object domainStart = domain.getResolved(0);
                float start = domainStart instanceof Number ? ((Number) domainStart).floatValue() : 0.0f;
                Object domainEnd = domain.getResolved(1);
                t0 = start;
                t1 = domainEnd instanceof Number ? ((Number) domainEnd).floatValue() : 1.0f;
            } else {
                t1 = 1.0f;
                t0 = 0.0f;
            }
            Object functionObj = dict.lookup("/Function");
            int functionCount = 1;
            if (functionObj instanceof PdfArray) {
                PdfArray functionArray = (PdfArray) functionObj;
                functionCount = functionArray.items.size();
                // The functions array has 32 slots, so a longer /Function array is refused rather
                // than overrunning it.
                if (functionCount > 32) {
                    PdfLog.logError(-1, "Invalid Function array in shading dictionary");
                    return null;
                }
                for (int i = 0; i < functionCount; i++) {
                    functions[i] = PdfFunction.parse(functionArray.getResolved(i));
                    // If any one function fails to parse, the whole shading is rejected.
                    if (functions[i] == null) {
                        return null;
                    }
                }
            } else {
                // A lone function, not in an array, keeps functionCount at 1, so evaluate uses it
                // for every component.
                functions[0] = PdfFunction.parse(functionObj);
                if (functions[0] == null) {
                    return null;
                }
            }
            Object extendObj = dict.lookup("/Extend");
            boolean extendStart = false;
            boolean extendEnd = false;
            // Extend is read only from a 2-entry array. A non-boolean entry leaves its flag false.
            if ((extendObj instanceof PdfArray) && ((PdfArray) extendObj).items.size() == 2) {
                PdfArray extend = (PdfArray) extendObj;
                Object extendStartObj = extend.getResolved(0);
                extendStart = extendStartObj instanceof Boolean ? ((Boolean) extendStartObj).booleanValue() : false;
                Object extendEndObj = extend.getResolved(1);
                if (extendEndObj instanceof Boolean) {
                    extendEnd = ((Boolean) extendEndObj).booleanValue();
                }
            }
            AxialShading axialShading = new AxialShading(x0, y0, x1, y1, t0, t1, functions, functionCount, extendStart, extendEnd);
            // If parseCommon returns false, the shading is discarded even though the axial entries
            // parsed.
            return axialShading.parseCommon(dict) ? axialShading : null;
        }
        PdfLog.logError(-1, "Missing or invalid Coords in shading dictionary");
        return null;
    }

    @Override
    public final Object clone() {
        AxialShading axialShading = new AxialShading();
        copyTo(axialShading);
        axialShading.x0 = this.x0;
        axialShading.y0 = this.y0;
        axialShading.x1 = this.x1;
        axialShading.y1 = this.y1;
        axialShading.t0 = this.t0;
        axialShading.t1 = this.t1;
        // The copy gets a fresh array of the same length and its own clone of each non-null
        // function, so changing one shading's functions leaves the other's alone.
        axialShading.functions = new PdfFunction[this.functions.length];
        for (int length = this.functions.length - 1; length >= 0; length--) {
            if (this.functions[length] != null) {
                axialShading.functions[length] = (PdfFunction) this.functions[length].clone();
            }
        }
        axialShading.functionCount = this.functionCount;
        axialShading.extendStart = this.extendStart;
        axialShading.extendEnd = this.extendEnd;
        return axialShading;
    }
}
