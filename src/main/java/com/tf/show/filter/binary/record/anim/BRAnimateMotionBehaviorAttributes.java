package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (animate motion behavior attributes atom): its fields as the record reader reads them. */
public class BRAnimateMotionBehaviorAttributes extends BinaryAtom {

    public BinaryField.SInt _a;
    public BinaryField.SInt _b;
    public BinaryField.SInt _c;
    public BinaryField.SInt _d;
    public BinaryField.SInt _e;
    public BinaryField.SInt _f;
    public BinaryField.SInt _g;
    public BinaryField.SInt origin;

    public BRAnimateMotionBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
