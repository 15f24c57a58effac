package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (shape target atom): its fields as the record reader reads them. */
public class BRShapeTarget extends BinaryAtom {

    public BinaryField.SInt type;
    public BinaryField.SInt refType;
    public BinaryField.UInt shapeID;
    public BinaryField.SInt data0;
    public BinaryField.SInt data1;

    public BRShapeTarget(BinaryRecordHeader header) {
        super(header);
    }
}
