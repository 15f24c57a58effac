package com.tf.spreadsheet.doc.util;

/**
 * The key of a cell comment: the hash of its cell position. Keys with equal hashes are equal, so
 * one reusable key can look any cell up.
 */
public final class NoteKey {
    public int hash;

    public NoteKey(int hash) {
        this.hash = hash;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NoteKey && ((NoteKey) o).hash == hash;
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
