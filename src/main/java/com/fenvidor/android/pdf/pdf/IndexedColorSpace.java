/*
 * Maps a single index component to a colour by looking it up among hival+1 entries of base-space
 * components, which parse reads from a string or stream. toBase rounds the 16.16 index, clamps it
 * and scales each table byte into the base space's default component range. toRgb then lets the
 * base space finish the conversion.
 */
package com.fenvidor.android.pdf.pdf;

/**
 * The Indexed colour space: one component, an index 0..hival into a table of base-space colours
 * (each entry one byte a base component, scaled to the base component's range).
 */
final class IndexedColorSpace extends ColorSpace {
    final ColorSpace base;
    final int hival;
    final byte[] lookup;

    private IndexedColorSpace(ColorSpace base, int hival, byte[] lookup) {
        this.base = base;
        this.hival = hival;
        this.lookup = lookup;
    }

    /** Expects [/Indexed base hival lookup], the lookup a string or stream; null otherwise. */
    public static ColorSpace parse(PdfArray array) {
        if (array.items.size() != 4) {
            PdfLog.logError(-1, "Bad Indexed color space");
            return null;
        }
        ColorSpace base = ColorSpace.parse(array.getResolved(1));
        Object hivalObj = array.getResolved(2);
        if (base == null || !(hivalObj instanceof Number)) {
            PdfLog.logError(-1, "Bad Indexed color space (base color space or hival)");
            return null;
        }
        // hival is clamped to 0..255, so the table holds at most 256 entries; an RGB base with
        // hival 255 needs 768 bytes.
        int hival = Math.max(0, Math.min(255, ((Number) hivalObj).intValue()));
        int size = (hival + 1) * base.getNumComponents();
        byte[] lookup = new byte[size];
        Object table = array.getResolved(3);
        if (table instanceof PdfString) {
            String text = ((PdfString) table).value;
            // A table shorter than size leaves the remaining entries as zero bytes, and a
            // character above 255 keeps only its low byte.
            for (int i = 0; i < size && i < text.length(); ++i) {
                lookup[i] = (byte) text.charAt(i);
            }
        } else if (table instanceof String) {
            String text = (String) table;
            for (int i = 0; i < size && i < text.length(); ++i) {
                lookup[i] = (byte) text.charAt(i);
            }
        } else if (table instanceof PdfStream) {
            PdfStream stream = (PdfStream) table;
            // The stream is rewound so the table is read from its first byte. A short stream logs
            // an error and keeps zeros after the bytes it did supply.
            stream.reset();
            for (int i = 0; i < size; ++i) {
                int b = stream.read();
                if (b < 0) {
                    PdfLog.logError(-1, "Bad Indexed color space (lookup table stream too short)");
                    break;
                }
                lookup[i] = (byte) b;
            }
        } else {
            PdfLog.logError(-1, "Bad Indexed color space (lookup table)");
            return null;
        }
        return new IndexedColorSpace(base, hival, lookup);
    }

    /** The base-space colour of the index in component 0 (16.16). */
    final ColorConverter toBase(ColorConverter ccc) {
        // Adding 0x8000 rounds the 16.16 value to the nearest index, so 2.5 (0x28000) gives 3. The
        // index is then clamped to 0..hival, so out-of-range values pick the first or last entry.
        int index = (ccc.components[0] + 0x8000) >> 16;
        index = Math.max(0, Math.min(this.hival, index));
        int n = this.base.getNumComponents();
        double[] min = this.base.defaultMinComponents(8);
        double[] max = this.base.defaultMaxComponents(8);
        ColorConverter color = new ColorConverter();
        for (int i = 0; i < n; ++i) {
            // Each byte is scaled linearly into the base component's default range at 8 bits. With
            // a Lab base, byte 255 for L gives 100, and byte 128 for a in -100..100 gives about
            // 0.39.
            double value = min[i] + (this.lookup[index * n + i] & 0xff) / 255.0 * (max[i] - min[i]);
            color.components[i] = ColorConverter.toComponent(value);
        }
        return color;
    }

    @Override
    public int getNumComponents() {
        return 1;
    }

    @Override
    public double[] defaultMaxComponents(int bits) {
        // The largest index at the given sample depth, 255 at 8 bits; ImageColorMap likewise
        // decodes spaces of type 7 to 0..2^bits-1 by default.
        return new double[]{(1 << bits) - 1};
    }

    @Override
    public RgbColor toRgb(ColorConverter ccc) {
        return this.base.toRgb(this.toBase(ccc));
    }

    @Override
    public ColorConverter getDefaultColor() {
        return new ColorConverter();
    }

    @Override
    public Object clone() {
        return new IndexedColorSpace((ColorSpace) this.base.clone(), this.hival, this.lookup.clone());
    }

    @Override
    public int getColorSpaceType() {
        return 7;
    }
}
