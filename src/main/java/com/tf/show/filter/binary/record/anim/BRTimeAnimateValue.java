package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (time animate value atom): its fields as the record reader reads them. */
public class BRTimeAnimateValue extends BinaryAtom {

    public BinaryField.UInt time;

    public BRTimeAnimateValue(BinaryRecordHeader header) {
        super(header);
    }
}
