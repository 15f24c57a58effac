package com.tf.xcom.filleffect;

import com.tf.common.imageutil.TFPicture;
import com.rensanor.io.RoBinary;

import juvu.awt.Color;

/**
 * The picture of a preset pattern fill: an 8x8 two-color bitmap (BMP) of the pattern with the
 * given index (the MS-ODRAW pattern ids that PatternTypeMap gives), drawn in the foreground color
 * over the background color (black on white when they are not given).
 */
public final class PatternResources {

    /** Rows of each pattern, top row first, most significant bit leftmost; index = pattern id. */
    private static final long[] PATTERNS = new long[50];

    static {
        // percentages
        PATTERNS[2] = 0x8000000008000000L;  // pct5
        PATTERNS[10] = 0x8800000022000000L; // pct10
        PATTERNS[18] = 0x8800220088002200L; // pct20
        PATTERNS[26] = 0x8822882288228822L; // pct25
        PATTERNS[34] = 0xAA44AA11AA44AA11L; // pct30
        PATTERNS[42] = 0xAA55AA15AA55AA51L; // pct40
        PATTERNS[3] = 0xAA55AA55AA55AA55L;  // pct50
        PATTERNS[11] = 0xDD77DD77DD77DD77L; // pct60
        PATTERNS[19] = 0xEEBBEEBBEEBBEEBBL; // pct70
        PATTERNS[27] = 0xEEFFBBFFEEFFBBFFL; // pct75
        PATTERNS[35] = 0xF7FFFF7FF7FFFF7FL; // pct80
        PATTERNS[43] = 0xFFF7FFFFFF7FFFFFL; // pct90
        // lines
        PATTERNS[13] = 0xFF000000FF000000L; // ltHorz
        PATTERNS[5] = 0x8888888888888888L;  // ltVert
        PATTERNS[45] = 0xFFFF0000FFFF0000L; // dkHorz
        PATTERNS[37] = 0xCCCCCCCCCCCCCCCCL; // dkVert
        PATTERNS[29] = 0xFF00FF00FF00FF00L; // narHorz
        PATTERNS[21] = 0xAAAAAAAAAAAAAAAAL; // narVert
        PATTERNS[22] = 0xF0000000000F0000L; // dashHorz (short dashes, offset rows)
        PATTERNS[30] = 0x8080808008080808L; // dashVert
        PATTERNS[4] = 0x8844221188442211L;  // ltDnDiag
        PATTERNS[12] = 0x1122448811224488L; // ltUpDiag
        PATTERNS[20] = 0xCC663399CC663399L; // dkDnDiag
        PATTERNS[28] = 0x993366CC993366CCL; // dkUpDiag
        PATTERNS[36] = 0xC1E070381C0E0783L; // wdDnDiag
        PATTERNS[44] = 0x83070E1C3870E0C1L; // wdUpDiag
        PATTERNS[6] = 0x8040000008040000L;  // dashDnDiag
        PATTERNS[14] = 0x0204000020400000L; // dashUpDiag
        // checks, grids and others
        PATTERNS[25] = 0xCCCC3333CCCC3333L; // smCheck
        PATTERNS[33] = 0xF0F0F0F00F0F0F0FL; // lgCheck
        PATTERNS[9] = 0xFF888888FF888888L;  // smGrid
        PATTERNS[17] = 0xFF80808080808080L; // lgGrid
        PATTERNS[16] = 0xAA00800080008000L; // dotGrid
        PATTERNS[38] = 0x8004200108400210L; // smConfetti
        PATTERNS[46] = 0xC0180303C0180303L; // lgConfetti
        PATTERNS[31] = 0xFF808080FF080808L; // horzBrick
        PATTERNS[23] = 0x8040201008142241L; // diagBrick
        PATTERNS[49] = 0x10387CFE7C381000L; // solidDmnd
        PATTERNS[41] = 0x8142241818244281L; // openDmnd
        PATTERNS[24] = 0x8000220008002200L; // dotDmnd
        PATTERNS[47] = 0xAA55AA55F0F0F0F0L; // plaid
        PATTERNS[48] = 0x3C4281B9BD81423CL; // sphere
        PATTERNS[39] = 0x8850220588502205L; // weave
        PATTERNS[8] = 0x0018300000180C00L;  // divot
        PATTERNS[32] = 0x0304884020100804L; // shingle
        PATTERNS[15] = 0x0000601A06000000L; // wave
        PATTERNS[40] = 0xAA44AA11AA44AA11L; // trellis
        PATTERNS[7] = 0x8142241800000000L;  // zigZag
    }

    private final int index;
    private final Color foreground;
    private final Color background;

    public PatternResources(int index, Color foreground, Color background) {
        this.index = index;
        this.foreground = foreground != null ? foreground : Color.BLACK;
        this.background = background != null ? background : Color.WHITE;
    }

    /** The pattern as an uncompressed 24-bit BMP (picture type 6); an unknown index draws solid background. */
    public TFPicture getPicture() {
        long bits = (index >= 0 && index < PATTERNS.length) ? PATTERNS[index] : 0L;
        int rowSize = 8 * 3 + 0; // 24 bytes, already a multiple of 4
        int imageSize = rowSize * 8;
        byte[] bmp = new byte[54 + imageSize];
        bmp[0] = 'B';
        bmp[1] = 'M';
        putInt(bmp, 2, bmp.length);
        putInt(bmp, 10, 54);
        putInt(bmp, 14, 40);
        putInt(bmp, 18, 8);
        putInt(bmp, 22, 8);
        bmp[26] = 1;
        bmp[28] = 24;
        putInt(bmp, 34, imageSize);
        for (int row = 0; row < 8; row++) {
            // BMP rows run bottom-up
            int line = (int) ((bits >>> ((7 - row) * 8)) & 0xFF);
            int offset = 54 + (7 - row) * rowSize;
            for (int col = 0; col < 8; col++) {
                Color c = ((line >> (7 - col)) & 1) != 0 ? foreground : background;
                bmp[offset + col * 3] = (byte) c.getBlue();
                bmp[offset + col * 3 + 1] = (byte) c.getGreen();
                bmp[offset + col * 3 + 2] = (byte) c.getRed();
            }
        }
        return new TFPicture(RoBinary.ofBytes(bmp), 6);
    }

    /**
     * The pattern id of a picture made by getPicture (an 8x8 24-bit BMP), whatever its two colors:
     * pixels of the colour of the bottom-left pixel are taken as one kind and the bits are matched
     * both ways round. Returns -1 for any other picture or an unknown pattern.
     */
    public static int getPatternIndex(TFPicture picture) {
        if (picture == null || picture.binary == null || picture.binary.length() != 54 + 8 * 24
                || picture.binary.byteAt(0) != 'B' || picture.binary.byteAt(1) != 'M') {
            return -1;
        }
        byte[] bmp = picture.binary.getBytes();
        long bits = 0;
        for (int row = 0; row < 8; row++) {
            int offset = 54 + (7 - row) * 24;
            for (int col = 0; col < 8; col++) {
                int at = offset + col * 3;
                boolean same = bmp[at] == bmp[54] && bmp[at + 1] == bmp[55] && bmp[at + 2] == bmp[56];
                bits = (bits << 1) | (same ? 0 : 1);
            }
        }
        for (int i = 0; i < PATTERNS.length; i++) {
            if (PATTERNS[i] != 0 && (PATTERNS[i] == bits || PATTERNS[i] == ~bits)) {
                return i;
            }
        }
        return -1;
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }
}
