package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (attribute list container): the records it holds are its children. */
public class BRAttributeList extends BinaryContainer {

    public BRAttributeList(BinaryRecordHeader header) {
        super(header);
    }

    public final java.util.List<BRAnimVariant> getVariants() {
        return getChildren(BRAnimVariant.class);
    }
}
