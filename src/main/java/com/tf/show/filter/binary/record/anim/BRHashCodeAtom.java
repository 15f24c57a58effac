package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (hash code atom atom): its fields as the record reader reads them. */
public class BRHashCodeAtom extends BinaryAtom {

    public BinaryField.SInt value;

    public BRHashCodeAtom(BinaryRecordHeader header) {
        super(header);
    }
}
