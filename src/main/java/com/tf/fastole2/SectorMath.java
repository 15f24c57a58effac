/*
 * Integer sector arithmetic for non-negative values: 640 bytes at 512 per sector round up to 2
 * sectors and leave 384 padding bytes.
 */
package com.tf.fastole2;

final class SectorMath {

    public static int ceilDiv(int value, int blockSize) {
        int residual = value % blockSize;
        int q = value / blockSize;
        return residual == 0 ? q : q + 1;
    }

    public static int paddingFor(int value, int blockSize) {
        int residual = value % blockSize;
        return residual == 0 ? 0 : blockSize - residual;
    }
}
