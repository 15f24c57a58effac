package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (common behavior data attributes atom): its fields as the record reader reads them. */
public class BRCommonBehaviorDataAttributes extends BinaryAtom {

    public BinaryField.SInt propertiesUsed;
    public BinaryField.SInt additive;
    public BinaryField.SInt accumulate;
    public BinaryField.SInt transformType;

    public BRCommonBehaviorDataAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
