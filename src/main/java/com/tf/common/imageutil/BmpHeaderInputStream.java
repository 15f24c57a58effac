/*
 * Wraps a stream so readers see a complete BMP file. Data that already starts with the 'BM' file
 * header passes through a buffered stream untouched. Data that starts directly with the 40-byte
 * info header gets a 14-byte file header built in front of it. The constructor does all the work
 * once, peeking at the start under mark/reset. It then swaps the inherited in field for either the
 * buffered stream or an in-memory copy, so later reads go through FilterInputStream to that
 * replacement.
 */
package com.tf.common.imageutil;

import com.tf.io.LittleEndianUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Supplies a BITMAP FILE HEADER in front of bitmap data that starts with the BITMAP INFO HEADER.
 */
public final class BmpHeaderInputStream extends FilterInputStream {
    /**
     * Buffered wrapper around the caller's stream; parseBmpHeader creates it before reading
     * anything, and close() closes it as well as whatever in now refers to.
     */
    private BufferedInputStream bufferedIn;
    
    /**
     * Reads a little-endian 16-bit value. read() returns -1 at end of stream, so OR-ing the two
     * results is negative exactly when either byte is missing. For example, bytes 0x42, 0x4D give
     * 0x4D42.
     */
    private static short readShort(InputStream stream) throws IOException {
        int a = stream.read();
        int b = stream.read();
        if ((a | b) < 0) {
            throw new EOFException();
        }
        return (short) ((b << 8) + a);
    }
    /**
     * Same little-endian scheme for 32 bits: bytes 0x28, 0, 0, 0 give 40.
     */
    private static int readInt(InputStream stream) throws IOException {
        int a = stream.read();
        int b = stream.read();
        int c = stream.read();
        int d = stream.read();
        if ((a | b | c | d) < 0) {
            throw new EOFException();
        }
        return ((d << 24) + (c << 16) + (b << 8) + a);
    }
    
    private void parseBmpHeader() throws IOException {
        int bfOffBits = 0;
        bufferedIn = new BufferedInputStream(in, 8192);
        bufferedIn.mark(14 + 40); // 14 for BITMAP FILE HEADER, 40 for BITMAP INFO HEADER
        // Both branches reset to the mark before anything else reads, so the caller's first byte
        // is still the first byte delivered.
        if (readShort(bufferedIn) == 0x4D42/*'BM'*/) {
            readShort(bufferedIn);
            readShort(bufferedIn);
            bufferedIn.reset();
            in = bufferedIn;
            return;
        } else {
            bufferedIn.reset();
            // Marks again so the 40 info-header bytes read below are rewound and end up in the
            // output right after the new file header.
            bufferedIn.mark(40);
            
            int biSize = readInt(bufferedIn);
            int biWidth = readInt(bufferedIn);
            int biHeight = readInt(bufferedIn);
            short biPlanes = readShort(bufferedIn);
            short biBitCount = readShort(bufferedIn);
            int biCompression = readInt(bufferedIn);
            int biSizeImage = readInt(bufferedIn);
            int biXPelsPerMeter = readInt(bufferedIn);
            int biYPelsPerMeter = readInt(bufferedIn);
            int biClrUsed = readInt(bufferedIn);
            int biClrImportant = readInt(bufferedIn);
            bufferedIn.reset();
            
            // number of palette entries
            int paletteNumber = 0;
            // With no explicit colour count, formats below 16 bits per pixel get a full palette: 8
            // bits gives 256 entries and 4 bits gives 16, while 16, 24 and 32 bits get none.
            if (biClrUsed == 0) {
                if (biBitCount < 16) {
                    paletteNumber = 1 << biBitCount; // same to pow(2, biBitCount)
                } else {
                    paletteNumber = 0;
                }
            } else {
                paletteNumber = biClrUsed;
            }
            
            int imageSize = biSizeImage;
            
            // A zero biSizeImage is rebuilt from rows padded to 4 bytes. At 24 bits and width 10,
            // (240+31)/32*4 = 32 bytes per row, which is then multiplied by biHeight.
            if (imageSize == 0) {
                int rowSize = (biBitCount*biWidth+31)/32*4;
                imageSize = rowSize * biHeight;
            }
            // each palette entry takes four bytes
            bfOffBits = 14 + 40 + paletteNumber * 4;
            
            int imageFileSize = bfOffBits + imageSize; 
            
            // BITMAP FILE HEADER
            byte[] bmpHeader = new byte[14];
            LittleEndianUtils.writeShort(bmpHeader, 0, (short)0x4D42/*'BM'*/);
            LittleEndianUtils.writeInt(bmpHeader, 2, imageFileSize);
            LittleEndianUtils.writeShort(bmpHeader, 6, (short)0);
            LittleEndianUtils.writeShort(bmpHeader, 8, (short)0);
            LittleEndianUtils.writeInt(bmpHeader, 10, bfOffBits);
            
            // The whole remaining input, info header included, is copied into memory behind the
            // new header, so the source is fully consumed inside the constructor.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(bmpHeader);
            byte[] block = new byte[1024];
            int length;
            while ((length = bufferedIn.read(block)) != -1) {
                bos.write(block, 0, length);
            }
            
            in = new ByteArrayInputStream(bos.toByteArray());
        }
    }
    
    /**
     * Parsing happens eagerly. An IOException such as a truncated header is only printed,
     * construction still succeeds, and in keeps whatever value it had when the failure happened.
     */
    public BmpHeaderInputStream(InputStream stream) {
        super(stream);
        try {
            parseBmpHeader();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Closes the buffered wrapper and the current in; in the 'BM' case both are the same object,
     * so it is closed twice.
     */
    @Override
    public final void close() throws IOException {
        bufferedIn.close();
        in.close();
    }
}
