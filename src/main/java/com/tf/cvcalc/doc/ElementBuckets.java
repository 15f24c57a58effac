package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the lists of elements of one kind.
 */
public final class ElementBuckets {

    public byte kind;

    /**
     * Holds seven lists. The constructor fills every slot, so no element is ever null.
     */
    List<OrderedKey>[] buckets = new ArrayList[7];

    public ElementBuckets() {
        for (int i = 0; i < buckets.length; ++i) {
            buckets[i] = new ArrayList<OrderedKey>();
        }
    }

}
