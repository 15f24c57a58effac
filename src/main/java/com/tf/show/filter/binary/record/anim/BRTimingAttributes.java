package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (timing attributes atom): its fields as the record reader reads them. */
public class BRTimingAttributes extends BinaryAtom {

    public BinaryField.SInt name;
    public BinaryField.Float value;

    public BRTimingAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
