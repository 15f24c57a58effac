package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (time target element container): the records it holds are its children. */
public class BRTimeTargetElement extends BinaryContainer {

    public BRTimeTargetElement(BinaryRecordHeader header) {
        super(header);
    }
}
