package com.tf.common.imageutil.mf.gdi;

/**
 * The ColorTable class is an object representing a color table which is needed for DIB classes.
 * 
 */
public final class ColorTable {

    /** the number of colors in the color table **/
    public int count;
    
    /** the number of bits of color **/
    public int bitCount;
    
    /** colors of the color table **/
    public int[] colors;

    /**
     * Constructs an color table object.
     * 
     * @param count
     *            the number of colors in the color table
     * @param bitCount
     *            the number of bits of color
     * @param raw
     *            the raw bytes of the color table, four per color
     * @param opaque
     *            whether opaque or not
     * @param compression
     *            whether the bytes of a color are read as unsigned blue, green, red
     */
    public ColorTable(int count, int bitCount, byte[] raw, boolean opaque, boolean compression) {
        this.count = count;
        this.bitCount = bitCount;
        colors = new int[count];
        
        for (int i = 0; i < count; i++) {
            int index = i * 4;

            if (opaque && (bitCount == 1 || bitCount == 4)) {
                colors[i] = ((raw[index] & 0xff) << 16) + ((raw[index + 1] & 0xff) << 8) + (raw[index + 2] & 0xff);
                
                if (colors[i] == 0xFFFFFF) {
                    // for White color
                    colors[i] = 0xFFFFFFFF;
                } else {
                    colors[i] = colors[i] - 0x01000000;
                }
                
            } else {
                if (compression) {
                    int r, g, b;
                    if (((int) raw[index]) < 0) {
                        r = (int) (raw[index]) + 256;
                    } else {
                        r = (int) (raw[index]);
                    }
                    
                    if (((int) raw[index + 1]) < 0) {
                        g = (int) (raw[index + 1]) + 256;
                    } else {
                        g = (int) (raw[index + 1]);
                    }
                    
                    if (((int) raw[index + 2]) < 0) {
                        b = (int) (raw[index + 2]) + 256;
                    } else {
                        b = (int) (raw[index + 2]);
                    }
                    colors[i] = 0xff << 24 | ((int) (b << 16)) + ((int) (g << 8)) + ((int) r);
                    
                } else {
                    colors[i] = (int) (((raw[index] & 0xff) + ((raw[index + 1] & 0xff) << 8)) + ((raw[index + 2] & 0xff) << 16));
                    colors[i] = colors[i] - 0x01000000;
                }
            }
        }
    }
}
