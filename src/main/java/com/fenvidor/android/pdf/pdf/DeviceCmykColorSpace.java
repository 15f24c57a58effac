/*
 * Converts CMYK to RGB by multilinear interpolation over the corners of the CMYK unit hypercube.
 * Each corner's weight is the product of c or 1 - c, m or 1 - m, and so on. Each RGB channel sums
 * those corner weights times that corner's tabulated value, and corners that add nothing to a
 * channel are left out of its sum. The default color is pure black (K = 1).
 */
package com.fenvidor.android.pdf.pdf;

/**
 * This class represents the DeviceCMYK color space.
 *
 * All color values are represented internally using 16.16 fixed point
 * numbers.
 */
public final class DeviceCmykColorSpace extends ColorSpace {
    @Override
    public int getNumComponents() {
        return 4;
    }

    @Override
    public RgbColor toRgb(ColorConverter ccc) {
        // Components are scaled from 16.16 to doubles without clamping, so out-of-range inputs are
        // only limited by the clamp on the result.
        double c = ccc.components[0] / 65536.0;
        double m = ccc.components[1] / 65536.0;
        double y = ccc.components[2] / 65536.0;
        double k = ccc.components[3] / 65536.0;
        double c1 = 1.0 - c;
        double m1 = 1.0 - m;
        double y1 = 1.0 - y;
        double k1 = 1.0 - k;

        // weights of the CMYK corner colors, digits in C M Y K order
        double x0000 = c1 * m1 * y1 * k1;
        double x0001 = c1 * m1 * y1 * k;
        double x0010 = c1 * m1 * y * k1;
        double x0011 = c1 * m1 * y * k;
        double x0100 = c1 * m * y1 * k1;
        double x0101 = c1 * m * y1 * k;
        double x0110 = c1 * m * y * k1;
        double x0111 = c1 * m * y * k;
        double x1000 = c * m1 * y1 * k1;
        double x1001 = c * m1 * y1 * k;
        double x1010 = c * m1 * y * k1;
        double x1011 = c * m1 * y * k;
        double x1100 = c * m * y1 * k1;
        double x1101 = c * m * y1 * k;
        double x1110 = c * m * y * k1;

        // With only K = 1.0, every weight but x0001 is 0, so r = 0.1373, g = 0.1216 and b =
        // 0.1255; with all components zero, x0000 = 1 gives white.
        double r = 0.1373 * x0001 + x0000 + x0010 + 0.1098 * x0011 + 0.9255 * x0100 + 0.1412 * x0101
                + 0.9294 * x0110 + 0.1333 * x0111 + 0.1804 * x1100 + 0.2118 * x1110;
        double g = 0.1216 * x0001 + x0000 + 0.949 * x0010 + 0.102 * x0011 + 0.1098 * x0110 + 0.6784 * x1000
                + 0.0588 * x1001 + 0.651 * x1010 + 0.0745 * x1011 + 0.1922 * x1100 + 0.2119 * x1110;
        double b = 0.1255 * x0001 + x0000 + 0.549 * x0100 + 0.1412 * x0110 + 0.9373 * x1000 + 0.1412 * x1001
                + 0.3137 * x1010 + 0.5725 * x1100 + 0.0078 * x1101 + 0.2235 * x1110;

        // The cast truncates before clamping, e.g. r = 0.1373 becomes 8998 in 16.16.
        return new RgbColor(clampFixed((int)(r * 65536)),
                     clampFixed((int)(g * 65536)),
                     clampFixed((int)(b * 65536)));
    }

    @Override
    public ColorConverter getDefaultColor() {
        ColorConverter ccc = new ColorConverter();
        ccc.components[3] = 65536;
        return ccc;
    }

    @Override
    public int getColorSpaceType() {
        return 4;
    }

    @Override
    public Object clone() {
        return new DeviceCmykColorSpace();
    }
}
