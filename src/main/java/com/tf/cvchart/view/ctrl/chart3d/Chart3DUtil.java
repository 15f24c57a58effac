package com.tf.cvchart.view.ctrl.chart3d;

/**
 * 3D chart helpers.
 */
public final class Chart3DUtil {
    private Chart3DUtil() {
    }

    /**
     * The view orientation code (10 to 17, as ChartSettings.faceCode) for a rotation in degrees:
     * 10 plus twice the quarter turn the rotation falls in, plus 1 when flag is set. For example,
     * 200 degrees with the flag gives 15.
     */
    public static byte toChartType(int rotation, boolean flag) {
        int quarter = (rotation % 360 + 360) % 360 / 90;
        return (byte) (10 + quarter * 2 + (flag ? 1 : 0));
    }
}
