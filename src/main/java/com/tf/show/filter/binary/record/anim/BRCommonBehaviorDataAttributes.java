package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (common behavior data attributes atom): its fields as the record reader reads them. */
public class BRCommonBehaviorDataAttributes extends BinaryAtom {

    public BinaryField.SInt _a;
    public BinaryField.SInt _b;
    public BinaryField.SInt _c;
    public BinaryField.SInt _d;

    public BRCommonBehaviorDataAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
