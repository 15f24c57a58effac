package com.tf.show.filter.binary.image;

/** A record that holds data fields (an atom); a record type without its own class keeps none. */
public class BinaryAtom extends BinaryRecord {

    public BinaryAtom(BinaryRecordHeader header) {
        super(header);
    }
}
