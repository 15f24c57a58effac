package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (animate scale behavior attributes atom): its fields as the record reader reads them. */
public class BRAnimateScaleBehaviorAttributes extends BinaryAtom {

    public BinaryField.FlagSet flags;
    public BinaryField.Point by;
    public BinaryField.Point from;
    public BinaryField.Point to;
    public BinaryField.SInt zoomContents;

    public BRAnimateScaleBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
