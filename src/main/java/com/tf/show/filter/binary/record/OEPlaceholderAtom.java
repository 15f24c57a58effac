package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The PPT OEPlaceholderAtom (record 3011), written from its callers: ShowRecordReader fills the
 * placement id (uint), the placeholder type (ubyte), the size (ubyte) and the two unused bytes.
 */
public class OEPlaceholderAtom extends MAtom {
    public long placementID;
    public int placeholderID;
    public int size;
    public int unknown;

    public OEPlaceholderAtom(MHeader header) {
        super(header);
    }
}
