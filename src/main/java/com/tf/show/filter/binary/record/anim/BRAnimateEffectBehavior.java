package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (animate effect behavior container): the records it holds are its children. */
public class BRAnimateEffectBehavior extends BinaryContainer {

    public BRAnimateEffectBehavior(BinaryRecordHeader header) {
        super(header);
    }
}
