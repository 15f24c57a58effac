package com.tf.show.filter.binary.record;

/** A PPT ScalingStruct: a scale as the fractions x1/x2 and y1/y2. */
public class GScalingAtom {
    public int x1;
    public int x2;
    public int y1;
    public int y2;
}
