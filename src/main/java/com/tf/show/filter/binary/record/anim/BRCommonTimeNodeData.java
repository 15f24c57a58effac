package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryAtom;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (common time node data atom): its fields as the record reader reads them. */
public class BRCommonTimeNodeData extends BinaryAtom {

    public BinaryField.SInt masterID;
    public BinaryField.SInt restartType;
    public BinaryField.SInt nodeType;
    public BinaryField.SInt fillType;
    public BinaryField.SInt syncBehavior;
    public BinaryField.SInt fSyncMaster;
    public BinaryField.Time duration;
    public BinaryField.SInt propertiesSet;

    public BRCommonTimeNodeData(BinaryRecordHeader header) {
        super(header);
    }
}
