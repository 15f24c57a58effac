package com.fenvidor.android.drawing.draw3d;

/**
 * utility for a power of two. for the image.
 */
public final class PowerOfTwoUtils {

    /**
     * re-calculate the value to be able to power of two.
     * 
     * @param value
     *            a int value to calculate the nearest power of two value.
     * @param limit
     *            a limit of this calculation.
     * @return a nearest power of two value
     */
    public static int clampPowerOfTwo(int value, int limit) {
        // Returns the smallest power of two at or above value, capped at the largest power of two
        // not above limit. For example, (300, 4096) gives 512, a value of 1 or less gives 1, and a
        // limit below 1 gives 0.
        int newV = 0;
        for (int i = 1; i <= limit; i = (i << 1)) {
            newV = i;
            if (newV >= value) {
                return newV;
            }
        }

        return newV;
    }

    /**
     * return is a value power of two.
     * 
     * @param value
     *            a check value
     * @param limit
     *            a limit of this calculation.
     * @return true: the value is power of two, false: the value is not power of
     *         two.
     */
    public static boolean isPowerOfTwo(int value, int limit) {
        // The limit is exclusive. For example, (256, 4096) is true, but (4096, 4096) is false.
        for (int i = 1; i < limit; i = (i << 1)) {
            if (value == i) {
                return true;
            }
        }
        return false;
    }

}
