package com.tf.ni;

/**
 * The hyperlink at the selection: its type (0 none) and target, and how many links the selection
 * covers.
 */
public class HyperlinkInfo {

    public int type;

    public String data;

    public int count;

    /** Whether the selection covers exactly one hyperlink. */
    public boolean isSingle() {
        return count == 1;
    }

    /** Whether there is a link with a target. */
    public boolean isValid() {
        return type != 0 && data != null;
    }
}
