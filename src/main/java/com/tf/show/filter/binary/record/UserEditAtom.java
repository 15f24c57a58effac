package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: one edit of the document: the last slide viewed and the offsets of the previous edit and persist directory (type 4085). */
public class UserEditAtom extends MAtom {

    public int LastSlideID;
    public long Version;
    public long OffsetLastEdit;
    public long OffsetPersistDirectory;
    public long DocumentRef;
    public long MaxPersistWritten;
    public int LastViewType;

    public UserEditAtom(MHeader header) {
        super(header);
    }
}
