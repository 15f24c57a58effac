package com.tf.show.filter.binary.record;

import com.tf.drawing.ShapeClientTextbox;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

/** The client text box of a shape in a PPT drawing: the container of the shape's text records. */
public class MsofbtClientTextbox extends MContainer implements ShapeClientTextbox {

    public MsofbtClientTextbox(MHeader header) {
        super(header);
    }
}
