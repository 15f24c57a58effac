/*
 * Converts CIE L*a*b* colours to RGB. parse reads the required /WhitePoint and an optional
 * four-entry /Range for a and b into the fields. toRgb turns 16.16 components into XYZ scaled by
 * the white point, then into linear RGB, then into sRGB-curved 16.16 values. The component ranges
 * reported for decoding are 0..100 for L and the /Range bounds for a and b.
 */
package com.fenvidor.android.pdf.pdf;

/**
 * The CIE L*a*b* colour space: L in 0..100, a and b in the /Range (default -100..100), turned
 * into RGB through XYZ relative to the white point.
 */
final class LabColorSpace extends ColorSpace {
    double whiteX = 1.0;
    double whiteY = 1.0;
    double whiteZ = 1.0;
    double aMin = -100.0;
    double aMax = 100.0;
    double bMin = -100.0;
    double bMax = 100.0;

    /** Expects [/Lab dict] with a three-entry /WhitePoint; null otherwise. */
    public static ColorSpace parse(PdfArray array) {
        Object dictObj = array.items.size() > 1 ? array.getResolved(1) : null;
        if (!(dictObj instanceof PDFDict)) {
            PdfLog.logError(-1, "Bad Lab color space");
            return null;
        }
        PDFDict dict = (PDFDict) dictObj;
        LabColorSpace space = new LabColorSpace();
        Object white = dict.lookup("/WhitePoint");
        if (!(white instanceof PdfArray) || ((PdfArray) white).items.size() != 3) {
            PdfLog.logError(-1, "Bad Lab color space");
            return null;
        }
        // A white point entry that is not a number falls back to 1.0.
        space.whiteX = number(((PdfArray) white).getResolved(0), 1.0);
        space.whiteY = number(((PdfArray) white).getResolved(1), 1.0);
        space.whiteZ = number(((PdfArray) white).getResolved(2), 1.0);
        Object range = dict.lookup("/Range");
        // A /Range without exactly four entries is ignored, keeping -100..100 for both a and b.
        if (range instanceof PdfArray && ((PdfArray) range).items.size() == 4) {
            PdfArray r = (PdfArray) range;
            space.aMin = number(r.getResolved(0), -100.0);
            space.aMax = number(r.getResolved(1), 100.0);
            space.bMin = number(r.getResolved(2), -100.0);
            space.bMax = number(r.getResolved(3), 100.0);
        }
        return space;
    }

    private static double number(Object value, double fallback) {
        return value instanceof Number ? ((Number) value).doubleValue() : fallback;
    }

    private static double inverse(double t) {
        return t >= 6.0 / 29.0 ? t * t * t : (108.0 / 841.0) * (t - 4.0 / 29.0);
    }

    private static int toFixed(double linear) {
        // Applies the sRGB transfer curve, then scales by 65536 into 16.16 through the inherited
        // helpers; linear 0.002 gives 0.02584, about 1693.
        double v = linear <= 0.0031308 ? 12.92 * linear : 1.055 * Math.pow(linear, 1.0 / 2.4) - 0.055;
        return clampFixed((int) (clampUnit(v) * 65536.0));
    }

    @Override
    public int getNumComponents() {
        return 3;
    }

    @Override
    public double[] defaultMinComponents(int bits) {
        return new double[]{0.0, this.aMin, this.bMin};
    }

    @Override
    public double[] defaultMaxComponents(int bits) {
        return new double[]{100.0, this.aMax, this.bMax};
    }

    @Override
    public RgbColor toRgb(ColorConverter ccc) {
        // Components arrive as 16.16 fixed point, so dividing by 65536 gives the plain L, a and b
        // values.
        double l = ccc.components[0] / 65536.0;
        double a = ccc.components[1] / 65536.0;
        double b = ccc.components[2] / 65536.0;
        double fy = (l + 16.0) / 116.0;
        double x = this.whiteX * inverse(fy + a / 500.0);
        double y = this.whiteY * inverse(fy);
        double z = this.whiteZ * inverse(fy - b / 200.0);
        // Standard XYZ-to-linear-sRGB matrix. For L 100 and a = b = 0, XYZ is the white point
        // itself, so a white of (0.9505, 1, 1.089) gives r close to 1.
        double r = 3.2406 * x - 1.5372 * y - 0.4986 * z;
        double g = -0.9689 * x + 1.8758 * y + 0.0415 * z;
        double bl = 0.0557 * x - 0.2040 * y + 1.0570 * z;
        return new RgbColor(toFixed(r), toFixed(g), toFixed(bl));
    }

    @Override
    public ColorConverter getDefaultColor() {
        // L stays 0 and a and b stay 0, unless 0 lies outside their /Range; then they take the
        // nearest bound, so a range of 10..50 gives a = 10.
        ColorConverter color = new ColorConverter();
        if (this.aMin > 0.0) {
            color.components[1] = ColorConverter.toComponent(this.aMin);
        } else if (this.aMax < 0.0) {
            color.components[1] = ColorConverter.toComponent(this.aMax);
        }
        if (this.bMin > 0.0) {
            color.components[2] = ColorConverter.toComponent(this.bMin);
        } else if (this.bMax < 0.0) {
            color.components[2] = ColorConverter.toComponent(this.bMax);
        }
        return color;
    }

    @Override
    public Object clone() {
        LabColorSpace copy = new LabColorSpace();
        copy.whiteX = this.whiteX;
        copy.whiteY = this.whiteY;
        copy.whiteZ = this.whiteZ;
        copy.aMin = this.aMin;
        copy.aMax = this.aMax;
        copy.bMin = this.bMin;
        copy.bMax = this.bMax;
        return copy;
    }

    @Override
    public int getColorSpaceType() {
        return 5;
    }
}
