/*
 * Registers an MD4 digest under the name "MD4", so MessageDigest.getInstance can find it through
 * this provider. The nested digest buffers input into 64-byte blocks and runs the three MD4 rounds
 * on each full block. When the digest is taken, it pads the input, appends the bit length and
 * reads the state out little-endian.
 */
package com.tf.common.util.algo;

import java.security.MessageDigestSpi;
import java.security.Provider;

/**
 * Security provider that adds the MD4 message digest (RFC 1320), which the platform providers
 * leave out. RoBinary registers it to fingerprint document content.
 */
public final class MD4Provider extends Provider {

    public MD4Provider() {
        super("TF-MD4", "1.0", "MD4 message digest");
        put("MessageDigest.MD4", MD4.class.getName());
    }

    /** The MD4 digest; public with a no-argument constructor so the provider can create it. */
    public static final class MD4 extends MessageDigestSpi implements Cloneable {

        private int[] state = new int[4];
        private byte[] block = new byte[64];
        /**
         * Holds the count of bytes waiting in block (0 to 63) and the total bytes fed; the total's
         * bit count goes into the padding.
         */
        private int blockLength;
        private long byteCount;

        public MD4() {
            engineReset();
        }

        @Override
        protected void engineReset() {
            state[0] = 0x67452301;
            state[1] = 0xefcdab89;
            state[2] = 0x98badcfe;
            state[3] = 0x10325476;
            blockLength = 0;
            byteCount = 0;
        }

        @Override
        protected int engineGetDigestLength() {
            return 16;
        }

        @Override
        protected void engineUpdate(byte input) {
            block[blockLength++] = input;
            byteCount++;
            if (blockLength == 64) {
                transform(block, 0);
                blockLength = 0;
            }
        }

        @Override
        protected void engineUpdate(byte[] input, int offset, int len) {
            for (int i = 0; i < len; i++) {
                engineUpdate(input[offset + i]);
            }
        }

        @Override
        protected byte[] engineDigest() {
            // The length is taken before padding, since the padding bytes also pass through
            // engineUpdate and raise byteCount.
            long bitCount = byteCount << 3;
            engineUpdate((byte) 0x80);
            // Zero-pads to 56 so the 8-byte length ends the block exactly; e.g. 60 buffered bytes
            // plus 0x80 make 61, so zeros fill and flush that block, then 56 more follow.
            while (blockLength != 56) {
                engineUpdate((byte) 0);
            }
            for (int i = 0; i < 8; i++) {
                engineUpdate((byte) (bitCount >>> (8 * i)));
            }
            byte[] out = new byte[16];
            for (int i = 0; i < 16; i++) {
                // State words come out little-endian: out[0..3] are the low to high bytes of
                // state[0].
                out[i] = (byte) (state[i >> 2] >>> (8 * (i & 3)));
            }
            // Resetting lets the instance be reused after a digest.
            engineReset();
            return out;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            MD4 copy = (MD4) super.clone();
            // The arrays are copied so the clone and the original share no buffered bytes or
            // state.
            copy.state = state.clone();
            copy.block = block.clone();
            return copy;
        }

        private void transform(byte[] in, int offset) {
            int[] x = new int[16];
            for (int i = 0; i < 16; i++) {
                int p = offset + 4 * i;
                // Each 4 bytes become one little-endian word.
                x[i] = (in[p] & 0xff) | (in[p + 1] & 0xff) << 8 | (in[p + 2] & 0xff) << 16 | (in[p + 3] & 0xff) << 24;
            }
            int a = state[0], b = state[1], c = state[2], d = state[3];
            int[] s1 = {3, 7, 11, 19};
            for (int i = 0; i < 16; i++) {
                int t = a + ((b & c) | (~b & d)) + x[i];
                // Shifting the names a, d, c, b after each step lets one line serve all four steps
                // of each group.
                a = d; d = c; c = b; b = Integer.rotateLeft(t, s1[i & 3]);
            }
            int[] s2 = {3, 5, 9, 13};
            int[] k2 = {0, 4, 8, 12, 1, 5, 9, 13, 2, 6, 10, 14, 3, 7, 11, 15};
            for (int i = 0; i < 16; i++) {
                int t = a + ((b & c) | (b & d) | (c & d)) + x[k2[i]] + 0x5a827999;
                a = d; d = c; c = b; b = Integer.rotateLeft(t, s2[i & 3]);
            }
            int[] s3 = {3, 9, 11, 15};
            int[] k3 = {0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13, 3, 11, 7, 15};
            for (int i = 0; i < 16; i++) {
                int t = a + (b ^ c ^ d) + x[k3[i]] + 0x6ed9eba1;
                a = d; d = c; c = b; b = Integer.rotateLeft(t, s3[i & 3]);
            }
            state[0] += a;
            state[1] += b;
            state[2] += c;
            state[3] += d;
        }
    }
}
