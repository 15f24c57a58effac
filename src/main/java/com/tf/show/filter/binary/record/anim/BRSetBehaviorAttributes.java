package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (set behavior attributes atom): its fields as the record reader reads them. */
public class BRSetBehaviorAttributes extends BinaryAtom {

    public BinaryField.SInt _a;
    public BinaryField.SInt _b;

    public BRSetBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
