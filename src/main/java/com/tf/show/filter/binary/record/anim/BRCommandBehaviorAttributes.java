package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (command behavior attributes atom): its fields as the record reader reads them. */
public class BRCommandBehaviorAttributes extends BinaryAtom {

    public BinaryField.FlagSet propertiesUsed;
    public BinaryField.UInt commandType;

    public BRCommandBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
