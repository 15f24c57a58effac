package com.tf.show.filter.binary.image;

/**
 * The 8-byte header of a record of the PPT animation and tag data: version (low 4 bits),
 * instance (12 bits), record type and the length of the data that follows.
 */
public class BinaryRecordHeader {

    public final int version;

    public final int instance;

    public final int type;

    public final long length;

    public BinaryRecordHeader(int version, int instance, int type, long length) {
        this.version = version;
        this.instance = instance;
        this.type = type;
        this.length = length;
    }

    /** The header of a new atom (version 0, instance 0) of the given type and data length. */
    public static BinaryRecordHeader create(int type, long length) {
        return new BinaryRecordHeader(0, 0, type, length);
    }
}
