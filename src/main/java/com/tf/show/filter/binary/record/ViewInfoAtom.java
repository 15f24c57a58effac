package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: a view's scales, size and origin (type 1021). */
public class ViewInfoAtom extends MAtom {

    public GScalingAtom CurScale;
    public GScalingAtom PrevScale;
    public PointAtom ViewSize;
    public PointAtom Origin;
    public int varScale;
    public int draftMode;
    public int padding;

    public ViewInfoAtom(MHeader header) {
        super(header);
    }
}
