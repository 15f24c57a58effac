package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: the Current User stream's record: the offset of the current edit and the file version (type 4086). */
public class CurrentUserAtom extends MAtom {

    public long Size;
    public int Magic;
    public long OffsettoCurrentEdit;
    public int LenUserName;
    public int DocFileVersion;
    public int majorVersion;
    public int minorVersion;
    public short unknown;

    public CurrentUserAtom() {
        this(new MHeader());
    }

    public CurrentUserAtom(MHeader header) {
        super(header);
    }
}
