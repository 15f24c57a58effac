package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Data label and bar shape options: label position, value flag, shape type and 3D offsets. */
public class ExtraRecord extends ChartDoc {
    public byte variant;
    public byte shapeType;
    public boolean flag;
    public boolean converge;
    public int left;
    public int top;

    @Override
    public Object clone() {
        ExtraRecord copy = new ExtraRecord();
        copy.variant = variant;
        copy.shapeType = shapeType;
        copy.flag = flag;
        copy.converge = converge;
        copy.left = left;
        copy.top = top;
        return copy;
    }
}
