/*
 * Holds lookup tables that are built once, when the class loads, from hex text. charTable is
 * filled by decodeInts, which reads the decoded bytes as little-endian ints. decodeLongs and
 * decodeShorts do the same for 64-bit and 16-bit values, and decodeBytes parses the hex digit
 * pairs itself. OutlineItem indexes charTable with a byte value to turn single-byte title text
 * into chars.
 */
package com.fenvidor.android.pdf.pdf;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;

import res.Hex;

public final class EncodingTables {
    /**
     * OutlineItem looks entries up by a char masked to 0..255 and casts the stored int back to a
     * char.
     */
    public static final int[] charTable = decodeInts("000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000d8020000c7020000c6020000d9020000dd020000db020000da020000dc020000200000002100000022000000230000002400000025000000260000002700000028000000290000002a0000002b0000002c0000002d0000002e0000002f000000300000003100000032000000330000003400000035000000360000003700000038000000390000003a0000003b0000003c0000003d0000003e0000003f000000400000004100000042000000430000004400000045000000460000004700000048000000490000004a0000004b0000004c0000004d0000004e0000004f000000500000005100000052000000530000005400000055000000560000005700000058000000590000005a0000005b0000005c0000005d0000005e0000005f000000600000006100000062000000630000006400000065000000660000006700000068000000690000006a0000006b0000006c0000006d0000006e0000006f000000700000007100000072000000730000007400000075000000760000007700000078000000790000007a0000007b0000007c0000007d0000007e000000000000002220000020200000212000002620000014200000132000009201000044200000392000003a20000012220000302000001e2000001c2000001d20000018200000192000001a2000002221000001fb000002fb0000410100005201000060010000780100007d010000310100004201000053010000610100007e01000000000000ac200000a1000000a2000000a3000000a4000000a5000000a6000000a7000000a8000000a9000000aa000000ab000000ac00000000000000ae000000af000000b0000000b1000000b2000000b3000000b4000000b5000000b6000000b7000000b8000000b9000000ba000000bb000000bc000000bd000000be000000bf000000c0000000c1000000c2000000c3000000c4000000c5000000c6000000c7000000c8000000c9000000ca000000cb000000cc000000cd000000ce000000cf000000d0000000d1000000d2000000d3000000d4000000d5000000d6000000d7000000d8000000d9000000da000000db000000dc000000dd000000de000000df000000e0000000e1000000e2000000e3000000e4000000e5000000e6000000e7000000e8000000e9000000ea000000eb000000ec000000ed000000ee000000ef000000f0000000f1000000f2000000f3000000f4000000f5000000f6000000f7000000f8000000f9000000fa000000fb000000fc000000fd000000fe000000ff000000");

    /**
     * Splits the text into pairs of hex digits; a string of odd length leaves its last character
     * unread because length is str.length() / 2.
     */
    private static byte[] decodeBytes(String str) {
        char[] charArray = str.toCharArray();
        int length = str.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            int digit = charArray[pos];
            char c = charArray[pos + 1];
            int high;
            // Digit values: '0'..'9' subtract 48, 'a'..'f' subtract 87 to give 10..15, and
            // 'A'..'F' subtract 55. Any other character in either position of the pair throws a
            // RuntimeException with no message.
            if (digit >= 48 && digit <= 57) {
                high = digit - 48;
            } else if (digit >= 97 && digit <= 102) {
                high = digit - 87;
            } else if (digit < 65 || digit > 70) {
                throw new RuntimeException();
            } else {
                high = digit - 55;
            }
            if (c >= '0' && c <= '9') {
                digit -= 48;
            } else if (c >= 'a' && c <= 'f') {
                digit -= 87;
            } else if (c < 'A' || c > 'F') {
                throw new RuntimeException();
            } else {
                digit -= 55;
            }
            charArray[i] = (char) ((high << 4) | digit);
        }
        return bytes;
    }

    /**
     * Reads the bytes from Hex.decode_B four at a time as little-endian ints, so bytes 01 00 00 00
     * give 1. A trailing group of fewer than four bytes is dropped.
     */
    private static int[] decodeInts(String str) {
        byte[] decoded = Hex.decode_B(str);
        ByteBuffer wrap = ByteBuffer.wrap(decoded);
        wrap.order(ByteOrder.LITTLE_ENDIAN);
        IntBuffer asIntBuffer = wrap.asIntBuffer();
        int[] values = new int[decoded.length / 4];
        asIntBuffer.get(values);
        return values;
    }

    /**
     * Same as decodeInts, with eight bytes per little-endian long.
     */
    private static long[] decodeLongs(String str) {
        byte[] decoded = Hex.decode_B(str);
        ByteBuffer wrap = ByteBuffer.wrap(decoded);
        wrap.order(ByteOrder.LITTLE_ENDIAN);
        LongBuffer asLongBuffer = wrap.asLongBuffer();
        long[] values = new long[decoded.length / 8];
        asLongBuffer.get(values);
        return values;
    }

    /**
     * Same as decodeInts, with two bytes per little-endian short.
     */
    private static short[] decodeShorts(String str) {
        byte[] decoded = Hex.decode_B(str);
        ByteBuffer wrap = ByteBuffer.wrap(decoded);
        wrap.order(ByteOrder.LITTLE_ENDIAN);
        ShortBuffer asShortBuffer = wrap.asShortBuffer();
        short[] values = new short[decoded.length / 2];
        asShortBuffer.get(values);
        return values;
    }
}
