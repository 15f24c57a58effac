package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (animate rotation behavior attributes atom): its fields as the record reader reads them. */
public class BRAnimateRotationBehaviorAttributes extends BinaryAtom {

    public BinaryField.FlagSet flags;
    public BinaryField.Float by;
    public BinaryField.Float from;
    public BinaryField.Float to;
    public BinaryField.SInt _e;

    public BRAnimateRotationBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
