/*
 * Writes a whole PNG: the signature, IHDR, an optional PLTE and tRNS, one IDAT, then the end
 * chunk, each built with a PngChunk. The IHDR colour type depends on bitDepth, colorType and
 * whether a palette was given, and colorType also serves as the per-pixel multiplier for row
 * length. Raw images become a zlib stream of stored deflate blocks with filter 0 on each row; with
 * isJpg the given bytes go into IDAT unchanged.
 */
package com.fenvidor.android.pdf.render;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.Adler32;

public final class PngWriter {
  int colorType;
  int height;
  int bitDepth;
  int width;
  
  public PngWriter(int width, int height, int bitDepth, int colorType) {
    this.width = width;
    this.height = height;
    this.bitDepth = bitDepth;
    this.colorType = colorType;
  }

  public final void writePng(DataOutputStream out, byte[] image, int imageSize, 
    boolean isJpg, byte[] palette, byte[] alpha, 
    boolean writeAlpha, boolean alphaFirst) throws IOException {
      
    // png header
    out.writeByte(137);
    out.writeByte(80); // P
    out.writeByte(78); // N
    out.writeByte(71); // G
    out.writeByte(13);
    out.writeByte(10);
    out.writeByte(26);
    out.writeByte(10);

    // IHDR
    PngChunk header = new PngChunk(this, 1229472850, 0);
    header.writeInt(width);
    header.writeInt(this.height);
    header.writeByte(this.bitDepth);
    // colour type: 3 = indexed, 0 = grayscale, 2 = truecolour
    if (this.bitDepth == 1 || (this.colorType == 1 && palette != null)) {
      // Bit depth 1 is always written as indexed, so PLTE below supplies a two-entry default when
      // no palette is given.
      header.writeByte(3);
    } else if (this.colorType == 1) {
      header.writeByte(0);
    } else {
      header.writeByte(2);
    }
    header.writeByte(0); // compression
    header.writeByte(0); // filter
    header.writeByte(0); // interlace
    header.writeTo(out);

    // PLTE
    if (this.bitDepth == 1
        || (this.colorType == 1 && palette != null)
        || (this.colorType == 3 && palette != null)) {
      // For 1-bit images two entries are written: palette[0..2] and palette[3..5] (black when the
      // palette is not six bytes long), or white and black by default. alphaFirst swaps their
      // order; other palettes are copied byte for byte.
      PngChunk plte = new PngChunk(this, 1347179589, 0);
      if (this.bitDepth == 1) {
        if (!alphaFirst) {
          if (palette != null) {
            plte.writeByte(palette[0]);
            plte.writeByte(palette[1]);
            plte.writeByte(palette[2]);
            if (palette.length == 6) {
              plte.writeByte(palette[3]);
              plte.writeByte(palette[4]);
              plte.writeByte(palette[5]);
            } else {
              plte.writeByte(0);
              plte.writeByte(0);
              plte.writeByte(0);
            }
          } else {
            plte.writeByte(255);
            plte.writeByte(255);
            plte.writeByte(255);
            plte.writeByte(0);
            plte.writeByte(0);
            plte.writeByte(0);
          }
        } else {
          if (palette != null) {
            if (palette.length == 6) {
              plte.writeByte(palette[3]);
              plte.writeByte(palette[4]);
              plte.writeByte(palette[5]);
            } else {
              plte.writeByte(0);
              plte.writeByte(0);
              plte.writeByte(0);
            }
            plte.writeByte(palette[0]);
            plte.writeByte(palette[1]);
            plte.writeByte(palette[2]);
          } else {
            plte.writeByte(0);
            plte.writeByte(0);
            plte.writeByte(0);
            plte.writeByte(255);
            plte.writeByte(255);
            plte.writeByte(255);
          }
        }
      } else {
        for (int paletteIdx = 0; paletteIdx < palette.length; paletteIdx++) {
          plte.writeByte(palette[paletteIdx]);
        }
      }
      plte.writeTo(out);
    }

    // tRNS
    if (writeAlpha) {
      PngChunk trns = new PngChunk(this, 1951551059, 0);
      // For 1-bit images the alphas follow the PLTE swap, so the palette[0..2] colour stays opaque
      // and the other entry transparent in both orders.
      if (this.bitDepth == 1) {
        if (!alphaFirst) {
          trns.writeByte(255);
          trns.writeByte(0);
        } else {
          trns.writeByte(0);
          trns.writeByte(255);
        }
      } else if (this.colorType == 3) {
        // The truecolour form names one transparent colour as three 16-bit samples with zero high
        // bytes.
        trns.writeByte(0);
        trns.writeByte(palette[0]);
        trns.writeByte(0);
        trns.writeByte(palette[1]);
        trns.writeByte(0);
        trns.writeByte(palette[2]);
      }
      trns.writeTo(out);
    }

    // IDAT
    PngChunk data = new PngChunk(this, 1229209940, isJpg ? imageSize + 12 : 0);
    if (!isJpg) {
      // zlib stream made of stored (uncompressed) deflate blocks
      Adler32 adler = new Adler32();
      // These bytes form the zlib header: deflate with a 32K window, and 0x7801 = 31 * 991, which
      // passes the header check.
      data.writeByte(120);
      data.writeByte(1);
      // For example, width 100 with colorType 3 at 8 bits gives (2400 + 7) / 8 = 300 bytes; with
      // the filter byte that is 301, so 106 lines fit in 32000 bytes, well under the 65535-byte
      // limit for a stored block.
      int rowBytes = (width * this.colorType * this.bitDepth + 7) / 8;
      int lineBytes = rowBytes + 1;
      int maxRows = 32000 / lineBytes;
      int rowsInBlock = Math.min(this.height, maxRows);
      byte[] block = new byte[rowsInBlock * lineBytes];
      int row = 0;
      int blockRow = 0;
      int blockSize = 0;
      while (row < this.height) {
        if (blockRow == 0) {
          blockSize = rowsInBlock * lineBytes;
          // The first byte sets the final-block bit when this block reaches the last row, followed
          // by the length and its ones' complement in little-endian order.
          data.writeByte(row + rowsInBlock == this.height ? 1 : 0);
          data.writeByte((byte) blockSize);
          data.writeByte((byte) (blockSize >> 8));
          int complement = 0xffff ^ blockSize;
          data.writeByte((byte) complement);
          data.writeByte((byte) (complement >> 8));
        }
        int lineOffset = blockRow * lineBytes;
        // filter type "none" for every line
        block[lineOffset] = 0;
        System.arraycopy(image, row * rowBytes, block, lineOffset + 1, rowBytes);
        if (++blockRow == rowsInBlock) {
          // Adler-32 covers the uncompressed lines only, not the block headers.
          adler.update(block, 0, blockSize);
          data.writeBytes(block, 0, blockSize);
          // The next block takes the remaining rows up to maxRows; height 250 gives blocks of 106,
          // 106 and 38, and the last is flagged final.
          rowsInBlock = Math.min(this.height - row - 1, maxRows);
          blockRow = 0;
        }
        row++;
      }
      // The Adler-32 trailer ends the zlib stream, written high byte first.
      data.writeInt((int) adler.getValue());
    } else {
      data.writeBytes(image, 0, imageSize);
    }
    data.writeTo(out);

    // png tail - END
    PngChunk c = new PngChunk(this, 1229278788, 0);
    c.writeTo(out);
  }
}
