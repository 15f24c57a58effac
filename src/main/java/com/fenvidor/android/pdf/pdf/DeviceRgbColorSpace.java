package com.fenvidor.android.pdf.pdf;

/**
 * This class represents the DeviceRGB color space.
 * <p>
 * All color values are represented internally using 16.16 fixed point
 * numbers.
 */

public final class DeviceRgbColorSpace extends ColorSpace {
    @Override
    public int getNumComponents() {
        return 3;
    }

    /**
     * Each channel is already 16.16 and is only clamped to [0, 65536].
     */
    @Override
    public RgbColor toRgb(ColorConverter ccc) {
        return new RgbColor(clampFixed(ccc.components[0]),
                clampFixed(ccc.components[1]),
                clampFixed(ccc.components[2]));
    }

    @Override
    public ColorConverter getDefaultColor() {
        return new ColorConverter();
    }

    @Override
    public Object clone() {
        return new DeviceRgbColorSpace();
    }

    @Override
    public int getColorSpaceType() {
        return 2;
    }

}
