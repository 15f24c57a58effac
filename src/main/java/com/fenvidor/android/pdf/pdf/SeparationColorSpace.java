/*
 * Implements a one-component Separation colour space of type 8: create checks the four-item array
 * [/Separation name alternate tintTransform], and toRgb runs the tint through the transform
 * function into the alternate space, whose toRgb gives the final colour. The colorant name None is
 * flagged and reported by isNoneColorant.
 */
package com.fenvidor.android.pdf.pdf;

final class SeparationColorSpace extends ColorSpace {
    String colorantName;
    ColorSpace alternateSpace;
    PdfFunction tintTransform;
    private boolean none;

    public SeparationColorSpace() {
    }

    @Override
    public final int getColorSpaceType() {
        return 8;
    }

    private SeparationColorSpace(String str, ColorSpace colorSpace, PdfFunction pdfFunction) {
        this.colorantName = str;
        this.alternateSpace = colorSpace;
        this.tintTransform = pdfFunction;
        // The comparison is on the name without its leading slash, since create strips it.
        this.none = str.equals("None");
    }

    public static ColorSpace create(PdfArray pdfArray) {
        ColorSpace result;
        if (pdfArray.items.size() != 4) {
            PdfLog.logError(-1, "Bad Separation color space");
            return null;
        }
        Object nameObj = pdfArray.getResolved(1);
        // The colorant must be a name, seen here as a string starting with a slash; /Cyan is
        // stored as Cyan.
        if (!(nameObj instanceof String) || !((String) nameObj).startsWith("/")) {
            PdfLog.logError(-1, "Bad Separation color space (name)");
            return null;
        }
        String str = (String) nameObj;
        String name = str.substring(1);
        ColorSpace alternate = ColorSpace.parse(pdfArray.getResolved(2));
        if (alternate == null) {
            PdfLog.logError(-1, "Bad Separation color space (alternate color space)");
            return null;
        }
        PdfFunction function = PdfFunction.parse(pdfArray.getResolved(3));
        // A tint transform that fails to parse also gives null, but without a log entry.
        if (function != null) {
            result = new SeparationColorSpace(name, alternate, function);
        } else {
            result = null;
        }
        return result;
    }

    @Override
    public final RgbColor toRgb(ColorConverter colorConverter) {
        double[] outputs = new double[32];
        // Components are 16.16 fixed point: 32768 is tint 0.5, and a function output of 0.25
        // becomes alternate component 16384.
        double tint = colorConverter.components[0] / 65536.0d;
        this.tintTransform.evaluate(new double[]{tint}, outputs);
        ColorConverter alternateColor = new ColorConverter();
        // Only as many outputs as the alternate space has components are copied; the rest stay 0.
        for (int i = 0; i < this.alternateSpace.getNumComponents(); i++) {
            alternateColor.components[i] = (int) (outputs[i] * 65536.0d);
        }
        return this.alternateSpace.toRgb(alternateColor);
    }

    @Override
    public final int getNumComponents() {
        return 1;
    }

    @Override
    public final ColorConverter getDefaultColor() {
        ColorConverter colorConverter = new ColorConverter();
        // Default tint is 65536, that is 1.0, full colorant.
        colorConverter.components[0] = 65536;
        return colorConverter;
    }

    @Override
    public final Object clone() {
        SeparationColorSpace separationColorSpace = new SeparationColorSpace();
        separationColorSpace.colorantName = this.colorantName;
        separationColorSpace.alternateSpace = (ColorSpace) this.alternateSpace.clone();
        separationColorSpace.tintTransform = (PdfFunction) this.tintTransform.clone();
        separationColorSpace.none = this.none;
        return separationColorSpace;
    }

    @Override
    public final boolean isNoneColorant() {
        return this.none;
    }
}
