package com.fenvidor.android.pdf.pdf;

/**
 * The /DecodeParms predictor of a Flate or LZW stream: 2 is the TIFF predictor, 10 and above the
 * PNG predictors whose rows start with a filter-type byte. previousRow holds the last decoded row,
 * one int a byte.
 */
final class PredictorParams {
    final int predictor;
    final int columns;
    final int colors;
    final int bitsPerComponent;
    /** Bytes of one pixel (at least 1) and of one row without its filter-type byte. */
    final int pixelBytes;
    final int rowBytes;
    int[] previousRow;

    PredictorParams(int predictor, int columns, int colors, int bitsPerComponent) {
        this.predictor = predictor;
        this.columns = columns;
        this.colors = colors;
        this.bitsPerComponent = bitsPerComponent;
        this.pixelBytes = Math.max(1, (colors * bitsPerComponent + 7) / 8);
        this.rowBytes = (columns * colors * bitsPerComponent + 7) / 8;
        this.previousRow = new int[this.rowBytes + this.pixelBytes];
    }

    /**
     * Undoes the predictor on one row read from raw (the filter-type byte first for PNG) into
     * row[0..rowBytes). Returns false when raw ends before the row starts.
     */
    final boolean decodeRow(PdfStream raw, byte[] row) {
        int type = 0;
        if (this.predictor >= 10) {
            type = raw.read();
            if (type == -1) {
                return false;
            }
        }
        int[] prev = this.previousRow;
        int bpp = this.pixelBytes;
        for (int i = 0; i < this.rowBytes; i++) {
            int c = raw.read();
            if (c == -1) {
                if (i == 0) {
                    return false;
                }
                c = 0;
            }
            int left = i >= bpp ? row[i - bpp] & 0xFF : 0;
            int up = prev[i];
            int upLeft = i >= bpp ? prev[i - bpp] : 0;
            int value;
            if (this.predictor == 2) {
                // TIFF: each component adds the same component of the pixel to its left (8 bits).
                value = this.bitsPerComponent == 8 ? c + left : c;
            } else {
                switch (type) {
                    case 1:
                        value = c + left;
                        break;
                    case 2:
                        value = c + up;
                        break;
                    case 3:
                        value = c + ((left + up) >> 1);
                        break;
                    case 4: {
                        int p = left + up - upLeft;
                        int pa = Math.abs(p - left);
                        int pb = Math.abs(p - up);
                        int pc = Math.abs(p - upLeft);
                        value = c + (pa <= pb && pa <= pc ? left : pb <= pc ? up : upLeft);
                        break;
                    }
                    default:
                        value = c;
                        break;
                }
            }
            row[i] = (byte) value;
        }
        for (int i = 0; i < this.rowBytes; i++) {
            prev[i] = row[i] & 0xFF;
        }
        return true;
    }
}
