package com.tf.show.filter.binary.image;

import java.util.ArrayList;
import java.util.List;

/** A record that holds other records (its version is 0xF), in file order. */
public class BinaryContainer extends BinaryRecord {

    public final List<BinaryRecord> children = new ArrayList<BinaryRecord>();

    public BinaryContainer(BinaryRecordHeader header) {
        super(header);
    }
}
