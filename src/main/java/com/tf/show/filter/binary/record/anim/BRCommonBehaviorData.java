package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (common behavior data container): the records it holds are its children. */
public class BRCommonBehaviorData extends BinaryContainer {

    public BRCommonBehaviorData(BinaryRecordHeader header) {
        super(header);
    }

    public final BRAttributeList getAttributeList() {
        return getChild(BRAttributeList.class);
    }
}
