/*
 * Holds a record container and finds child containers by record type 2040 and 4014. hasSlideTiming
 * walks the 4014 container's children for a 4015 atom that matches a slide, a subtype and an
 * instance and that is directly followed by a 4012 record. setTimingRoot fills public fields that
 * callers read directly.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

public class BinaryTagData extends MContainer {

    public Object buildList;
    public Object hashCode;
    public Object timingRoot;

    /**
     * timingRoot is always replaced, even by null, but hashCode changes only when both arguments
     * are non-null, so a null argument keeps the earlier hashCode.
     */
    public final void setTimingRoot(Object timingRoot, Object hashCode) {
        this.timingRoot = timingRoot;
        if ((hashCode != null) && (timingRoot != null)) {
            this.hashCode = hashCode;
        }
    }
    
    public final boolean hasSlideTiming(int slideID, int dataID, int subtype) {
        boolean result = false;
        
        MContainer exObjList = getExObjList();
        if (exObjList != null) {
            MRecord[] records = exObjList.getChildren();
            for (int i=0; i < exObjList.getChildCount(); i++) {
                if (records[i].getRecType() == 4015) {
                    OEExInfoAtom exOLEObjAtom = (OEExInfoAtom) records[i];
                    // subtype is matched against textIndex, and dataID is matched against the atom
                    // header's instance value.
                    if (exOLEObjAtom.slideId == slideID &&
                            exOLEObjAtom.textIndex == subtype &&
                            exOLEObjAtom.getHeader().getRecInstance() == dataID) {
                        // the matching atom must be followed by a record of type 4012
                        if (i + 1 < exObjList.getChildCount() && records[i+1].getRecType() == 4012) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }
    
    public final MContainer getDocInfoList() {
        return ((MContainer)findChild(2040));
    }
    
    public final MContainer getExObjList() {
        return ((MContainer)findChild(4014));
    }

    /**
     * Constructor
     * @param header
     */
    public BinaryTagData(MHeader header) {
        super(header);
    }
}
