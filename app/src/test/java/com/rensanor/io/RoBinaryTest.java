/*
 * Checks that RoBinary computes the MD4 digest of its bytes only when asked and then keeps the
 * same array. It also checks that a message longer than one 64-byte block hashes correctly.
 */
package com.rensanor.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** The MD4 fingerprint that the engine keeps of a document's bytes. */
public class RoBinaryTest {

    /**
     * Turns each pair of hex digits into one byte, so "ff0a" gives {-1, 10}.
     */
    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    @Test
    public void md4IsComputedOnRequestAndKept() {
        RoBinary binary = RoBinary.ofBytes("abc".getBytes(StandardCharsets.US_ASCII));
        // Without a request nothing is read yet.
        assertNull(binary.computeMd4(false));

        byte[] md4 = binary.computeMd4(true);
        // RFC 1320 test vector: MD4("abc").
        assertArrayEquals(hex("a448017aaf21d8525fc10ae87aa6729d"), md4);
        // assertSame checks that the very same array comes back, whatever the flag.
        assertSame(md4, binary.computeMd4(false));
        assertSame(md4, binary.computeMd4(true));
    }

    @Test
    public void md4OfALongerMessageSpansBlocks() {
        // 80 bytes, plus padding and the 8-byte length, need 128 bytes, which is two blocks.
        String text = "12345678901234567890123456789012345678901234567890123456789012345678901234567890";
        byte[] md4 = RoBinary.ofBytes(text.getBytes(StandardCharsets.US_ASCII)).computeMd4(true);
        assertArrayEquals(hex("e33b4ddc9c38f2199c3e7b164fcc0536"), md4);
    }
}
