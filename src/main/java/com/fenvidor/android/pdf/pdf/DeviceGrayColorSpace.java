package com.fenvidor.android.pdf.pdf;

/**
 * This class represents the DeviceGray color space.
 * <p>
 * All color values are represented internally using 16.16 fixed point
 * numbers.
 */

public final class DeviceGrayColorSpace extends ColorSpace {
    @Override
    public int getNumComponents() {
        return 1;
    }

    /**
     * The single gray value is clamped to [0, 65536] and copied to all three channels.
     */
    @Override
    public RgbColor toRgb(ColorConverter ccc) {
        int gray = ccc.components[0];
        gray = clampFixed(gray);
        return new RgbColor(gray, gray, gray);
    }

    @Override
    public Object clone() {
        return new DeviceGrayColorSpace();
    }

    @Override
    public int getColorSpaceType() {
        return 0;
    }

    @Override
    public ColorConverter getDefaultColor() {
        return new ColorConverter();
    }
}
