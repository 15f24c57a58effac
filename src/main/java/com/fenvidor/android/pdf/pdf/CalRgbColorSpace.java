/*
 * Accepts a CalRGB array and passes the three components straight through as red, green and blue;
 * the calibration dictionary is checked but not kept.
 */
package com.fenvidor.android.pdf.pdf;

/** The CalRGB colour space: three components, shown as DeviceRGB. */
final class CalRgbColorSpace extends ColorSpace {

    /** Expects [/CalRGB dict]; null without the dictionary. */
    public static ColorSpace parse(PdfArray array) {
        // Index 1 must resolve to a dictionary, but its entries are never read.
        if (array.items.size() < 2 || !(array.getResolved(1) instanceof PDFDict)) {
            PdfLog.logError(-1, "Bad CalRGB color space");
            return null;
        }
        return new CalRgbColorSpace();
    }

    @Override
    public int getNumComponents() {
        return 3;
    }

    @Override
    public RgbColor toRgb(ColorConverter ccc) {
        return new RgbColor(clampFixed(ccc.components[0]), clampFixed(ccc.components[1]), clampFixed(ccc.components[2]));
    }

    @Override
    public ColorConverter getDefaultColor() {
        return new ColorConverter();
    }

    @Override
    public Object clone() {
        // The class has no fields, so a new instance is a full copy.
        return new CalRgbColorSpace();
    }

    @Override
    public int getColorSpaceType() {
        return 3;
    }
}
