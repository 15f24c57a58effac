package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (time condition attributes atom): its fields as the record reader reads them. */
public class BRTimeConditionAttributes extends BinaryAtom {

    public BinaryField.SInt type;
    public BinaryField.SInt event;
    public BinaryField.SInt triggerNode;
    public BinaryField.Time delay;

    public BRTimeConditionAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
