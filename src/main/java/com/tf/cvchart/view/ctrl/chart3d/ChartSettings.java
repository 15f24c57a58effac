package com.tf.cvchart.view.ctrl.chart3d;

import com.tf.cvchart.doc.rec.ChartDataRec;

public final class ChartSettings {
    public double minValue;
    public double maxValue;

    public double minDepth;
    /**
     * maxDepth is the projection distance that Projection3D.project divides by depth.
     */
    public double maxDepth;

    /**
     * View orientation code (10 to 17); selects the visible faces and axis flags.
     */
    public byte faceCode;

    public byte rotation;

    public ChartDataRec data;

    /**
     * Stays null until assigned; Projection3D.transform reads it.
     */
    public Matrix3D matrix;

    /**
     * @param psp ChartDataRec
     */
    public ChartSettings(ChartDataRec psp) {
        this.data = psp;
    }

}
