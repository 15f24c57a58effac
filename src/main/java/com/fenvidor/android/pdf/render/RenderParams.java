/*
 * Bundles text-render settings for a PdfFont and computes a CRC32 checksum over a similar set of
 * inputs. The constructor copies its arguments into fields and folds six switches into a bit mask:
 * the font's bold, italic, serif and fixed-pitch properties, plus underline and strikethrough.
 * getChecksum writes those same switches as separate bytes of a 32-byte buffer, together with
 * sizes and the font's hash code.
 */
package com.fenvidor.android.pdf.render;

import com.fenvidor.android.pdf.pdf.PdfFont;

import java.util.zip.CRC32;

public final class RenderParams {
    public PdfFont source;
    public int width;
    public int height;
    public int style;
    public int[] params;
    public float scale;
    public int rotation;
    public boolean transparent;
    public int options;
    public int flags;

    /**
     * The values first, both alignments, baseline and fontHeight add only their low 16 bits, so 5
     * and 65541 produce the same bytes. The values second, indentBase and the font hash add all 32
     * bits, low byte first.
     */
    public static int getChecksum(int first, int second, boolean underline, boolean strikethrough, int indentBase, float indentOffset, int horizontalAlignment, int verticalAlignment, int baseline, int fontHeight, PdfFont pdfFont) {
        CRC32 crc32 = new CRC32();
        byte[] byteArray = new byte[32];
        if (pdfFont.isForceBold()) {
            byteArray[0] = 1;
        }
        if (pdfFont.isItalic()) {
            byteArray[1] = 1;
        }
        if (pdfFont.isSerif()) {
            byteArray[2] = 1;
        }
        if (pdfFont.isFixedPitch()) {
            byteArray[3] = 1;
        }
        byteArray[4] = (byte) first;
        byteArray[5] = (byte) (first >> 8);
        byteArray[6] = (byte) horizontalAlignment;
        byteArray[7] = (byte) (horizontalAlignment >> 8);
        byteArray[8] = (byte) verticalAlignment;
        byteArray[9] = (byte) (verticalAlignment >> 8);
        byteArray[10] = (byte) baseline;
        byteArray[11] = (byte) (baseline >> 8);
        byteArray[12] = (byte) fontHeight;
        byteArray[13] = (byte) (fontHeight >> 8);
        byteArray[14] = (byte) second;
        byteArray[15] = (byte) (second >> 8);
        byteArray[16] = (byte) (second >> 16);
        byteArray[17] = (byte) (second >> 24);
        byteArray[18] = (byte) (pdfFont.hashCode());
        byteArray[19] = (byte) (pdfFont.hashCode() >> 8);
        byteArray[20] = (byte) (pdfFont.hashCode() >> 16);
        byteArray[21] = (byte) (pdfFont.hashCode() >> 24);
        if (underline) {
            byteArray[22] = 1;
        }
        if (strikethrough) {
            byteArray[23] = 1;
        }
        byteArray[24] = (byte) indentBase;
        byteArray[25] = (byte) (indentBase >> 8);
        byteArray[26] = (byte) (indentBase >> 16);
        byteArray[27] = (byte) (indentBase >> 24);
        // indentOffset keeps two decimals by truncation: 1.257 becomes 125, so offsets that differ
        // only past the hundredths give the same bytes.
        int i = (int) (indentOffset * 100);
        byteArray[28] = (byte) i;
        byteArray[29] = (byte) (i >> 8);
        byteArray[30] = (byte) (i >> 16);
        byteArray[31] = (byte) (i >> 24);
        crc32.update(byteArray);
        // CRC32 returns an unsigned 32-bit value in a long, and the cast keeps those bits, so sums
        // above Integer.MAX_VALUE come back negative.
        return (int) crc32.getValue();
    }

    public RenderParams(int width, int height, boolean underline, boolean strikethrough, int indentBase, float indentOffset, int firstLineIndent, int leftIndent, int size, int horizontalAlignment, int smallIndent, PdfFont source, int renderOptions) {
        this.transparent = false;
        this.options = 0;
        this.flags = 0;
        // Six slots are allocated but only the first four are filled here, so the last two stay 0.
        this.params = new int[6];
        this.width = width;
        this.height = height;
        this.rotation = indentBase;
        this.scale = indentOffset;
        this.params[0] = firstLineIndent;
        this.params[1] = leftIndent;
        this.params[2] = size;
        this.params[3] = horizontalAlignment;
        this.style = smallIndent;
        this.source = source;
        this.options = renderOptions;
        // Bits 1, 2, 4, 8, 16 and 32 mark bold, italic, serif, fixed pitch, underline and
        // strikethrough, so an italic, underlined font gives flags 18.
        if (this.source.isForceBold()) {
            this.flags |= 1;
        }
        if (this.source.isItalic()) {
            this.flags |= 2;
        }
        if (this.source.isSerif()) {
            this.flags |= 4;
        }
        if (this.source.isFixedPitch()) {
            this.flags |= 8;
        }
        if (underline) {
            this.flags |= 16;
        }
        if (strikethrough) {
            this.flags |= 32;
        }
        // transparent becomes true only for writing mode 4 and stays false otherwise.
        if (this.source.getWritingMode() == 4) {
            this.transparent = true;
        }
    }
}
