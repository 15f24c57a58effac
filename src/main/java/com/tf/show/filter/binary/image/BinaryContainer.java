package com.tf.show.filter.binary.image;

import java.util.ArrayList;
import java.util.List;

/** A record that holds other records (its version is 0xF), in file order. */
public class BinaryContainer extends BinaryRecord {

    public final List<BinaryRecord> children = new ArrayList<BinaryRecord>();

    public BinaryContainer(BinaryRecordHeader header) {
        super(header);
    }

    /** The children of the given record class, in file order. */
    public final <T extends BinaryRecord> List<T> getChildren(Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (BinaryRecord child : children) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
        }
        return found;
    }

    /** The first child of the given record class, or null. */
    public final <T extends BinaryRecord> T getChild(Class<T> type) {
        for (BinaryRecord child : children) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    /** The first child of the given record type, or null. */
    public final BinaryRecord getChild(BinaryRecordType type) {
        for (BinaryRecord child : children) {
            if (child.header.type == type.id) {
                return child;
            }
        }
        return null;
    }
}
