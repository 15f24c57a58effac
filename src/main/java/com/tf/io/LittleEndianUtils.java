package com.tf.io;

/**
 * <p>
 * This class has static utilities methods for converting data
 * to and from Little Endian Encoding.
 * </p>
 */
public final class LittleEndianUtils
{

    /*
     * Read a uint32 from the byte array at the given offset
     * @param toConvert contains the x86 encoded data
     * @param offset the offset to start from.
     * @return long containing the intel encoded value.
     */
    public static long readUInt32(byte[] toConvert, int offset)
    {
        // long is used since java does not support
        // unsigned types
        long id = readUnsigned(toConvert, offset, 4);
        if (id < 0)
        {
            id += 4294967296l;
        }
        return id;
    }

    /*
     * Read a 1,2, or 4 byte value from the byte array
     * @param toConvert contains the x86 encoded data
     * @param offset the offset to start from.
     * @param length the length, up to 4 bytes.
     * @return long containing the intel encoded value.
     */
    public static long readUnsigned(byte[] toConvert, int offset, int length)
    {
        long id = 0;
        // Bytes are read from the highest offset down, so the first byte is least significant:
        // {0x01, 0x02} gives 0x0201 = 513. A length of 0 returns 0.
        int i = offset + length - 1;
        for (; i >= offset; i--)
        {
            id <<= 8;
            // The mask stops a negative byte from spreading sign bits into the result.
            long toConv = toConvert[i] & 0xFF;
            id |= toConv;
        }
        return id;
    }

    /** write length bytes from value in x86 format into the array */
    private static void writeBytes(byte[] array, int offset, long value, int length)
    {
        // The least significant byte is written first: 0x1234 with length 2 gives {0x34, 0x12}.
        // Bits above length bytes are dropped.
        for (int x = offset; x < length + offset; x++)
        {
            long mask = 0xFF;
            long b = value & mask;
            array[x] = (byte) (b);
            value >>= 8;
        }
    }

    /**  write a short in x86 format into array. */
    public static void writeShort(byte[] array, int offset, short value)
    {
        // The short is sign-extended to long, but only the low 2 bytes are written, so -1 gives
        // {0xFF, 0xFF}.
        writeBytes(array, offset, value, 2);
    }
    
    public static void writeInt(byte[] array, int offset, int value)
    {
        writeBytes(array, offset, value, 4);
    }
}
