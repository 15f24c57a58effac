package com.tf.cvcalc.doc;

/**
 * An open outline group while the outline tree is built: its depth and its first row or column.
 */
final class OutlineLevel {
    final OutlineTreeBuilder owner;

    final byte level;

    final int start;

    OutlineLevel(OutlineTreeBuilder owner, byte level, int start) {
        this.owner = owner;
        this.level = level;
        this.start = start;
    }
}
