package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (build paragraph attributes atom): its fields as the record reader reads them. */
public class BRBuildParagraphAttributes extends BinaryAtom {

    public BinaryField.SInt buildType;
    public BinaryField.UInt buildLevel;
    public BinaryField.Byte _c;
    public BinaryField.Byte reverse;
    public BinaryField.Byte animateBackground;
    public BinaryField.Byte _f;
    public BinaryField.SInt _g;

    public BRBuildParagraphAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
