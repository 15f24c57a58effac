package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Pie slice options (BIFF PIEFORMAT) and label type. */
public class LabelRecord extends ChartDoc {
    public short explosion;
    public byte labelType;

    @Override
    public Object clone() {
        LabelRecord copy = new LabelRecord();
        copy.explosion = explosion;
        copy.labelType = labelType;
        return copy;
    }
}
