package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (animate rotation behavior container): the records it holds are its children. */
public class BRAnimateRotationBehavior extends BinaryContainer {

    public BRAnimateRotationBehavior(BinaryRecordHeader header) {
        super(header);
    }
}
