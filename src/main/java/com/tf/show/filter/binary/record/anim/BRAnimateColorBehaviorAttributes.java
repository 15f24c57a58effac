package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (animate color behavior attributes atom): its fields as the record reader reads them. */
public class BRAnimateColorBehaviorAttributes extends BinaryAtom {

    public BinaryField.FlagSet flags;
    public BinaryField.Color by;
    public BinaryField.Color from;
    public BinaryField.Color to;

    public BRAnimateColorBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
