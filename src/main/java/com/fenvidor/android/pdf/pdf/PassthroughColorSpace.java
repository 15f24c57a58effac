/*
 * A color space of type 10 that reports no components, converts every color to black and defaults
 * to an all-zero ColorConverter; it only holds an optional base space, which clone copies deeply
 * when one is set.
 */
package com.fenvidor.android.pdf.pdf;

final class PassthroughColorSpace extends ColorSpace {
    ColorSpace baseSpace;

    public PassthroughColorSpace() {
    }

    @Override
    public final int getColorSpaceType() {
        return 10;
    }

    public PassthroughColorSpace(ColorSpace colorSpace) {
        this.baseSpace = colorSpace;
    }

    @Override
    public final RgbColor toRgb(ColorConverter colorConverter) {
        return new RgbColor(0, 0, 0);
    }

    @Override
    public final int getNumComponents() {
        return 0;
    }

    @Override
    public final ColorConverter getDefaultColor() {
        return new ColorConverter();
    }

    @Override
    public final Object clone() {
        PassthroughColorSpace passthroughColorSpace = new PassthroughColorSpace();
        ColorSpace colorSpace = this.baseSpace;
        // An instance made with the no-argument constructor has no base space, so its clone keeps
        // it null.
        if (colorSpace != null) {
            passthroughColorSpace.baseSpace = (ColorSpace) colorSpace.clone();
        }
        return passthroughColorSpace;
    }
}
