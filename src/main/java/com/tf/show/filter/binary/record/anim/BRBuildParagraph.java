package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (build paragraph container): the records it holds are its children. */
public class BRBuildParagraph extends BinaryContainer {

    public BRBuildParagraph(BinaryRecordHeader header) {
        super(header);
    }
}
