package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (sequence attributes atom): its fields as the record reader reads them. */
public class BRSequenceAttributes extends BinaryAtom {

    public BinaryField.Bool concurrent;
    public BinaryField.SInt nextAction;
    public BinaryField.SInt _c;
    public BinaryField.SInt _d;
    public BinaryField.SInt _e;

    public BRSequenceAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
