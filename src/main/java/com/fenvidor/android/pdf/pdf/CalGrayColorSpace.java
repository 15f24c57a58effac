/*
 * Keeps the CalGray white point and gamma (both defaulting to 1) and black point (defaulting to
 * 0), but toRgb reads only the gray component.
 */
package com.fenvidor.android.pdf.pdf;

/** The CalGray colour space: one gray component; its white and black points and gamma are kept. */
final class CalGrayColorSpace extends ColorSpace {
    double whitePointX = 1.0;
    double whitePointY = 1.0;
    double whitePointZ = 1.0;
    double blackPointX;
    double blackPointY;
    double blackPointZ;
    double gamma = 1.0;

    @Override
    public int getNumComponents() {
        return 1;
    }

    @Override
    public RgbColor toRgb(ColorConverter ccc) {
        // The same gray value goes into all three channels, so the result is a neutral gray.
        int gray = clampFixed(ccc.components[0]);
        return new RgbColor(gray, gray, gray);
    }

    @Override
    public ColorConverter getDefaultColor() {
        // All components of a new ColorConverter start at 0.
        return new ColorConverter();
    }

    @Override
    public Object clone() {
        CalGrayColorSpace copy = new CalGrayColorSpace();
        copy.whitePointX = this.whitePointX;
        copy.whitePointY = this.whitePointY;
        copy.whitePointZ = this.whitePointZ;
        copy.blackPointX = this.blackPointX;
        copy.blackPointY = this.blackPointY;
        copy.blackPointZ = this.blackPointZ;
        copy.gamma = this.gamma;
        return copy;
    }

    @Override
    public int getColorSpaceType() {
        return 1;
    }
}
