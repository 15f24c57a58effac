package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (animate behavior attributes atom): its fields as the record reader reads them. */
public class BRAnimateBehaviorAttributes extends BinaryAtom {

    public BinaryField.SInt calculationMode;
    public BinaryField.SInt _b;
    public BinaryField.SInt valueType;

    public BRAnimateBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
