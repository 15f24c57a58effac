/*
 * Wraps an ICC-based colour space without using the profile. parse checks the stream's /N and
 * keeps the /Alternate space only when that space has N components; otherwise it picks the device
 * gray, RGB or CMYK space for N of 1, 3 or 4. Every conversion and default colour is handed to
 * that alternate space, while the component count reported is N.
 */
package com.fenvidor.android.pdf.pdf;

/**
 * The ICCBased colour space: the profile is not applied; colours go through its /Alternate space,
 * or the device space with the profile's component count /N (1 gray, 3 RGB, 4 CMYK).
 */
final class IccBasedColorSpace extends ColorSpace {
    final int numComponents;
    final ColorSpace alternate;

    private IccBasedColorSpace(int numComponents, ColorSpace alternate) {
        this.numComponents = numComponents;
        this.alternate = alternate;
    }

    /** Expects [/ICCBased stream] with /N of 1, 3 or 4; null otherwise. */
    public static ColorSpace parse(PdfArray array) {
        Object streamObj = array.items.size() > 1 ? array.getResolved(1) : null;
        if (!(streamObj instanceof PdfStream)) {
            PdfLog.logError(-1, "Bad ICCBased color space (stream)");
            return null;
        }
        PDFDict dict = ((PdfStream) streamObj).getDictionary();
        Object n = dict.lookup("/N");
        if (!(n instanceof Number)) {
            PdfLog.logError(-1, "Bad ICCBased color space (N)");
            return null;
        }
        int count = ((Number) n).intValue();
        ColorSpace alternate = null;
        Object alt = dict.lookup("/Alternate");
        if (alt != null) {
            alternate = ColorSpace.parse(alt);
        }
        // An /Alternate that fails to parse or disagrees with /N is replaced. A matching alternate
        // is kept for any N, so the device fallback and its error only apply when no usable
        // alternate exists.
        if (alternate == null || alternate.getNumComponents() != count) {
            switch (count) {
                case 1:
                    alternate = new DeviceGrayColorSpace();
                    break;
                case 3:
                    alternate = new DeviceRgbColorSpace();
                    break;
                case 4:
                    alternate = new DeviceCmykColorSpace();
                    break;
                default:
                    PdfLog.logError(-1, "Bad ICCBased color space - invalid N");
                    return null;
            }
        }
        return new IccBasedColorSpace(count, alternate);
    }

    @Override
    public int getNumComponents() {
        return this.numComponents;
    }

    @Override
    public RgbColor toRgb(ColorConverter ccc) {
        // Components go to the alternate space unchanged, which works because its component count
        // equals N.
        return this.alternate.toRgb(ccc);
    }

    @Override
    public ColorConverter getDefaultColor() {
        return this.alternate.getDefaultColor();
    }

    @Override
    public Object clone() {
        // Clones the alternate as well, rather than handing the same instance to the copy.
        return new IccBasedColorSpace(this.numComponents, (ColorSpace) this.alternate.clone());
    }

    @Override
    public int getColorSpaceType() {
        return 6;
    }
}
