/*
 * Maps an integer type code to fixed geometry for its adjustment handles: how many handles there
 * are, a size factor, a tiny correction offset, x and y offsets, and an offset pair. Each method
 * is a separate switch on the same code with its own fallback, so a code left out of one switch
 * still gets that method's default.
 */
package com.tf.drawing.ui;

public final class ShapeAdjustmentUtils implements DrawingUiConstants {

    /**
     * Codes not listed, including negative ones, fall through with 0 handles; for example, 13
     * gives 1, 17 gives 5 and 3 gives 2.
     */
    public static int getHandleCount(int type) {
        int count = 0;
        switch (type) {
        case 3:
        case 4:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 15:
        case 16:
        case 19:
        case 20:
            count = 2;
            break;

        case 13:
            count =  1;
            break;
            
        case 17:
        case 18:
            count =  5;
            break;
        }
        return count;
    }

    /**
     * Only codes 9 and 10 scale, by 0.75 and 1.25; every other code leaves the size unchanged at
     * 1.
     */
    public static double getSizeFactor(int type) {
        switch (type) {
        case 9:
            return 0.75;
        case 10:
            return 1.25;
        }
        return 1;
    }

    public static double getSmallOffset(int type) {
        switch (type) {
        case 11:
        case 12:
        case 15:
        case 16:
            // 2 << 11 is 4096, so this returns -1/4096, about -0.000244.
            return -1.0 / (2 << 11);
        case 19:
            // 2 << 12 is 8192, half the size of the offset above.
            return -1.0 / (2 << 12);
        }
        return 0;
    }
    
    public static double getOffsetX(int type) {
        switch (type) {
        case 3:
        case 7:
            return HALF_SQRT3;
        case 4:
        case 8:
            return -HALF_SQRT3;
        case 11:
        case 15:
            return SQRT2;
        case 12:
        case 16:
            return -SQRT2;
        }
        return 0;
    }
    
    /**
     * The fallback here is 1, not 0, so an unlisted code such as 13 gives 1.0; codes 9 and 10
     * return the same values as getSizeFactor.
     */
    public static double getOffsetY(int type) {
        switch (type) {
        case 3:
        case 4:
            return 0.5;
        case 7:
        case 8:
            return -0.5;
        case 9:
            return 0.75;
        case 10:
            return 1.25;
        case 15:
        case 16:
            return -1.0;
        case 20:
            return -1.0;
        case 19:
            return 0.5;
        }
        return 1;
    }

    public static double[] getOffsets(int type) {
        // A new two-element array {x, y} is created on each call; for example, code 11 gives
        // {-0.5, 0.5} and any unlisted code gives {0, 0}.
        double[] result = new double[2];
        switch (type) {
        case 3:
        case 4:
        case 7:
        case 8:
        case 19:
        case 20:
            result[0] = 0;
            result[1] = 0.5;
            break;
        case 9:
            result[0] = -0.5;
            result[1] = -0.5;
            break;
        case 10:
        case 12:
        case 16:
            result[0] = 0.5;
            result[1] = 0.5;
            break;
        case 11:
        case 15:
            result[0] = -0.5;
            result[1] = 0.5;
            break;
        default:
            result[0] = 0;
            result[1] = 0;
        }
        return result;
    }
}
