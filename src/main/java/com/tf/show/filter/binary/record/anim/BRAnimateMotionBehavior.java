package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (animate motion behavior container): the records it holds are its children. */
public class BRAnimateMotionBehavior extends BinaryContainer {

    public BRAnimateMotionBehavior(BinaryRecordHeader header) {
        super(header);
    }
}
