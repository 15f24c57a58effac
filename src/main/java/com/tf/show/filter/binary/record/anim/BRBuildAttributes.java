package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (build attributes atom): its fields as the record reader reads them. */
public class BRBuildAttributes extends BinaryAtom {

    public BinaryField.SInt _a;
    public BinaryField.SInt groupID;
    public BinaryField.SInt tgtID;
    public BinaryField.SInt _d;

    public BRBuildAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
