package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.EmfInputStream;

import java.io.EOFException;

public final class BitmapInfoHeader {
 
	// biSize : the number of bytes of the header.
	public int headerSize;
	
	// biWidth : the width of bitmap, in pixels.
	public long width;
	
	// biHeight : the height of bitmap, in pixels.
	// If biHeight is positive, it is a bottom-up DIB. If biHeight is negative, it is a top-down DIB.
	public long height;
	
	// biPlanes : the number of planes for target device.
	public int planes;
	
	// biBitCount : the number of bits-per-pixel.
	public int bitCount;
	
	// biCompression : the type of compression of the bitmap.
	public int compression;
	
	// biSizeImage : the size, in bytes, of the image.
	public int sizeImage;
	
	// biXPelsPerMeter : the horizontal resolution, in pixels-per-meter, of the target device.
	public int xPelsPerMeter;
	
	// biYPelsPerMeter : the vertical resolution, in pixels-per-meter, of the target device.
	public int yPelsPerMeter;
	
	// biClrUsed : the number of colors in the color table.
	// If biClrUsed is zero and the value of biBitCount is less than 16, the number of colors in the table is equal to 2**biBitCount.
	public int clrUsed;
	
	// biClrImportant : the number of color indices that are required for displaying the bitmap.
	public int clrImportant;
	
	public ColorTable colorTable;
	
	public int redMask;
	public int greenMask;
	public int blueMask;
	
	public boolean opaque;
	
	public boolean compressed = false;

    public BitmapInfoHeader(int recordSize, EmfInputStream stream, boolean opaque, boolean bogusEmf) throws EOFException {
        
    	// check opaque
    	this.opaque = opaque;
    	
    	// read biSize
        headerSize = stream.readInt();
        
        if (headerSize > 12) {
            // 32-bit width and height followed by the BITMAPINFOHEADER fields
            width = stream.readInt();
            height = stream.readInt();
            planes = stream.readShort();
            bitCount = stream.readShort();
            
            compression = stream.readInt();
            sizeImage = stream.readInt();
            xPelsPerMeter = stream.readInt();
            yPelsPerMeter = stream.readInt();
            clrUsed = stream.readInt();
            clrImportant = stream.readInt();
            
        } else {
            // core header with 16-bit width and height
            width = stream.readShort();
            height = stream.readShort();
            planes = stream.readShort();
            bitCount = stream.readShort();
        }
        
        int noColorTable = clrUsed;
        if (clrUsed == 0 && bitCount < 16) {
            // the color table has 2**biBitCount entries
            noColorTable = 1 << bitCount;
        }
        
        int lenOfColors = noColorTable << 2;
        // whether a two-entry color table is read from the stream
        boolean colorTableInvalid = false;
        
        int lineData = (int) ((width * bitCount + 31) / 32.0f);
        
        if (lenOfColors == 8) {
            if ((2 * recordSize - 4 - this.headerSize + lenOfColors) <= (lineData * 4 * ((height<0) ? ((-1)*height) : height))) {
                colorTableInvalid = true;
            }
        }
        
        byte[] colorsRaw;
        
        if (!bogusEmf && colorTableInvalid || lenOfColors != 8) {
            colorsRaw = stream.readBytes(lenOfColors);
            
        } else {
            // black and white color table
            colorsRaw = new byte[8];
            colorsRaw[0] = 0;
            colorsRaw[1] = 0;
            colorsRaw[2] = 0;
            colorsRaw[3] = 0;
            colorsRaw[4] = -1;
            colorsRaw[5] = -1;
            colorsRaw[6] = -1;
            colorsRaw[7] = -1;
            
        }
        
        if (compression == 1) {
            compressed = true;
        } else {
            compressed = false;
        }
        
        colorTable = new ColorTable(noColorTable, bitCount, colorsRaw, opaque, compressed);
        
        if (bitCount == 16) {
            if (compression == 3) {
                redMask = stream.readInt();
                greenMask = stream.readInt();
                blueMask = stream.readInt();
            } else {
                redMask = 0x7C00;
                greenMask = 0x03E0;
                blueMask = 0x001F;
            }
        } else if (bitCount == 32) {
            if (compression == 3) {
                redMask = stream.readInt();
                greenMask = stream.readInt();
                blueMask = stream.readInt();
            }
        }
    }
    
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\tbiSize : ").append(headerSize)
        .append(" , biWidth : ").append(width)
        .append(" , biHeight : ").append(height)
        .append("\n\tbiPlanes : ").append(planes)
        .append(", biBitCount : ").append(bitCount)
        .append("\n\tbiCompression : ").append(compression)
        .append(", biSizeImage : ").append(sizeImage)
        .append(", biXPelsPerMeter : ").append(xPelsPerMeter)
        .append("\n\tbiYPelsPerMeter : ").append(yPelsPerMeter)
        .append(", biClrUsed : ").append(clrUsed)
        .append(", biClrImportant : ").append(clrImportant)
        .append("\n");

        return sb.toString();
    }

    public BitmapInfoHeader(byte[] header, boolean opaque, boolean fixColor) {
        
        // check opaque
        this.opaque = opaque;
        
        // read biSize
        headerSize = LittleEndianReader.readIntLE(header, 0);
        
        if (headerSize > 12) {
            // 32-bit width and height followed by the BITMAPINFOHEADER fields
            width = LittleEndianReader.readIntLE(header, 4);
            height = LittleEndianReader.readIntLE(header, 8);
            planes = LittleEndianReader.readShortLE(header, 12);
            bitCount = LittleEndianReader.readShortLE(header, 14);
            
            compression = LittleEndianReader.readIntLE(header, 16);
            sizeImage = LittleEndianReader.readIntLE(header, 20);
            xPelsPerMeter = LittleEndianReader.readIntLE(header, 24);
            yPelsPerMeter = LittleEndianReader.readIntLE(header, 28);
            clrUsed = LittleEndianReader.readIntLE(header, 32);
            clrImportant = LittleEndianReader.readIntLE(header, 36);
            
        } else {
            // core header with 16-bit width and height
            width = LittleEndianReader.readShortLE(header, 4);
            height = LittleEndianReader.readShortLE(header, 6);
            planes = LittleEndianReader.readShortLE(header, 8);
            bitCount = LittleEndianReader.readShortLE(header, 10);
        }
        
        int noColorTable = clrUsed;
        if (clrUsed == 0 && bitCount < 16) {
            // the color table has 2**biBitCount entries
            noColorTable = 1 << bitCount;
        }
        
        int lenOfColors = noColorTable << 2;
        
        byte[] colorsRaw = null;
        
        if (fixColor && lenOfColors == 8) {
            // black and white color table
            colorsRaw = new byte[8];
            colorsRaw[0] = 0;
            colorsRaw[1] = 0;
            colorsRaw[2] = 0;
            colorsRaw[3] = 0;
            colorsRaw[4] = -1;
            colorsRaw[5] = -1;
            colorsRaw[6] = -1;
            colorsRaw[7] = -1;
            
        } else {
            // not enough data for the color table
            if (header.length < 40 + lenOfColors) {
                return;
            }
            
            colorsRaw = new byte[lenOfColors];
            System.arraycopy(header, 40, colorsRaw, 0, lenOfColors);
        }
        
        if (colorsRaw == null) {
            return;
        }
        
        colorTable = new ColorTable(noColorTable, bitCount, colorsRaw, opaque, false);
        
        if (bitCount == 16) {
            if (compression == 3) {
                redMask = LittleEndianReader.readIntLE(header, 40 + lenOfColors);
                greenMask = LittleEndianReader.readIntLE(header, 44 + lenOfColors);
                blueMask = LittleEndianReader.readIntLE(header, 48 + lenOfColors);
            } else {
                redMask = 0x7C00;
                greenMask = 0x03E0;
                blueMask = 0x001F;
            }
        } else if (bitCount == 32) {
            if (compression == 3) {
                redMask = LittleEndianReader.readIntLE(header, 40 + lenOfColors);
                greenMask = LittleEndianReader.readIntLE(header, 44 + lenOfColors);
                blueMask = LittleEndianReader.readIntLE(header, 48 + lenOfColors);
            } else {
                // it is the default value of 32 bits type
                redMask = 0x00FF0000;
                greenMask = 0x0000FF00;
                blueMask = 0x000000FF;
            }
        }
    }
}
