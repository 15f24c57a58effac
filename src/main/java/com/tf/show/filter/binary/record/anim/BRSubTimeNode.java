package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (sub time node container): the records it holds are its children. */
public class BRSubTimeNode extends BinaryContainer {

    public BRSubTimeNode(BinaryRecordHeader header) {
        super(header);
    }
}
