package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (slide target atom): its fields as the record reader reads them. */
public class BRSlideTarget extends BinaryAtom {

    public BinaryField.SInt _a;

    public BRSlideTarget(BinaryRecordHeader header) {
        super(header);
    }
}
