package com.tf.show.filter.binary.image;

/** A record of the PPT animation and tag data, read by BinaryRecordReader. */
public abstract class BinaryRecord {

    public final BinaryRecordHeader header;

    protected BinaryRecord(BinaryRecordHeader header) {
        this.header = header;
    }
}
