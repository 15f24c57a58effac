package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * Base of the anchor records of an Office drawing (group, child and client anchors): the raw
 * anchor bytes as read, and the corners once known.
 */
public abstract class MsofbtAnchor extends MRecord {

    public int x1;

    public int y1;

    public int x2;

    public int y2;

    /** The record data as read. */
    public byte[] m_anchor;

    public MsofbtAnchor(MHeader header) {
        super(header);
    }
}
