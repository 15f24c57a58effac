package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (build list container): the records it holds are its children. */
public class BRBuildList extends BinaryContainer {

    public BRBuildList(BinaryRecordHeader header) {
        super(header);
    }
}
