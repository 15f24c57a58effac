package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/** A PPT record: a picture bullet: its Windows and Mac types and the picture (type 4086 in BlipCollection9). */
public class ImageBulletDataAtom extends MAtom {

    public int winType;
    public int macType;
    public com.tf.drawing.filter.record.MsofbtBlip _blip;

    public ImageBulletDataAtom(MHeader header) {
        super(header);
    }
}
