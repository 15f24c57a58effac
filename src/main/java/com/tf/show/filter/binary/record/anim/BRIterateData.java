package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (iterate data atom): its fields as the record reader reads them. */
public class BRIterateData extends BinaryAtom {

    public BinaryField.Float interval;
    public BinaryField.SInt type;
    public BinaryField.SInt iterateDirection;
    public BinaryField.SInt intervalType;
    public BinaryField.SInt propertiesUsed;

    public BRIterateData(BinaryRecordHeader header) {
        super(header);
    }
}
