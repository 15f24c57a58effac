package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * The colours last used on the fill, line, shadow and 3-D split menus, as COLORREF values.
 */
public class MsofbtSplitMenuColors extends MRecord {

    public long fillColor;

    public long lineColor;

    public long shadowColor;

    public long _3dColor;

    public MsofbtSplitMenuColors(MHeader header) {
        super(header);
    }
}
