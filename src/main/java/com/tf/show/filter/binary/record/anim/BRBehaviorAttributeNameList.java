package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (behavior attribute name list container): the records it holds are its children. */
public class BRBehaviorAttributeNameList extends BinaryContainer {

    public BRBehaviorAttributeNameList(BinaryRecordHeader header) {
        super(header);
    }
}
