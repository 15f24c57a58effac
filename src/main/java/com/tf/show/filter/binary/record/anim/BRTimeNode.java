package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (time node container): the records it holds are its children. */
public class BRTimeNode extends BinaryContainer {

    public BRTimeNode(BinaryRecordHeader header) {
        super(header);
    }

    public final BRSequenceAttributes getSequenceAttributes() {
        return getChild(BRSequenceAttributes.class);
    }
}
