package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (time condition container): the records it holds are its children. */
public class BRTimeCondition extends BinaryContainer {

    public BRTimeCondition(BinaryRecordHeader header) {
        super(header);
    }
}
