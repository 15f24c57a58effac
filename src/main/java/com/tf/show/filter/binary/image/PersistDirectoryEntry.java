package com.tf.show.filter.binary.image;

/**
 * One entry of a PPT persist directory: the record type found at a persist object's offset in the
 * PowerPoint Document stream, its persist id, and the record's offset and size (header included).
 */
public final class PersistDirectoryEntry {

    public final PersistDirectory directory;

    public final int type;

    public final int persistId;

    public final int offset;

    public final long size;

    public PersistDirectoryEntry(PersistDirectory directory, int type, int persistId, int offset, long size) {
        this.directory = directory;
        this.type = type;
        this.persistId = persistId;
        this.offset = offset;
        this.size = size;
    }
}
