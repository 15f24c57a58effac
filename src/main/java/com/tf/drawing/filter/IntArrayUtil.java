/*
 * Little-endian integer helpers over int arrays that hold one byte value per element, plus a small
 * fixed code mapping. Readers combine two or four consecutive elements lowest byte first, from
 * either an MAtom's data or a plain array. Writers send an int or short to a Writer low byte
 * first, and log any failure before rethrowing it as a RuntimeException.
 */
package com.tf.drawing.filter;

import com.tf.base.TFLog;

import java.io.Writer;

public final class IntArrayUtil
{

    /**
     * Maps 5→1, 3→2, 7→6, 6→4, 4→10 and 2→7; any other input, such as 0 or 1, gives -1.
     */
    public static int mapValue(int staV)
    {
        int result;
        switch (staV)
        {
            case 5:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
            case 7:
                result = 6;
                break;
            case 6:
                result = 4;
                break;
            case 4:
                result = 10;
                break;
            case 2:
                result = 7;
                break;
            default:
                result = -1;
        }
        return result;
    }

    public static final int readInt(MAtom atom, int i)
    {
        int[] bytes = atom.data;
        return composeInt(bytes[i], bytes[i + 1], bytes[i + 2], bytes[i + 3]);
    }
    
    /**
     * m0 is the lowest byte: composeInt(1, 2, 0, 0) = 1 + 2*256 = 513. Each element is expected in
     * 0..255, since parts are added, not masked.
     */
    public static final int composeInt(int m0, int m1, int m2, int m3)
    {
        
        // An m3 of 128 or more makes the result negative, e.g. composeInt(0, 0, 0, 255) =
        // -16777216.
        return (m3 << 24) + (m2 << 16) + (m1 << 8) + m0;
    }

    
    public static final int readInt(int[] bytes, int start)
    {

        return composeInt(bytes[start], bytes[start + 1], bytes[start + 2], bytes[start + 3]);
    }

    
    public static final int readShort(MAtom atom, int startIndex)
    {
        int[] data = atom.data;
        return composeShort(data[startIndex], data[startIndex + 1]);
    }

    
    public static final void writeInt(Writer w, int a)
    {
        try
        {
            // Lowest byte first, so writeInt(w, 513) writes 1, 2, 0, 0.
            w.write(a & 0xff);
            w.write(a >> 0x08 & 0xff);
            w.write(a >> 0x10 & 0xff);
            w.write(a >> 0x18 & 0xff);
        }
        catch (Exception e)
        {
            TFLog.debug(TFLog.Category.DRAWING, e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

    
    /**
     * Treats d as little-endian bytes: {1, 2} gives 1 + (2 << 8) = 513.
     */
    public static final int bytesToInt(int[] d)
    {
        int result = 0;
        for (int ix = 0; ix < d.length; ix++)
        {
            result += d[ix] << (8 * (ix));
        }
        return result;
    }

    public static final int readShort(int[] bytes, int start)
    {
        return composeShort(bytes[start], bytes[start + 1]);
    }

    
    /**
     * The cast keeps 16 bits with their sign: composeShort(255, 255) = 65535, stored as -1.
     */
    public static final short composeShort(int m0, int m1)
    {
        return (short) ((m1 << 8) + m0);
    }

    
    public static final void writeShort(Writer w, int a)
    {
        try
        {
            w.write(a & 0xff);
            w.write(a >> 0x08 & 0xff);
        }
        catch (Exception e)
        {
            TFLog.debug(TFLog.Category.DRAWING, e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Widening each part to long keeps the result non-negative for byte-range input: data 0, 0, 0,
     * 255 gives 4278190080, where composeInt gives -16777216.
     */
    public static final long readLong(int[] data, int pos)
    {
        int d0 = data[pos];
        int d1 = data[pos + 1];
        int d2 = data[pos + 2];

        return ((long) (data[pos + 3]) << 24) + ((long) d2 << 16) + ((long) d1 << 8) + d0;
    }
}
