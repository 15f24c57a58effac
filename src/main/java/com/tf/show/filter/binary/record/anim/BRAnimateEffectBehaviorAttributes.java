package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (animate effect behavior attributes atom): its fields as the record reader reads them. */
public class BRAnimateEffectBehaviorAttributes extends BinaryAtom {

    public BinaryField.SInt propertiesUsed;
    public BinaryField.SInt transition;

    public BRAnimateEffectBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
