package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (anim variant atom): its fields as the record reader reads them. */
public class BRAnimVariant extends BinaryAtom {

    public BinaryField.Byte type;
    public BinaryField.ByteArray value;

    public BRAnimVariant(BinaryRecordHeader header) {
        super(header);
    }
}
