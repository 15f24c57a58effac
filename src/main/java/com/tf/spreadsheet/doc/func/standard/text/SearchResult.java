package com.tf.spreadsheet.doc.func.standard.text;

/**
 * Where a search pattern matched: start and end positions in the searched text, -1 when not
 * found.
 */
public final class SearchResult {
    public int start;

    public int end;
}
