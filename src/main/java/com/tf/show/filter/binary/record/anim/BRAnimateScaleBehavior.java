package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (animate scale behavior container): the records it holds are its children. */
public class BRAnimateScaleBehavior extends BinaryContainer {

    public BRAnimateScaleBehavior(BinaryRecordHeader header) {
        super(header);
    }
}
