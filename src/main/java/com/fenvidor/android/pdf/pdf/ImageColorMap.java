package com.fenvidor.android.pdf.pdf;

/**
 * How an image's samples become colours: the bits per component, the colour space, and per
 * component the /Decode offset and scale, with a table from every sample value to its 16.16
 * component value.
 */
final class ImageColorMap {
    final int bitsPerComponent;
    final int numComponents;
    final ColorSpace space;
    final double[] decodeOffsets;
    final double[] decodeScales;
    final int[][] decodeMap;

    /**
     * decode is the image's /Decode array (null for the default: 0..1 per component, 0..2^bits-1
     * for an indexed space). A /Decode array shorter than two entries a component is refused.
     */
    ImageColorMap(int bitsPerComponent, Object decode, ColorSpace space) throws SyntaxException {
        this.bitsPerComponent = bitsPerComponent;
        this.space = space;
        this.numComponents = space.getNumComponents();
        this.decodeOffsets = new double[this.numComponents];
        this.decodeScales = new double[this.numComponents];
        int maxValue = (1 << Math.min(bitsPerComponent, 16)) - 1;
        for (int i = 0; i < this.numComponents; ++i) {
            double low;
            double high;
            if (decode instanceof PdfArray) {
                PdfArray array = (PdfArray) decode;
                if (array.items.size() < 2 * (i + 1)) {
                    throw new SyntaxException("Bad /Decode array in image");
                }
                low = toDouble(array.getResolved(2 * i));
                high = toDouble(array.getResolved(2 * i + 1));
            } else if (space.getColorSpaceType() == 7) {
                low = 0.0;
                high = maxValue;
            } else {
                low = 0.0;
                high = 1.0;
            }
            this.decodeOffsets[i] = low;
            this.decodeScales[i] = high - low;
        }
        int entries = bitsPerComponent <= 8 ? maxValue + 1 : 0;
        this.decodeMap = new int[this.numComponents][entries];
        for (int i = 0; i < this.numComponents; ++i) {
            for (int value = 0; value < entries; ++value) {
                double component = this.decodeOffsets[i] + value * this.decodeScales[i] / maxValue;
                this.decodeMap[i][value] = ColorConverter.toComponent(component);
            }
        }
    }

    private static double toDouble(Object value) throws SyntaxException {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        throw new SyntaxException("Bad /Decode array in image");
    }

    /** The colour of one pixel's samples, one byte per component (up to 8 bits each). */
    final RgbColor toRgb(byte[] samples) {
        ColorConverter color = new ColorConverter();
        for (int i = 0; i < this.numComponents && i < samples.length; ++i) {
            int[] map = this.decodeMap[i];
            int sample = samples[i] & 0xff;
            color.components[i] = map.length > 0 ? map[Math.min(sample, map.length - 1)]
                    : ColorConverter.toComponent(this.decodeOffsets[i] + sample * this.decodeScales[i] / 255.0);
        }
        return this.space.toRgb(color);
    }
}
