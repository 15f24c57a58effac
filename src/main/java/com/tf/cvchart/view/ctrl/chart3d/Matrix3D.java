package com.tf.cvchart.view.ctrl.chart3d;

/**
 * The view transform of a 3-D chart: a to i the linear part (x' = a*x + d*y + g*z, y' = b*x +
 * e*y + h*z, z' = c*x + f*y + i*z + j), j the depth offset.
 */
public final class Matrix3D {

    public double a, b, c, d, e, f, g, h, i, j;
}
