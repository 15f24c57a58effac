package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (time animate value list container): the records it holds are its children. */
public class BRTimeAnimateValueList extends BinaryContainer {

    public BRTimeAnimateValueList(BinaryRecordHeader header) {
        super(header);
    }
}
